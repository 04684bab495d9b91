/*
 * Scans the device's external audio media on a background thread and groups the tracks by parent
 * directory into AlbumAudio entries, reporting through the nested callback interface. run() calls
 * onStart, queries the media store sorted by modification time, and walks the rows from last to
 * first. It ends with onSuccess carrying the album list, or with onError if the query returns no
 * cursor. An interrupt during the walk closes the cursor and returns with no further callback.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class AlbumAudioLoaderRunnable implements Runnable{
    /**
     * run() depends on this order, reading index 0 as id, 1 as display name, 2 as size and 3 as
     * file path; the Images constants name the same shared media columns used by the audio table.
     */
    private static final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATA

    };

    private Context context;
    private OnListennerLoadAbumble mOnListennerLoadAbumble;

    public AlbumAudioLoaderRunnable(Context context, OnListennerLoadAbumble mOnListennerLoadAbumble) {
        this.context = context;
        this.mOnListennerLoadAbumble = mOnListennerLoadAbumble;
    }

    @Override
    public void run() {


        // Lowers the priority of whichever thread runs this Runnable, so the scan competes less
        // with UI work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        if (mOnListennerLoadAbumble != null) {
            mOnListennerLoadAbumble.onStart();
        }


        final Cursor cursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null,  MediaStore.Audio.Media.DATE_MODIFIED);

        // With no cursor, onError gets an empty message; with no listener, the scan produces no
        // output at all.
        if (cursor == null) {
            if (mOnListennerLoadAbumble != null) {
                mOnListennerLoadAbumble.onError("");
            }
            return;
        }
        ArrayList<AlbumAudio> albumAudios = new ArrayList<>();
        HashSet<String> albumsSet = new HashSet<>();
        // The sort is ascending by DATE_MODIFIED, so walking backwards handles the most recently
        // modified track first and each album's list ends up newest first.
        if(cursor.moveToLast()){
            do {
                // Thread.interrupted() also clears the interrupt flag; on this path neither
                // onSuccess nor onError fires.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }
                String path = cursor.getString(cursor.getColumnIndex(projection[3]));
                File file = new  File(path);
                Log.e("quang.phungvan",path);
                Log.e("quang.phungvan",file.getParent());
                boolean isExit = false;
                // Linear search by parent directory over the albums found so far, so N tracks in A
                // folders cost up to N×A string comparisons; the first match takes the track and
                // stops the search.
                for (int i = 0;i<albumAudios.size();i++){
                    if(albumAudios.get(i).getPath().equals(file.getParent())){
                        ArrayList<Audio> list = albumAudios.get(i).getAudios();
                        Audio audio = new Audio();
                        audio.setId(cursor.getLong(0));
                        audio.setPath(cursor.getString(3));
                        audio.setName(cursor.getString(1));
                        audio.setSize(cursor.getLong(2));
                        list.add(audio);
                        isExit = true;
                        break;
                    }
                }
                // No album has this directory yet, so one is created with the track as its first
                // entry and the directory's last segment as its name, e.g.
                // /storage/music/rock/a.mp3 gives path /storage/music/rock and name rock.
                if(!isExit){
                    AlbumAudio audio = new AlbumAudio();
                    audio.setPath(file.getParent());
                    ArrayList<Audio> list = new ArrayList<>();

                    Audio audio1 = new Audio();
                    audio1.setId(cursor.getLong(0));
                    audio1.setPath(cursor.getString(3));
                    audio1.setName(cursor.getString(1));
                    audio1.setSize(cursor.getLong(2));
                    list.add(audio1);

                    audio.setImages(list);

                    audio.setName(new File(file.getParent()).getName());

                    albumAudios.add(audio);
                }

            }while (cursor.moveToPrevious());

        }

        cursor.close();
        if (mOnListennerLoadAbumble != null) {
            mOnListennerLoadAbumble.onSuccess(albumAudios);
        }



    }


    /**
     * run() calls these on its own thread; nothing here posts them to the main thread.
     */
    public interface OnListennerLoadAbumble {
        void onStart();

        void onError(String e);

        void onSuccess(ArrayList<AlbumAudio> folders);
    }
}
