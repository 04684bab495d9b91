/*
 * Tests the file manager FileActivity opened from the launcher: listing the storage root with
 * sizes and dates, folder navigation through back and the path menu, opening, sharing and
 * inspecting files, sorting and view mode kept in preferences, and the category lists.
 * BookMarkTest and CryptTest also create instances and reuse setUpStorage, write, openFileManager,
 * shown, row, rowMenu and category. Every path given to write is relative to root. shown idles,
 * lays out the RecyclerView and reads each row's firstline, and row and rowMenu build on it.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.filmanager.database.UtilsHandler;
import cooler.phone.smart.dev.filmanager.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileActivityTest extends AppTestCase {
    /**
     * External storage; set by setUpStorage, which must run before write.
     */
    File root;

    @Before
    public void setUpStorage() throws IOException {
        // The lists load in AsyncTasks; here they run at once, and their results come with idle().
        runAsyncTasksAtOnce();
        // Reading and writing storage need these permissions; camera is granted as well.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        root = Environment.getExternalStorageDirectory();
        // Removes the app's external cache folder, which getExternalCacheDir creates; File.delete
        // removes a folder only when it is empty.
        app.getExternalCacheDir().delete();
        // Sizes 5, 30, 10, 20 and 1 bytes give the size checks and sort orders below something to
        // compare; .hidden starts with a dot and is never listed.
        write("Docs/inner.txt", 5);
        write("a.txt", 30);
        write("b.txt", 10);
        write("c.jpg", 20);
        write(".hidden", 1);
    }

    @Test
    public void homeOpensTheStorageRootWithSizesAndDates() {
        FileActivity files = openFileManager();

        // Folders come before files, and each group is in name order.
        assertEquals(Arrays.asList("Docs", "a.txt", "b.txt", "c.jpg"), shown(files));
        assertEquals(root.getPath(), ((TextView) files.findViewById(R.id.path)).getText().toString());
        View b = row(files, "b.txt");
        // The second line is the size, formatted as Formatter would: 10 bytes here.
        assertEquals(android.text.format.Formatter.formatFileSize(app, 10), text(b, R.id.secondLine));
        assertFalse(text(b, R.id.date).isEmpty());
        // A linear list is the default view.
        assertFalse(recycler(files).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void foldersOpenAndBackAndUpReturnToTheParent() throws IOException {
        // A file in the app's internal files folder, shown by go_internal.
        new File(app.getFilesDir(), "notes.txt").createNewFile();
        FileActivity files = openFileManager();

        row(files, "Docs").performClick();
        assertEquals(Arrays.asList("inner.txt"), shown(files));
        // Opening a folder records its path in UtilsHandler's history.
        assertTrue(new UtilsHandler(app).getHistoryList().contains(new File(root, "Docs").getPath()));
        files.onBackPressed();
        assertEquals(Arrays.asList("Docs", "a.txt", "b.txt", "c.jpg"), shown(files));
        // Back inside a folder returns to the parent; at the root it finishes the activity.
        assertFalse(files.isFinishing());

        row(files, "Docs").performClick();
        shown(files);
        pathMenu(files, R.id.go_up);
        assertEquals(Arrays.asList("Docs", "a.txt", "b.txt", "c.jpg"), shown(files));
        pathMenu(files, R.id.go_internal);
        assertEquals(Arrays.asList("notes.txt"), shown(files));
        pathMenu(files, R.id.go_external);
        assertEquals(Arrays.asList("Docs", "a.txt", "b.txt", "c.jpg"), shown(files));

        files.onBackPressed();
        assertTrue(files.isFinishing());
    }

    @Test
    public void filesOpenShareAndShowTheirProperties() {
        FileActivity files = openFileManager();
        Uri a = Uri.fromFile(new File(root, "a.txt"));

        row(files, "a.txt").performClick();
        // Tapping a file starts ACTION_VIEW with its file Uri and a type taken from its extension,
        // so .txt gives text/plain.
        Intent view = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(a, view.getData());
        assertEquals("text/plain", view.getType());

        rowMenu(files, "a.txt", R.id.share);
        // Share is wrapped in a chooser; the ACTION_SEND intent is carried in EXTRA_INTENT.
        Intent share = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(a, share.getParcelableExtra(Intent.EXTRA_STREAM));

        rowMenu(files, "a.txt", R.id.open_with);
        Intent chooser = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        rowMenu(files, "a.txt", R.id.about);
        String properties = ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
        assertTrue(properties, properties.contains(new File(root, "a.txt").getPath()));
        assertTrue(properties, properties.contains(android.text.format.Formatter.formatFileSize(app, 30)));
        // The properties text holds the path, the formatted size and a permission string starting
        // "-rw".
        assertTrue(properties, properties.contains("-rw"));
    }

    @Test
    public void sortAndViewChangeTheListAndPersist() {
        FileActivity files = openFileManager();

        shadowOf(files).clickMenuItem(R.id.sortby);
        MaterialDialog sort = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Option 2, applied with the negative button, orders files by size, largest first: a (30),
        // c (20), b (10). Docs stays first, and the choice is stored as "6".
        sort.setSelectedIndex(2);
        sort.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(Arrays.asList("Docs", "a.txt", "c.jpg", "b.txt"), shown(files));
        assertEquals("6", SharedPreferencesUtils.getTypeSort(app));

        shadowOf(files).clickMenuItem(R.id.dsort);
        RecyclerView folders = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layOut(folders);
        // Folder option 1 moves folders after the files.
        folders.getChildAt(1).performClick();
        assertEquals(Arrays.asList("a.txt", "c.jpg", "b.txt", "Docs"), shown(files));

        shadowOf(files).clickMenuItem(R.id.action_gridview);
        assertTrue(recycler(files).getLayoutManager() instanceof GridLayoutManager);
        // Grid view is stored as the list-view preference set to false, so a new FileActivity
        // opens as a grid with the same order.
        assertFalse(SharedPreferencesUtils.isShowViewTypeList(app));

        FileActivity again = openFileManager();
        assertTrue(recycler(again).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Arrays.asList("a.txt", "c.jpg", "b.txt", "Docs"), shown(again));
    }

    @Test
    public void categoriesListTheirFiles() throws IOException {
        write("Pictures/cat.jpg", 1);
        write("Movies/clip.mp4", 1);
        write("Music/song.mp3", 1);
        write("Docs/memo.rtf", 1);
        write("Docs/report.pdf", 1);
        write("Download/app.apk", 1);
        write("Download/pack.zip", 1);
        // b.txt is dated ten days back and is left out of the recent-files list.
        new File(root, "b.txt").setLastModified(System.currentTimeMillis() - 10 * 24 * 3600 * 1000L);
        FileActivity files = openFileManager();

        assertEquals(Arrays.asList("c.jpg", "cat.jpg"), category(files, R.id.images));
        assertEquals(Arrays.asList("clip.mp4"), category(files, R.id.videos));
        assertEquals(Arrays.asList("song.mp3"), category(files, R.id.audios));
        assertEquals(Arrays.asList("memo.rtf"), category(files, R.id.documents));
        assertEquals(Arrays.asList("app.apk"), category(files, R.id.apks));
        assertEquals(Arrays.asList("pack.zip"), category(files, R.id.archives));
        // Recent files from every folder, in name order; b.txt is too old and .hidden is not
        // listed.
        assertEquals(Arrays.asList("a.txt", "app.apk", "c.jpg", "cat.jpg", "clip.mp4", "inner.txt",
                "memo.rtf", "pack.zip", "report.pdf", "song.mp3"), category(files, R.id.recently));

        // A file opened from a category is in the history; one deleted since is left out.
        category(files, R.id.documents);
        row(files, "memo.rtf").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(files).getNextStartedActivity().getAction());
        new UtilsHandler(app).addHistory(new File(root, "gone.txt").getPath());
        // The history shows memo.rtf only: gone.txt is in the history but no longer exists.
        assertEquals(Arrays.asList("memo.rtf"), category(files, R.id.recent));

        // This row-menu item opens the file's folder, Docs, which lists its three files.
        rowMenu(files, "memo.rtf", R.id.lujintiaozhuan);
        assertEquals(Arrays.asList("inner.txt", "memo.rtf", "report.pdf"), shown(files));
        category(files, R.id.files);
        // Returns to the root, which now also holds the folders written above.
        assertEquals(Arrays.asList("Docs", "Download", "Movies", "Music", "Pictures", "a.txt", "b.txt", "c.jpg"), shown(files));
    }

    @Test
    public void aFileOfAnUnknownKindShowsItsExtensionInPlaceOfTheIcon() throws IOException {
        write("Docs/notes.dat", 1);
        FileActivity files = openFileManager();
        // notes.dat is inside Docs; the recent list shows it without opening the folder.
        category(files, R.id.recently);
        View notes = row(files, "notes.dat");
        // A file of unknown kind shows its extension as text and no icon image.
        assertEquals("dat", text(notes, R.id.generictext));
        assertNull(((ImageView) notes.findViewById(R.id.generic_icon)).getDrawable());
    }

    List<String> category(FileActivity files, int item) {
        shadowOf(files).clickMenuItem(item);
        return shown(files);
    }

    FileActivity openFileManager() {
        return openFromHome((MainActivity) startLauncher(), R.string.file_manager);
    }

    /**
     * Writes size zero bytes, creating missing parent folders and overwriting any file already
     * there.
     */
    void write(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    static RecyclerView recycler(FileActivity files) {
        return files.findViewById(R.id.recyle_view);
    }

    /**
     * Lays a list out as wide as its window and tall enough for all its rows.
     */
    static void layOut(View view) {
        // The height is fixed at 4000 px, so the RecyclerView creates children only for rows that
        // fit within it; the few rows in these tests all do.
        int width = view.getRootView().getWidth();
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, 4000);
    }

    /**
     * The names the file list shows, in order.
     */
    List<String> shown(FileActivity files) {
        // Delivers the results of the list-loading AsyncTasks before the rows are read.
        idle();
        RecyclerView list = recycler(files);
        layOut(list);
        List<String> names = new ArrayList<>();
        // Children are in display order, so the returned names follow what is shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.firstline));
        }
        return names;
    }

    View row(FileActivity files, String name) {
        shown(files);
        RecyclerView list = recycler(files);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.firstline).equals(name)) return list.getChildAt(i);
        }
        // A missing row fails the test with the name in the message.
        throw new AssertionError(name + " is not listed");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    void pathMenu(FileActivity files, int item) {
        files.findViewById(R.id.path).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item, since Robolectric does not show the
        // popup for a click.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Opens a row's "more" menu and picks an item in it.
     */
    void rowMenu(FileActivity files, String name, int item) {
        // The row's properties view is the anchor for its "more" menu.
        pick(row(files, name).findViewById(R.id.properties), item);
    }
}
