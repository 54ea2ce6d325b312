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
        int[] keys = {Game.SOFT_LEFT, Game.RIGHT, Game.KEY_NUM6, Game.SOFT_LEFT, Game.LEFT, Game.KEY_NUM4, Game.LEFT};
        int[] pages = {1, 2, 2, 2, 1, 0, 0};
        for (int i = 0; i < keys.length; i++) {
            // the label of the left soft key shows while there is a next page
            assertEquals(Game.num("helpIndex") < 2, Game.drawn(0, 305, 40, 15));
            Game.press(keys[i]);
            assertEquals(pages[i], Game.num("helpIndex"));
        }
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
        assertFalse(Game.drawn(0, 60, 240, 240));
        Game.press(Game.SOFT_RIGHT);
        assertEquals(97, Game.screen());
    }
}
