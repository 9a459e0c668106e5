/*
 * Stores strings on disk, one file per key under a named folder in the app's cache directory, each
 * with its own expiry. get hands out one shared instance per folder, so every user of that folder
 * locks the same object in put and getAsString. Each file holds the expiry in milliseconds, a
 * newline, and then the value. getAsString returns null when the file is missing or unreadable,
 * and deletes the file and returns null once it has expired.
 */
package com.quamelia.zbb.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个键一个文件，存放在应用缓存目录下，带有效期
 */
public final class DataCache {

    private static final Map<String, DataCache> instances = new HashMap<>();

    private final File dir;

    private DataCache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized DataCache get(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // Instances are keyed by absolute path, so the same name always returns the same instance.
        DataCache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new DataCache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * @param saveTimeSeconds 有效期（秒）
     */
    public synchronized void put(String key, String value, int saveTimeSeconds) {
        // The 1000L keeps the product in long; in int, spans longer than about 24.8 days would
        // overflow. Example: put at time t with 60 seconds stores the expiry t + 60000.
        long expiry = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "\n" + value).getBytes("UTF-8"));
        } catch (IOException ignored) {
        }
    }

    /**
     * @return 缓存的值，不存在或已过期时为 null
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length, and the loop keeps reading until it is
            // full or the stream ends early.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            content = new String(bytes, 0, read, "UTF-8");
        } catch (IOException e) {
            return null;
        }
        int split = content.indexOf('\n');
        // A file with no newline, or one read after its expiry, is deleted before returning null.
        if (split < 0 || System.currentTimeMillis() > Long.parseLong(content.substring(0, split))) {
            file.delete();
            return null;
        }
        return content.substring(split + 1);
    }

    private File file(String key) {
        // The file is named by key.hashCode() written in decimal.
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
