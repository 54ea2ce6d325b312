import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. It creates the game canvas on the first start and shows or
 * hides it as the MIDlet is resumed or paused.
 */
public final class cMIDlet extends MIDlet {

    public static cMIDlet instance;
    private BirdCanvas canvas;

    public cMIDlet() {
        instance = this;
    }

    protected void startApp() {
        if (canvas == null) {
            canvas = new BirdCanvas();
        } else {
            canvas.refreshDisplay();
        }
    }

    protected void pauseApp() {
        BirdCanvas.hideDisplay();
    }

    protected void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
