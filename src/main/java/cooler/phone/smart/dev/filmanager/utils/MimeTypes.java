package cooler.phone.smart.dev.filmanager.utils;

import android.webkit.MimeTypeMap;

/**
 * File name extensions and the MIME types the system gives them.
 */
public final class MimeTypes {

    /**
     * The extension after the last dot, in lower case; "" when the name has none.
     */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1).toLowerCase();
    }

    /**
     * The MIME type of a file from its extension, or the type that matches any file when the system
     * knows none.
     */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
        return type == null ? "*/*" : type;
    }
}
