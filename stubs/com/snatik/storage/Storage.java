/*
 * Stand-in for com.snatik.storage.Storage (the android-storage library), which no registry here
 * serves: only the members the file manager calls. Issue 8 writes the file operations.
 */
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Storage {
    private final Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The app's own files folder in internal storage.
     */
    public String getInternalFilesDirectory() {
        return context.getFilesDir().getAbsolutePath();
    }

    public File getFile(String path) {
        throw new UnsupportedOperationException("comes with issue 8");
    }

    public boolean createDirectory(String path) {
        throw new UnsupportedOperationException("comes with issue 8");
    }

    public void createFile(String path, String content) {
        throw new UnsupportedOperationException("comes with issue 8");
    }

    public void copy(String fromPath, String toPath) {
        throw new UnsupportedOperationException("comes with issue 8");
    }

    public void move(String fromPath, String toPath) {
        throw new UnsupportedOperationException("comes with issue 8");
    }

    public void setEncryptConfiguration(EncryptConfiguration configuration) {
        throw new UnsupportedOperationException("comes with issue 8");
    }
}
