package cooler.phone.smart.dev.filmanager.interfaces;

import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

/**
 * Interface between adapters fragments and activity on interacing with files
 * like delete,rename,copy and paste operations.
 */
public interface OnActionFileListener {
    /**
     * Each method receives the FileWithDetail the user acted on; despite the set prefix, these are
     * action notifications, not listener registration.
     */
    void setOnDeleteListener(FileWithDetail mFileWithDetail);
    void setItemCutListener(FileWithDetail mFileWithDetail);
    void setItemCopyListener(FileWithDetail mFileWithDetail);
    void setOnCompressListener(FileWithDetail mFileWithDetail);
    void setOnExtractListener(FileWithDetail mFileWithDetail);
    void setOnRenameListener(FileWithDetail mFileWithDetail);
    void setOnDeccryptListener(FileWithDetail mFileWithDetail);
    void setOnEncryptListener(FileWithDetail mFileWithDetail);
}
