/*
 * Loads the list of image albums from the device's media store on a background thread and reports
 * them through a listener. run() queries images whose MIME type matches any of three patterns,
 * sorted by modification date, then walks the rows and keeps one AlbumImage per distinct bucket
 * id. The listener gets onStart first, then onSuccess with the albums or onError when the query
 * returns no cursor.
 */
package cooler.phone.smart.dev.filmanager.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;

import cooler.phone.smart.dev.filmanager.model.AlbumImage;
import cooler.phone.smart.dev.utils.Constants;

import java.util.ArrayList;
import java.util.HashSet;

public class AlbumLoaderRunnable implements Runnable {
    private Context context;

    /**
     * Callback contract: onStart comes before the query, then onSuccess or onError, or neither if
     * the thread is interrupted mid-walk. All calls run on the thread executing run().
     */
    public interface OnListennerLoadAbumble {
        void onStart();
        void onSuccess(ArrayList<AlbumImage> imageAlbums);
        void onError(String err);
    }
    /**
     * May be null; every call in run() is guarded, so the loader still works without a listener.
     */
    private OnListennerLoadAbumble mOnListennerLoadAbumble;

    public AlbumLoaderRunnable(Context mContext, OnListennerLoadAbumble mOnListennerLoadAbumble) {
        this.context = mContext;
        this.mOnListennerLoadAbumble = mOnListennerLoadAbumble;
    }

    @Override
    public void run() {
        // Lowers the priority of whichever thread runs this, so a pool or UI-adjacent thread is
        // affected too.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (this.mOnListennerLoadAbumble != null) {
            this.mOnListennerLoadAbumble.onStart();
        }

        final String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // content:// style URL for the table that holds the images/video
        // metadata
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // The selection below has three placeholders, so this array must supply exactly three
        // patterns for the query to bind.
        final String[] selectionArgsAlbums = Constants.TYPE_IMAGE;

        final Cursor albumCursor = context
                .getContentResolver()
                .query(images, projection,
                        MediaStore.Images.Media.MIME_TYPE + " like ? OR "
                                + MediaStore.Images.Media.MIME_TYPE + " like ? OR "
                                + MediaStore.Images.Media.MIME_TYPE + " like ? ",
                        selectionArgsAlbums,
                        MediaStore.Images.Media.DATE_MODIFIED
                );

        // A null cursor reports onError with an empty message and skips onSuccess.
        if (albumCursor == null) {
            if (this.mOnListennerLoadAbumble != null) {
                this.mOnListennerLoadAbumble.onError("");
            }
            return;
        }

        // Row count is an upper bound, since each row adds at most one album.
        final ArrayList<AlbumImage> albums = new ArrayList<AlbumImage>(
                albumCursor.getCount());

        // Bucket ids already added; duplicates are detected by id, so two buckets sharing a
        // display name both appear.
        final HashSet<Long> albumSet = new HashSet<Long>();

        // Walk from the newest row so each bucket is listed once, newest first
        if (albumCursor.moveToLast()) {
            do {

                // On interrupt it closes the cursor and returns without calling onSuccess or
                // onError.
                if (Thread.interrupted()) {
                    albumCursor.close();
                    return;
                }

                final long albumId = albumCursor
                        .getLong(albumCursor
                                .getColumnIndex(projection[0]));

                final String albumName = albumCursor
                        .getString(albumCursor
                                .getColumnIndex(projection[1]));

                // Example: rows read as buckets A, B, A yield albums [A, B]; the second A is
                // skipped.
                if (!albumSet.contains(albumId)) {
                    albums.add(new AlbumImage(albumName));
                    albumSet.add(albumId);
                }
            } while (albumCursor.moveToPrevious());
        }

        // Closed before the callback so the cursor is released even if onSuccess throws.
        albumCursor.close();
        if (this.mOnListennerLoadAbumble != null) {
            this.mOnListennerLoadAbumble.onSuccess(albums);
        }
    }
}
