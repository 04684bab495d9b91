package cooler.phone.smart.dev.filmanager.view;

import android.app.DialogFragment;

/**
 * The dialog that offers a new folder or a new note. Declared for MangerFileFragment's add button; issue 8 writes it.
 */
public class AddItemsDialog extends DialogFragment {

    public interface DialogListener {
        void onOptionClick(int itemId, String option);
    }

    public static AddItemsDialog newInstance() {
        throw new UnsupportedOperationException("comes with issue 8");
    }

    public void setmListener(DialogListener listener) {
        throw new UnsupportedOperationException("comes with issue 8");
    }
}
