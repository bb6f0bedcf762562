/*
 * Returns a fresh Fresco pipeline config on each call. Its memory limits are all fractions of the
 * heap figure found here, while the disk cache limit is the fixed constant below.
 */
package luntan.util;

import android.app.ActivityManager;
import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

// Fresco set-up: a bitmap memory cache sized from the app's heap and a disk cache in the cache folder.
public class ImageLoaderConfig {
    private static final String DISK_CACHE_DIR = "fresco_images";
    private static final long DISK_CACHE_SIZE = 100 * ByteConstants.MB;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes, so it is scaled to bytes: a class of 256 gives
        // 268435456. A missing ActivityManager gives 0, which takes the fallback below.
        int heap = am != null ? am.getMemoryClass() * ByteConstants.MB : 0;
        if (heap <= 0) {
            // Falls back to the runtime's maximum heap, capped at Integer.MAX_VALUE so the cast to
            // int can't wrap to a negative number.
            heap = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
        }
        // A quarter of the heap: 256 MB gives a 64 MB cache.
        final int cacheSize = heap / 4;
        Supplier<MemoryCacheParams> memory = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // In order: total bytes, at most 256 entries, an eviction queue of a quarter of
                // the cache (16 MB for 64 MB), 64 eviction-queue entries, and a largest single
                // entry of an eighth (8 MB).
                return new MemoryCacheParams(cacheSize, 256, cacheSize / 4, 64, cacheSize / 8);
            }
        };
        DiskCacheConfig disk = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getCacheDir())
                .setBaseDirectoryName(DISK_CACHE_DIR)
                .setMaxCacheSize(DISK_CACHE_SIZE)
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(memory)
                .setMainDiskCacheConfig(disk)
                .setDownsampleEnabled(true)
                .build();
    }
}
