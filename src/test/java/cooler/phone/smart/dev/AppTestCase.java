package cooler.phone.smart.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import cooler.phone.smart.dev.filmanager.model.ItemMenuMain;
import cooler.phone.smart.dev.filmanager.utils.MimeTypes;
import cooler.phone.smart.dev.utils.Pref;
import cooler.phone.smart.dev.utils.PrefReset;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Common set-up of the app's tests: the application, a fresh Pref, the host's media provider, the
 * start of the app as its launcher starts it, and the steps a user takes from there.
 */
public abstract class AppTestCase {
    protected MyApplication app;

    @Before
    public void setUpApp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefReset.reset();
        Pref.init(app);
        Robolectric.setupContentProvider(MediaStandIn.class, "media");
    }

    /**
     * Starts the activity that the manifest names for the launcher.
     */
    protected Activity startLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            launcher.setClassName(app, info.activityInfo.name);
            return Robolectric.buildActivity(type, launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs what the main thread has queued.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the home's menu entry of this name and starts the screen it opens.
     */
    protected <T extends Activity> T openFromHome(MainActivity home, int name) {
        for (int i = 0; i < home.softlist.getCount(); i++) {
            if (((ItemMenuMain) home.softlist.getItemAtPosition(i)).sItemName.equals(app.getString(name))) {
                home.softlist.performItemClick(null, i, i);
            }
        }
        return next(home);
    }

    /**
     * Starts the activity that the given one started last, with the intent it was given.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Activity started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            idle();
            return (T) started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a view that opens a popup menu and picks an item in the popup window it shows.
     */
    protected void pick(View anchor, int item) {
        anchor.performClick();
        idle();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView items = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == item) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("the menu has no item " + item);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /**
     * Lets AsyncTasks run at once on the thread that starts them; their results come with idle().
     */
    protected static void runAsyncTasksAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }

    /**
     * The host's media provider, as the tests' stand-in: a table of files in memory, with the
     * columns the app reads, queried with SQLite as the provider does. Its rows are those inserted
     * and, as a media scan adds them, those of the files under external storage at each query; a
     * row stays until it is deleted, whether its file is there or not. "file" gives every row,
     * audio, video and images those of their MIME type.
     */
    public static class MediaStandIn extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE file (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER, "
                    + "mime_type TEXT, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER, date_modified INTEGER)");
            for (String type : new String[]{"audio", "video", "image"}) {
                db.execSQL("CREATE VIEW " + type + " AS SELECT * FROM file WHERE mime_type LIKE '" + type + "/%'");
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            scan(Environment.getExternalStorageDirectory());
            return db.query(uri.getPathSegments().get(1).replace("images", "image"), projection, selection, args, null, null, order);
        }

        void scan(File folder) {
            for (File file : folder.listFiles()) {
                if (file.isDirectory()) {
                    scan(file);
                    continue;
                }
                ContentValues row = new ContentValues();
                row.put("_data", file.getPath());
                row.put("_display_name", file.getName());
                row.put("_size", file.length());
                row.put("mime_type", MimeTypes.getMimeType(file.getPath()));
                row.put("bucket_id", folder.getPath().hashCode());
                row.put("bucket_display_name", folder.getName());
                row.put("date_added", file.lastModified() / 1000);
                row.put("date_modified", file.lastModified() / 1000);
                db.insertWithOnConflict("file", null, row, SQLiteDatabase.CONFLICT_IGNORE);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "" + db.insert("file", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("file", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
