import javax.microedition.lcdui.Image;

/**
 * What birds and boxes share: a position, a speed and an acceleration that is added to the speed
 * every accelXInterval or accelYInterval frames. x is the centre and y the bottom edge, so
 * (x + offsetX, y + offsetY, width, height) is both what is drawn and what is hit.
 */
public class Body {

    public Image image;
    public int x, y;
    public int speedX, speedY, accelX, accelY, accelXInterval, accelYInterval;
    public int frame;
    public int offsetX, offsetY, width, height;
    public int type;

    public Body(Image image, int width, int x, int y, int speedX, int speedY, int accelX, int accelY, int accelXInterval, int accelYInterval, int type) {
        this.image = image;
        this.width = width;
        height = image.getHeight();
        offsetX = -width / 2;
        offsetY = -height;
        this.x = x;
        this.y = y;
        this.type = type;
        setMotion(speedX, speedY, accelX, accelY, accelXInterval, accelYInterval);
    }

    public void setMotion(int speedX, int speedY, int accelX, int accelY, int accelXInterval, int accelYInterval) {
        this.speedX = speedX;
        this.speedY = speedY;
        this.accelX = accelX;
        this.accelY = accelY;
        this.accelXInterval = accelXInterval;
        this.accelYInterval = accelYInterval;
    }
}
