/*
 * Runs a slingshot game on a MIDP canvas where one thread repaints about every 50 ms, and each
 * paint both draws and advances whichever screen the static screen field names. Key callbacks fold
 * device keys into bit masks, and paint turns those masks into per-frame presses and holds that
 * every screen reads. A level is built from two resource files into the static bird and box
 * arrays. updateBirds, updateBoxes and the collision code then move and test those arrays each
 * frame, while pos scrolls the view. Best scores, stars and unlock flags sit in static arrays that
 * are saved to and loaded from a single record store record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * All game state lives in this one canvas. Many fields are static so the static drawing and update
 * helpers can reach them without an instance.
 */
public final class BirdCanvas extends Canvas implements Runnable {

    /**
     * The visual element. An instance of this will be set to canvas
     */
    private static BirdCanvas instance;

    /**
     * Logical screen size used for all layout, clipping and centring. These are fixed values, not
     * sizes read from the device.
     */
    public static int SCREEN_WIDTH = 240, SCREEN_HEIGHT = 320;
    /**
     * Set by fontHeight at the start of run. drawText and the help and HUD line spacing depend on
     * it being set first.
     */
    private static Font pixlFont;
    private static short SMALL_FONT_H;
    // key layout used by mapKey
    private static int key = 1;
    /**
     * Five scenery layers drawn as a parallax strip. Layer 0 scrolls at one fifth of the camera
     * speed and layer 1 at one third. Layers 2 to 4 move at full speed, and the height of layer 2
     * sets the ground line that the others stack on.
     */
    private Image[] images = new Image[5];
    private Image background;
    private Image[] image_mainmenu = new Image[5];
    public static boolean fullScreen = true;
    private SoundPlayer sound;
    /**
     * keyCur collects the masks of keys that are down now, and keyHeld is the snapshot taken at
     * the previous frame. keyNow holds only the keys that went down since then. keyReleased marks
     * keys released before any frame saw them.
     */
    private static int keyCur, keyNow, keyHeld, keyReleased;
    /**
     * Screen state read by paint: 96 loads the menu, 97 is the main menu, 1 and 2 choose map and
     * level, 4 is the loading transition and 3 is play. 10, 11 and 12 are info screens, 100 shows
     * the result, 101 and 102 ask for confirmation, and 99 ends the game loop.
     */
    public static int screen = 0;
    private long lastTime;
    /**
     * While positive, key presses and repeats are ignored; run lowers it by one each frame.
     */
    private int keyState;
    /**
     * Counts frames from run. It drives menu scrolling, bird spawning and nothing else in play.
     */
    private int frameNum;
    private int helpIndex;
    /**
     * Frames spent in the loading transition. drawTransition acts at fixed counts of it.
     */
    private int nextLevel_Status = 0;
    private Image loading;
    private Image loadingBackground;
    // flight trail of the launched bird, stored as x,y pairs
    private static int[] pBirds = new int[300];
    /**
     * Camera scroll in world pixels. A world x coordinate minus pos gives the screen x.
     */
    public static int pos;
    /**
     * True from a launch until the next bird has hopped back onto the sling, which blocks a new
     * launch and map view.
     */
    public static boolean mobileBird;
    /**
     * Map-view mode. While it is set, left and right pan the camera instead of pulling the bird.
     */
    private boolean set_bird;
    /**
     * Horizontal speed of the first live bird, copied every play frame. The camera follows it, and
     * a value of 0 starts the pan back to the sling.
     */
    static int mobileSpeed = 0;
    /**
     * Rest position of a bird on the sling, and the origin from which the pull distance is
     * measured.
     */
    static int birdFirstPosX = 76, birdFirstPosY = 186;
    /**
     * Index in mobile of the bird waiting on the sling. The bird launched last is at currBird - 1.
     */
    private static int currBird = 0;
    /**
     * Entries 0 and 1 hold the horizontal and vertical launch speed derived from the current pull.
     */
    private int[] aimXY = new int[4];
    private int star, score;
    /**
     * Result of the last finished level: 0 for a win and 1 for a loss.
     */
    private int LevelStat = 0;
    /**
     * Number of type 1 boxes still standing. The level is won when it reaches 0 after a shot.
     */
    private int numBoxes = 0;
    /**
     * Set on leaving map view, so the camera pans back 10 pixels a frame until it reaches 0.
     */
    private boolean mobileReverse;
    /**
     * x, y and type triples read by loadBoxConfig.
     */
    private int[] boxAttribute = new int[0];
    /**
     * Opening camera pan of a level: isFirstMovePause frames of waiting, then a scroll from pos
     * down to 0.
     */
    private boolean isFirstMove = false;
    private int isFirstMovePause = 0;
    private int indexMap = 0, indexlevel = 0;
    /**
     * One flag per map; a 1 lets the map be chosen. Map 0 starts open.
     */
    private static int[] unlock_world = new int[]{1, 0, 0, 0};
    /**
     * Fill colour behind the level grid, one per map index.
     */
    private int[] fixBackground = new int[]{0x52BBC7, 0x3F43C7, 0xAA3D2C, 0xDD0000};
    /**
     * Bird types read by loadBirdConfig, one per bird. The first entry goes on the sling.
     */
    private int[] mobileAttribute = new int[0];
    // best score * 10 + stars, per map and level
    private static int[][] score_map = new int[][]{
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    /**
     * Per map and level, value % 10 == 1 means the level is open, and value / 100 picks the
     * scenery set. finishLevel only ever writes 1.
     */
    private static int[][] unlock_level = new int[][]{
        {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
        {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}};
    private Image[] bird = new Image[2];
    private Image[] boxImages = new Image[2];
    private Image[] damagedBoxImages = new Image[2];
    /**
     * Birds of the current level, or the flying menu birds. Slots are used in index order, and a
     * null slot is a free or spent bird.
     */
    static Bird[] mobile = new Bird[10];
    /**
     * Boxes of the current level; null slots are free. spawnBox fills the first free one.
     */
    private static Box[] boxes = new Box[80];
    /**
     * Main menu entry 0 to 3. image_mainmenu[4] is the corner image, not an entry.
     */
    private int menuselect;
    /**
     * Starts false on every launch; it is not saved with the records.
     */
    private boolean soundOn;
    private Image[] image_chooselevel = new Image[13];
    private Image[] dangong = new Image[2];
    private Image[] ui = new Image[2];
    private Image[] image_win = new Image[8];

    /**
     * Builds the canvas, shows it and starts the game thread before the saved records and the
     * sound player are set up.
     */
    public BirdCanvas() {
        super();
        setFullScreenMode(true);
        // Set before the thread starts, because run repaints through instance.
        instance = this;
        Display.getDisplay(cMIDlet.instance).setCurrent(this);
        Thread t = new Thread(this);
        t.start();
        // The next frame loads the menu images and moves to the main menu.
        screen = 96;
        // Fills the score and unlock arrays from storage, if a record exists, before the level
        // screens can read them.
        loadRecords();
        sound = new SoundPlayer();
    }

    /**
     * Makes this canvas the current screen again.
     */
    public final void refreshDisplay() {
        Display.getDisplay(cMIDlet.instance).setCurrent(this);
    }

    /**
     * Static so it works without an instance. MIDP treats a null current screen as a request to
     * move the MIDlet to the background.
     */
    public static void hideDisplay() {
        Display.getDisplay(cMIDlet.instance).setCurrent(null);
    }

    /**
     * Draws and steps the current screen once per repaint. Every state change in the game happens
     * here or in helpers called from here.
     */
    public final void paint(Graphics g) {
        // keys pressed since the last frame
        keyNow = ~keyHeld & keyCur;
        keyHeld = keyCur;
        screens:
        switch (screen) {
            case 4:
                // The transition loads assets over several frames and then switches to play.
                drawTransition(g);
                break;
            case 5:
                drawGame(g);
                break;
            // Map choice: four map tiles in a 2 by 2 grid; the highlighted one uses the larger
            // 120-pixel frame.
            case 1: {
                int count_unlocked = 0;
                fillScreen(g, 0x2A6D43);
                drawImage(g, image_chooselevel[0], 0, 0, -1, -1, 0, 0);
                // The same header image is drawn mirrored from the centre, so the two halves form
                // one banner.
                drawMirrored(g, image_chooselevel[0], SCREEN_WIDTH / 2, 0, -1, -1, 0, 0, 2);
                drawImage(g, image_chooselevel[1], 0, SCREEN_HEIGHT - image_chooselevel[1].getHeight(), -1, -1, 0, 0);
                drawImage(g, image_chooselevel[2], SCREEN_WIDTH - image_chooselevel[2].getWidth(), SCREEN_HEIGHT - image_chooselevel[2].getHeight(), -1, -1, 0, 0);
                // An x of 999 makes drawImage centre the image horizontally.
                drawImage(g, image_chooselevel[4], 999, 10, -1, -1, 0, 0);
                for (int i = 0; i < 4; i++) {
                    if (indexMap == i) {
                        // Each tile is a frame cut from a strip, i * 120 pixels in. For i = 3 the
                        // selected tile lands at x = 120 - 110 + 105 = 115 and y = 40 + 105 = 145.
                        drawImage(g, image_chooselevel[5], SCREEN_WIDTH / 2 - 110 + (i % 2) * 105, 40 + (i / 2) * 105, 120, 120, i * 120, 0);
                    } else {
                        drawImage(g, image_chooselevel[3], SCREEN_WIDTH / 2 - 100 + (i % 2) * 105, 50 + (i / 2) * 105, 100, 100, i * 100, 0);
                    }
                    // A locked map gets a lock image over its tile and does not count toward the
                    // wrap range.
                    if (unlock_world[i] == 0) {
                        drawImage(g, image_chooselevel[6], SCREEN_WIDTH / 2 - 80 + (i % 2) * 105, 70 + (i / 2) * 105, -1, -1, 0, 0);
                    } else {
                        count_unlocked++;
                    }
                }
                // Wrapping over the first count_unlocked maps relies on unlocked maps forming a
                // prefix; finishLevel only ever unlocks map indexMap + 1.
                if (isKeyPressed(4112)) {
                    indexMap--;
                    if (indexMap < 0) {
                        indexMap = count_unlocked - 1;
                    }
                }
                // 8256 is right or key 6. It wraps back to map 0 after the last unlocked map.
                if (isKeyPressed(8256)) {
                    indexMap++;
                    if (indexMap > count_unlocked - 1) {
                        indexMap = 0;
                    }
                }
                // Back frees only the chooser images. The main menu images stay loaded from
                // before, so the menu can draw at once.
                if (isKeyPressed(32768)) { //back
                    unloadImages(0);
                    screen = 97;
                }
                // Level choice always starts on level 0.
                if (isKeyPressed(16416)) { //ok
                    screen = 2;
                    indexlevel = 0;
                }
            }
            break;
            case 2: {
                // Level choice: 18 levels laid out as 6 columns by 3 rows.
                fillScreen(g, fixBackground[indexMap]);
                drawImage(g, image_chooselevel[0], 0, 0, -1, -1, 0, 0);
                drawMirrored(g, image_chooselevel[0], SCREEN_WIDTH / 2, 0, -1, -1, 0, 0, 2);
                drawImage(g, image_chooselevel[1], 0, SCREEN_HEIGHT - image_chooselevel[1].getHeight(), -1, -1, 0, 0);
                drawImage(g, image_chooselevel[2], SCREEN_WIDTH - image_chooselevel[2].getWidth(), SCREEN_HEIGHT - image_chooselevel[2].getHeight(), -1, -1, 0, 0);
                drawImage(g, image_chooselevel[7], 999, 10, -1, -1, 0, 0);

                // Counts the open levels so that right stops at the last open one. This relies on
                // open levels forming a prefix.
                int count_unlock = 0;
                for (int i = 0; i < unlock_level[indexMap].length; i++) {
                    // Column is i % 6 and row is i / 6, so level index 7 sits in column 1, row 1,
                    // one tile width plus 5 pixels to the right of the first.
                    if (unlock_level[indexMap][i] % 10 == 1) {
                        count_unlock++;
                        if (indexlevel == i) {
                            drawImage(g, image_chooselevel[11], 17 + (i % (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getWidth() + 5), 47 + (i / (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getHeight() + 5), -1, -1, 0, 0);
                            // Stars are score_map % 10, drawn as a row of star images 8 pixels
                            // apart.
                            drawRow(g, 17 + (i % (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getWidth() + 5), 50 + (i / (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getHeight() + 5), score_map[indexMap][i] % 10, 6, 31, image_chooselevel[10]);
                            // Shows the 1-based level number in a two-digit field of 9-pixel
                            // glyphs.
                            drawNumber(g, image_chooselevel[12], i + 1, 26 + (i % (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getWidth() + 5), 59 + (i / (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getHeight() + 5), 9, 9, 0, 2);
                        } else {
                            drawImage(g, image_chooselevel[8], 17 + (i % (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getWidth() + 5), 50 + (i / (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getHeight() + 5), -1, -1, 0, 0);
                            drawRow(g, 17 + (i % (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getWidth() + 5), 50 + (i / (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getHeight() + 5), score_map[indexMap][i] % 10, 2, 29, image_chooselevel[10]);
                            drawNumber(g, image_chooselevel[12], i + 1, 23 + (i % (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getWidth() + 5), 59 + (i / (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getHeight() + 5), 9, 9, 0, 2);
                        }
                    } else {
                        // A locked level shows only the lock image, with no stars or number.
                        drawImage(g, image_chooselevel[9], 21 + (i % (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getWidth() + 5), 54 + (i / (unlock_level[indexMap].length / 3)) * (image_chooselevel[8].getHeight() + 5), -1, -1, 0, 0);
                    }
                }
                // Unlike map choice, the level cursor stops at both ends instead of wrapping.
                if (isKeyPressed(4112)) {
                    if (indexlevel > 0) {
                        indexlevel--;
                    }
                } else if (isKeyPressed(8256)) {
                    if (indexlevel < count_unlock - 1) {
                        indexlevel++;
                    }
                }
                if (isKeyPressed(32768)) { //back
                    screen = 1;
                }
                // Starts the transition. The menu and chooser images are released and the loading
                // images are brought in, so the transition has something to draw.
                if (isKeyPressed(16416)) { //ok level
                    screen = 4;
                    unloadImages(0);
                    loadImages(1); // image load
                    unloadImages(2); //image mainmenu unload
                }
                break;
            }
            // Only reached before the constructor sets the first real screen.
            case 0:
                System.out.println("0");
                break;
            case 96:
                // Loads the menu set and moves on to the menu in the next frame. Music starts only
                // if sound was switched on.
                loadImages(2);
                screen++;
                if (soundOn) {
                    sound.play("open", true, 0, 0, ".mp3");
                }
                break;
            case 97: {
                // Layer offsets repeat every image width. For a 240-pixel sky at frameNum 1300, wc
                // is 260 % 240 = 20, so copies are drawn at x = -20 and x = 220 to fill the
                // screen.
                int wc = frameNum / 5 % images[0].getWidth();
                int wc2 = frameNum / 3 % images[1].getWidth();
                int wc3 = frameNum % images[2].getWidth();
                int wc4 = frameNum % images[3].getWidth();
                int wc5 = frameNum % images[4].getWidth();
                fillScreen(g, 0);
                drawImage(g, images[0], -wc, 0, -1, -1, 0, 0);
                drawImage(g, images[0], -wc + images[0].getWidth(), 0, -1, -1, 0, 0);
                drawImage(g, images[1], -wc2, SCREEN_HEIGHT - images[2].getHeight() + 70 - images[1].getHeight(), -1, -1, 0, 0);
                drawImage(g, images[1], -wc2 + images[1].getWidth(), SCREEN_HEIGHT - images[2].getHeight() + 70 - images[1].getHeight(), -1, -1, 0, 0);
                // Menu birds are drawn between the far and near layers, so the front scenery
                // covers them.
                updateBirds(g);
                drawImage(g, images[2], -wc3, SCREEN_HEIGHT - images[2].getHeight() + 70, -1, -1, 0, 0);
                drawImage(g, images[2], -wc3 + images[2].getWidth(), SCREEN_HEIGHT - images[2].getHeight() + 70, -1, -1, 0, 0);
                drawImage(g, images[3], -wc4, SCREEN_HEIGHT - images[2].getHeight() + 70 - images[3].getHeight(), -1, -1, 0, 0);
                drawImage(g, images[3], -wc4 + images[3].getWidth(), SCREEN_HEIGHT - images[2].getHeight() + 70 - images[3].getHeight(), -1, -1, 0, 0);
                drawImage(g, images[4], -wc5, SCREEN_HEIGHT - images[2].getHeight() + 70 - images[4].getHeight(), -1, -1, 0, 0);
                drawImage(g, images[4], -wc5 + images[4].getWidth(), SCREEN_HEIGHT - images[2].getHeight() + 70 - images[4].getHeight(), -1, -1, 0, 0);

                drawImage(g, background, 999, 20, -1, -1, 0, 0);
                drawImage(g, image_mainmenu[menuselect], 999, 999, -1, -1, 0, 0); // menu select
                drawImage(g, image_mainmenu[4], SCREEN_WIDTH - image_mainmenu[4].getWidth(), SCREEN_HEIGHT - image_mainmenu[4].getHeight(), -1, -1, 0, 0);

                // 4112 is left or key 4. It wraps to entry 3, the last of the four menu entries.
                if (isKeyPressed(4112)) {
                    menuselect--;
                    if (menuselect < 0) {
                        menuselect = image_mainmenu.length - 2;
                    }

                }
                if (isKeyPressed(8256)) {
                    menuselect++;
                    if (menuselect > image_mainmenu.length - 2) {
                        menuselect = 0;
                    }
                }
                // 65536 is the right soft key in layout 1. Screen 99 ends the loop in run, which
                // then destroys the MIDlet.
                if (isKeyPressed(65536)) // exit
                {
                    screen = 99;
                }
                // Every 30 frames, about 1.5 seconds at the target rate, a decorative bird is
                // launched from near the lower left.
                if (frameNum % 30 == 0) {
                    spawnBird(-50 + Util.random(SCREEN_WIDTH / 2), SCREEN_HEIGHT - 10, 0, Util.random(2));
                }
                // 16416 is fire or key 5. Start loads the chooser images before the next frame
                // draws screen 1.
                if (isKeyPressed(16416)) //ok
                {
                    switch (menuselect) {
                        case 0: // start
                            screen = 1;
                            loadImages(0);
                            break;
                        case 1: // setup
                            screen = 10;
                            System.out.println("Vào cài đặt");
                            break;
                        case 2: // help
                            screen = 11;
                            System.out.println("Trợ giúp");
                            break;
                        case 3:
                            screen = 12;
                            System.out.println("Nhập họ tên");
                            break;

                    }
                }
                break;
            }

            // Plain black screen with no input handling.
            case 98:
                fillScreen(g, 0);
                break;
            // Play screen. It draws back to front, moves birds and boxes, resolves hits, and then
            // handles camera and input.
            case 3: {
                fillScreen(g, 0);
                // Far scenery first. drawGround with 1 later draws the front layer over the birds
                // and boxes.
                drawGround(g, unlock_level[indexMap][indexlevel] / 100, pos, 0);
                drawSling(g, 0);
                // Back strand of the sling band, from the fork to the bird on the sling, drawn
                // before the bird.
                if (mobile[currBird] != null) {
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    g.setColor(0xff0000);
                    g.drawLine(80 - pos, 170, mobile[currBird].x - pos, mobile[currBird].y - 3);
                }
                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                g.setColor(0xffffff);
                // Trail dots in world coordinates; an x of 0 marks an empty pair.
                for (int i = 0; i < pBirds.length / 2; i++) {
                    if (pBirds[i << 1] != 0) {
                        g.fillRect(pBirds[i << 1] - pos, pBirds[(i << 1) + 1], 3, 3);
                    }
                }
                // Birds move and draw before boxes update, so the hit test below uses this frame's
                // positions.
                updateBirds(g);
                updateBoxes(g);
                // the bird launched last hits the boxes
                int b = currBird - 1;
                // Only the bird launched last is tested, so resting birds never hit boxes.
                if (b >= 0) {
                    if (mobile[b] != null) {
                        for (int i = 0; i < boxes.length; i++) {
                            if (boxes[i] != null) {
                                // Both rectangles are tested as shifted by their own speed, which
                                // catches a hit one frame early.
                                if (overlaps(mobile[b].x + mobile[b].offsetX, mobile[b].y + mobile[b].offsetY, mobile[b].width, mobile[b].height, mobile[b].speedX, mobile[b].speedY, boxes[i].x + boxes[i].offsetX, boxes[i].y + boxes[i].offsetY, boxes[i].width, boxes[i].height, boxes[i].speedX, boxes[i].speedY)) {
                                    int side = collisionSide(mobile[b].x + mobile[b].offsetX, mobile[b].y + mobile[b].offsetY, mobile[b].width, mobile[b].height, boxes[i].x + boxes[i].offsetX, boxes[i].y + boxes[i].offsetY, boxes[i].width, boxes[i].height);
                                    System.out.println("Được thực hiện" + side);
                                    // Every contact scores 25 plus a random amount, even if it
                                    // does no damage.
                                    addScore(25 + Util.random(10));

                                    // A type 1 bird or a type 1 box removes the box at once. Only
                                    // type 1 boxes count toward numBoxes and give 5000; other
                                    // boxes give 200 plus a random amount.
                                    if (mobile[b].type == 1 || boxes[i].type == 1) {
                                        if (boxes[i].type == 1) {
                                            numBoxes--;
                                        }
                                        if (boxes[i].type == 1) {
                                            addScore(5000);
                                        } else {
                                            addScore(200 + Util.random(100));
                                        }
                                        boxes[i] = null;
                                        // Stops the box loop, so this bird removes at most one box
                                        // per frame.
                                        break;
                                    }

                                    // Sides 1 and 2 mean vertical contact, and 3 and 4 mean
                                    // contact from the left or right; see collisionSide.
                                    switch (side) {
                                        case 1:
                                        case 2:
                                            mobile[b].onImpact();
                                            // The box takes the bird's horizontal speed and its
                                            // vertical speed, plus one, is flipped upward.
                                            // setMotion takes speeds, accelerations and then their
                                            // frame intervals, in the order resolveCollisions
                                            // passes them.
                                            boxes[i].setMotion(mobile[b].speedX, -(boxes[i].speedY + 1), boxes[i].accelX, boxes[i].accelY, 1, 3);
                                            break;
                                        case 3:
                                        case 4:
                                            mobile[b].onImpact();
                                            // A side hit pushes the box sideways and costs a type
                                            // 0 box one health. At 0 it is removed for 5000 points
                                            // but numBoxes is not changed.
                                            boxes[i].setMotion(mobile[b].speedX, (boxes[i].speedY + 1), boxes[i].accelX, boxes[i].accelY, 1, 3);
                                            if (boxes[i].type == 0) {
                                                boxes[i].health--;
                                                System.out.println("Buckle máu" + boxes[i].health);
                                                if (boxes[i].health <= 0) {
                                                    boxes[i] = null;
                                                    addScore(5000);
                                                }
                                            }
                                            // The bird keeps a third of its horizontal speed after
                                            // a side hit; for example 13 becomes 4.
                                            mobile[b].setMotion(mobile[b].speedX / 3, mobile[b].speedY, mobile[b].accelX, mobile[b].accelY, 1, 3);
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Box against box is resolved after the bird hits, so boxes pushed this frame can
                // knock into others.
                resolveCollisions(g);
                drawImage(g, ui[0], 0, SCREEN_HEIGHT - ui[0].getHeight(), -1, -1, 0, 0);
                drawImage(g, ui[1], SCREEN_WIDTH - ui[1].getWidth(), SCREEN_HEIGHT - ui[1].getHeight(), -1, -1, 0, 0);
                // Boxes are drawn after the HUD corners, so a box low on screen covers them.
                drawBoxes(g);
                if (mobile[currBird] != null) {
                    g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                    g.setColor(0xff0000);
                    // Front strand of the band, drawn over the bird before the front of the sling.
                    g.drawLine(60 - pos, 175, mobile[currBird].x - 5 - pos, mobile[currBird].y - 3);
                }
                drawSling(g, 1);
                drawGround(g, unlock_level[indexMap][indexlevel] / 100, pos, 1);
                // The first live slot is the flying bird, because spent birds before it have been
                // cleared. If no bird is left, mobileSpeed keeps its last value.
                for (int i = 0; i < mobile.length; i++) {
                    if (mobile[i] != null) {
                        mobileSpeed = mobile[i].speedX;
                        break;
                    }
                }
                g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
                // An x of -1 centres the text. The level label uses 1-based map and level numbers.
                drawText(g, "Cấp : " + (indexMap + 1) + "-" + (indexlevel + 1), -1, SCREEN_HEIGHT - SMALL_FONT_H, 0xffffff, 0, Graphics.LEFT | Graphics.TOP);
                drawText(g, "Phím 0 - xem bản đồ", -1, SCREEN_HEIGHT - (SMALL_FONT_H << 1), 0xffffff, 0, Graphics.LEFT | Graphics.TOP);
                drawText(g, "Điểm hiện tại : " + score, 0, 0, 0xffffff, 0, Graphics.LEFT | Graphics.TOP);
                // score_map stores the best score times 10 plus the stars, so dividing by 10 gives
                // the best score.
                drawText(g, "Điểm cao nhất : " + score_map[indexMap][indexlevel] / 10, 0, SMALL_FONT_H, 0xffffff, 0, Graphics.LEFT | Graphics.TOP);

                // Opening pan: starting at pos 150 after a 30-frame pause, it reaches 0 in 15
                // frames.
                if (isFirstMove) {
                    if (isFirstMovePause != 0) {
                        isFirstMovePause--;
                    } else {
                        pos -= 10;
                        if (pos <= 0) {
                            pos = 0;
                            isFirstMove = false;
                        }
                    }
                    // Leaving the switch here skips all input until the pan ends.
                    break;
                }
                // Pans back after map view, with input blocked until pos reaches 0.
                if (mobileReverse) {
                    pos -= 10;
                    if (pos < 0) {
                        mobileReverse = false;
                        pos = 0;
                    }
                    break;
                }
                // While a bird flies, the camera moves by its horizontal speed so the bird stays
                // in view.
                if (mobileBird == true) {
                    pos += mobileSpeed;
                }
                // Once the bird has stopped or left, the camera returns 30 pixels a frame. At 0
                // the spent bird is cleared and the next one is sent back to the sling.
                if (mobileSpeed == 0 && mobileBird == true) {
                    pos -= 30;
                    if (pos < 0) {
                        pos = 0;
                        // When currBird is 0 no bird has been launched, so the flag is simply
                        // cleared.
                        if (currBird - 1 >= 0) {
                            mobile[currBird - 1] = null;
                        } else {
                            mobileBird = false;
                        }

                        // The next bird hops left and up with a returning flag. updateBirds snaps
                        // it onto the sling once its x is 50 or less.
                        if (mobile[currBird] != null) {
                            if (!set_bird) {
                                mobile[currBird].setMotion(-2 - currBird, -14, 0, 3, 1, 3);
                                mobile[currBird].returning = true;
                            }
                        } else {
                            // game over
                            finishLevel(1);
                        }
                        // Checked after the loss call, so when no bird is left but every target is
                        // down, the level ends as a win.
                        if (numBoxes == 0) {
                            finishLevel(0);
                        }
                    }
                }
                // Key 0 toggles map view, but only while no bird is in flight. Leaving map view
                // starts the pan back.
                if (isKeyPressed(1)) { // key 0: view the map
                    if (!mobileBird) {
                        set_bird = !set_bird;
                        if (!set_bird) {
                            mobileReverse = true;
                        }
                    }
                }

                // The pound key prints every box as an x,y,type line, the same triple order that
                // loadBoxConfig reads.
                if (isKeyPressed(524288)) {
                    for (int i = 0; i < boxes.length; i++) {
                        if (boxes[i] != null) {
                            System.out.println(boxes[i].x + "," + boxes[i].y + "," + boxes[i].type + ",");
                        }
                    }
                }
                // Launch: the first live bird is given the aim speeds, with gravity of 3 added to
                // its vertical speed every 5 frames.
                if (isKeyPressed(16416)) {
                    if (!mobileBird) //not moving
                    {
                        for (int i = 0; i < mobile.length; i++) {
                            // A launch needs aimXY[0] above 5, which means pulling at least 18
                            // pixels left of the rest position.
                            if (aimXY[0] > 5) {
                                if (mobile[i] != null) {
                                    mobileBird = true;
                                    currBird = i + 1;
                                    System.out.println("Chuyển động : " + aimXY[0]);
                                    System.out.println("Có được đặt ra" + aimXY[1]);
                                    // currBird moves one past the launched slot, to the bird that
                                    // waits next.
                                    mobile[i].setMotion(aimXY[0], aimXY[1], 0, 3, 1, 5);
                                    break;
                                }
                            }
                        }

                    }
                }
                // Right either eases the pull back toward the rest x, 2 pixels a frame, or pans
                // the map view up to pos 700.
                if (isKeyHeld(8256)) {
                    if (!set_bird) {
                        if (mobile[currBird] != null) {
                            if (mobile[currBird].x < birdFirstPosX) {
                                mobile[currBird].x += 2;
                            }
                        }
                    } else {
                        //camera move
                        if (pos < 700) //max
                        {
                            pos += 10;
                        }
                    }
                }
                // Left pulls the bird back 1 pixel a frame, down to 50 pixels behind the rest x,
                // or pans the map view toward 0.
                if (isKeyHeld(4112)) //move back
                {
                    if (!set_bird) {
                        if (mobile[currBird] != null) {
                            if (mobile[currBird].x > birdFirstPosX - 50) //position radius
                            {
                                mobile[currBird].x--;
                            }
                        }
                    } else {
                        if (pos > 0) {
                            pos -= 10;
                        }
                    }
                }
                // 1028 is up or key 2. It raises the bird to at most 40 pixels above rest, which
                // aims the shot lower.
                if (isKeyHeld(1028)) {
                    if (!set_bird) {
                        if (mobile[currBird] != null) {
                            if (mobile[currBird].y > birdFirstPosY - 40) {
                                if (!set_bird) {
                                    mobile[currBird].y--;
                                }
                            }
                        }
                    }
                }
                // 2304 is down or key 8. It lowers the bird to at most 30 pixels below rest, which
                // aims the shot higher.
                if (isKeyHeld(2304)) {
                    if (!set_bird) {
                        if (mobile[currBird] != null) {
                            if (mobile[currBird].y < birdFirstPosY + 30) {
                                mobile[currBird].y++;
                            }
                        }
                    }
                }
                // Keys 1 and 3 drop a type 0 or a type 1 box at the top of the screen centre. Type
                // 1 boxes added this way do not raise numBoxes.
                if (isKeyPressed(2)) {
                    spawnBox(pos + SCREEN_WIDTH / 2, 10, 0, 0);
                }
                if (isKeyPressed(8)) {
                    spawnBox(pos + SCREEN_WIDTH / 2, 10, 0, 1);
                }
                if (isKeyPressed(65536)) //replay level
                {
                    screen = 101;
                }
                // The left soft key asks whether to return to the main menu.
                if (isKeyPressed(32768)) {
                    screen = 102;
                }
                // Keeps the camera from showing anything left of the world origin.
                if (pos < 0) {
                    pos = 0;
                }
                // Pulling to x 36 and y 206 gives aimXY[0] = |-40 / 3| = 13 and aimXY[1] = -20 / 2
                // = -10, a shot going right and upward.
                if (mobile[currBird] != null) {
                    aimXY[0] = Math.abs((mobile[currBird].x - birdFirstPosX) / 3);
                    aimXY[1] = -(mobile[currBird].y - birdFirstPosY) / 2;
                }
                break;
            }

            // Sound settings: the back key leaves and restarts the menu music if sound is on.
            case 10: // setup
            {
                fillScreen(g, 0);
                drawText(g, "Âm thanh", SCREEN_WIDTH / 2, 10, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
                String str = "Âm thanh:" + (soundOn == true ? "Bật" : "Tắt");
                drawText(g, str, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);


                drawText(g, "Hủy bỏ", SCREEN_WIDTH, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.RIGHT);
                drawText(g, "Thay đổi", 0, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.LEFT);
                if (isKeyPressed(65536)) //back
                {
                    screen = 97;
                    if (soundOn) {
                        sound.play("open", true, 0, 0, ".mp3");
                    }
                }
                // ok
                 if(isKeyPressed(49184))
                {
                 
                     // 49184 covers the left soft key, fire and key 5. Switching off also stops
                     // the current sound.
                     soundOn=!soundOn;
                     if(soundOn==false){
                         sound.stop(0);
                     }
                     
                 }
                break;
            }

            // Help: 18 lines shown 8 per page, so helpIndex runs from 0 to 2 and page 2 has two
            // lines.
            case 11: {
                fillScreen(g, 0);
                drawText(g, "Trợ giúp", SCREEN_WIDTH / 2, 10, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);

                String strs[] = {
                    "Phím 0",
                    "Xem bản đồ",
                    "Quay lại",
                    "Quản lý :",
                    "Phím 2,4,6,8 - di chuyển",
                    "Phím 5 - bắn",
                    "Chọn - phím mềm phải",
                    "Tạm dừng - phím mềm trái",
                    "-----",
                    "Đặc biệt là các loài chim : ",
                    "Chim vàng : tốc độ nhanh và mạnh hơn",
                    "Chim đỏ : tốc độ bình thường",
                    "Mục tiêu - ",
                    "Phá hủy tất cả",
                    "Con lợn",
                    "Nhiệm vụ :",
                    "Tiêu diệt hết kẻ thù để có thể mở khoá cấp mới",
                    "-----",
                };
                // A page starts at line helpIndex * 8 and stops early at the end of the list.
                for (int k = 0; k < 8; k++) {
                    if ((helpIndex << 3) + k >= strs.length) {
                        break;
                    }
                    drawText(g, strs[(helpIndex << 3) + k], SCREEN_WIDTH / 2, 40 + k * SMALL_FONT_H + 1, 0xFFFFFF, 0, Graphics.TOP | Graphics.HCENTER);
                }
                // 18 / 8 - 1 is 1, so the more-pages hint shows on pages 0 and 1 only.
                if (helpIndex <= strs.length / 8 - 1) {
                    drawText(g, "Xa hơn nữa", 0, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.LEFT);
                }
                drawText(g, "Hủy bỏ", SCREEN_WIDTH, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.RIGHT);
                if (isKeyPressed(65536)) {
                    screen = 97;
                }

                // The left soft key also turns to the next page.
                if (isKeyPressed(32768)) {
                    if (helpIndex <= strs.length / 8 - 1) {
                        helpIndex++;
                    }
                }

                if (isKeyPressed(4112)) {
                    if (helpIndex != 0) {
                        helpIndex--;
                    }
                } else if (isKeyPressed(8256)) {
                    if (helpIndex <= strs.length / 8 - 1) {
                        helpIndex++;
                    }
                }
                break;


            }

            // Static information screen; the back key returns to the menu.
            case 12: {
                fillScreen(g, 0);
                drawText(g, "Tải trò chơi khác tại", SCREEN_WIDTH / 2, 10, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
                String str = "http://download.example";
                drawText(g, str, SCREEN_WIDTH / 2, 40, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
                drawText(g, "Hủy bỏ", SCREEN_WIDTH, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.RIGHT);
                if (isKeyPressed(65536)) {
                    screen = 97;
                }
                break;
            }
            // Confirm replay: the left soft key restarts the same level through the transition,
            // and the right soft key resumes play.
            case 101: {
                fillScreen(g, 0);
                drawText(g, "Chơi lại ?", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
                drawText(g, "Chọn", 0, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.LEFT);
                drawText(g, "Hủy bỏ", SCREEN_WIDTH, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.RIGHT);
                if (isKeyPressed(32768)) {
                    screen = 4; // level
                }
                if (isKeyPressed(65536)) {
                    screen = 3;
                }
                break;
            }
            // Confirm leaving: the left soft key drops the level and returns to the menu, and the
            // right soft key resumes play.
            case 102: {
                fillScreen(g, 0);
                drawText(g, "Quay về menu chính ?", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, 0xffffff, 0, Graphics.TOP | Graphics.HCENTER);
                drawText(g, "Chọn", 0, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.LEFT);
                drawText(g, "Hủy bỏ", SCREEN_WIDTH, SCREEN_HEIGHT, 0xffffff, 0, Graphics.BOTTOM | Graphics.RIGHT);
                if (isKeyPressed(32768)) {
                    returnToMenu();
                }
                if (isKeyPressed(65536)) {
                    screen = 3;
                }
                break;
            }
            case 100: { //win or lose
                // The left soft key replays the same level, since indexlevel is unchanged. The
                // result images are released before the transition.
                if (isKeyPressed(32768)) {
                    screen = 4;// load level
                    unloadImages(0);
                    loadImages(1);
                    unloadImages(2);
                    unloadImages(4);
                    break;
                }
                drawImage(g, loadingBackground, 999 , 999, -1, -1, 0, 0);
                drawImage(g, image_win[0], 999, 999, -1, -1, 0, 0);
                // The next-level key works only after a win. After a loss, only the replay key
                // leads out of this screen.
                switch (LevelStat) {
                    case 0:
                        if (isKeyPressed(65536)) {
                            screen = 4;
                            unloadImages(0);
                            loadImages(1); // image load
                            unloadImages(2); //image mainmenu unload
                            unloadImages(4);
                            // After the last level, index 17, the game goes back to map choice
                            // instead of advancing.
                            if (indexlevel == 17) {
                                screen = 1;
                                unloadImages(1);
                                loadImages(0);
                                // the menu set was unloaded above; back from map choice draws it
                                loadImages(2);
                                break screens;
                            }
                            // The transition then builds the next level of the same map.
                            indexlevel++;
                            break screens;
                        } else {
                            drawImage(g, image_win[5], 999, (SCREEN_HEIGHT - image_win[5].getHeight() >> 1) - 35, -1, -1, 0, 0); //win
                        }
                        break;
                    case 1:
                        // The lose banner is positioned using the height of the win banner.
                        drawImage(g, image_win[4], 999, (SCREEN_HEIGHT - image_win[5].getHeight() >> 1) - 35, -1, -1, 0, 0); // lose
                        break;

                }
                drawImage(g, image_win[2], (SCREEN_WIDTH - 80 >> 1) - 30, (SCREEN_HEIGHT - image_win[5].getHeight() >> 1) - 4, -1, -1, 0, 0); //highest score
                // Right-aligned at x: anchor 1 makes drawNumber shift left by the digit count
                // times 9 pixels.
                drawNumber(g, image_win[7], score_map[indexMap][indexlevel] / 10, (SCREEN_WIDTH >> 1) + 70, (SCREEN_HEIGHT - image_win[5].getHeight() >> 1) + 5, 9, 9, 1, 0);
                 
                drawImage(g, image_win[3], (SCREEN_WIDTH - 80 >> 1) - 30, (SCREEN_HEIGHT - image_win[5].getHeight() >> 1) + 20 - 4, -1, -1, 0, 0); // score
                drawNumber(g, image_win[7], score, (SCREEN_WIDTH >> 1) + 70, (SCREEN_HEIGHT - image_win[5].getHeight() >> 1) + 25, 9, 9, 1, 0);
           
                drawImage(g, image_win[6], (SCREEN_WIDTH - 80 >> 1) - 27, (SCREEN_HEIGHT - image_win[5].getHeight() >> 1) + 40 - 4, -1, -1, 0, 0);
                // One star image per star earned, 8 pixels apart.
                drawRow(g, SCREEN_WIDTH >> 1, (SCREEN_HEIGHT - image_win[5].getHeight() >> 1) + 15, star, 5, 30, image_win[1]);
              
                break;

            }
        }

        // A key released before any frame saw it clears all key state here. This runs only after
        // this frame has read the press.
        if (keyReleased != 0) {
            keyReleased = keyHeld = keyCur = 0;
        }
    }

    /**
     * Maps a device key code to the game's key bit mask. Direction and fire
     * keys also set the bit of the matching number key.
     *
     * @param keyCode standard keyCode from lcdui.Canvas.
     */
    private static int mapKey(int keyCode) {
        // Three layouts map soft, fire and direction keys. If a layout has no match, the code
        // falls through to the standard number keys.
        switch (key) {
            case 1: {
                switch (keyCode) {
                    case -7:
                        return 65536;
                    case -6:
                        return 32768;
                    case -5:
                        return 16416;
                    case -4:
                        // Each direction and fire mask also contains the bit of the number key
                        // with the same role. For example, 8256 is 8192 plus 64, the bit for key
                        // 6.
                        return 8256;
                    case -3:
                        return 4112;
                    case -2:
                        return 2304;
                    case -1:
                        return 1028;
                }
                break;
            }
            case 2: {
                // This layout matches game action constants by their absolute value, so negative
                // codes also match.
                switch (Math.abs(keyCode)) {
                    case Canvas.UP:
                        return 1028;
                    case Canvas.LEFT:
                        return 4112;
                    case Canvas.RIGHT:
                        return 8256;
                    case Canvas.DOWN:
                        return 2304;
                    case 20:
                        return 16416;
                    case 21:
                        return 32768;
                    case 22:
                        return 65536;
                }
                break;
            }
            case 3: {
                switch (keyCode) {
                    case -22:
                        return 65536;
                    case -21:
                        return 32768;
                    case -5:
                        return 16416;
                    case -4:
                        return 8256;
                    case -3:
                        return 4112;
                    case -2:
                        return 2304;
                    case -1:
                        return 1028;
                }
                break;
            }
        }
        // Number keys map to single bits from 1 for key 0 up to 512 for key 9, and pound and star
        // map to higher bits.
        switch (keyCode) {
            case KEY_POUND:
                return 524288;
            case KEY_STAR:
                return 262144;
            case KEY_NUM0:
                return 1;
            case KEY_NUM1:
                return 2;
            case KEY_NUM2:
                return 4;
            case KEY_NUM3:
                return 8;
            case KEY_NUM4:
                return 16;
            case KEY_NUM5:
                return 32;
            case KEY_NUM6:
                return 64;
            case KEY_NUM7:
                return 128;
            case KEY_NUM8:
                return 256;
            case KEY_NUM9:
                return 512;
        }
        // Unknown keys map to 0 and so change no state.
        return 0;
    }

    /**
     * Adds the key's bits to keyCur and leaves other held keys in place.
     */
    public final void keyPressed(int keyCode) {
        if (keyState > 0) {
            return;
        }
        keyCur |= mapKey(keyCode);
    }

    /**
     * If a frame has already seen the key, it is cleared at once. Otherwise the release is
     * deferred through keyReleased, so that a quick tap still counts as one press.
     */
    public final void keyReleased(int keyCode) {
        int s = mapKey(keyCode);
        if ((keyHeld & s) != 0) {
            keyCur &= ~s;
        } else {
            keyReleased |= s;
        }
    }

    /**
     * True only in the first frame a key in the mask is down; any bit in the mask is enough.
     */
    private static boolean isKeyPressed(int key) {
        if ((keyNow & key) != 0) {
            return true;
        }
        return false;
    }

    /**
     * True in every frame any key in the mask has been seen down, including the first.
     */
    private static boolean isKeyHeld(int key) {
        if ((keyHeld & key) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Replaces keyCur instead of adding to it, so a repeat event drops any other key held with it.
     */
    public final void keyRepeated(int keyCode) {
        if (keyState > 0) {
            return;
        }
        keyCur = mapKey(keyCode);
    }

    public final void pointerReleased(int x, int y) {
    }

    /**
     * Saves progress whenever the canvas leaves the screen.
     */
    protected final void hideNotify() {
        saveRecords();
    }

    protected final void showNotify() {
    }

    /**
     * The game loop: repaints about every 50 ms until the exit screen is
     * reached.
     */
    public final void run() {
        // The font must exist before any screen draws text.
        fontHeight();
        Thread.yield();
        // Runs until a screen sets 99, then destroys the MIDlet.
        while (screen != 99) {
            Thread.yield();
            if (keyState > 0) {
                keyState--;
            }

            lastTime = System.currentTimeMillis();
            frameNum++;
            // serviceRepaints waits until paint has finished, so one frame's logic always
            // completes before the timing wait.
            instance.repaint();
            instance.serviceRepaints();

            long elapsed;
            do {
                // Yields until about 50 ms have passed since the frame began.
                Thread.yield();
            } while ((elapsed = System.currentTimeMillis() - lastTime) < 50 && elapsed > 0);
        }
        cMIDlet.instance.destroyApp(true);
    }

    /**
     * Resets the clip to the whole screen before filling, because drawImage leaves a small clip
     * behind.
     */
    private static void fillScreen(Graphics g, int color) {
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.setColor(color);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }

    /**
     * Takes the first free slot of 80; when all are used, the box is not created.
     */
    private void spawnBox(int x, int y, int index, int type) {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] == null) {
                boxes[i] = new Box(x, y, 0, 3, 0, 1, 1, 1, boxImages[type], damagedBoxImages[type], i, type);
                return;
            }
        }
    }

    /**
     * Index 0 makes a menu bird with a random forward and upward speed. Index 1 makes a bird at
     * rest, with no speed or acceleration.
     */
    private void spawnBird(int x, int y, int index, int type) {
        for (int i = 0; i < mobile.length; i++) {
            if (mobile[i] == null) {
                if (index == 0) {
                    mobile[i] = new Bird(bird[type], x, y, 4 + Util.random(8), -10 - Util.random(15), 0, 3, 1, 3, type);
                } else if (index == 1) {
                    mobile[i] = new Bird(bird[type], x, y, 0, 0, 0, 0, 1, 1, type);
                }
                return;
            }
        }
    }

    /**
     * Draws the back layers (i == 0) or the front layer (i == 1) of scenery set f, scrolled by
     * g_posx. Only set 0 draws anything.
     */
    private void drawGround(Graphics g, int f, int g_posx, int i) {
        int wc = g_posx / 5 % images[0].getWidth();
        int wc2 = g_posx / 3 % images[1].getWidth();
        int wc3 = g_posx % images[2].getWidth();
        int wc4 = g_posx % images[3].getWidth();
        int wc5 = g_posx % images[4].getWidth();
        switch (f) {
            case 0:
                if (i == 0) {
                    drawImage(g, images[0], -wc, 0, -1, -1, 0, 0);
                    drawImage(g, images[0], -wc + images[0].getWidth(), 0, -1, -1, 0, 0);
                    drawImage(g, images[1], -wc2, SCREEN_HEIGHT - images[2].getHeight() + 70 - images[1].getHeight(), -1, -1, 0, 0);
                    drawImage(g, images[1], -wc2 + images[1].getWidth(), SCREEN_HEIGHT - images[2].getHeight() + 70 - images[1].getHeight(), -1, -1, 0, 0);
                    drawImage(g, images[2], -wc3, SCREEN_HEIGHT - images[2].getHeight() + 70, -1, -1, 0, 0);
                    drawImage(g, images[2], -wc3 + images[2].getWidth(), SCREEN_HEIGHT - images[2].getHeight() + 70, -1, -1, 0, 0);
                    drawImage(g, images[3], -wc4, SCREEN_HEIGHT - images[2].getHeight() + 70 - images[3].getHeight(), -1, -1, 0, 0);
                    drawImage(g, images[3], -wc4 + images[3].getWidth(), SCREEN_HEIGHT - images[2].getHeight() + 70 - images[3].getHeight(), -1, -1, 0, 0);
                    break;
                } else {
                    drawImage(g, images[4], -wc5, SCREEN_HEIGHT - images[2].getHeight() + 70 - images[4].getHeight(), -1, -1, 0, 0);
                    drawImage(g, images[4], -wc5 + images[4].getWidth(), SCREEN_HEIGHT - images[2].getHeight() + 70 - images[4].getHeight(), -1, -1, 0, 0);
                    break;
                }
        }
    }

    /**
     * Loading screen that spreads the work over frames: level images at count 5, bird and box
     * images at 15, and the level start at 16.
     */
    private void drawTransition(Graphics g) {
        try {
            drawImage(g, loadingBackground, 999, 999, -1, -1, 0, 0);
            drawImage(g, loading, 999, 999, -1, -1, 0, 0);
            // pos is reset here so that scenery drawn during loading starts at the origin.
            if (nextLevel_Status == 5) {
                loadImages(3);
                pos = 0;

            } else if (nextLevel_Status == 15) {
                // Old birds are cleared before new images are loaded, so no bird keeps drawing
                // with a stale image.
                for (int i = 0; i < mobile.length; i++) {
                    mobile[i] = null;
                }
                for (int i = 0; i < bird.length; i++) {
                    bird[i] = Image.createImage("/bird/bird_" + i + ".png");
                }
                for (int i = 0; i < boxImages.length; i++) {
                    boxImages[i] = Image.createImage("/box/box_" + i + ".png");
                }
                for (int i = 0; i < damagedBoxImages.length; i++) {
                    damagedBoxImages[i] = Image.createImage("/box/box_" + i + "_0.png");
                }
            } else if (nextLevel_Status == 35) {
            } else if (nextLevel_Status == 55) {
            } else if (nextLevel_Status == 80) {
            } else if (nextLevel_Status == 16) {
                // Setting -1 here means the increment below leaves 0, ready for the next
                // transition.
                nextLevel_Status = -1;
                screen = 3;
                if (soundOn) {
                    sound.play("in", false, 0, 0, ".mp3");
                }
                // The level number is map * 100 + level; for example, map 1 level 4 gives 104.
                startLevel(indexMap * 100 + indexlevel);
            }

            // The counter stops at 100, although the branch at 16 resets it before it gets there.
            if (nextLevel_Status != 100) {
                nextLevel_Status++;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Index 0 is the back of the sling, drawn behind the bird, and 1 is the front, drawn over it.
     * Both are fixed in world space at x 50.
     */
    private void drawSling(Graphics g, int index) {
        if (index == 0) {
            drawImage(g, dangong[0], 50 - pos, 150, -1, -1, 0, 0);
        } else {
            drawImage(g, dangong[1], 50 - pos, 150, -1, -1, 0, 0);
        }
    }

    /**
     * Moves each box by its speed, then applies acceleration on its interval frames, and clamps it
     * to the ground line at y 265.
     */
    private static void updateBoxes(Graphics g) {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] != null) {
                Box box = boxes[i];
                box.frame++;
                box.x += box.speedX;
                box.y += box.speedY;
                // A box at rest vertically is always given a downward speed of 1, so it keeps
                // settling onto whatever is below it.
                if (box.speedY == 0) {
                    box.speedY = 1;
                }

                // Speeds change only every accelXInterval or accelYInterval frames. An interval of
                // 3 adds the acceleration on frames 3, 6, 9 and so on.
                if (box.frame % box.accelXInterval == 0) {
                    box.speedX += box.accelX;
                }
                if (box.frame % box.accelYInterval == 0) {
                    box.speedY += box.accelY;
                }
                if (box.speedY != 0 || box.speedX != 0) {
                    // ground level
                    if (box.y == 265) {
                        box.onImpact();
                    }
                    // Landing below the ground snaps the box to 265 and removes its downward
                    // acceleration, so it stops gaining speed there.
                    if (box.y > 265) {
                        box.y = 265;
                        box.accelY = 0;
                        box.frame = 0;
                        box.onImpact();
                    }
                }
            }
        }
    }

    /**
     * Boxes are anchored at their bottom centre. The damaged image is shown only at health 1.
     */
    private static void drawBoxes(Graphics g) {
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] != null) {
                Box box = boxes[i];

                if (box.health != 1) {
                    drawImage(g, box.image, box.x - pos - box.image.getWidth() / 2, box.y - box.image.getHeight(), -1, -1, 0, 0);
                } else {
                    drawImage(g, box.damagedImage, box.x - pos - box.image.getWidth() / 2, box.y - box.image.getHeight(), -1, -1, 0, 0);
                }
            }
        }
    }

    /**
     * Box sandbox screen: fire removes the highest-index box, the left soft key clears all boxes,
     * and left and right pan the view.
     */
    private void drawGame(Graphics g) {
        fillScreen(g, 0);
        drawGround(g, unlock_level[indexMap][indexlevel] / 100, pos, 0);
        updateBoxes(g);
        resolveCollisions(g);
        drawBoxes(g);
        drawGround(g, unlock_level[indexMap][indexlevel] / 100, pos, 1);

        if (isKeyPressed(16416)) {
            for (int i = boxes.length - 1; i >= 0; i--) {
                if (boxes[i] != null) {
                    boxes[i] = null;
                    break;
                }
            }
        }
        if (isKeyPressed(32768)) {
            for (int i = 0; i < boxes.length; i++) {
                boxes[i] = null;
            }
        }
        if (isKeyHeld(8256)) {
            pos += 10;
        }

        if (isKeyHeld(4112)) {
            if (pos > 0) {
                pos -= 10;
            }

        }
    }

    /**
     * Returns 1 when the first rectangle overlaps horizontally and lies above the second, 2 for
     * other vertical contact, 3 when it is wholly to the left and 4 when it is wholly to the
     * right. For example, x 0 and w 10 against xp 20 gives 3.
     */
    private static int collisionSide(int x, int y, int w, int h, int xp, int yp, int wp, int hp) {
        if (x + w >= xp && y + h <= yp && x <= xp + wp) {
            return 1;
        }
        if (x + w >= xp && x <= xp + wp && y <= yp + hp) {
            return 2;
        }
        if (x + w <= xp) {
            return 3;
        }
        if (xp + wp <= x) {
            return 4;
        }
        return 2;
    }

    /**
     * Axis-aligned overlap test with each rectangle moved by its own offset first, edges
     * inclusive. A box at x 100, width 20 and speed 5 spans 105 to 125.
     */
    private static boolean overlaps(int x, int y, int w, int h, int x_offset, int y_offset, int xp, int yp, int wp, int hp, int x_offsetp, int y_offsetp) {
        if (x + w + x_offset >= xp + x_offsetp && x + x_offset <= xp + wp + x_offsetp && y + h + y_offset >= yp + y_offsetp && y + y_offset <= yp + hp + y_offsetp) {
            return true;
        }
        return false;
    }

    /**
     * Tests every ordered pair of boxes, so each overlapping pair is handled twice per frame: once
     * as i, j and once as j, i.
     */
    private void resolveCollisions(Graphics graphics) {
        graphics.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] != null) {
                for (int j = 0; j < boxes.length; j++) {
                    if (i != j) {
                        if (boxes[j] != null) {
                            Box box1 = boxes[i];
                            Box box2 = boxes[j];
                            if (overlaps(box1.x + box1.offsetX, box1.y + box1.offsetY, box1.width, box1.height, box1.speedX, box1.speedY, box2.x + box2.offsetX, box2.y + box2.offsetY, box2.width, box2.height, box2.speedX, box2.speedY)) {
                                int side = collisionSide(box1.x + box1.offsetX, box1.y + box1.offsetY, box1.width, box1.height, box2.x + box2.offsetX, box2.y + box2.offsetY, box2.width, box2.height);
                                switch (side) {
                                    // For vertical contact, both boxes are set to fall at speed 1
                                    // and the second is lifted a pixel to ease the overlap.
                                    case 2:
                                        box1.setMotion(box1.speedX, 1, box1.accelX, box1.accelY, box1.accelXInterval, box1.accelYInterval);
                                        box2.setMotion(box2.speedX, 1, box2.accelX, box2.accelY, box2.accelXInterval, box2.accelYInterval);
                                        box2.y--;
                                        box1.onImpact();
                                        box2.onImpact();
                                        break;
                                    // For side contact, speeds are first reversed and then traded.
                                    // With speeds 4 and 0, box1 ends at 0 and box2 at 4, so the
                                    // moving box passes its speed on.
                                    case 3:
                                    case 4:
                                        box1.setMotion(-box1.speedX, box1.speedY, box1.accelX, box1.accelY, box1.accelXInterval, box1.accelYInterval);
                                        box2.setMotion(-box2.speedX, box2.speedY, box2.accelX, box2.accelY, box2.accelXInterval, box2.accelYInterval);
                                        if (box1.speedX != 0) {
                                            box2.speedX = -box1.speedX - box2.speedX;
                                        }
                                        if (box2.speedX != 0) {
                                            box1.speedX = -box2.speedX - box1.speedX;
                                        }
                                        box1.onImpact();
                                        box2.onImpact();

                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the bird types of a level: a short count followed by that many ints.
     */
    private void loadBirdConfig(String page) {
        // A missing or short file is ignored, leaving whatever mobileAttribute held before.
        try {
            // The resource path is absolute, so the class used to resolve it does not matter.
            DataInputStream inputStream = new DataInputStream(page.getClass().getResourceAsStream(page));
            short short_block = inputStream.readShort();
            mobileAttribute = new int[short_block];
            for (short b = 0; b < short_block; b++) {
                mobileAttribute[b] = (inputStream.readInt());
            }
            inputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the boxes of a level as x, y, type triples after a short count.
     */
    private void loadBoxConfig(String page) {
        try {
            // Reads a short count of ints, three per box. A failed read keeps the previous
            // boxAttribute.
            DataInputStream inputStream = new DataInputStream(page.getClass().getResourceAsStream(page));
            short short_box = inputStream.readShort();
            boxAttribute = new int[short_box];
            for (short b = 0; b < short_box; b++) {
                boxAttribute[b] = (inputStream.readInt());
                System.out.println("Boxgate= " + boxAttribute);
            }
            inputStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Drops the level's birds and boxes, frees image sets 0 to 3 and reloads the menu set, so the
     * menu draws on the next frame.
     */
    private void returnToMenu() {
        screen = 97;
        for (int i = 0; i < mobile.length; i++) {
            mobile[i] = null;
        }
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] != null) {
                boxes[i] = null;
            }
        }
        for (int i = 0; i < 4; i++) {
            unloadImages(i);
        }
        loadImages(2);
    }

    /**
     * Ends a level with status 0 (win) or 1 (loss): unlocks, adds the bonus, rates stars, keeps
     * the best stars and saves.
     */
    private void finishLevel(int status) {
        screen = 100;
        loadImages(4);
        LevelStat = status;
        // Only a win opens the next level, and the last level, 17, has no next one.
        if (LevelStat == 0 && indexlevel != 17) {
            if (unlock_level[indexMap][indexlevel + 1] == 0) {
                unlock_level[indexMap][indexlevel + 1] = 1;
            }
        }
        // Birds still in the array count for 10000 each. For example, two left add 20000 before
        // stars are rated.
        int b_count = 0;
        for (int i = 0; i < mobile.length; i++) {
            if (mobile[i] != null) {
                b_count++;
            }
        }
        // bonus for every bird left
        addScore(b_count * 10000);
        // More than 25000 gives 3 stars, more than 10000 gives 2 and more than 5000 gives 1. A
        // score of 12000 earns 2.
        star = 0;
        if (score > 25000) {
            star = 3;
        } else if (score > 10000) {
            star = 2;
        } else if (score > 5000) {
            star = 1;
        }
        System.out.println("k = " + score_map[indexMap][indexlevel]);
        // Stars in score_map only go up. The best score part, value / 10, is kept while the last
        // digit is replaced.
        if (star > score_map[indexMap][indexlevel] % 10) {
            int value = score_map[indexMap][indexlevel] / 10 * 10;
            value += star;
            score_map[indexMap][indexlevel] = value;

        }

        // The next map is unlocked on any finish, whatever the status; map 3 is the last.
        if (indexMap != 3) {
            if (unlock_world[indexMap + 1] == 0) {
                unlock_world[indexMap + 1] = 1;
            }
        }
        saveRecords();
    }

 
    /**
     * Updates the stored best as the score grows. With a stored 12343 (best 1234, 3 stars) and a
     * score of 1500, the new value is 15003.
     */
    private void addScore(int Score_in_level) {
        score += Score_in_level;
        if (score >= score_map[indexMap][indexlevel] / 10) {
            int value = score_map[indexMap][indexlevel] % 10;
            value += score * 10;
            score_map[indexMap][indexlevel] = value;
        }
    }

    /**
     * Writes score_map, unlock_level and unlock_world as 148 ints, 592 bytes, into record 1. The
     * first addRecord receives id 1 in MIDP.
     */
    public static void saveRecords() {
        byte[] data = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (int i = 0; i < score_map.length; i++) {
                for (int j = 0; j < score_map[i].length; j++) {
                    dos.writeInt(score_map[i][j]);
                }
            }
            for (int i = 0; i < unlock_level.length; i++) {
                for (int j = 0; j < unlock_level[i].length; j++) {
                    dos.writeInt(unlock_level[i][j]);
                }
            }
            for (int i = 0; i < unlock_world.length; i++) {
                dos.writeInt(unlock_world[i]);
            }
            data = bos.toByteArray();
            bos.close();
            dos.close();
        } catch (Exception e) {
        }
        try {
            // Creates the store if it is absent. Errors while writing are dropped, and the old
            // record stays as it was.
            RecordStore rs = RecordStore.openRecordStore("bird", true);
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     * Reads back the layout written by saveRecords, in the same order. It returns false if there
     * is no record or the read fails.
     */
    private static boolean loadRecords() {
        try {
            RecordStore rs = RecordStore.openRecordStore("bird", true);
            if (rs.getNumRecords() <= 0) {
                rs.closeRecordStore();
                return false;
            }

            byte[] data = rs.getRecord(1);
            rs.closeRecordStore();
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            // Arrays are filled in order, so a short record leaves the earlier entries read and
            // the later ones unchanged.
            for (int i = 0; i < score_map.length; i++) {
                for (int j = 0; j < score_map[i].length; j++) {
                    score_map[i][j] = dis.readInt();
                }
            }
            for (int i = 0; i < unlock_level.length; i++) {
                for (int j = 0; j < unlock_level[i].length; j++) {
                    unlock_level[i][j] = dis.readInt();
                }
            }
            for (int i = 0; i < unlock_world.length; i++) {
                unlock_world[i] = dis.readInt();
            }
            dis.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resets the level state, loads the level's box and bird files and places them. The camera
     * starts at 150 so the opening pan shows the level.
     */
    private void startLevel(int level_num) {
        currBird = 0;
        numBoxes = 0;
        score = 0;
        isFirstMovePause = 30;
        isFirstMove = true;
        pos = 150;
        mobileBird = false;
        for (int i = 0; i < mobile.length; i++) {
            mobile[i] = null;
        }
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i] != null) {
                boxes[i] = null;
            }
        }
        for (int i = 0; i < pBirds.length; i++) {
            pBirds[i] = 0;
        }
        // Map 0 names its files by level_num alone, for example /script5.bin. Other maps join map
        // * 10 and the level as text, so map 1 level 12 gives /script1012.bin.
        if(indexMap==0){
            loadBoxConfig("/script" + (level_num) + ".bin");
            loadBirdConfig("/Bird" + (level_num) + ".bin");
        }
        else
        {
            // map number * 10 followed by the level number
             loadBoxConfig("/script" + (indexMap*10) + indexlevel + ".bin");
            loadBirdConfig("/Bird" + (indexMap*10) + indexlevel + ".bin");
        }
        // Each triple spawns one box. Only type 1 boxes are counted as targets for winning.
        for (int i = 0; i < boxAttribute.length / 3; i++) {
            spawnBox(boxAttribute[i * 3], boxAttribute[i * 3 + 1], 0, boxAttribute[i * 3 + 2]);
            if (boxAttribute[i * 3 + 2] == 1) {
                numBoxes++;
            }
        }
        // The first bird goes on the sling. The rest wait in a row 20 pixels apart, starting 60
        // pixels right of and 80 pixels below the sling.
        for (int i = 0; i < mobileAttribute.length; i++) {
            if (i == 0) {
                spawnBird(birdFirstPosX, birdFirstPosY, 1, mobileAttribute[i]);

            } else {
                spawnBird(birdFirstPosX + 60 + (i - 1) * 20, birdFirstPosY + 80, 1, mobileAttribute[i]);
            }
        }


    }

    /**
     * Moves, bounces, animates, draws and removes birds. On the play screen it also records the
     * trail and snaps a returning bird onto the sling.
     */
    private static void updateBirds(Graphics g) {
        for (int i = 0; i < mobile.length; i++) {
            if (mobile[i] != null) {
                Bird bird = mobile[i];
                {
                    if (screen == 3)
                    {
                        // bounce on the ground
                        if (bird.y > 265) {
                            // A bounce loses 6 from the vertical speed and reverses it, so a fall
                            // at 14 comes back up at 8, and a fall at 5 or less stops.
                            bird.y = 265;
                            bird.speedY -= 6;
                            if (bird.speedY <= 0) {
                                bird.speedY = 0;
                            }
                            bird.speedY = -bird.speedY;
                            bird.frame = 0;
                            // Each bounce also takes 1 from the horizontal speed. When it reaches
                            // 0, mobileSpeed lets the camera return.
                            if (bird.speedX != 0) {
                                bird.speedX--;
                                bird.onImpact();
                            }
                        }
                    }
                }
                // idle animation of a resting bird
                if (bird.speedX == 0 && bird.speedY == 0 && bird.accelX == 0 && bird.accelY == 0) {
                    // A resting bird switches to another frame when frame % blinkInterval reaches
                    // blinkInterval - 1, then goes back to frame 0 at a count of 3 with a new
                    // interval of 20 or more.
                    if (bird.frame % bird.blinkInterval == bird.blinkInterval - 1) {
                        bird.animFrame = Util.random(2) + 1;
                    }
                    switch (bird.animFrame) {
                        case 0:
                            break;
                        case 1:
                        case 2:
                            if (bird.frame % bird.blinkInterval == 3) {
                                bird.animFrame = 0;
                                bird.blinkInterval = 20 + Util.random(20);
                                bird.frame = 0;
                            }
                            break;
                    }

                }
                // The bird image is a strip of three equal frames, and animFrame picks which third
                // is shown through the clip.
                drawImage(g, mobile[i].image, mobile[i].x - pos + mobile[i].offsetX, mobile[i].y + mobile[i].offsetY, mobile[i].image.getWidth() / 3, -1, mobile[i].animFrame * mobile[i].image.getWidth() / 3, 0);

                // Every second frame of a launched bird fills the first empty trail pair, giving
                // up to 150 points; further points are dropped once it is full.
                if (bird.trail) {
                    if (screen == 3 && (bird.frame % 2) == 0 && !bird.returning) {
                        for (int j = 0; j < pBirds.length / 2; j++) {
                            if (pBirds[j << 1] == 0) {
                                pBirds[j << 1] = bird.x;
                                pBirds[(j << 1) + 1] = bird.y;
                                break;
                            }
                        }
                    }
                }
                // Position changes before speed, so a new speed takes effect in the next frame.
                bird.frame++;
                bird.x += bird.speedX;
                bird.y += bird.speedY;
                if (bird.frame % bird.accelXInterval == 0) {
                    bird.speedX += bird.accelX;
                }
                if (bird.frame % bird.accelYInterval == 0) {
                    bird.speedY += bird.accelY;
                }
                // a bird jumping back has reached the sling
                if (bird.returning && bird.x <= 50) {

                    // The returning bird is stopped exactly at the sling rest position with its
                    // trail off. This frees the player to aim and launch again.
                    mobile[i].speedX = 0;
                    mobile[i].speedY = 0;
                    mobile[i].accelX = 0;
                    mobile[i].accelY = 0;
                    mobile[i].frame = 0;
                    mobile[i].trail = false;
                    mobile[i].x = birdFirstPosX;
                    mobile[i].y = birdFirstPosY;
                    mobile[i].returning = false;
                    mobileBird = false;
                }
                // A bird is removed past the right edge of the view plus 50 pixels, below the
                // screen, or left of world x 0. This sets mobileSpeed to 0 so the camera starts
                // back.
                if (bird.x >= SCREEN_WIDTH + 50 + pos || bird.y >= SCREEN_HEIGHT || bird.x < 0) {
                    mobile[i] = null;
                    mobileSpeed = 0;
                }
            }
        }
    }

    /**
     * Draws level copies of the image in a row, 8 pixels apart, starting at x + index and y +
     * wCurrent.
     */
    private static void drawRow(Graphics g, int x, int y, int level, int index, int wCurrent, Image image)
    {
        for (int i = 0; i < level; i++) {
            drawImage(g, image, x + i * 8 + index, y + wCurrent, -1, -1, 0, 0);
        }
    }

    /**
     * Loads one image set: 0 chooser, 1 loading, 2 menu, 3 level, 4 result. A failing file stops
     * the rest of that set and leaves the slots that were not reached as they were.
     */
    private void loadImages(int index) {
        try {
            switch (index) {

                case 0:
                    for (int i = 0; i < image_chooselevel.length; i++) {
                        image_chooselevel[i] = Image.createImage("/choosemap/choose_map_" + i + ".png");
                    }
                    break;
                case 1:
                    loading = Image.createImage("/loading.png");
                    loadingBackground = Image.createImage("/loading_back.png");
                    break;
                case 2:
                    for (int i = 0; i < images.length; i++) {
                        // The menu always uses scenery set 0, loaded into the same array as the
                        // level scenery.
                        images[i] = Image.createImage("/Map/map_" + 0 + "_" + i + ".png");
                    }
                    background = Image.createImage("/splash.png");
                    for (int i = 0; i < image_mainmenu.length; i++) {
                        System.out.println("Cato");
                        image_mainmenu[i] = Image.createImage("/menu_" + i + ".png");
                    }
                    for (int j = 0; j < bird.length; j++) {
                        bird[j] = Image.createImage("/bird/bird_" + j + ".png");
                    }

                    break;
                case 3:
                    for (int i = 0; i < images.length; i++) {
                        // Level scenery comes from the level's unlock value / 100, which selects
                        // the Map folder set.
                        images[i] = Image.createImage("/Map/map_" + (unlock_level[indexMap][indexlevel] / 100) + "_" + i + ".png");
                    }
                    for (int i = 0; i < dangong.length; i++) {
                        dangong[i] = Image.createImage("/dangong_" + i + ".png");
                    }
                    for (int i = 0; i < ui.length; i++) {
                        ui[i] = Image.createImage("/ui" + i + ".png");
                    }
                    break;
                case 4:
                    for (int i = 0; i < image_win.length; i++) {
                        image_win[i] = Image.createImage("/other/other" + i + ".png");
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Releases one image set by the same numbering as loadImages, so the images can be collected.
     */
    private void unloadImages(int index) {
        try {
            switch (index) {
                case 0:
                    for (int i = 0; i < image_chooselevel.length; i++) {
                        image_chooselevel[i] = null;
                    }
                    break;
                case 1:
                    loading = null;
                    loadingBackground = null;
                    break;
                case 2:
                    for (int i = 0; i < images.length; i++) {
                        images[i] = null;
                    }
                    background = null;
                    for (int i = 0; i < image_mainmenu.length; i++) {
                        image_mainmenu[i] = null;
                    }
                    // Only the first bird image is released with the menu set.
                    bird[0] = null;
                    break;
                case 3:
                    for (int i = 0; i < images.length; i++) {
                        images[i] = null;
                    }
                    for (int i = 0; i < dangong.length; i++) {
                        dangong[i] = null;
                    }
                    break;
                case 4:
                    for (int i = 0; i < image_win.length; i++) {
                        image_win[i] = null;
                    }
                    break;

            }
        } catch (Exception e) {
        }
    }

    /**
     * An x or y of 999 centres the image, and a w or h of -1 uses the full image. The clip is w by
     * h at x, y, and the image is shifted left by wc, so the frame starting wc pixels in is shown.
     */
    public static void drawImage(Graphics g, Image image, int x, int y, int w, int h, int wc, int hc) {
        if (x == 999) {
            x = (SCREEN_WIDTH - image.getWidth()) >> 1;
        }
        if (y == 999) {
            y = (SCREEN_HEIGHT - image.getHeight()) >> 1;
        }
        if (w == -1) {
            w = image.getWidth();
        }
        if (h == -1) {
            h = image.getHeight();
        }
        // The clip stays set after the call, so later plain drawing must set its own clip.
        g.setClip(x, y, w, h);
        g.drawImage(image, x - wc, y, 0);
    }

    // draws the image mirrored horizontally at the top of the screen
    private static void drawMirrored(Graphics g, Image image, int x, int y, int w, int h, int wc, int hc, int type) {
        // Only x, the image and the mirror transform are used; the image is always placed at the
        // top edge.
        if (x == 999) {
            x = (SCREEN_WIDTH - image.getWidth()) >> 1;
        }
        int lWidth = image.getWidth(), lHeight = image.getHeight();
        g.setClip(x, 0, lWidth, lHeight);
        g.drawRegion(image, 0, 0, lWidth, lHeight, Sprite.TRANS_MIRROR, x, 0,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Text is always drawn white over a one-pixel black outline, whatever the color argument.
     */
    private static void drawText(Graphics g, String text, int x, int y, int color, int background, int type) {
        if (x == -1) {
            // Centring uses the string width, so the anchor passed in should be LEFT for the text
            // to end up centred.
            x = (SCREEN_WIDTH - pixlFont.stringWidth(text)) / 2;
        }
        g.setFont(pixlFont);

        // black outline, then white text
        g.setColor(0);
        g.drawString(text, x + 1, y, type);
        g.drawString(text, x - 1, y, type);
        g.drawString(text, x, y + 1, type);
        g.drawString(text, x, y - 1, type);
        g.setColor(0xFFFFFF);
        g.drawString(text, x, y, type);
    }

    /**
     * Uses the small proportional system font and stores its height as the line step.
     */
    private static void fontHeight() {
        pixlFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        SMALL_FONT_H = (short) pixlFont.getHeight();

    }

    // draws a number from a digit strip image; n is the digit count, 0 for as many as needed
    private static void drawNumber(Graphics g, Image image, int number, int x, int y, int wCurrent, int hCurrent, int anchor, int n) {
        // Values outside 0 to 99999999 are shown as 0, since only eight digits are split out.
        if (number > 99999999 || number < 0) {
            number = 0;
        }
        int[] digits = new int[8];
        digits[7] = (number / 10000000) % 10;
        digits[6] = (number / 1000000) % 10;
        digits[5] = (number / 100000) % 10;
        digits[4] = (number / 10000) % 10;
        digits[3] = (number / 1000) % 10;
        digits[2] = (number / 100) % 10;
        digits[1] = (number / 10) % 10;
        digits[0] = (number) % 10;
        int level;
        // With n == 0 the field shrinks to the significant digits, at least one: 305 gives 3
        // digits and 0 gives 1.
        if (n == 0) {
            for (level = digits.length; level > 1; --level) {
                if (digits[level - 1] > 0) {
                    break;
                }
            }
        } else {
            level = n;
        }
        // Anchor 1 right-aligns the field to x, and anchor 2 centres it on x. For 3 digits 9
        // pixels wide, anchor 1 moves x left by 27.
        if (anchor == 1) {
            x -= wCurrent * level;
        } else if (anchor == 2) {
            x -= wCurrent * level / anchor;
        }
        // The image is a strip of glyphs 0 to 9, each wCurrent wide. Shifting it left by digit *
        // wCurrent inside a one-cell clip shows that digit.
        for (int i = 0; i < level; i++) {
            g.setClip(x + i * wCurrent, y, wCurrent, hCurrent);
            g.drawImage(image, x + (i - digits[level - 1 - i]) * wCurrent, y, Graphics.TOP | Graphics.LEFT);
        }
        // Restores the full-screen clip so drawing after the number is not cut off.
        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
    }
}
