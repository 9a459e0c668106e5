/*
 * Sets up one Volley ImageLoader backed by an in-memory LruCache of bitmaps, plus helpers that
 * work on that cache. init must run before the other methods, because they use the static cache
 * and loader it creates. cacheImage fills the cache through the loader on the main thread.
 * hadCached and getShareWechatThumbnailByteArray read the same LruCache directly and rebuild the
 * loader's own key format with getCacheKey, so their lookups hit what the loader stored.
 */
package com.quamelia.zbb.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ys.zjjx.R;
import com.quamelia.zbb.AppContext;

import java.io.ByteArrayOutputStream;

/**
 * 全局初始化：图片加载器及其内存缓存
 */
public final class AppInitializer {

    /**
     * 微信分享缩略图不能超过 32K
     */
    private static final int WECHAT_THUMB_MAX_BYTES = 32 * 1024;

    private static LruCache<String, Bitmap> bitmapCache;

    private static ImageLoader imageLoader;

    public static void init() {
        // The budget is one eighth of the heap, in bytes, to match sizeOf. With a 256 MB heap, 32
        // MB of bitmaps fit before the least recently used ones are evicted.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        bitmapCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes per row times height is the bitmap's pixel memory, so entries are measured
                // in the same unit as the budget.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
        imageLoader = new ImageLoader(Volley.newRequestQueue(AppContext.getInstance()), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return bitmapCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                bitmapCache.put(url, bitmap);
            }
        });
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * May be called off the main thread (the page bridge), so it reads the cache directly.
     */
    public static boolean hadCached(String url, int maxWidth, int maxHeight) {
        // A hit only counts for the same width and height limits; cacheImage stores under 0 and 0,
        // so pass those to find its images.
        return bitmapCache.get(getCacheKey(url, maxWidth, maxHeight)) != null;
    }

    /**
     * Loads the image into the memory cache; the loader runs on the main thread.
     */
    public static void cacheImage(final String url) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is empty: the only effect wanted is the loader putting the bitmap
                // into the cache.
                imageLoader.get(url, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
        });
    }

    /**
     * The cached image, or the app icon when it is not cached, as JPEG bytes small enough for a
     * WeChat thumbnail.
     */
    public static byte[] getShareWechatThumbnailByteArray(String url) {
        // Width and height 0 match the key that cacheImage's requests are stored under.
        Bitmap bitmap = url == null ? null : bitmapCache.get(getCacheKey(url, 0, 0));
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(AppContext.getInstance().getResources(), R.mipmap.ic_launcher);
        }
        // Example: a 600×400 image scales by 0.25 to 150×100, so its longer side becomes 150;
        // Math.max keeps each side at least 1 pixel.
        if (bitmap.getWidth() > 150 || bitmap.getHeight() > 150) {
            float scale = 150f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        byte[] bytes;
        int quality = 90;
        // Quality steps through 90, 70, 50, 30 and 10. The loop ends at the first result within 32
        // KB, or after quality 10, whose bytes are returned even if they are still larger.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 20;
        } while (bytes.length > WECHAT_THUMB_MAX_BYTES && quality > 0);
        return bytes;
    }

    /**
     * The key under which Volley's ImageLoader stores an image requested without a scale type.
     */
    private static String getCacheKey(String url, int maxWidth, int maxHeight) {
        // Example: a request with no size limit gives "#W0#H0#S" followed by the ordinal of
        // CENTER_INSIDE and then the URL.
        return "#W" + maxWidth + "#H" + maxHeight + "#S" + ImageView.ScaleType.CENTER_INSIDE.ordinal() + url;
    }
}
