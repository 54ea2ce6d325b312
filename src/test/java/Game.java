import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Queue;

import org.junit.Assert;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.MutableImage;

/**
 * Starts the game in MicroEmulator's headless mode inside the test JVM, as the host starts it, and
 * plays it through its canvas: keys pressed and released, frames waited for, the screen read. The
 * host loads the game's classes with a class loader of its own, so they are reached by reflection.
 */
final class Game {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int KEY_NUM0 = 48, KEY_NUM1 = 49, KEY_NUM3 = 51, KEY_NUM4 = 52, KEY_NUM5 = 53, KEY_NUM6 = 54, KEY_NUM8 = 56, KEY_POUND = 35;
    static Object midlet, canvas;
    static Class canvasClass;
    static int starts;
    // the frames drawn on screen, and the screen as the last one left it
    static int painted;
    static volatile int[] shown;
    // work for the thread that draws the frames: one piece after each frame. Its lock also guards
    // painted, so that a frame, its piece of work and its count are seen together.
    static final Queue<Runnable> tasks = new LinkedList<Runnable>();

    /** Starts the game anew, with fresh classes, after ending the one that ran before. */
    static void start(String rms) {
        if (midlet != null) {
            set(canvasClass, "screen", Integer.valueOf(99));
            // the game loop ends and the host finishes with the MIDlet on the loop's thread
            join("MIDletThread");
            // and starts its launcher. The launcher's display paints through the newest device, so
            // a paint of it during the next host's start went to that host's screen, and made it
            // 176x220 when it came before the device was resized. The launcher ends here as the
            // next host would end it, and with it the threads that drew the old host's screens.
            try {
                MIDletBridge.getMIDletAccess(((Common) MIDletBridge.getMicroEmulator()).getLauncher()).destroyApp(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            join("event-thread");
        }
        canvas = null;
        Headless.main(new String[]{"--rms", rms, "--resizableDevice", "240", "320", "cMIDlet"});
        DisplayComponent display = ((EmulatorContext) get(MIDletBridge.getMicroEmulator(), "emulatorContext")).getDisplayComponent();
        final int start = ++starts;
        display.addDisplayRepaintListener(new DisplayRepaintListener() {
            public void repaintInvoked(MutableImage image) {
                // the host that ran the game before may still draw its own screens
                if (start != starts) {
                    return;
                }
                int[] rgb = new int[240 * 320];
                image.getRGB(rgb, 0, 240, 0, 0, Math.min(240, image.getWidth()), Math.min(320, image.getHeight()));
                synchronized (tasks) {
                    shown = rgb;
                    Runnable task = tasks.poll();
                    if (task != null) {
                        task.run();
                    }
                    painted++;
                    tasks.notifyAll();
                }
            }
        });
        try {
            midlet = MIDletBridge.getCurrentMIDlet();
            canvasClass = midlet.getClass().getClassLoader().loadClass("BirdCanvas");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        while ((canvas = get(canvasClass, "instance")) == null) {
            Thread.yield();
        }
        until(97);
        frames(1);
    }

    private static void join(String threads) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith(threads)) {
                try {
                    t.join(5000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    static void start() {
        start("memory");
    }

    /** Whether the host has ended the MIDlet. */
    static boolean destroyed() {
        return ((Boolean) get(midlet, "destroyed")).booleanValue();
    }

    static boolean waitDestroyed() {
        for (int i = 0; i < 500 && !destroyed(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
        return destroyed();
    }

    /** Opens the first open level of the first map from the main menu. */
    static void level() {
        press(FIRE);
        press(FIRE);
        press(FIRE);
        play();
    }

    /** Waits until a level is shown and its camera is back at the sling. */
    static void play() {
        until(3);
        while (((Boolean) get("isFirstMove")).booleanValue()) {
            frames(1);
        }
    }

    /** Pulls the bird on the sling back by the given pixels and fires it, then waits until the
     * turn ends: the next bird is on the sling or the result screen shows. */
    static void shoot(int pull) {
        hold(LEFT, pull);
        press(FIRE);
        for (int i = 0; i < 1200 && screen() == 3 && ((Boolean) get("mobileBird")).booleanValue(); i++) {
            frames(1);
        }
    }

    /** A field of an object, or a static field when owner is a class. */
    static Object get(Object owner, String name) {
        try {
            return field(owner, name).get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        for (Class c = owner instanceof Class ? (Class) owner : owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }

    static Object get(String name) {
        return get(canvas, name);
    }

    static int num(Object owner, String name) {
        return ((Integer) get(owner, name)).intValue();
    }

    static int num(String name) {
        return num(canvas, name);
    }

    static int screen() {
        return num("screen");
    }

    /** The bird or box in a slot of the array field, or null. */
    static Object slot(String array, int i) {
        return ((Object[]) get(array))[i];
    }

    /** Calls a method of the canvas. */
    static Object call(String name, Object... args) {
        for (Method m : canvasClass.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(canvas, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Waits until n more frames have been drawn; fails when none is drawn for 5 seconds. */
    static void frames(int n) {
        synchronized (tasks) {
            for (int end = painted + n; painted < end; ) {
                int before = painted;
                long t = System.currentTimeMillis();
                while (painted == before) {
                    if (System.currentTimeMillis() - t > 5000) {
                        throw new AssertionError("no frame drawn on screen " + screen());
                    }
                    try {
                        tasks.wait(100);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /** Runs each piece of work on the thread that draws the frames, one right after each of the
     * next frames, and waits until all have run and the frame of the last is counted. */
    static void between(Runnable... work) {
        synchronized (tasks) {
            tasks.addAll(Arrays.asList(work));
            while (!tasks.isEmpty()) {
                frames(1);
            }
        }
    }

    /** Waits, 60 seconds at most, until a whole frame has drawn the screen. */
    static void until(int screen) {
        for (int i = 0; i < 1200; i++) {
            frames(1);
            if (screen() == screen) {
                return;
            }
        }
        throw new AssertionError("screen " + screen() + ", not " + screen);
    }

    /** Holds the key down for n frames, then waits for a frame that shows what it did. */
    static void hold(final int key, int n) {
        Runnable[] work = new Runnable[n + 1];
        Arrays.fill(work, new Runnable() {
            public void run() {
            }
        });
        work[0] = new Runnable() {
            public void run() {
                call("keyPressed", key);
            }
        };
        work[n] = new Runnable() {
            public void run() {
                call("keyReleased", key);
            }
        };
        between(work);
        frames(1);
    }

    static void press(int key) {
        hold(key, 1);
    }

    /** Presses the keys one by one and checks the value of the field after each. */
    static void expect(String field, int[] keys, int[] values) {
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
            Assert.assertEquals(field + " after key " + i, values[i], num(field));
        }
    }

    /** Whether anything but black shows in the rectangle. */
    static boolean drawn(int x, int y, int w, int h) {
        for (int i = x; i < x + w; i++) {
            for (int j = y; j < y + h; j++) {
                if (pixel(i, j) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    static int pixel(int x, int y) {
        return shown[y * 240 + x] & 0xFFFFFF;
    }
}
