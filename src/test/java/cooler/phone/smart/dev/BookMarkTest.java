/*
 * Robolectric tests for folder bookmarks in the file manager: adding them from a row menu, listing
 * them in BookMarkActivity, opening a picked one back in FileActivity, and editing and deleting
 * them. Storage and the file-list helpers come from the FileActivityTest instance fm.
 * openBookmarks records the intent it starts in started, and the first test uses that intent to
 * hand the bookmark screen's result back to files. listed and row lay the RecyclerView out before
 * reading it, because without a layout it has no child rows.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.filmanager.model.Bookmark;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;
import cooler.phone.smart.dev.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookMarkTest extends AppTestCase {
    /**
     * The file manager's test, for its storage (Docs, a.txt, b.txt, c.jpg) and its helpers.
     */
    final FileActivityTest fm = new FileActivityTest();
    /**
     * The file manager under test; openBookmarks reads the activity it starts next, so each test
     * must open this first.
     */
    FileActivity files;
    /**
     * Set by openBookmarks; the request intent that the bookmark screen's result is delivered
     * against.
     */
    ShadowActivity.IntentForResult started;

    @Before
    public void setUpFolders() throws IOException {
        // JUnit runs none of fm's @Before methods because fm is a plain field, so they are called
        // here. Storage must come before write, because write resolves its path against fm.root.
        fm.setUpApp();
        fm.setUpStorage();
        // A second folder to bookmark; once Work is opened, its only entry is the 1-byte plan.txt.
        fm.write("Work/plan.txt", 1);
    }

    @Test
    public void foldersAddedFromTheirMenuAreListedKeptAndOpenWhenPicked() {
        files = fm.openFileManager();
        fm.rowMenu(files, "Docs", R.id.book);
        assertEquals(app.getString(R.string.bookmarksadded), ShadowToast.getTextOfLatestToast());
        fm.rowMenu(files, "Work", R.id.book);

        BookMarkActivity books = openBookmarks();
        // Rows read "title path": the title is the folder name, the path is absolute under
        // fm.root, and rows appear in the order they were added.
        assertEquals(Arrays.asList("Docs " + path("Docs"), "Work " + path("Work")), listed(books));
        List<String> kept = new ArrayList<>();
        // The stored bookmarks, put in the same "title path" form, must match the screen row for
        // row.
        for (Bookmark book : new DataUtils().getBooks()) kept.add(book.getTitle() + " " + book.getUrl());
        assertEquals(listed(books), kept);

        // Row 1 is Work; picking it finishes the bookmark screen with a result.
        row(books, 1).performClick();
        assertTrue(books.isFinishing());
        // Robolectric does not pass results between activities built separately, so the result
        // code and intent go to files by hand, matched to the recorded request.
        shadowOf(files).receiveResult(started.intent, shadowOf(books).getResultCode(), shadowOf(books).getResultIntent());
        assertEquals(Arrays.asList("plan.txt"), fm.shown(files));
        assertEquals(path("Work"), FileActivityTest.text(files.getWindow().getDecorView(), R.id.path));
    }

    @Test
    public void editSavesTheNewTitleAndPathAndNeedsBoth() {
        // Stored directly, so the bookmark screen opens with one row.
        DataUtils.getInstance().addBook(new Bookmark("Docs", path("Docs")));
        files = fm.openFileManager();
        BookMarkActivity books = openBookmarks();

        // The row's delete_button opens a menu; this test picks edit from it, and the delete test
        // picks delete from the same view.
        pick(row(books, 0).findViewById(R.id.delete_button), R.id.edit);
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText title = edit.getCustomView().findViewById(R.id.text1);
        EditText folder = edit.getCustomView().findViewById(R.id.text2);
        View ok = edit.getActionButton(DialogAction.POSITIVE);
        // OK is enabled only while both title and path are non-empty; emptying either one alone
        // disables it.
        title.setText("");
        assertFalse(ok.isEnabled());
        title.setText("Plans");
        assertTrue(ok.isEnabled());
        folder.setText("");
        assertFalse(ok.isEnabled());
        folder.setText(path("Work"));
        assertTrue(ok.isEnabled());
        ok.performClick();

        // listed idles first, so the row already shows the saved values.
        assertEquals(Arrays.asList("Plans " + path("Work")), listed(books));
        Bookmark stored = DataUtils.getInstance().getBooks().get(0);
        assertEquals("Plans", stored.getTitle());
        assertEquals(path("Work"), stored.getUrl());
    }

    @Test
    public void deleteRemovesTheBookmarkAfterConfirmation() {
        DataUtils.getInstance().addBook(new Bookmark("Docs", path("Docs")));
        DataUtils.getInstance().addBook(new Bookmark("Work", path("Work")));
        files = fm.openFileManager();
        BookMarkActivity books = openBookmarks();

        // Delete only asks for confirmation; the positive button on the next line confirms it.
        pick(row(books, 0).findViewById(R.id.delete_button), R.id.delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertEquals(Arrays.asList("Work " + path("Work")), listed(books));
        assertEquals(1, DataUtils.getInstance().getBooks().size());
        assertEquals("Work", DataUtils.getInstance().getBooks().get(0).getTitle());
    }

    BookMarkActivity openBookmarks() {
        shadowOf(files).clickMenuItem(R.id.bookmarks);
        started = shadowOf(files).getNextStartedActivityForResult();
        // The bookmark screen must be started for a result with this request code, or the result
        // would not reach the file manager.
        assertEquals(Constants.REQUEST_CODE_BOOK_MARK, started.requestCode);
        return Robolectric.buildActivity(BookMarkActivity.class, started.intent).setup().get();
    }

    String path(String name) {
        return new File(fm.root, name).getPath();
    }

    /**
     * Each row of the bookmark list as "title path".
     */
    List<String> listed(Activity books) {
        // Lets queued main-thread work, such as adapter updates, run before the rows are read.
        idle();
        RecyclerView list = books.findViewById(R.id.list);
        FileActivityTest.layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(FileActivityTest.text(row, R.id.text1) + " " + FileActivityTest.text(row, R.id.text2));
        }
        return rows;
    }

    /**
     * Calls listed only for its layout and idle side effects; i counts laid-out children in
     * display order.
     */
    View row(Activity books, int i) {
        listed(books);
        return ((RecyclerView) books.findViewById(R.id.list)).getChildAt(i);
    }
}
