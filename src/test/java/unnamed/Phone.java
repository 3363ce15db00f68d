/*
 * Starts the game's MIDlet a single time inside a headless emulator and gives tests a way to drive
 * and inspect the running canvas. `boot` builds an emulator context from a display with no UI,
 * J2SE input, J2SE fonts and a J2SE device display. It hands `Common` command-line style
 * parameters and then starts the MIDlet. `key`, `sync`, `scene` and `screen` all reach the game
 * through `MainCanvas.getInstance()`, and `sync` and `screen` take the monitor of the canvas's
 * private `lock` object so they do not overlap an update holding it. `get`, `set` and `call` reach
 * private members by reflection, turning access failures into `AssertionError`.
 */
package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import static org.junit.Assert.assertTrue;

/**
 * Boots chicken.Main once in MicroEmulator's headless device, as its Headless runner does (with the
 * in-memory record store), and drives it: keys go to MainCanvas as the device sends them.
 */
final class Phone {
    private static boolean booted = false;

    static synchronized void boot() {
        if (booted) {
            return;
        }
        // Set before the emulator starts, so a start that throws is not tried again by a later
        // caller.
        booted = true;
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            // The anonymous context passes itself, so the device display sees the same context the
            // emulator is given.
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return display;
            }

            public InputMethod getDeviceInputMethod() {
                return input;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fonts;
            }

            public InputStream getResourceAsStream(String name) {
                // Resolves against the class of the MIDlet that is current, so a MIDlet must be
                // running when a resource is asked for.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                // Platform requests, such as opening a URL, are always refused.
                return false;
            }
        };
        Common emulator = new Common(context);
        // the system class loader, so that the tests see the MIDlet's own classes
        emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "chicken.Main")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        emulator.initMIDlet(true);
    }

    static void key(int code) {
        // A press followed by a release, the pair one key tap produces; both run on the caller's
        // thread, not the emulator's event thread.
        MainCanvas.getInstance().keyPressed(code);
        MainCanvas.getInstance().keyReleased(code);
    }

    /**
     * Waits for the update that is running, if any, to finish.
     */
    static void sync() {
        // Entering and leaving the monitor blocks only while another thread holds it, so it
        // returns at once when idle, and an update that starts just afterwards is not waited for.
        synchronized (get(MainCanvas.getInstance(), "lock")) {
            return;
        }
    }

    static GameState scene() {
        return (GameState) get(MainCanvas.getInstance(), "scene");
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Deadline of 20 seconds from the first check.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // The condition is checked again after each 5 ms sleep, and the test fails only once
            // it is still false past the deadline.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static void waitForScene(final Class type) throws Exception {
        waitFor(type.getName(), new Callable<Boolean>() {
            public Boolean call() {
                // `isInstance` is false for null, so a scene not yet set keeps the wait going.
                return type.isInstance(scene());
            }
        });
    }

    /**
     * The pixels the scene paints on a 240x320 screen.
     */
    static int[] screen(GameState scene) {
        Image image = Image.createImage(240, 320);
        // Painting under the canvas's lock keeps an update from changing the scene halfway through
        // the paint.
        synchronized (get(MainCanvas.getInstance(), "lock")) {
            scene.paint(image.getGraphics());
        }
        int[] pixels = new int[240 * 320];
        // A scan length of 240, the row width, lays the pixels out row by row, which is the
        // indexing `pixel` uses.
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        return pixels;
    }

    static int pixel(int[] screen, int x, int y) {
        // Masks off the alpha byte to leave 0xRRGGBB; for example, opaque white 0xFFFFFFFF gives
        // 0xFFFFFF.
        return screen[y * 240 + x] & 0xFFFFFF;
    }

    static Object get(Object target, String name) {
        try {
            // A `Class` target means a static field, so it is read with a null instance.
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static Object call(Object target, String name, Class[] types, Object[] args) throws Exception {
        // `getDeclaredMethod` looks only in the target's own class and needs the exact parameter
        // types, unlike `field`, which also searches superclasses.
        Method method = target.getClass().getDeclaredMethod(name, types);
        method.setAccessible(true);
        // An exception thrown by the method arrives wrapped in `InvocationTargetException` and
        // propagates through the declared `Exception`.
        return method.invoke(target, args);
    }

    private static Field field(Object target, String name) {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        // Walking up the superclass chain finds inherited private fields; the nearest class
        // declaring the name wins.
        for (; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached once the chain runs past `Object` without a match.
        throw new AssertionError("no field " + name);
    }
}
