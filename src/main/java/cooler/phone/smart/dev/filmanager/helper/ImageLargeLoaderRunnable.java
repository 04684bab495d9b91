/*
 * Finds large images in external media storage on a background thread. run() queries every image
 * row in the provider's default order, builds a Photo per row and keeps only those whose size
 * exceeds the size constant, then stores and reports the result. The listener gets onStart, then
 * onSuccess with the filtered list or onError when the query returns no cursor.
 */
package cooler.phone.smart.dev.filmanager.helper;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import cooler.phone.smart.dev.filmanager.model.Photo;
import cooler.phone.smart.dev.utils.Constants;

import java.util.ArrayList;

public class ImageLargeLoaderRunnable implements Runnable {
    /**
     * Column positions 0 to 4 are read by index in run(), so order here matters.
     */
    private static final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE
    };
    /**
     * Last filtered result, kept across runs of the same instance.
     */
    private ArrayList<Photo> images;
    private Context context;
    private OnImageLoaderRunable mOnImageLoaderRunaable;

    public interface OnImageLoaderRunable {
        void onStart();
        void onSuccess(ArrayList<Photo> photos);
        void onError();
    }


    public ImageLargeLoaderRunnable(Context context, OnImageLoaderRunable mOnImageLoaderRunaable) {
        this.mOnImageLoaderRunaable = mOnImageLoaderRunaable;
        this.context = context;
    }


    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (this.mOnImageLoaderRunaable != null) {
            this.mOnImageLoaderRunaable.onStart();
        }
        // Null sort order leaves row order to the provider, so results have no guaranteed order.
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null
        );
        // onError and onSuccess are called without a null check, so a listener must be supplied.
        if (cursor == null) {
            this.mOnImageLoaderRunaable.onError();
            return;
        }

        // Sized to all rows as an upper bound; the filter usually keeps fewer.
        ArrayList<Photo> listPhoto = new ArrayList<Photo>(cursor.getCount());
        Photo photo;
        while (cursor != null && cursor.moveToNext()) {
            photo = new Photo();
            photo.setId(cursor.getLong(0));
            photo.setPath(cursor.getString(1));
            photo.setName(cursor.getString(2));
            photo.setMimetype(cursor.getString(3));
            photo.setSize(cursor.getLong(4));

            // keep only images larger than 3 MB
            if (photo.getSize() > Constants.SIZE_LARGR_FILE_PHOTO) {
                listPhoto.add(photo);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        if (this.images == null) {
            this.images = new ArrayList<Photo>();
        }
        // Clear then addAll replaces any previous run's results instead of appending.
        this.images.clear();
        this.images.addAll(listPhoto);
        // An empty list is passed, not onError, when no image passes the filter.
        this.mOnImageLoaderRunaable.onSuccess(listPhoto);
    }

}
