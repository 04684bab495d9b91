/*
 * Finds external audio entries whose DISPLAY_NAME equals the string given to the constructor and
 * reports them through the nested callback, newest added first. run() signals onStart, queries
 * with that equality filter sorted by DATE_ADDED, walks the rows backwards, keeps rows whose file
 * exists on disk and calls onSuccess. A null cursor gives onError, and an interrupt closes the
 * cursor and returns with no callback.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class AudioLoaderRunnable implements Runnable {
    private static final String[] projection = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA

    };
    private String pathAlbum;


    private ArrayList<Audio> audios;
    private OnAudioLoaderRunable onAudioLoaderRunable;
    private Context context;

    public AudioLoaderRunnable(Context context,String path, OnAudioLoaderRunable onAudioLoaderRunable) {
        this.onAudioLoaderRunable = onAudioLoaderRunable;
        this.context = context;
        this.pathAlbum = path;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        if (onAudioLoaderRunable != null)
            onAudioLoaderRunable.onStart();

        // The name is bound through the ? placeholder, so quotes in it need no escaping; only an
        // exact match is returned.
        Cursor cur = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.DISPLAY_NAME + " =?", new String[]{pathAlbum}, MediaStore.Audio.Media.DATE_ADDED);

        if (cur == null) {
            onAudioLoaderRunable.onError();
            return;
        }

        ArrayList<Audio> audios = new ArrayList<>(cur.getCount());


        // Walking backwards over ascending DATE_ADDED puts the newest entry first in the result.
        if (cur.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    cur.close();
                    return;
                }
                long id = cur.getLong(cur.getColumnIndex(projection[0]));
                String name = cur.getString(cur.getColumnIndex(projection[1]));
                String path = cur.getString(cur.getColumnIndex(projection[2]));
                File f = null;
                // The File constructor throws only for a null path; that case is logged and then
                // dropped by the null check below.
                try {
                    f = new File(path);
                } catch (Exception e) {
                    Log.d("Exception : ", e.toString());
                }
                // Rows whose file is gone from disk are dropped, so the result can be shorter than
                // the cursor count used to size the list.
                if (f != null && f.exists()) {
                    audios.add(new  Audio(id, name, path));
                }

            } while (cur.moveToPrevious());
        }
        cur.close();

        if (this.audios == null) {
            this.audios = new ArrayList<>();
        }
        this.audios.clear();
        this.audios.addAll(audios);
        // onSuccess receives the local list, not this.audios, so the callback's list is not the
        // one cleared on a later run.
        onAudioLoaderRunable.onSuccess(audios);
    }

    public interface OnAudioLoaderRunable {
        void onStart();

        void onError();

        void onSuccess(ArrayList<Audio> data);
    }
}
