/*
 * Reaches help (screen 11) with two RIGHT presses, and info (12) with one LEFT that wraps to the
 * last entry. It then checks paging, what each screen draws, and the right soft key's return to
 * the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpTest {

    @Test
    public void helpPagesForwardAndBackOverThreePages() {
        Game.start();
        Game.press(Game.RIGHT);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        assertEquals(11, Game.screen());
        // the label of the left soft key shows while there is a next page
        assertTrue(Game.drawn(0, 305, 40, 15));
        // The left soft key, RIGHT and KEY_NUM6 all page forward and stop at page 2.
        Game.expect("helpIndex", new int[]{Game.SOFT_LEFT, Game.RIGHT, Game.KEY_NUM6, Game.SOFT_LEFT}, new int[]{1, 2, 2, 2});
        assertFalse(Game.drawn(0, 305, 40, 15));
        // LEFT and KEY_NUM4 page back and stop at page 0.
        Game.expect("helpIndex", new int[]{Game.LEFT, Game.KEY_NUM4, Game.LEFT}, new int[]{1, 0, 0});
        Game.press(Game.SOFT_RIGHT);
        assertEquals(97, Game.screen());
    }

    @Test
    public void infoShowsItsTextUntilTheRightSoftKey() {
        Game.start();
        Game.press(Game.LEFT);
        Game.press(Game.FIRE);
        assertEquals(12, Game.screen());
        assertTrue(Game.drawn(0, 40, 240, 15));
        // Below the text band at y 40, everything down to y 300 stays black.
        assertFalse(Game.drawn(0, 60, 240, 240));
        Game.press(Game.SOFT_RIGHT);
        assertEquals(97, Game.screen());
    }
}
