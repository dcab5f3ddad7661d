// Stand-in for the TradPlus SDK core (not served here): its small disk cache of strings and
// serialized objects, one file per key in the app's cache directory.
package com.tradplus.ads.mobileads.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ACache {
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        if (instance == null || !instance.dir.equals(dir)) {
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            instance = new ACache(dir);
        }
        return instance;
    }

    /** The cache last opened, for writers that have no context. */
    public static synchronized ACache current() {
        return instance;
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    public synchronized void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            new File(dir, key).delete();
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value instanceof String ? (String) value : null;
    }

    public synchronized Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
