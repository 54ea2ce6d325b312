/*
 * Checks that the soundOn setting on screen 10 flips with the left soft key, fire and the 5 key,
 * and that a band of the shown frame changes with it. Then, with sound on, it returns to the menu
 * and checks a level still plays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class SettingsTest {

    static int[] soundLine() {
        // Taking 240 values per row, this range covers the twenty rows from y 160 to 179.
        return Arrays.copyOfRange(Game.shown, 160 * 240, 180 * 240);
    }

    static boolean soundOn() {
        return ((Boolean) Game.get("soundOn")).booleanValue();
    }

    @Test
    public void soundTogglesBothWaysAndTheGamePlaysOnWithIt() {
        Game.start();
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals(10, Game.screen());
        assertFalse(soundOn());
        int[] off = soundLine();
        Game.press(Game.SOFT_LEFT);
        assertTrue(soundOn());
        assertFalse(Arrays.equals(off, soundLine()));
        Game.press(Game.FIRE);
        assertFalse(soundOn());
        assertArrayEquals(off, soundLine());
        Game.press(Game.KEY_NUM5);
        assertTrue(soundOn());
        // with sound on, back to the menu plays "open" and a level plays "in"
        Game.press(Game.SOFT_RIGHT);
        assertEquals(97, Game.screen());
        Game.press(Game.LEFT);
        assertEquals(MenuTest.ENTRY[0], Game.pixel(120, 160));
        Game.level();
        Game.hold(Game.LEFT, 5);
        // Five frames of holding left should leave the first mobile at x 71.
        assertEquals(71, Game.num(Game.slot("mobile", 0), "x"));
    }
}
