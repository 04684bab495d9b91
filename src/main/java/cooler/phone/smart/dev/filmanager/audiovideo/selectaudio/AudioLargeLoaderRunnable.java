/*
 * Lists external audio files larger than one mebibyte on a background thread and hands them to a
 * callback. run() signals onStart, queries the media store in its default order, filters on the
 * SIZE column and passes the matches to onSuccess; a null cursor leads to onError instead. The
 * listener must be non-null, since onError and onSuccess are called on it directly.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class AudioLargeLoaderRunnable implements Runnable {
    /**
     * run() reads index 0 as id, 1 as path, 2 as display name and 4 as size.
     */
    private static final String[] projection = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.SIZE
    };


    private ArrayList<Audio> audios;
    private OnAudioLargeLoaderRunable onAudioLargeLoaderRunable;
    private Context context;

    public AudioLargeLoaderRunnable(Context context, OnAudioLargeLoaderRunable onAudioLargeLoaderRunable) {
        this.onAudioLargeLoaderRunable = onAudioLargeLoaderRunable;
        this.context = context;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        if (onAudioLargeLoaderRunable != null)
            onAudioLargeLoaderRunable.onStart();

        Cursor cur = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        if (cur == null) {
            onAudioLargeLoaderRunable.onError();
            return;
        }

        ArrayList<Audio> audios = new ArrayList<>(cur.getCount());


        while (cur != null && cur.moveToNext()) {
            Audio audio = new  Audio();
            audio.setId(cur.getLong(0));
            audio.setPath(cur.getString(1));
            audio.setName(cur.getString(2));
            // Size comes from the media store's column, not from the file on disk; a track of
            // exactly 1,048,576 bytes fails the strict test below.
            audio.setSize(cur.getLong(4));
            // keep only files larger than 1 MB
            if(audio.getSize()>1024*1024){
                audios.add(audio);
            }


        }
        if (cur != null) {
            cur.close();
        }

        // this.audios outlives each run: it is cleared and refilled, so the same list object
        // reaches onSuccess every time and a caller holding it sees it change.
        if (this.audios == null) {
            this.audios = new ArrayList<>();
        }
        this.audios.clear();
        this.audios.addAll(audios);
        onAudioLargeLoaderRunable.onSuccess(this.audios);
    }

    public interface OnAudioLargeLoaderRunable {
        void onStart();

        void onError();

        void onSuccess(ArrayList<Audio> data);
    }
}
