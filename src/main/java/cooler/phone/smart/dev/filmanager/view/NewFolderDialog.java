/*
 * Asks for the name of a new folder in a single-field input dialog and passes the trimmed text to
 * the listener set by setmListener; the dialog itself creates nothing.
 */
package cooler.phone.smart.dev.filmanager.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.R;

/**
 * The dialog that asks the name of a new folder and hands it to the listener.
 */
public class NewFolderDialog extends DialogFragment {
    private DialogListener mListener;

    public interface DialogListener {
        void onNewFolder(String name);
    }

    public static NewFolderDialog newInstance() {
        return new NewFolderDialog();
    }

    /**
     * The listener lives only in this field, so a fragment the system recreates has none and the
     * input is dropped.
     */
    public void setmListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.new_folder)
                .input(getString(R.string.file_name), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (mListener != null) mListener.onNewFolder(input.toString().trim());
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .build();
    }
}
