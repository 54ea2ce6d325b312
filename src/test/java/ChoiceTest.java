/*
 * Opens map choice and then level choice from the menu, with map 1 and level 1 of map 1 unlocked
 * through the canvas's arrays. It checks which tiles are drawn selected, open or locked, how each
 * index moves, and how the left soft key backs out.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChoiceTest {

    static final int SELECTED_MAP = 0xFAF064, TILE = 0x96C878, LOCK = 0x505050, SELECTED_LEVEL = 0xFF8C00, LEVEL = 0x6496DC, LOCKED_LEVEL = 0x5A5A5A, DIGIT = 0xFFFFFF;

    @Test
    public void mapAndLevelChoiceMoveOverOpenOnesAndGoBack() {
        Game.start();
        ((int[]) Game.get("unlock_world"))[1] = 1;
        ((int[][]) Game.get("unlock_level"))[1][1] = 1;
        Game.press(Game.FIRE);
        assertEquals(1, Game.screen());
        assertEquals(SELECTED_MAP, Game.pixel(15, 45));
        assertEquals(TILE, Game.pixel(150, 75));
        assertEquals(LOCK, Game.pixel(45, 180));
        assertEquals(LOCK, Game.pixel(150, 180));
        // Map selection wraps among the two open maps, and KEY_NUM4 moves like LEFT.
        Game.expect("indexMap", new int[]{Game.RIGHT, Game.RIGHT, Game.LEFT, Game.KEY_NUM4}, new int[]{1, 0, 1, 0});
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals(2, Game.screen());
        assertEquals(SELECTED_LEVEL, Game.pixel(18, 48));
        assertEquals(DIGIT, Game.pixel(27, 60));
        assertEquals(LEVEL, Game.pixel(53, 51));
        assertEquals(LOCKED_LEVEL, Game.pixel(92, 55));
        // Level selection does not wrap: KEY_NUM6 on open level 1 and LEFT on level 0 leave the
        // index where it is.
        Game.expect("indexlevel", new int[]{Game.RIGHT, Game.KEY_NUM6, Game.LEFT, Game.LEFT}, new int[]{1, 1, 0, 0});
        Game.expect("screen", new int[]{Game.SOFT_LEFT, Game.SOFT_LEFT}, new int[]{1, 97});
    }
}
