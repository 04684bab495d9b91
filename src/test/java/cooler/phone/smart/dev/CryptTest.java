/*
 * Tests encrypting a file into a ".kfm" file and decrypting it back, through the file manager's
 * row menu and MaterialDialogs. The FileActivityTest instance ui provides storage, list helpers
 * and idling; setUpFiles gives it this test's app and writes secret.txt. Encrypting shows a
 * warning and then asks for a password twice; the password, and whether the warning still shows,
 * are stored in SharedPreferencesUtils. Decrypting asks for one password and needs an entry for
 * the file in CryptHandler.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.filmanager.database.CryptHandler;
import cooler.phone.smart.dev.filmanager.model.EncryptedEntry;
import cooler.phone.smart.dev.filmanager.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CryptTest extends AppTestCase {
    final FileActivityTest ui = new FileActivityTest();
    final byte[] secret = "the plain text of a file".getBytes();
    File plain;
    File locked;

    @Before
    public void setUpFiles() throws IOException {
        // ui is not run by JUnit, so it needs this test's app before setUpStorage uses it.
        ui.app = app;
        ui.setUpStorage();
        plain = new File(ui.root, "secret.txt");
        // The encrypted file keeps the full name and adds ".kfm".
        locked = new File(ui.root, "secret.txt.kfm");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(secret);
        }
    }

    @Test
    public void encryptThenDecryptWithThePasswordRestoresTheFile() throws IOException {
        FileActivity files = ui.openFileManager();

        ui.rowMenu(files, "secret.txt", R.id.encrypt);
        MaterialDialog warning = latest();
        // Ticking the box turns the warning off, which the preference check below confirms.
        warning.setPromptCheckBoxChecked(true);
        press(warning, DialogAction.POSITIVE);
        MaterialDialog ask = latest();
        type(ask, R.id.crypt_password, "pw1");
        type(ask, R.id.crypt_password_repeat, "pw1");
        press(ask, DialogAction.POSITIVE);

        assertTrue(ui.shown(files).contains("secret.txt.kfm"));
        assertFalse(plain.exists());
        // The .kfm bytes must differ from the plain text.
        assertFalse(Arrays.equals(secret, Files.readAllBytes(locked.toPath())));
        assertEquals(app.getString(R.string.crypt_encryption_succsess), ShadowToast.getTextOfLatestToast());
        assertEquals("pw1", SharedPreferencesUtils.getPasswordEncrypt(app));
        assertFalse(SharedPreferencesUtils.isShowCofirmEncrypt(app));

        ui.rowMenu(files, "secret.txt.kfm", R.id.decrypt);
        MaterialDialog decrypt = latest();
        decrypt.getInputEditText().setText("pw1");
        press(decrypt, DialogAction.POSITIVE);

        assertTrue(ui.shown(files).contains("secret.txt"));
        assertFalse(locked.exists());
        assertArrayEquals(secret, Files.readAllBytes(plain.toPath()));

        // With the warning off and a password stored, encrypt asks nothing.
        ui.rowMenu(files, "secret.txt", R.id.encrypt);
        assertTrue(locked.exists());
        assertFalse(plain.exists());
    }

    @Test
    public void wrongPasswordsMissingEntriesAndBrokenFilesAreRefused() throws IOException {
        FileActivity files = ui.openFileManager();
        // Re-picking this category reloads the list, so files created since, such as the .kfm, can
        // be found by name.
        ui.category(files, R.id.recently);

        // The two passwords must match.
        ui.rowMenu(files, "secret.txt", R.id.encrypt);
        // Accepts the warning without ticking its box.
        press(latest(), DialogAction.POSITIVE);
        MaterialDialog ask = latest();
        type(ask, R.id.crypt_password, "pw1");
        type(ask, R.id.crypt_password_repeat, "pw2");
        press(ask, DialogAction.POSITIVE);
        // With mismatched passwords the dialog stays open and no file is written.
        assertTrue(ask.isShowing());
        assertTrue(plain.exists());
        assertFalse(locked.exists());
        type(ask, R.id.crypt_password_repeat, "pw1");
        press(ask, DialogAction.POSITIVE);
        assertFalse(ask.isShowing());
        assertTrue(locked.exists());
        byte[] encrypted = Files.readAllBytes(locked.toPath());

        ui.category(files, R.id.recently);
        ui.rowMenu(files, "secret.txt.kfm", R.id.decrypt);
        MaterialDialog decrypt = latest();
        decrypt.getInputEditText().setText("pw2");
        press(decrypt, DialogAction.POSITIVE);
        // A wrong password leaves the .kfm bytes untouched and writes no plain file.
        assertEquals(app.getString(R.string.crypt_decryption_fail_password), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(encrypted, Files.readAllBytes(locked.toPath()));
        assertFalse(plain.exists());

        // A .kfm file with no entry opens no dialog.
        ui.write("stray.kfm", 32);
        ui.category(files, R.id.recently);
        ui.rowMenu(files, "stray.kfm", R.id.decrypt);
        // The latest dialog is still the earlier decrypt dialog, so none was opened.
        assertSame(decrypt, latest());
        assertEquals(app.getString(R.string.crypt_decryption_fail), ShadowToast.getTextOfLatestToast());

        // One with an entry whose bytes are not the app's fails while it is decrypted.
        new CryptHandler(app).addEntry(new EncryptedEntry(new File(ui.root, "stray.kfm").getPath(), "pw1"));
        // Clears earlier toasts so the next check sees only the one from this attempt.
        ShadowToast.reset();
        ui.rowMenu(files, "stray.kfm", R.id.decrypt);
        latest().getInputEditText().setText("pw1");
        press(latest(), DialogAction.POSITIVE);
        assertEquals(app.getString(R.string.crypt_decryption_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(ui.root, "stray.kfm").exists());
        // A failed decrypt keeps the .kfm and leaves no output file.
        assertFalse(new File(ui.root, "stray").exists());
    }

    static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idles through ui so results of work started by the button reach the screen before checks.
     */
    void press(MaterialDialog dialog, DialogAction action) {
        dialog.getActionButton(action).performClick();
        ui.idle();
    }

    static void type(MaterialDialog dialog, int field, String text) {
        ((android.widget.EditText) dialog.findViewById(field)).setText(text);
    }
}
