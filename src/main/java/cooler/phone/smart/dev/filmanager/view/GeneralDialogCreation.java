package cooler.phone.smart.dev.filmanager.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.interfaces.DecryptButtonCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptButtonAccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptButtonCallback;
import cooler.phone.smart.dev.filmanager.interfaces.OnCompressSuccessCallBack;
import cooler.phone.smart.dev.filmanager.interfaces.OnSortCompleteCallBack;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.utils.FileUtils;
import cooler.phone.smart.dev.filmanager.utils.SharedPreferencesUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The file manager's dialogs.
 */
public final class GeneralDialogCreation {

    /**
     * Shows a file's path, size (a folder's is the sum of the files in it), last change and
     * permissions. No dialog of this app changes permissions, so the root flag changes nothing.
     */
    public static void showPropertiesDialogWithPermissions(FileWithDetail file, String permissions, Context context, boolean root) {
        File f = new File(file.getDesc());
        String content = context.getString(R.string.properties_text, file.getDesc(),
                Formatter.formatFileSize(context, size(f)),
                DateFormat.getDateTimeInstance().format(new Date(f.lastModified())), permissions);
        new MaterialDialog.Builder(context)
                .title(file.getTitle())
                .content(content)
                .positiveText(R.string.ok)
                .show();
    }

