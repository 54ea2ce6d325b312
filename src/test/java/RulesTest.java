import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class RulesTest {

    static final int BOX = 0xC89650, DAMAGED = 0x8C6432;

    /**
     * Sends the bird at the box, as the bird launched last, and returns what the hit scored: from
     * the left at speed 8 when side is set, else from above at speed 4. The bird is then put to
     * rest far from the boxes.
     */
    static int hit(int slot, final Object box, final boolean side) {
        final Object bird = Game.slot("mobile", slot);
        int score = Game.num("score");
        Game.set(Game.canvasClass, "currBird", Integer.valueOf(slot + 1));
        Game.between(new Runnable() {
            public void run() {
                int x = Game.num(box, "x"), y = Game.num(box, "y");
                // the bird moves by its speed before it is tested against the boxes
                move(bird, side ? x - Game.num(box, "width") / 2 - 19 : x, side ? y - 5 : y - Game.num(box, "height") - 5, side ? 8 : 0, side ? 0 : 4);
            }
        }, new Runnable() {
            public void run() {
                move(bird, 30, 265, 0, 0);
            }
        });
        return Game.num("score") - score;
    }

    static void move(Object bird, int x, int y, int speedX, int speedY) {
        Game.set(bird, "x", Integer.valueOf(x));
        Game.set(bird, "y", Integer.valueOf(y));
        Game.set(bird, "speedX", Integer.valueOf(speedX));
        Game.set(bird, "speedY", Integer.valueOf(speedY));
        Game.set(bird, "accelY", Integer.valueOf(0));
    }

    static int health(Object box) {
        return Game.num(box, "health");
    }

    @Test
    public void hitsRemoveTargetsAndYellowBirdsBoxesAndSideHitsDamageBoxes() {
        Game.start();
        Game.level();
        // map view at x 300 shows the boxes at x 440
        Game.press(Game.KEY_NUM0);
        Game.hold(Game.RIGHT, 30);
        Object target = Game.slot("boxes", 0), box = Game.slot("boxes", 1), top = Game.slot("boxes", 2);
        int score = hit(1, top, true);
        assertNull(Game.slot("boxes", 2));
        assertTrue(score >= 225 && score < 334);
        score = hit(0, box, false);
        assertEquals(2, health(box));
        assertTrue(score >= 25 && score < 35);
        assertEquals(BOX, Game.pixel(Game.num(box, "x") - 300, 250));
        score = hit(0, box, true);
        assertEquals(1, health(box));
        assertTrue(score >= 25 && score < 35);
        assertTrue(Game.num(box, "speedX") > 0);
        Game.frames(12);
        assertEquals(0, Game.num(box, "speedX"));
        assertEquals(DAMAGED, Game.pixel(Game.num(box, "x") - 300, 250));
        score = hit(0, box, true);
        assertNull(Game.slot("boxes", 1));
        assertTrue(score >= 5025 && score < 5035);
        score = hit(0, target, true);
        assertNull(Game.slot("boxes", 0));
        assertEquals(0, Game.num("numBoxes"));
        assertTrue(score >= 5025 && score < 5035);
    }

    @Test
    public void starsFollowTheScoreAndOnlyEverRise() {
        Game.start();
        Game.level();
        // no birds left, so no bonus
        Arrays.fill((Object[]) Game.get("mobile"), null);
        int[] scores = {25001, 25000, 10000, 5000};
        int[] stars = {3, 2, 1, 0};
        for (int i = 0; i < scores.length; i++) {
            final Integer score = Integer.valueOf(scores[i]);
            Game.between(new Runnable() {
                public void run() {
                    Game.set(Game.canvas, "score", score);
                    Game.call("finishLevel", Integer.valueOf(1));
                }
            });
            assertEquals(stars[i], Game.num("star"));
            assertEquals(25001 * 10 + 3, ((int[][]) Game.get("score_map"))[0][0]);
        }
    }
}
