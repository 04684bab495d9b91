/*
 * Stand-in for com.snatik.storage.Storage (the android-storage library), which no registry here
 * serves: only the members the file manager calls, doing the file work on java.io.
 */
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class Storage {
    private final Context context;
    private EncryptConfiguration configuration;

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
        return new File(path);
    }

    /**
     * Makes the folder and the folders above it; false when it is already there or cannot be made.
     */
    public boolean createDirectory(String path) {
        return new File(path).mkdirs();
    }

    /**
     * Writes the text as UTF-8, encrypted once an encrypt configuration is set; false on failure.
     */
    public boolean createFile(String path, String content) {
        byte[] bytes = content.getBytes(Charset.forName("UTF-8"));
        try (OutputStream out = new FileOutputStream(path)) {
            if (configuration != null) bytes = configuration.cipher(Cipher.ENCRYPT_MODE).doFinal(bytes);
            out.write(bytes);
            return true;
        } catch (IOException | GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Copies a file, or a folder with all it holds; false when something could not be copied.
     */
    public boolean copy(String fromPath, String toPath) {
        File from = new File(fromPath);
        File[] children = from.listFiles();
        if (children != null) {
            File to = new File(toPath);
            boolean copied = to.mkdirs() || to.isDirectory();
            for (File child : children) {
                copied &= copy(child.getPath(), new File(toPath, child.getName()).getPath());
            }
            return copied;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(toPath)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves a file or folder; across storages, where it cannot be renamed, it is copied and the
     * original deleted. False when it could not be moved, as a folder into itself.
     */
    public boolean move(String fromPath, String toPath) {
        File from = new File(fromPath);
        if (toPath.startsWith(fromPath + File.separator)) return false;
        return from.renameTo(new File(toPath)) || (copy(fromPath, toPath) && delete(from));
    }

    public void setEncryptConfiguration(EncryptConfiguration configuration) {
        this.configuration = configuration;
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        boolean deleted = true;
        if (children != null) {
            for (File child : children) deleted &= delete(child);
        }
        return file.delete() && deleted;
    }
}
