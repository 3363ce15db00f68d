/*
 * Keeps named int values in a Hashtable owned by one lazily made instance, loaded once from record
 * 1 of the store when that instance is built. putInt only changes the table; save rewrites the
 * whole table as record 1; close drops both the store and the instance, so a value put but not
 * saved is lost when getInstance next builds a fresh copy from the record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Named whole numbers kept in one record of the record store "chicken": a count, then each name
 * (UTF) with its value (int). putInt changes memory; save writes the record.
 */
public final class Storage {
    private static final String STORE_NAME = "chicken";
    private static Storage instance = null;
    private final Hashtable values = new Hashtable();
    private RecordStore store = null;

    public static Storage getInstance() {
        if (instance == null) {
            instance = new Storage();
        }
        return instance;
    }

    private Storage() {
        try {
            // Created if absent; if opening fails, store stays null, save does nothing and getInt
            // answers from the empty table.
            this.store = RecordStore.openRecordStore(STORE_NAME, true);
            if (this.store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(1)));
                // The leading count bounds the loop; a short or damaged record ends in an
                // IOException, which leaves only the pairs read so far in the table.
                for (int count = in.readInt(); count > 0; count--) {
                    this.values.put(in.readUTF(), new Integer(in.readInt()));
                }
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final int getInt(String key, int fallback) {
        Integer value = (Integer) this.values.get(key);
        return value == null ? fallback : value.intValue();
    }

    /**
     * The key comes second here, unlike getInt; a second put of the same key replaces its value.
     */
    public final void putInt(int value, String key) {
        this.values.put(key, new Integer(value));
    }

    public final void save() {
        if (this.store == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The count is the table size, which matches the number of pairs the enumeration
            // writes and so the number the constructor's loop reads back.
            out.writeInt(this.values.size());
            for (Enumeration keys = this.values.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                out.writeUTF(key);
                out.writeInt(getInt(key, 0));
            }
            byte[] record = bytes.toByteArray();
            // The first save adds the record; each later save overwrites record 1 in place.
            if (this.store.getNumRecords() == 0) {
                this.store.addRecord(record, 0, record.length);
            } else {
                this.store.setRecord(1, record, 0, record.length);
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the record store; the next getInstance opens it again.
     */
    public final void close() {
        // Cleared first, so getInstance builds a new instance even when the store never opened.
        instance = null;
        if (this.store == null) {
            return;
        }
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        this.store = null;
    }
}