    /**
     * Asks the field the lists sort by; "ascending" stores its index (0 name, 1 date, 2 size,
     * 3 type) as the "TypeSort" preference and "descending" the index plus 4, then the callback
     * re-sorts.
     */
    public static void showSortDialog(final Context context, final OnSortCompleteCallBack callBack) {
        int current = Integer.parseInt(SharedPreferencesUtils.getTypeSort(context)) % 4;
        new MaterialDialog.Builder(context)
                .title(R.string.sort_by)
                .items(R.array.sortby)
                .itemsCallbackSingleChoice(current, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        return true;
                    }
                })
                .positiveText(R.string.ascending)
                .negativeText(R.string.descending)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        int descending = which == DialogAction.NEGATIVE ? 4 : 0;
                        SharedPreferencesUtils.setTypeSort(context, String.valueOf(dialog.getSelectedIndex() + descending));
                        callBack.onSuccess();
                    }
                })
                .show();
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += size(child);
        return size;
    }

    // The dialogs of the file lists' row menus: rename, delete, compress, encrypt and decrypt.

    public interface RenameSuccess {
        void onSuccess();

        void onFailed();
    }

    public interface DeleteSuccess {
        void onSuccess();
    }

    /**
     * Asks a new name and renames the file or folder within its folder; a name that is already
     * taken there fails.
     */
    public static void showRenameDialog(FileWithDetail file, Context context, final RenameSuccess renameSuccess) {
        final File from = new File(file.getDesc());
        new MaterialDialog.Builder(context)
                .title(R.string.rename)
                .input(context.getString(R.string.file_name), from.getName(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        File to = new File(from.getParentFile(), input.toString().trim());
                        if (!to.exists() && from.renameTo(to)) {
                            renameSuccess.onSuccess();
                        } else {
                            renameSuccess.onFailed();
                        }
                    }
                })
                .positiveText(R.string.rename)
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Asks to delete the files, then deletes them, folders with all they hold, off the UI thread;
     * the callback comes when all are gone. An empty list asks and deletes nothing.
     */
    public static void deleteFilesDialog(final ArrayList<FileWithDetail> files, final Context context, final DeleteSuccess deleteSuccess) {
        if (files.isEmpty()) return;
        StringBuilder names = new StringBuilder();
        for (FileWithDetail file : files) names.append('\n').append(new File(file.getDesc()).getName());
        new MaterialDialog.Builder(context)
                .title(R.string.delete)
                .content(context.getString(R.string.delete_question, names))
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ArrayList<File> toDelete = new ArrayList<>();
                        for (FileWithDetail file : files) toDelete.add(new File(file.getDesc()));
                        FileUtils.delete(context, toDelete, new Runnable() {
                            @Override
                            public void run() {
                                deleteSuccess.onSuccess();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Asks the archive's name (".zip" is added when it lacks it), then zips the files into a new
     * archive in destDir off the UI thread and reports its path.
     */
    public static void showCompressDialog(final Context context, final ArrayList<FileWithDetail> files, final String destDir, final OnCompressSuccessCallBack callBack) {
        String first = new File(files.get(0).getDesc()).getName();
        String prefill = first.lastIndexOf('.') > 0 ? first.substring(0, first.lastIndexOf('.')) : first;
        new MaterialDialog.Builder(context)
                .title(R.string.compress)
                .input(context.getString(R.string.archive_name), prefill + ".zip", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        String name = input.toString().trim();
                        final File archive = new File(destDir, name.endsWith(".zip") ? name : name + ".zip");
                        final ArrayList<File> sources = new ArrayList<>();
                        for (FileWithDetail file : files) sources.add(new File(file.getDesc()));
                        FileUtils.zip(context, sources, archive, new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(archive.getPath());
                            }
                        });
                    }
                })
                .positiveText(R.string.compress)
                .negativeText(R.string.cancel)
                .show();
    }

    /**
     * Warns what encryption does; OK hands on to the callback, after turning the warning off when
     * "do not show again" is ticked.
     */
    public static void showEncryptWarningDialog(final Context context, final EncryptButtonCallback callback) {
        int primaryPink = context.getResources().getColor(R.color.primary_pink);
        new MaterialDialog.Builder(context)
                .title(R.string.encrypt)
                .content(R.string.crypt_warning)
                .checkBoxPromptRes(R.string.crypt_warning_hide, false, null)
                .positiveText(R.string.ok)
                .positiveColor(primaryPink)
                .negativeText(R.string.cancel)
                .negativeColor(primaryPink)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (dialog.isPromptCheckBoxChecked()) {
                            SharedPreferencesUtils.setIsShowCofirmEncrypt(context, false);
                        }
                        callback.onButtonPressed();
                    }
                })
                .show();
    }

    /**
     * Asks a password twice; OK hands it on once both fields hold the same non-empty text, and
     * otherwise marks the second field and keeps the dialog open.
     */
    public static void showEncryptAuthenticateDialog(final Context context, final EncryptButtonAccessCallback callback) {
        int primaryPink = context.getResources().getColor(R.color.primary_pink);
        new MaterialDialog.Builder(context)
                .title(R.string.crypt_set_password)
                .customView(R.layout.dialog_encrypt_authenticate, true)
                .autoDismiss(false)
                .positiveText(R.string.ok)
                .positiveColor(primaryPink)
                .negativeText(R.string.cancel)
                .negativeColor(primaryPink)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String password = ((EditText) dialog.findViewById(R.id.crypt_password)).getText().toString();
                        EditText repeat = (EditText) dialog.findViewById(R.id.crypt_password_repeat);
                        if (which != DialogAction.POSITIVE) {
                            dialog.dismiss();
                        } else if (password.isEmpty() || !password.equals(repeat.getText().toString())) {
                            repeat.setError(context.getString(R.string.crypt_password_mismatch));
                        } else {
                            dialog.dismiss();
                            callback.onButtonPressed(password);
                        }
                    }
                })
                .show();
    }

    /**
     * Asks the password of an encrypted file and compares it with the stored one: a match goes to
     * confirm with the typed text, anything else to failed.
     */
    public static void showDecryptDialog(Context context, final String password, final DecryptButtonCallback callback) {
        int primaryPink = context.getResources().getColor(R.color.primary_pink);
        new MaterialDialog.Builder(context)
                .title(R.string.decrypt)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .input(context.getString(R.string.Enter_password), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (input.toString().equals(password)) {
                            callback.confirm(input.toString());
                        } else {
                            callback.failed();
                        }
                    }
                })
                .positiveText(R.string.ok)
                .positiveColor(primaryPink)
                .negativeText(R.string.cancel)
                .negativeColor(primaryPink)
                .show();
    }
}
