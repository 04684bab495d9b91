package cooler.phone.smart.dev.filmanager.view;

import android.app.DialogFragment;

/**
 * The dialog that asks the name and text of a new note. Declared for MangerFileFragment's add button; issue 8 writes it.
 */
public class NewTextFileDialog extends DialogFragment {

    public interface DialogListener {
        void onNewFile(String name, String content, boolean encrypt);
    }

    public static NewTextFileDialog newInstance() {
        throw new UnsupportedOperationException("comes with issue 8");
    }

    public void setmListener(DialogListener listener) {
        throw new UnsupportedOperationException("comes with issue 8");
    }
}
