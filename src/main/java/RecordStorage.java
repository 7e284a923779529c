/*
 * Reads and writes single-record RMS stores, where record 1 holds all the data, with helpers for
 * raw bytes, UTF-8 strings, images and 4-byte ints. The read helpers turn failures into null, or 0
 * for ints, while writeRecord and the int helpers throw. writeString swallows all errors. The
 * instance fields are plain data and are not used by the static helpers.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Record store helpers.
 */
public class RecordStorage {
    public byte type;
    public String name;
    public byte kind;
    public String key;
    public String value;

    public RecordStorage(byte kind) {
        // This constructor sets type to -1 and stores the argument in kind, not in type.
        this.type = -1;
        this.kind = kind;
    }

    public RecordStorage() {
    }

    public static byte[] readRecord(String name) {
        try {
            RecordStore store = javax.microedition.rms.RecordStore
                    .openRecordStore(name, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Writes the data as record 1, adding it when the store is empty.
     */
    public static void writeRecord(String storeId, byte[] data) throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(storeId, true);

        // A new store's first added record gets id 1, so later writes can overwrite it with
        // setRecord(1, ...). The store is closed even when the write fails.
        try {
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }

    public static void writeString(String storeId, String value) {
        try {
            // Any failure, whether encoding or storage, is swallowed, and then nothing is written.
            byte[] data = value.getBytes("UTF-8");
            writeRecord(storeId, data);
        } catch (Exception e) {
        }
    }

    public static String readString(String storeId) {
        byte[] data = readRecord(storeId);
        if (data == null) {
            return null;
        }

        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            // Falls back to the platform default encoding if UTF-8 decoding fails.
            return new String(data);
        }
    }

    /*
     * Writes the data to the store named by the trimmed name.
     */
    public static void writeRecordTrimmed(String storeId, byte[] data) throws RecordStoreException {
        // Because the name is trimmed, " prefs " and "prefs" name the same store.
        storeId = storeId.trim();
        writeRecord(storeId, data);
    }

    /*
     * Loads an image from a record store; null on failure.
     */
    public static Image readImage(String storeId) {
        Image img = null;
        try {
            byte[] data = readRecord(storeId);
            // A missing record gives null data; the resulting exception is caught, so the method
            // returns null.
            img = Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            // Silent fail
        }
        return img;
    }

    /*
     * Write int to RMS using DataOutputStream.
     */
    public static void writeInt(String storeId, int value) throws IOException, RecordStoreException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // Writes 4 big-endian bytes, so 258 is stored as 00 00 01 02.
        dos.writeInt(value);
        writeRecord(storeId, baos.toByteArray());
        dos.close();
    }

    /*
     * Read int from RMS using DataInputStream; 0 when there is no record.
     */
    public static int readInt(String storeId) throws IOException {
        byte[] data = readRecord(storeId);
        // A missing record yields 0, the same as a stored 0. A record shorter than 4 bytes makes
        // readInt throw EOFException.
        int value = 0;
        if (data != null) {
            DataInputStream dis = new DataInputStream(
                    new ByteArrayInputStream(data));
            value = dis.readInt();
            dis.close();
        }
        return value;
    }

    /*
     * Delete all record stores.
     */
    public static void deleteAllRecords() {
        String[] stores = javax.microedition.rms.RecordStore
                .listRecordStores();
        for (int i = 0; i < stores.length; i++) {
            // A store that fails to delete is skipped, and the loop goes on with the rest.
            try {
                javax.microedition.rms.RecordStore.deleteRecordStore(stores[i]);
            } catch (javax.microedition.rms.RecordStoreException e) {
            }
        }
    }
}
