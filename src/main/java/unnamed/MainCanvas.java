package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's one Displayable and its loop. The loop thread switches scenes, and each frame updates
 * the current one and paints it into the frame image that the Canvas shows; Canvas events go to
 * the current scene.
 */
public final class MainCanvas extends Screen implements Runnable {
    private static MainCanvas instance = null;
    private CanvasListener listener = null;
    private GameState scene = null;
    private GameState nextScene = null;
    private boolean running = false;
    private Image frame = null;
    // a frame's update and paint and the key handlers run under this lock, one at a time
    private final Object lock = new Object();

    /**
     * The logical screen size; call it before the first getInstance.
     */
    public static void setScreenSize(int w, int h) {
        setSize(w, h);
    }

    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    private MainCanvas() {
        super(screenWidth, screenHeight);
        setFullScreenMode(true);
    }

    public final void setListener(CanvasListener listener) {
        this.listener = listener;
    }

    public final void start() {
        running = true;
        // running is set before the thread starts, so the loop's first check sees it.
        new Thread(this).start();
    }

    /**
     * Ends the loop after the current frame; the listener then hears runLoopFinished.
     */
    public final void stop() {
        // Takes effect at the loop's next check, after the current frame's sleep.
        running = false;
    }

    /**
     * The loop makes the switch before its next frame.
     */
    public final void setScene(GameState scene) {
        // A second call before the switch replaces the first; only the last scene is entered.
        nextScene = scene;
    }

    /**
     * Draws the loading bar at once.
     */
    public final void setProgress(int progress) {
        // Paints on the caller's thread, outside the lock; the listener must already be set.
        listener.drawProgress(frameGraphics(), progress);
        show();
    }

    /**
     * A frame image of the canvas' size, made again when the size changes.
     */
    private Graphics frameGraphics() {
        // A new image on a size change, so the old frame's pixels are lost.
        if (frame == null || frame.getWidth() != getWidth() || frame.getHeight() != getHeight()) {
            frame = Image.createImage(getWidth(), getHeight());
        }
        return frame.getGraphics();
    }

    private void show() {
        // serviceRepaints waits until paint has run, so the frame is on screen before the caller
        // goes on.
        repaint();
        serviceRepaints();
    }

    public static void clearFrame() {
        // The next ClipRegion.begin starts again at depth 0.
        ClipRegion.clear();
    }

    public static void drawFrame(Graphics graphics) {
        resetClip(graphics);
    }

    public static void resetClip(Graphics graphics) {
        // Undoes any translate, then clips to the logical screen size rather than the canvas size.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    public final void run() {
        // The listener must be set before start; splashes run before any scene.
        for (int i = 0; i < listener.splashesCount(); i++) {
            listener.prepareSplash(i);
            listener.drawSplash(frameGraphics(), i);
            show();
            pause(listener.splashDelay(i));
        }
        // The first scene goes through the same switch as later ones, so it is entered before its
        // first frame.
        setScene(listener.initialScene());
        while (running) {
            if (nextScene != null) {
                switchScene();
            }
            // scene is replaced only in switchScene, on this thread, so it is not null here.
            GameState current = scene;
            synchronized (lock) {
                // update and paint share the lock with the key handlers, so no key lands between
                // them.
                current.update();
                current.paint(frameGraphics());
            }
            show();
            // The sleep is outside the lock, so keys are handled during the pause.
            pause(current.getDelay());
        }
        // Heard on the loop thread, after its last frame.
        listener.runLoopFinished();
    }

    private void switchScene() {
        GameState old;
        GameState next;
        synchronized (lock) {
            old = scene;
            next = nextScene;
            // scene stays null during the switch, so key, size and visibility events are dropped
            // until the new scene is set.
            scene = null;
            nextScene = null;
        }
        if (old != null) {
            // Order: old onExit, sceneDeactivated, optional gc, new onEnter, loadingFinished,
            // sceneActivated, all outside the lock.
            old.onExit();
            listener.sceneDeactivated(old);
        }
        // gc runs after the old scene's onExit and before the new one's onEnter.
        if (listener.shouldCallGCOnSwitch()) {
            System.gc();
        }
        next.onEnter();
        listener.loadingFinished();
        // Set only after onEnter, so no event reaches a scene before it is entered.
        scene = next;
        listener.sceneActivated(next);
    }

    private static void pause(long ms) {
        try {
            // ms must not be negative; an interrupt only ends the sleep early.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    protected final void paint(Graphics graphics) {
        // Nothing is drawn until a splash, progress or frame has made the image.
        if (frame != null) {
            graphics.drawImage(frame, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected final void keyPressed(int key) {
        synchronized (lock) {
            if (scene != null) {
                scene.onKeyPressed(key);
            }
        }
    }

    protected final void keyReleased(int key) {
        synchronized (lock) {
            if (scene != null) {
                scene.onKeyReleased(key);
            }
        }
    }

    /**
     * The listener hears a size change even before any scene is set.
     */
    protected final void sizeChanged(int w, int h) {
        if (listener != null) {
            listener.sizeChanged(w, h);
        }
        synchronized (lock) {
            if (scene != null) {
                scene.onSizeChanged(w, h);
            }
        }
    }

    protected final void showNotify() {
        synchronized (lock) {
            if (scene != null) {
                scene.onResume();
            }
        }
    }

    protected final void hideNotify() {
        synchronized (lock) {
            if (scene != null) {
                scene.onPause();
            }
        }
    }
}
