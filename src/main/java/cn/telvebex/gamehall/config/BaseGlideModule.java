/*
 * Sets Glide's disk cache when Glide starts, with every cache capped at 100 MB. Glide applies the
 * last factory passed to setDiskCache. On API 23+ without write-storage permission, that is the
 * app-private internal cache. Otherwise it is a directory at Globals.IMG_PATH if that directory
 * can be read, and the internal cache if not.
 */
package cn.telvebex.gamehall.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;

@GlideModule
public class BaseGlideModule extends AppGlideModule {

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, well within int range.
     */
    private final static int cacheSize100MegaBytes = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置磁盘缓存
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "pic", cacheSize100MegaBytes));
        // 判断是否具有写入SD卡权限
        boolean isHasStoragePermission = true;
        // Below API 23 the flag keeps its true default, since storage permission there is granted
        // at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            isHasStoragePermission = context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        // 使用内部缓存
        if (Build.VERSION.SDK_INT >= 23 && !isHasStoragePermission) {
            // Without the permission, the app-private internal cache is used.
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSize100MegaBytes));
        } else {
            File file = new File(Globals.IMG_PATH);
            // The result of mkdirs is not checked; the canRead test below decides whether the
            // directory is usable.
            if (!file.exists()) {
                file.mkdirs();
            }
            boolean br = file.canRead();
            if (br) {
                // The cache lives at the shared image path, so its files are kept outside the
                // app's own cache directory.
                builder.setDiskCache(new DiskLruCacheFactory(file.getPath(), cacheSize100MegaBytes));
            } else {
                // An unreadable directory falls back to the internal cache, at the same size
                // limit.
                builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheSize100MegaBytes));
            }
        }
    }
}
