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
        int[] keys = {Game.RIGHT, Game.RIGHT, Game.LEFT, Game.KEY_NUM4};
        int[] maps = {1, 0, 1, 0};
        for (int i = 0; i < keys.length; i++) {
            Game.press(keys[i]);
            assertEquals(maps[i], Game.num("indexMap"));
        }
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals(2, Game.screen());
        assertEquals(SELECTED_LEVEL, Game.pixel(18, 48));
        assertEquals(DIGIT, Game.pixel(27, 60));
        assertEquals(LEVEL, Game.pixel(53, 51));
        assertEquals(LOCKED_LEVEL, Game.pixel(92, 55));
        keys = new int[]{Game.RIGHT, Game.KEY_NUM6, Game.LEFT, Game.LEFT};
        int[] levels = {1, 1, 0, 0};
        for (int i = 0; i < keys.length; i++) {
            Game.press(keys[i]);
            assertEquals(levels[i], Game.num("indexlevel"));
        }
        Game.press(Game.SOFT_LEFT);
        assertEquals(1, Game.screen());
        Game.press(Game.SOFT_LEFT);
        assertEquals(97, Game.screen());
    }
}
