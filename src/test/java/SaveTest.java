/*
 * Points user.home at a fresh temp directory, plays a level until the first score_map entry is
 * positive, then starts again and checks that the score and the level and world unlocks read back
 * unchanged. It then scores in level 2, runs the MIDlet's pauseApp and startApp, and starts once
 * more to check that score was kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SaveTest {

    static int[][] table(String name) {
        return (int[][]) Game.get(name);
    }

    @Test
    public void progressIsSavedAfterAResultAndWhenHiddenAndReadBackOnTheNextStart() throws Exception {
        File home = Files.createTempDirectory("home").toFile();
        // An empty temp directory as user.home means the first start finds no progress from
        // earlier runs.
        System.setProperty("user.home", home.getPath());
        Game.start("file");
        Game.level();
        Game.shoot(50);
        Game.until(100);
        int best = table("score_map")[0][0];
        assertTrue(best > 0);
        Game.start("file");
        assertEquals(best, table("score_map")[0][0]);
        assertEquals(1, table("unlock_level")[0][1]);
        assertEquals(1, ((int[]) Game.get("unlock_world"))[1]);
        // points scored in level 2 are kept when the host hides the game
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        Game.press(Game.RIGHT);
        Game.press(Game.FIRE);
        Game.play();
        Game.hold(Game.LEFT, 60);
        Game.press(Game.FIRE);
        while (Game.num("score") == 0) {
            Game.frames(1);
        }
        // There is no restart between scoring and this pause, so the later check relies on the
        // pause and resume path keeping the level-2 points.
        MIDletBridge.getMIDletAccess((MIDlet) Game.midlet).pauseApp();
        MIDletBridge.getMIDletAccess((MIDlet) Game.midlet).startApp();
        Game.frames(2);
        Game.start("file");
        assertTrue(table("score_map")[0][1] > 0);
    }
}
