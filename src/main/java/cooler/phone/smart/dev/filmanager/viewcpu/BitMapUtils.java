/*
 * Holds string and orientation constants and resizes bitmaps with Android's filtered
 * createScaledBitmap. When no bitmap comes back, the input bitmap is returned instead.
 */
package cooler.phone.smart.dev.filmanager.viewcpu;

import android.graphics.Bitmap;

public class BitMapUtils {

    public final static String PRIMARY = "primary";

    public final static String CONTENT = "content";

    public final static String AUDIO = "audio";

    public final static String FILE = "file";

    public final static String IMAGE = "image";

    public final static String VIDEO = "video";

    /**
     * 图片类型竖直方式
     */
    public final static int SIZEIMAGETYPEVERTICAL = 0;
    /**
     * 图片类型水平方式
     */
    public final static int SIZEIMAGETYPEHOZIRONTAL = 1;

    /**
     * @param mBitmap 原来的BitMap
     * @param width   指定的宽
     * @param height  指定的高
     * @return 缩放后的Bitmap对象
     */
    public static Bitmap scaleBitmap(Bitmap mBitmap, int width, int height) {

        Bitmap imageBitmap = Bitmap.createScaledBitmap(mBitmap, width, height, true);

        if (imageBitmap != null) {
            return imageBitmap;
        }

        return mBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap mBitmap, int width) {

        // Only the width changes and the source height is kept, so proportions shift: for example,
        // a 200x100 bitmap scaled to width 50 becomes 50x100.
        Bitmap imageBitmap = Bitmap.createScaledBitmap(mBitmap, width, mBitmap.getHeight(), true);

        if (imageBitmap != null) {
            return imageBitmap;
        }

        return mBitmap;
    }
}
