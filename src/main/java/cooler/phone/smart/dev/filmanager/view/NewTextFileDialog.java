/*
 * Collects a new note's name, text and encrypt choice from the dialog_new_text_file layout and, on
 * OK, passes them to the listener set by setmListener; nothing is written to disk here.
 */
package cooler.phone.smart.dev.filmanager.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.R;

/**
 * The dialog that asks the name and the text of a new note, and whether to encrypt it, and hands
 * them to the listener.
 */
public class NewTextFileDialog extends DialogFragment {
    private DialogListener mListener;

    public interface DialogListener {
        void onNewFile(String name, String content, boolean encrypt);
    }

    public static NewTextFileDialog newInstance() {
        return new NewTextFileDialog();
    }

    /**
     * The listener lives only in this field, so after the system recreates the fragment OK reaches
     * no listener.
     */
    public void setmListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new MaterialDialog.Builder(getActivity())
                .title(R.string.new_note)
                .customView(R.layout.dialog_new_text_file, true)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        View view = dialog.getCustomView();
                        // The name is trimmed, but the text is kept as typed, with its leading and
                        // trailing spaces.
                        String name = ((EditText) view.findViewById(R.id.note_name)).getText().toString().trim();
                        String text = ((EditText) view.findViewById(R.id.note_text)).getText().toString();
                        boolean encrypt = ((CheckBox) view.findViewById(R.id.note_encrypt)).isChecked();
                        // A blank name, or one of spaces alone, drops the note without any
                        // message, as a missing listener does.
                        if (mListener != null && !name.isEmpty()) mListener.onNewFile(name, text, encrypt);
                    }
                })
                .build();
    }
}
