package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scene that MainCanvas runs: entered and left on a switch, updated and painted each frame, and
 * told of keys, visibility and size changes.
 */
public interface GameState {
    /**
     * Milliseconds the loop sleeps after each of this scene's frames.
     */
    long getDelay();

    void onEnter();

    void onExit();

    void update();

    /**
     * Paints into the frame image, under the canvas lock.
     */
    void paint(Graphics graphics);

    void onKeyPressed(int key);

    void onKeyReleased(int key);

    void onPause();

    void onResume();

    void onSizeChanged(int w, int h);
}
