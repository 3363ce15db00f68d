package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * A MIDI tune. The player is made when the tune is first played, and again after release; a
 * machine with no audio leaves it silent and the game goes on.
 */
public final class Sound {
    private static boolean enabled = false;
    private final String name;
    private Player player = null;

    private Sound(String name) {
        this.name = name;
    }

    /**
     * Never null: a tune that cannot be read stays silent.
     */
    public static Sound load(String name) {
        return new Sound(name);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public final void play() {
        try {
            // The player is built once and reused; only a first play or a play after release reads
            // the tune again.
            if (this.player == null) {
                byte[] bytes = Resources.loadBytes(this.name);
                // A missing tune is silent and leaves the player null, so the next play tries to
                // read it again.
                if (bytes == null) {
                    return;
                }
                this.player = Manager.createPlayer(new ByteArrayInputStream(bytes), "audio/midi");
                this.player.realize();
            }
            // Rewinds first, so every play starts the tune from the top, whether it was still
            // playing or had ended.
            this.player.setMediaTime(0);
            this.player.start();
        } catch (MediaException e) {
            System.err.println("no sound " + this.name + ": " + e);
        } catch (IOException e) {
            System.err.println("no sound " + this.name + ": " + e);
        } catch (RuntimeException e) {
            // the emulator's MIDI player fails this way on a machine without a sound device
            System.err.println("no sound " + this.name + ": " + e);
        }
    }

    public final void stop() throws MediaException {
        if (this.player != null) {
            this.player.stop();
        }
    }

    public final void release() {
        if (this.player != null) {
            // Closed and dropped together, so a later play builds a fresh player rather than using
            // a closed one.
            this.player.close();
            this.player = null;
        }
    }
}
