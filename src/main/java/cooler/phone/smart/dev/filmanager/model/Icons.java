/*
 * Sorts a path into one of ten kinds by its extension and MIME type, and maps a kind to its icon
 * drawable.
 */
package cooler.phone.smart.dev.filmanager.model;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.utils.MimeTypes;

import java.util.Arrays;
import java.util.List;

/**
 * The kind of a file from its name, as the file lists colour and draw it.
 */
public final class Icons {
    /**
     * These are the kind codes getTypeOfFile returns; only PICTURE, VIDEO and ENCRYPTED get their
     * own icon in loadMimeIcon.
     */
    public static final int VIDEO = 0, AUDIO = 1, PDF = 2, CODE = 3, TEXT = 4, COMPRESSED = 5,
            GENERIC = 6, APK = 7, PICTURE = 8, ENCRYPTED = 9;

    private static final List<String> CODE_EXTENSIONS = Arrays.asList("java", "xml", "html", "htm",
            "js", "css", "json", "c", "cpp", "h", "py", "sh", "php", "kt");
    private static final List<String> ARCHIVE_EXTENSIONS = Arrays.asList("zip", "rar", "7z", "tar",
            "gz", "jar", "tgz", "bz2");

    public static int getTypeOfFile(String path) {
        String extension = MimeTypes.getExtension(path);
        String mime = MimeTypes.getMimeType(path);
        // Order settles overlaps: the extension lists are checked before the MIME prefixes, so
        // "page.html" is CODE before any text/ test is reached. Both helper results are
        // dereferenced, so neither may be null.
        if (extension.equals("kfm")) return ENCRYPTED;
        if (extension.equals("apk")) return APK;
        if (CODE_EXTENSIONS.contains(extension)) return CODE;
        if (ARCHIVE_EXTENSIONS.contains(extension)) return COMPRESSED;
        if (extension.equals("pdf")) return PDF;
        if (mime.startsWith("image/")) return PICTURE;
        if (mime.startsWith("video/")) return VIDEO;
        if (mime.startsWith("audio/")) return AUDIO;
        if (mime.startsWith("text/")) return TEXT;
        return GENERIC;
    }

    /**
     * The icon of a file's kind; grid lists get the larger picture icon.
     */
    public static Drawable loadMimeIcon(String path, boolean grid, Resources res) {
        switch (getTypeOfFile(path)) {
            case PICTURE:
                return res.getDrawable(grid ? R.drawable.ic_doc_image_grid : R.drawable.ic_doc_image_dark);
            case VIDEO:
                return res.getDrawable(R.drawable.ic_doc_video_dark);
            case ENCRYPTED:
                return res.getDrawable(R.drawable.ic_file_lock_white_36dp);
            // Every other kind, including code, archives, audio and APK, shares the generic icon.
            default:
                return res.getDrawable(R.drawable.ic_doc_generic);
        }
    }
}
