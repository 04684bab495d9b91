/*
 * Runnable that queries the video media store once and reports one AlbumVideo per distinct bucket
 * through OnListennerLoadAbumble. run calls onStart, then onError when the query yields no cursor,
 * or onSuccess with the album list. An interrupt during the scan ends it with no further callback.
 * Albums carry only a bucket name and an empty video list.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import android.content.Context;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;

public class AlbumVideoLoaderRunnable implements Runnable {
    private OnListennerLoadAbumble mOnListennerLoadAbumble;
    /**
     * Only the bucket id, used to deduplicate, and the bucket name are read.
     */
    private static final String[] projection = new String[]{
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
    };
    private Context context;

    public AlbumVideoLoaderRunnable(Context context, OnListennerLoadAbumble mOnListennerLoadAbumble) {
        this.context = context;
        this.mOnListennerLoadAbumble = mOnListennerLoadAbumble;
    }

    public interface OnListennerLoadAbumble {
        void onStart();

        void onError(String error);

        void onSuccess(ArrayList<AlbumVideo> albumVideos);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        if (mOnListennerLoadAbumble != null) {
            mOnListennerLoadAbumble.onStart();
        }
        // Sorted by DATE_MODIFIED ascending, so walking the cursor backwards visits the most
        // recently modified videos first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED);
        if (cursor == null) {
            if (mOnListennerLoadAbumble != null) {
                mOnListennerLoadAbumble.onError("");
            }
            return;
        }
        ArrayList<AlbumVideo> albums = new ArrayList<>(cursor.getCount());
        HashSet<Long> albumSet = new HashSet<>();
        // An album's place is set by its newest video: rows A, B, A, C in ascending order are read
        // as C, A, B, A, giving albums C, A, B.
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }
                long bucketId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String bucketName = cursor.getString(cursor.getColumnIndex(projection[1]));
                // one album per bucket, newest first
                if (!albumSet.contains(bucketId)) {
                    albums.add(new AlbumVideo(bucketName));
                    albumSet.add(bucketId);
                }
            } while (cursor.moveToPrevious());
        }
        cursor.close();
        if (mOnListennerLoadAbumble != null) {
            mOnListennerLoadAbumble.onSuccess(albums);
        }
    }
}
