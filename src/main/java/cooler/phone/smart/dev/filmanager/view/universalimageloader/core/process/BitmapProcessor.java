package cooler.phone.smart.dev.filmanager.view.universalimageloader.core.process;

import android.graphics.Bitmap;

/**
 * Makes some processing on a bitmap and returns the result.
 */
public interface BitmapProcessor {
    /**
     * Callers should use the returned bitmap as the result, not the one passed in.
     */
    Bitmap process(Bitmap bitmap);
}
