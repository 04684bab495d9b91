package cooler.phone.smart.dev.filmanager.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.R;

/**
 * The dialog of the file manager's add button: it offers a new folder or a new note and reports
 * the choice (R.id.new_folder or R.id.new_file, with its text) to the listener.
 */
public class AddItemsDialog extends DialogFragment implements View.OnClickListener {
    private DialogListener mListener;

    public interface DialogListener {
        void onOptionClick(int itemId, String option);
    }

    public static AddItemsDialog newInstance() {
        return new AddItemsDialog();
    }

    public void setmListener(DialogListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.add)
                .customView(R.layout.dialog_add_items, false)
                .build();
        dialog.getCustomView().findViewById(R.id.new_folder).setOnClickListener(this);
        dialog.getCustomView().findViewById(R.id.new_file).setOnClickListener(this);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (mListener != null) mListener.onOptionClick(view.getId(), ((TextView) view).getText().toString());
    }
}
