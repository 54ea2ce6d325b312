/*
 * Plays whole turns of the first level and checks their outcomes: a full pull that removes the
 * target and breaks boxes, a short shot after which the next bird takes the sling, a loss from
 * running out of birds, and moving on after a win. Progress is read from the canvas's
 * unlock_level, unlock_world and score_map arrays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlayTest {

    static final int WIN = 0x28C828, LOSE = 0xC82828;

    static int[] unlocked(int map) {
        // unlock_level holds one row per map, with 1 for each open level.
        return ((int[][]) Game.get("unlock_level"))[map];
    }

    static int best(int level) {
        // score_map keeps, for each level, the best score times 10 plus its stars, so 25001 with 3
        // stars is stored as 250013.
        return ((int[][]) Game.get("score_map"))[0][level];
    }

    @Test
    public void aFullShotFliesHitsTheTargetAndTheBoxesAndWins() {
        Game.start();
        Game.level();
        Game.hold(Game.LEFT, 60);
        Game.press(Game.FIRE);
        // no map view while a bird flies
        Game.press(Game.KEY_NUM0);
        assertFalse(((Boolean) Game.get("set_bird")).booleanValue());
        // The trail array is fetched once and read after the flight as x, y pairs, so it must be
        // filled in place.
        int[] trail = (int[]) Game.get("pBirds");
        int maxPos = 0;
        // Waits until the target in slot 0 is gone, noting how far right the camera followed the
        // bird.
        while (Game.slot("boxes", 0) != null) {
            Game.frames(1);
            maxPos = Math.max(maxPos, Game.num("pos"));
        }
        assertTrue(maxPos > 200);
        // the trail starts where the bird left the sling and follows it to the right
        assertTrue(trail[0] >= 26 && trail[1] > 0 && trail[2] > trail[0]);
        int score = Game.num("score");
        // Removing the target alone scores 5025 to 5034 and brings numBoxes to 0.
        assertTrue(score >= 5025 && score < 5035);
        assertEquals(0, Game.num("numBoxes"));
        // The boxes keep moving after the target is gone; once box 1 loses health, that hit must
        // have added to the score and pushed the box right.
        while (Game.num(Game.slot("boxes", 1), "health") == 2) {
            Game.frames(1);
        }
        assertTrue(Game.num("score") > score);
        assertTrue(Game.num(Game.slot("boxes", 1), "speedX") > 0);
        Game.until(100);
        // Screen 100 is the result, and LevelStat 0 marks a win.
        assertEquals(0, Game.num("LevelStat"));
        // 10000 for each of the 2 birds left
        assertEquals(Game.num("score"), best(0) / 10);
        assertTrue(Game.num("score") > 25000);
        // The stored best ends in 3 stars, and both level 1 of map 0 and map 1 become open.
        assertEquals(3, best(0) % 10);
        assertEquals(1, unlocked(0)[1]);
        assertEquals(1, ((int[]) Game.get("unlock_world"))[1]);
        Game.frames(1);
        assertEquals(WIN, Game.pixel(120, 120));
    }

    @Test
    public void aShortShotStopsAndTheNextBirdHopsOntoTheSling() {
        Game.start();
        Game.level();
        // An 18-frame pull, the smallest that launches, lands short: the bird is removed and
        // nothing scores. The next bird hops to (76, 186) without a trail, and the camera is back
        // at 0.
        Game.shoot(18);
        assertEquals(3, Game.screen());
        assertNull(Game.slot("mobile", 0));
        assertEquals(0, Game.num("score"));
        Object next = Game.slot("mobile", 1);
        assertEquals(76, Game.num(next, "x"));
        assertEquals(186, Game.num(next, "y"));
        assertFalse(((Boolean) Game.get(next, "trail")).booleanValue());
        assertEquals(0, Game.num("pos"));
        assertEquals(1, Game.num("numBoxes"));
    }

    @Test
    public void runningOutOfBirdsLosesWithNoStarsAfterAReplay() {
        Game.start();
        Game.level();
        // A 50-frame pull still wins with 3 stars, which sets a best to compare against after the
        // replay.
        Game.shoot(50);
        Game.until(100);
        assertEquals(3, Game.num("star"));
        int best = best(0);
        // The left soft key on the result screen replays the level.
        Game.press(Game.SOFT_LEFT);
        Game.play();
        for (int i = 0; i < 3; i++) {
            // Three short shots use up all three birds.
            Game.shoot(18);
        }
        Game.until(100);
        assertEquals(1, Game.num("LevelStat"));
        assertEquals(0, Game.num("star"));
        // The loss shows 0 stars and leaves the stored best unchanged.
        assertEquals(best, best(0));
        Game.frames(1);
        assertEquals(LOSE, Game.pixel(120, 120));
    }

    @Test
    public void aWinGoesOnToTheNextLevelAndTheLastBackToMapChoice() {
        Game.start();
        Game.level();
        Game.shoot(50);
        Game.until(100);
        // The right soft key after a win loads the next level, indexlevel 1.
        Game.press(Game.SOFT_RIGHT);
        Game.play();
        assertEquals(1, Game.num("indexlevel"));
        // /script1.bin holds two targets among four boxes
        assertEquals(2, Game.num("numBoxes"));
        assertNotEquals(null, Game.slot("boxes", 3));
        // Two left soft key presses answer the leave question and reach the menu.
        Game.press(Game.SOFT_LEFT);
        Game.press(Game.SOFT_LEFT);
        // Opening levels 2 to 17 of map 0 lets 17 RIGHT presses reach the last level, index 17.
        for (int i = 2; i < 18; i++) {
            unlocked(0)[i] = 1;
        }
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        for (int i = 0; i < 17; i++) {
            Game.press(Game.RIGHT);
        }
        assertEquals(17, Game.num("indexlevel"));
        Game.press(Game.FIRE);
        Game.play();
        Game.shoot(50);
        Game.until(100);
        // After winning the last level, the right soft key goes to map choice (1) because there is
        // no next level. The left soft key then returns to the menu, where RIGHT selects the
        // second entry.
        Game.press(Game.SOFT_RIGHT);
        assertEquals(1, Game.screen());
        Game.press(Game.SOFT_LEFT);
        assertEquals(97, Game.screen());
        Game.press(Game.RIGHT);
        assertEquals(MenuTest.ENTRY[1], Game.pixel(120, 160));
    }
}
