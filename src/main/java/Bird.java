import javax.microedition.lcdui.Image;

/**
 * A bird: its image holds 3 animation frames side by side, and animFrame picks the one shown.
 * type 0 is the red bird and 1 the yellow one.
 */
public class Bird extends Body {

    public int animFrame;
    // frames between two blinks of a resting bird
    public int blinkInterval = 20 + Util.random(20);
    // set while the bird flies after a launch, so that its path is drawn
    public boolean trail;
    // set while the bird hops back to the sling
    public boolean returning;

    public Bird(Image image, int x, int y, int speedX, int speedY, int accelX, int accelY, int accelXInterval, int accelYInterval, int type) {
        super(image, image.getWidth() / 3, x, y, speedX, speedY, accelX, accelY, accelXInterval, accelYInterval, type);
        // A new bird has not been launched yet, whatever speed it is made with.
        trail = false;
    }

    public void setMotion(int speedX, int speedY, int accelX, int accelY, int accelXInterval, int accelYInterval) {
        super.setMotion(speedX, speedY, accelX, accelY, accelXInterval, accelYInterval);
        trail = true;
    }

    /**
     * The first hit, on the ground or a box, ends the drawn path.
     */
    public void onImpact() {
        trail = false;
    }
}
