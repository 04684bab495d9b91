/*
 * Queries the device's external video media store and hands a listener every video larger than 5
 * MB. Each run calls the listener's onStart before the query, then onError if the query gives no
 * cursor, or onSuccess with the filtered list. The videos field is created once and then cleared
 * and refilled on each run, so every onSuccess from one runnable gets the same list instance.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class VideoLargeLoaderRunnable implements Runnable {

    private Context context;
    private OnVideoLargeLoaderRunable onVideoLargeLoaderRunable;
    private ArrayList<Video> videos;
    /**
     * The column order fixes the indices read in run(): 0 is the id, 1 the path, 2 the display
     * name and 4 the size.
     */
    private static final String[] projection = new String[]{
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DISPLAY_NAME,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.SIZE
    };

    public VideoLargeLoaderRunnable(Context context, OnVideoLargeLoaderRunable onVideoLargeLoaderRunable) {
        this.onVideoLargeLoaderRunable = onVideoLargeLoaderRunable;
        this.context = context;
    }

    public void run() {
        // This changes the priority of whichever thread calls run(), so calling it directly on the
        // main thread would lower that thread too.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (onVideoLargeLoaderRunable != null) {
            onVideoLargeLoaderRunable.onStart();
        }
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            onVideoLargeLoaderRunable.onError();
            return;
        } else {
            // Sized to the full row count even though filtering may keep fewer rows.
            final ArrayList<Video> temp = new ArrayList<>(cursor.getCount());
            while (cursor != null && cursor.moveToNext()) {
                Video video = new Video();
                video.setId(cursor.getLong(0));
                video.setPath(cursor.getString(1));
                video.setName(cursor.getString(2));
                // The size is in bytes and the check below is strict, so a file of exactly 5 *
                // 1024 * 1024 = 5,242,880 bytes is left out.
                video.setSize(cursor.getLong(4));
                // keep only videos larger than 5 MB
                if (video.getSize() > 5 * 1024 * 1024) {
                    temp.add(video);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            // Because the same list is reused, a list an earlier onSuccess received changes when
            // the runnable runs again.
            if (videos == null) {
                videos = new ArrayList<>();
            }
            videos.clear();
            videos.addAll(temp);
            onVideoLargeLoaderRunable.onSuccess(videos);
        }
    }


    /**
     * Every callback runs synchronously on the thread executing run(), not on the main thread.
     */
    public interface OnVideoLargeLoaderRunable {
        void onStart();

        void onSuccess(ArrayList<Video> result);

        void onError();
    }
}
