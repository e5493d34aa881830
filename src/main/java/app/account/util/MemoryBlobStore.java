/*
 * Stores each account value as a raw byte file in the app's internal files directory, named
 * "belleria_" plus its key. Each named read and write pair shares a key, so a value written with
 * writeWidBytes is read back by readWidBytes. Reads return null when the file is absent or cannot
 * be read; write errors are only logged.
 */
package app.account.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The encoded account values, one file each in the app's internal storage.
 */
public class MemoryBlobStore {

    public final File dir;

    public MemoryBlobStore(Context context) {
        // getFilesDir is resolved once here, and the Context itself is not kept.
        dir = context.getFilesDir();
    }

    public byte[] readWidBytes() { return read("wid"); }
    public byte[] readEmailBytes() { return read("email"); }
    public byte[] readDefaultWidBytes() { return read("wid_default"); }
    public byte[] readDefaultEmailBytes() { return read("email_default"); }
    public byte[] readWtgtBytes() { return read("wtgt"); }

    public void writeWidBytes(byte[] data) { write("wid", data); }
    public void writeEmailBytes(byte[] data) { write("email", data); }
    public void writeDefaultWidBytes(byte[] data) { write("wid_default", data); }
    public void writeDefaultEmailBytes(byte[] data) { write("email_default", data); }
    public void writeWtgtBytes(byte[] data) { write("wtgt", data); }

    /** Null when the value was never stored or cannot be read. */
    public final byte[] read(String name) {
        File file = new File(dir, "belleria_" + name);
        if (!file.exists()) {
            return null;
        }
        // The array is sized from the file length before reading. If the stream ends early, the
        // unread tail stays as zero bytes.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                // A single read may return fewer bytes than asked for, so the loop continues until
                // the array is full or the stream ends.
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void write(String name, byte[] data) {
        // FileOutputStream truncates the file, so each write replaces the whole previous value.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "belleria_" + name))) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
