/*
 * Looks up and deletes the file a DiskCache holds for an image URI. A null entry and a file that
 * no longer exists on disk are treated alike as absent.
 */
package cooler.phone.smart.dev.filmanager.view.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Utility for {@link DiskCache}
 */
public final class DiskCacheUtils {

    private DiskCacheUtils() {
    }


    public static File findInCache(String imageUri, DiskCache diskCache) {
        File image = diskCache.get(imageUri);										//从指定的地址 获取图片的文件
        return image != null && image.exists() ? image : null;					    //如果未获取到缓存则返回null
    }

    /**
     * Returns false if there is no entry, the file is gone, or deletion fails. Only the file is
     * deleted; get is the only DiskCache method called.
     */
    public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
        File image = diskCache.get(imageUri);
        return image != null && image.exists() && image.delete();
    }

}
