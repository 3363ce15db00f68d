package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What MainCanvas asks of the MIDlet: the first scene, the splash and loading screens, and word of
 * scene switches, size changes and the end of the loop.
 */
public interface CanvasListener {
    /**
     * run shows splashes 0 to splashesCount() - 1, each prepared, drawn, shown and held for
     * splashDelay milliseconds.
     */
    int splashesCount();

    long splashDelay(int splashId);

    void prepareSplash(int splashId);

    void drawSplash(Graphics graphics, int splashId);

    GameState initialScene();

    void drawProgress(Graphics graphics, int progress);

    /**
     * Heard after the new scene's onEnter and before sceneActivated.
     */
    void loadingFinished();

    void sceneActivated(GameState scene);

    void sceneDeactivated(GameState scene);

    boolean shouldCallGCOnSwitch();

    void sizeChanged(int w, int h);

    void runLoopFinished();
}
