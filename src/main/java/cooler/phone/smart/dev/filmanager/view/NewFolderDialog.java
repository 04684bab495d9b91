package cooler.phone.smart.dev.filmanager.view;

import android.app.DialogFragment;

/**
 * The dialog that asks the name of a new folder. Declared for MangerFileFragment's add button; issue 8 writes it.
 */
public class NewFolderDialog extends DialogFragment {

    public interface DialogListener {
        void onNewFolder(String name);
    }

    public static NewFolderDialog newInstance() {
        throw new UnsupportedOperationException("comes with issue 8");
    }

    public void setmListener(DialogListener listener) {
        throw new UnsupportedOperationException("comes with issue 8");
    }
}
