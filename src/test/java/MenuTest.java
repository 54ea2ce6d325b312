/*
 * Checks the main menu: which entry is selected, read from the colour at the screen's centre, how
 * selection moves and wraps, which screen FIRE opens for each entry, and that the right soft key
 * ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

    // colours of the placeholder images menu_0..menu_3, each with its own entry selected
    static final int[] ENTRY = {0xC83C3C, 0x3CA03C, 0x3C5AC8, 0xAA3CAA};

    @Test
    public void startsAtTheMenuWithBirdsThrownUp() {
        Game.start();
        assertEquals(ENTRY[0], Game.pixel(120, 160));
        Object bird = null;
        // A bird may take up to 40 frames to appear in the mobile array; its y must then shrink
        // from one frame to the next, because y grows downward on the screen.
        for (int f = 0; f < 40 && bird == null; f++) {
            Game.frames(1);
            bird = Game.slot("mobile", 0);
        }
        int y = Game.num(bird, "y");
        Game.frames(1);
        assertTrue(Game.num(bird, "y") < y);
    }

    @Test
    public void selectionWrapsAndFireOpensEachEntry() {
        Game.start();
        // These are the screens opened by entries 0 to 3. Map choice is left with the left soft
        // key, the others with the right.
        int[] opens = {1, 10, 11, 12};
        // LEFT on the first entry wraps to the last, and KEY_NUM6 steps forward again to the
        // first.
        Game.press(Game.LEFT);
        assertEquals(ENTRY[3], Game.pixel(120, 160));
        Game.press(Game.KEY_NUM6);
        assertEquals(ENTRY[0], Game.pixel(120, 160));
        for (int i = 0; i < 4; i++) {
            Game.press(Game.FIRE);
            assertEquals(opens[i], Game.screen());
            Game.press(i == 0 ? Game.SOFT_LEFT : Game.SOFT_RIGHT);
            assertEquals(97, Game.screen());
            Game.press(Game.RIGHT);
            assertEquals(ENTRY[(i + 1) % 4], Game.pixel(120, 160));
        }
    }

    @Test
    public void rightSoftKeyEndsTheGame() {
        Game.start();
        // The key goes straight to the canvas with no wait for a frame, and waitDestroyed then
        // polls up to 500 times, 10 ms apart.
        Game.call("keyPressed", Game.SOFT_RIGHT);
        assertTrue(Game.waitDestroyed());
    }
}
