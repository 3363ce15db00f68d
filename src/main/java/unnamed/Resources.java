package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Reads the game's resources: the entries of loaded packs first, then the jar. A pack holds a
 * count, then for each entry its name (UTF), its length (int) and its bytes.
 */
public final class Resources {
    /**
     * Names are stored with a leading slash, so lookups with or without one match.
     */
    private static final Hashtable packed = new Hashtable();

    /**
     * A later pack's entry replaces an earlier one of the same name.
     */
    public static void loadPak(String path) throws IOException {
        InputStream in = Resources.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no pack " + path);
        }
        DataInputStream data = new DataInputStream(in);
        try {
            // Example: count 1, then UTF "a.png", int 3 and 3 bytes.
            int count = data.readInt();
            for (int i = 0; i < count; i++) {
                String name = data.readUTF();
                // A negative length throws NegativeArraySizeException, and a pack that ends early
                // throws EOFException.
                byte[] bytes = new byte[data.readInt()];
                data.readFully(bytes);
                packed.put(absolute(name), bytes);
            }
        } finally {
            // Closed on every path; entries read before a failure stay loaded.
            data.close();
        }
    }

    /**
     * The bytes of a named resource, with or without a leading slash; null when it is missing.
     */
    public static byte[] loadBytes(String path) {
        // Pack entries win over jar resources of the same name.
        String name = absolute(path);
        byte[] bytes = (byte[]) packed.get(name);
        if (bytes != null) {
            // The stored array itself is returned, so a caller's writes show in later loads.
            return bytes;
        }
        InputStream in = Resources.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads to the end of the stream, 1 KB at a time.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * UTF-8 text; null when the resource is missing.
     */
    public static String loadText(String path) {
        byte[] bytes = loadBytes(path);
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            // Falls back to the platform's default encoding when UTF-8 is refused.
            return new String(bytes);
        }
    }

    /**
     * null when the image is missing or cannot be read.
     */
    public static Image loadImage(String path) {
        byte[] bytes = loadBytes(path);
        if (bytes == null) {
            return null;
        }
        try {
            return Image.createImage(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String absolute(String path) {
        // Example: "font.map" and "/font.map" both become "/font.map".
        return path.startsWith("/") ? path : "/" + path;
    }
}
