package cooler.phone.smart.dev.filmanager.interfaces;

import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

/**
 * Notified when an item in the file history is clicked.
 */
public interface OnHistoryFileListener {
    /**
     * The FileWithDetail argument is the history entry that was clicked.
     */
    void setItemClickListener(FileWithDetail folder);
}
