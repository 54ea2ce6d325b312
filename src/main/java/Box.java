import javax.microedition.lcdui.Image;

/**
 * A box (type 0) or a target (type 1). A box takes two side hits: at health 1 it shows damagedImage,
 * at 0 it is gone. index, the box's slot in the canvas's box array, is not kept: nothing reads it.
 */
public class Box extends Body {

    public int health = 2;
    public Image damagedImage;

    public Box(int x, int y, int speedX, int speedY, int accelX, int accelY, int accelXInterval, int accelYInterval, Image image, Image damagedImage, int index, int type) {
        super(image, image.getWidth(), x, y, speedX, speedY, accelX, accelY, accelXInterval, accelYInterval, type);
        this.damagedImage = damagedImage;
    }

    /**
     * Landing on the ground or on another box: the fall stops, gravity is back for the next fall,
     * and a sliding box loses 1 of its speed.
     */
    public void onImpact() {
        speedY = 0;
        accelY = 1;
        if (speedX > 0) {
            speedX--;
        } else if (speedX < 0) {
            speedX++;
        }
    }
}
