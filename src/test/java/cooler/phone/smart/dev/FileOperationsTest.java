/*
 * Drives the file manager's rename, delete, compress, extract, copy, cut, create and search
 * actions through row menus, the add button, the options menu and dialogs, then checks the files
 * on disk and the names the list shows. Each test starts from storage prepared through a
 * FileActivityTest instance, plus a.txt holding "alpha", with a freshly opened FileActivity in
 * files. Dialog steps go through dialog(), which runs queued main-thread work before taking the
 * latest dialog, so the click that opens a dialog must come first. Helpers write and read UTF-8
 * text under root, and readEntry pulls one zip entry's bytes.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The file manager's operations, from its row menus and its add button, on the storage that
 * FileActivityTest sets up: Docs/inner.txt, a.txt, b.txt, c.jpg and a hidden file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileOperationsTest extends AppTestCase {
    /**
     * Used for its storage setup and its row, menu and list helpers; because it is created here,
     * JUnit runs none of its own setup, so openFileManager hands it what it needs.
     */
    final FileActivityTest manager = new FileActivityTest();
    File root;
    FileActivity files;

    @Before
    public void openFileManager() throws IOException {
        // Copied across first because setUpStorage and the helpers run on the helper instance, not
        // on this test.
        manager.app = app;
        manager.setUpStorage();
        // Read only after setUpStorage, which sets root on the helper.
        root = manager.root;
        // a.txt gets the known content "alpha" (5 bytes) before the manager opens, so the first
        // listing includes it and later reads can compare its bytes.
        write("a.txt", "alpha");
        files = manager.openFileManager();
    }

    @Test
    public void renameGivesTheNewNameOnlyAndRefusesATakenOne() throws IOException {
        // The content moves with the name; the list stays in name order and leaves out the hidden
        // file.
        manager.rowMenu(files, "a.txt", R.id.rename);
        answer("renamed.txt");
        assertEquals(app.getString(R.string.rename_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Docs", "b.txt", "c.jpg", "renamed.txt"), manager.shown(files));
        assertEquals("alpha", read("renamed.txt"));

        // c.jpg already exists, so the rename is refused: the failure toast shows and both files
        // keep their lengths, so nothing was overwritten.
        manager.rowMenu(files, "b.txt", R.id.rename);
        answer("c.jpg");
        assertEquals(app.getString(R.string.rename_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(10, new File(root, "b.txt").length());
        assertEquals(20, new File(root, "c.jpg").length());
    }

    @Test
    public void deleteAsksFirst() {
        // Deleting a folder takes its contents too, and the list reloads without it.
        manager.rowMenu(files, "Docs", R.id.delete);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(new File(root, "Docs").exists());
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.jpg"), manager.shown(files));

        manager.rowMenu(files, "a.txt", R.id.delete);
        // The negative button closes the dialog without deleting; idle() runs any work the click
        // queued before the file is checked.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertTrue(new File(root, "a.txt").exists());
    }

    @Test
    public void compressWritesAZipBesideTheFilesAndLeadsToIt() throws IOException {
        // The field is prefilled from the file's name with its extension swapped for .zip, so
        // a.txt offers a.zip.
        manager.rowMenu(files, "a.txt", R.id.compress);
        assertEquals("a.zip", dialog().getInputEditText().getText().toString());
        answer("a.zip");
        // Exactly one entry, stored under the bare file name with no folder prefix.
        try (ZipFile zip = new ZipFile(new File(root, "a.zip"))) {
            assertEquals(1, zip.size());
            assertEquals("alpha", new String(readEntry(zip, "a.txt"), StandardCharsets.UTF_8));
        }

        // A folder's entries carry its own name as prefix, so inner.txt is stored as
        // Docs/inner.txt; the typed name folder gets .zip added.
        manager.rowMenu(files, "Docs", R.id.compress);
        answer("folder");
        try (ZipFile zip = new ZipFile(new File(root, "folder.zip"))) {
            assertEquals(5, readEntry(zip, "Docs/inner.txt").length);
        }
        // Accepting the follow-up dialog leaves the list on root, now showing both new archives.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList("Docs", "a.txt", "a.zip", "b.txt", "c.jpg", "folder.zip"), manager.shown(files));
    }

    @Test
    public void extractUnpacksIntoAFolderNamedAfterTheArchive() throws IOException {
        // A fixed seed gives the same 3000 bytes each run, so a truncated or altered copy would
        // not match.
        byte[] data = new byte[3000];
        new Random(8).nextBytes(data);
        // One nested entry and one top-level entry, so both kinds of path must come out under the
        // target folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "pack.zip")))) {
            zip.putNextEntry(new ZipEntry("notes/data.bin"));
            zip.write(data);
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        write("old.rar", "no zip");
        // Opened again so the list contains pack.zip and old.rar, written after setup opened it.
        files = manager.openFileManager();

        // Extraction into pack, the archive's name without .zip, is done before the dialog
        // appears; the random data must come out byte for byte.
        manager.rowMenu(files, "pack.zip", R.id.ex);
        assertArrayEquals(data, Files.readAllBytes(new File(root, "pack/notes/data.bin").toPath()));
        assertEquals("hello", read("pack/readme.txt"));
        // Accepting moves the manager into the new folder, which both the list and the path line
        // then show.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Arrays.asList("notes", "readme.txt"), manager.shown(files));
        assertEquals(new File(root, "pack").getPath(), ((TextView) files.findViewById(R.id.path)).getText().toString());

        // A .rar is offered too, but it is no zip archive: nothing is extracted.
        files = manager.openFileManager();
        // The failure must show extract_failed, create no folder and leave the progress bar
        // hidden.
        manager.rowMenu(files, "old.rar", R.id.ex);
        assertEquals(app.getString(R.string.extract_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "old").exists());
        assertEquals(View.GONE, files.findViewById(R.id.progrees_bar).getVisibility());
    }

    @Test
    public void copyLeavesBothCutMovesAndDeclineCancels() throws IOException {
        // Copy marks a.txt, the tap opens Docs, and accept_move pastes there; the paste is named
        // with a "copy " prefix and the source stays.
        manager.rowMenu(files, "a.txt", R.id.copy);
        manager.row(files, "Docs").performClick();
        idle();
        files.findViewById(R.id.accept_move).performClick();
        assertEquals("alpha", read("a.txt"));
        assertEquals("alpha", read("Docs/copy a.txt"));

        // Back returns to root so b.txt's row can be found for the cut.
        files.onBackPressed();
        manager.rowMenu(files, "b.txt", R.id.cut);
        manager.row(files, "Docs").performClick();
        idle();
        files.findViewById(R.id.accept_move).performClick();
        // Cut removes the source; the manager is still in Docs, whose listing shows the moved file
        // beside the earlier copy.
        assertFalse(new File(root, "b.txt").exists());
        assertEquals(Arrays.asList("b.txt", "copy a.txt", "inner.txt"), manager.shown(files));

        // Starting a cut shows the moving bar; declining hides it and leaves Docs unchanged.
        manager.rowMenu(files, "inner.txt", R.id.cut);
        View moving = files.findViewById(R.id.moving_layout);
        assertEquals(View.VISIBLE, moving.getVisibility());
        files.findViewById(R.id.decline_move).performClick();
        assertEquals(View.GONE, moving.getVisibility());
        assertEquals(Arrays.asList("b.txt", "copy a.txt", "inner.txt"), manager.shown(files));
    }

    @Test
    public void theAddButtonMakesAFolderAndNotesPlainOrEncrypted() throws IOException {
        // The new folder is made in the current folder, root here.
        add(R.id.new_folder);
        answer("Projects");
        assertTrue(new File(root, "Projects").isDirectory());

        add(R.id.new_file);
        note("secret.txt", "buy milk", true);
        // ISO-8859-1 maps each byte to one character, so any byte sequence decodes and an
        // unencrypted "milk" would appear in the string.
        byte[] secret = Files.readAllBytes(new File(root, "secret.txt").toPath());
        assertFalse(new String(secret, StandardCharsets.ISO_8859_1).contains("milk"));

        // The next note is plain when its box is not ticked.
        add(R.id.new_file);
        note("todo.txt", "buy milk", false);
        assertEquals("buy milk", read("todo.txt"));
        assertEquals(Arrays.asList("Docs", "Projects", "a.txt", "b.txt", "c.jpg", "secret.txt", "todo.txt"), manager.shown(files));
    }

    @Test
    public void searchFromTheMenuListsEachMatchOnce() throws IOException {
        // Matches lie in a subfolder, as a folder name, mid-name in another case, and in a hidden
        // file; 2019.txt inside Reports does not match by its own name.
        write("Docs/Report.txt", "1");
        write("Reports/2019.txt", "2");
        write("old report.pdf", "3");
        write(".report", "hidden");

        // Expected: case-insensitive, reaching into subfolders, a matching folder listed once,
        // hidden names skipped; hits are sorted because their order is not checked.
        shadowOf(files).clickMenuItem(R.id.search);
        answer("report");
        List<String> hits = manager.shown(files);
        Collections.sort(hits);
        assertEquals(Arrays.asList("Report.txt", "Reports", "old report.pdf"), hits);
        assertEquals(View.GONE, files.findViewById(R.id.progrees_bar).getVisibility());

        shadowOf(files).clickMenuItem(R.id.search);
        // A term with no match must clear the earlier results.
        answer("nothing like it");
        assertEquals(Collections.emptyList(), manager.shown(files));
    }

    /**
     * Idles first so the dialog opened by the last click exists; the cast expects that latest
     * dialog to be a MaterialDialog.
     */
    MaterialDialog dialog() {
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Types the answer into the latest dialog's field and accepts it.
     */
    void answer(String text) {
        MaterialDialog dialog = dialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the dialog's action and anything it queues finish before the caller asserts.
        idle();
    }

    void add(int item) {
        // The add button opens a dialog whose custom view holds the choices; item picks one by id.
        files.findViewById(R.id.fab).performClick();
        dialog().getCustomView().findViewById(item).performClick();
        idle();
    }

    /**
     * The name, text and encrypt box must all be set before the positive click reads the form.
     */
    void note(String name, String text, boolean encrypt) {
        View form = dialog().getCustomView();
        ((EditText) form.findViewById(R.id.note_name)).setText(name);
        ((EditText) form.findViewById(R.id.note_text)).setText(text);
        ((CheckBox) form.findViewById(R.id.note_encrypt)).setChecked(encrypt);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    void write(String path, String text) throws IOException {
        File file = new File(root, path);
        // Creates missing parent folders, so paths like Reports/2019.txt can be written directly;
        // Files.write then replaces any existing content.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    static byte[] readEntry(ZipFile zip, String name) throws IOException {
        // getEntry returns null for an absent name, so a missing entry fails the test with a
        // NullPointerException.
        ZipEntry entry = zip.getEntry(name);
        // The buffer has the entry's uncompressed size, and readFully throws if the stream ends
        // early, so a short entry is caught.
        byte[] bytes = new byte[(int) entry.getSize()];
        new DataInputStream(zip.getInputStream(entry)).readFully(bytes);
        return bytes;
    }
}
