/*
 * Plays the first level of the first map and checks how a level works: loading from its script and
 * bird files, falling and stacking boxes, pulling the bird on the sling, the map view's camera and
 * box keys, and the soft-key questions. Birds and boxes are read by reflection from the canvas's
 * mobile and boxes arrays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LevelTest {

    static final int LOADING = 0x1E1E3C;

    /**
     * Checks a bird or box by its centre x, its bottom y and its type, as Body keeps them.
     */
    static void assertAt(Object body, int x, int y, int type) {
        assertEquals(x, Game.num(body, "x"));
        assertEquals(y, Game.num(body, "y"));
        assertEquals(type, Game.num(body, "type"));
    }

    @Test
    public void levelLoadsFromItsFilesAndTheCameraPansToTheSling() {
        Game.start();
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        // Three FIRE presses go from the menu through map choice and level choice to screen 4,
        // which is drawn in the loading colour.
        assertEquals(4, Game.screen());
        assertEquals(LOADING, Game.pixel(120, 160));
        Game.until(3);
        // When the level first shows, the camera is at 150; it reaches 0 only after Game.play.
        assertEquals(150, Game.num("pos"));
        // /script0.bin: a target at x 340 and two boxes at x 440; /Bird0.bin: red, yellow, red
        int[] boxes = {340, 1, 440, 0, 440, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals(boxes[2 * i], Game.num(Game.slot("boxes", i), "x"));
            assertEquals(boxes[2 * i + 1], Game.num(Game.slot("boxes", i), "type"));
        }
        // Slot 3 is empty, and numBoxes is 1 because it counts only the target, type 1, and not
        // the two boxes.
        assertNull(Game.slot("boxes", 3));
        assertEquals(1, Game.num("numBoxes"));
        // The birds are read one frame later. The first red bird sits on the sling at (76, 186),
        // and the other two wait on the ground at y 265, 20 pixels apart.
        Game.frames(1);
        assertAt(Game.slot("mobile", 0), 76, 186, 0);
        assertAt(Game.slot("mobile", 1), 136, 265, 1);
        assertAt(Game.slot("mobile", 2), 156, 265, 0);
        assertNull(Game.slot("mobile", 3));
        Game.play();
        assertEquals(0, Game.num("pos"));
    }

    @Test
    public void boxesFallAndRestOnTheGroundAndOnEachOther() {
        Game.start();
        Game.level();
        // After KEY_NUM1 a fourth box appears in slot 3, and 60 frames later it must stand at
        // (120, 265).
        Game.press(Game.KEY_NUM1);
        Game.frames(60);
        for (int f = 0; f < 10; f++) {
            Game.frames(1);
            assertEquals(265, Game.num(Game.slot("boxes", 0), "y"));
            assertEquals(265, Game.num(Game.slot("boxes", 1), "y"));
            int top = Game.num(Game.slot("boxes", 2), "y");
            // The third box rests on the two at x 440, with its bottom 30 to 35 pixels above the
            // ground at 265. Ten frames of checks show that the stack stays still.
            assertTrue("box on a box at " + top, top >= 230 && top <= 235);
            assertAt(Game.slot("boxes", 3), 120, 265, 0);
        }
    }

    @Test
    public void keysPullTheBirdWithinReachAndFireNeedsEighteenPixels() {
        Game.start();
        Game.level();
        Object bird = Game.slot("mobile", 0);
        // Each hold is long enough to reach a limit: the bird stops at x 26, 50 pixels left of the
        // sling, and at y 146 and 216, which are 40 above and 30 below its rest height.
        Game.hold(Game.KEY_NUM4, 60);
        assertEquals(26, Game.num(bird, "x"));
        Game.hold(Game.UP, 50);
        assertEquals(146, Game.num(bird, "y"));
        Game.hold(Game.KEY_NUM8, 80);
        assertEquals(216, Game.num(bird, "y"));
        Game.hold(Game.KEY_NUM6, 5);
        assertEquals(36, Game.num(bird, "x"));
        // RIGHT moves the bird back only as far as the sling's x of 76.
        Game.hold(Game.RIGHT, 30);
        assertEquals(76, Game.num(bird, "x"));
        // A 17-frame pull is one short, so FIRE launches nothing; one more frame of LEFT lets
        // KEY_NUM5 launch.
        Game.hold(Game.LEFT, 17);
        Game.press(Game.FIRE);
        assertFalse(((Boolean) Game.get("mobileBird")).booleanValue());
        Game.hold(Game.LEFT, 1);
        Game.press(Game.KEY_NUM5);
        assertTrue(((Boolean) Game.get("mobileBird")).booleanValue());
        // aim (18 / 3, -30 / 2), less what gravity took since
        assertEquals(6, Game.num(bird, "speedX"));
        assertTrue(Game.num(bird, "speedY") < -10);
    }

    @Test
    public void mapViewPansTheCameraAndDropsAndListsBoxes() {
        Game.start();
        Game.level();
        Game.press(Game.KEY_NUM0);
        Game.hold(Game.RIGHT, 80);
        assertEquals(700, Game.num("pos"));
        // Three frames of KEY_NUM4 take the camera from 700 to 670, and the bird on the sling
        // stays where it is.
        Game.hold(Game.KEY_NUM4, 3);
        assertEquals(670, Game.num("pos"));
        assertEquals(76, Game.num(Game.slot("mobile", 0), "x"));
        // KEY_NUM3 drops a target that falls for 40 frames. KEY_POUND then prints the boxes to
        // standard output, which is captured so the new target can be found at x 790, the camera's
        // 670 plus 120, half the 240-pixel screen.
        Game.press(Game.KEY_NUM3);
        Game.frames(40);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Game.press(Game.KEY_POUND);
        System.setOut(out);
        assertTrue(printed.toString(), printed.toString().contains("790,265,1,"));
        // Closing the map view brings the camera back to 0 within 75 frames.
        Game.press(Game.KEY_NUM0);
        Game.frames(75);
        assertEquals(0, Game.num("pos"));
    }

    @Test
    public void softKeysAskBeforeReplayingOrLeaving() {
        Game.start();
        Game.level();
        int[] keys = {Game.SOFT_RIGHT, Game.SOFT_RIGHT, Game.SOFT_LEFT, Game.SOFT_RIGHT, Game.SOFT_RIGHT, Game.SOFT_LEFT};
        // Each soft key first asks a question: right opens 101 and left opens 102. In a question
        // the right soft key returns to the level and the left agrees, so replay reloads through
        // screen 4 and leave reaches the menu at 97.
        Game.expect("screen", keys, new int[]{101, 3, 102, 3, 101, 4});
        Game.play();
        Game.expect("screen", new int[]{Game.SOFT_LEFT, Game.SOFT_LEFT}, new int[]{102, 97});
        Game.frames(1);
        assertEquals(MenuTest.ENTRY[0], Game.pixel(120, 160));
    }
}
