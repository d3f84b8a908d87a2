// Replacement for MMKV (the served AAR holds only native libraries): a key-value store kept in a properties file under the app's files dir.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class MMKV {

    private static File sRoot;
    private static MMKV sDefault;

    private final File mFile;
    private final Properties mValues = new Properties();

    private MMKV(File file) {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mValues.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
    }

    /**
     * Returns the folder the values are stored in.
     */
    public static synchronized String initialize(Context context) {
        sRoot = new File(context.getFilesDir(), "mmkv");
        sDefault = null; // opened anew under this root
        return sRoot.getAbsolutePath();
    }

    public static synchronized MMKV defaultMMKV() {
        if (sRoot == null) {
            throw new IllegalStateException("MMKV.initialize(Context) has not been called");
        }
        if (sDefault == null) {
            sDefault = new MMKV(new File(sRoot, "mmkv.default"));
        }
        return sDefault;
    }

    /**
     * 0 when the key is missing.
     */
    public synchronized int decodeInt(String key) {
        return Integer.parseInt(mValues.getProperty(key, "0"));
    }

    /**
     * false when the key is missing.
     */
    public synchronized boolean decodeBool(String key) {
        return Boolean.parseBoolean(mValues.getProperty(key));
    }

    public synchronized boolean encode(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public synchronized boolean encode(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    private boolean put(String key, String value) {
        mValues.setProperty(key, value);
        mFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(mFile)) {
            mValues.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
