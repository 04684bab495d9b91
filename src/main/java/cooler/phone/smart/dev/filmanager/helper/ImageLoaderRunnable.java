/*
 * Queries the media store for the file paths of one album's photos and passes the ones still on
 * disk to a listener. The listener hears onStart, then onError or onSuccess, all on the thread
 * that calls run.
 */
package cooler.phone.smart.dev.filmanager.helper;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import cooler.phone.smart.dev.filmanager.model.Image;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the photos of one album (the media store bucket of that name) whose files still exist,
 * newest added first.
 */
public class ImageLoaderRunnable implements Runnable {
    private Context context;
    private String albumName;
    private OnImageLoaderRunaable mOnImageLoaderRunaable;

    public interface OnImageLoaderRunaable {
        void onStart();

        void onSuccess(ArrayList<Image> listImage);

        void onError();
    }

    public ImageLoaderRunnable(Context context, String albumName, OnImageLoaderRunaable mOnImageLoaderRunaable) {
        this.context = context;
        this.albumName = albumName;
        this.mOnImageLoaderRunaable = mOnImageLoaderRunaable;
    }

    @Override
    public void run() {
        mOnImageLoaderRunaable.onStart();
        // The rows are sorted by DATE_ADDED ascending, so walking the cursor from its last row
        // backwards yields the newest photo first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?",
                new String[]{albumName}, MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null) {
            mOnImageLoaderRunaable.onError();
            return;
        }
        // The list is sized for every row, but rows whose path is null or whose file is gone are
        // skipped, so it can come out shorter. An empty album still reaches onSuccess.
        ArrayList<Image> images = new ArrayList<>(cursor.getCount());
        if (cursor.moveToLast()) {
            do {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(new Image(path));
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        mOnImageLoaderRunaable.onSuccess(images);
    }
}
