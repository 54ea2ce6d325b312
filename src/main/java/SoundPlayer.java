import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays a sound from the jar through the MIDP media API. Each slot holds one sound: a new play on
 * a slot replaces the sound playing there, and stop ends it. Failures are swallowed, so a phone
 * with no sound still plays the game.
 */
public final class SoundPlayer {

    // the callers use slot 0 only
    private Player[] players = new Player[1];

    /**
     * Plays "/" + name + extension, over and over when loop is set. The last int is not used by
     * any caller.
     */
    public void play(String name, boolean loop, int slot, int unused, String extension) {
        stop(slot);
        try {
            // the callers play MP3 files only
            Player player = Manager.createPlayer(getClass().getResourceAsStream("/" + name + extension), "audio/mpeg");
            if (loop) {
                player.setLoopCount(-1);
            }
            players[slot] = player;
            player.start();
        } catch (Exception e) {
        }
    }

    public void stop(int slot) {
        try {
            if (players[slot] != null) {
                players[slot].close();
                players[slot] = null;
            }
        } catch (Exception e) {
        }
    }
}
