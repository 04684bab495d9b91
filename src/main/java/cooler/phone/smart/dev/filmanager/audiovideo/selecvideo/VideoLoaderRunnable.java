package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the videos of one album, the media store's bucket of that display name (as
 * AlbumVideoLoaderRunnable names the albums), newest added first, leaving out rows whose file is
 * gone.
 */
public class VideoLoaderRunnable implements Runnable {
    private static final String[] projection = new String[]{
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA
    };
    private Context context;
    private String albumName;
    private OnVideoLoaderRunable onVideoLoaderRunable;

    public VideoLoaderRunnable(Context context, String albumName, OnVideoLoaderRunable onVideoLoaderRunable) {
        this.context = context;
        this.albumName = albumName;
        this.onVideoLoaderRunable = onVideoLoaderRunable;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        onVideoLoaderRunable.onStart();
        Cursor cur = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName}, MediaStore.Video.Media.DATE_ADDED);
        if (cur == null) {
            onVideoLoaderRunable.onError();
            return;
        }
        ArrayList<Video> videos = new ArrayList<>(cur.getCount());
        if (cur.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    cur.close();
                    return;
                }
                String path = cur.getString(2);
                if (path != null && new File(path).exists()) {
                    videos.add(new Video(cur.getLong(0), cur.getString(1), path));
                }
            } while (cur.moveToPrevious());
        }
        cur.close();
        onVideoLoaderRunable.onSuccess(videos);
    }

    public interface OnVideoLoaderRunable {
        void onStart();

        void onSuccess(ArrayList<Video> videos);

        void onError();
    }
}
