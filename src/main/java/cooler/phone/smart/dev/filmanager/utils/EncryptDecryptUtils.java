package cooler.phone.smart.dev.filmanager.utils;

import android.content.Context;

import cooler.phone.smart.dev.filmanager.database.CryptHandler;
import cooler.phone.smart.dev.filmanager.exceptions.CryptException;
import cooler.phone.smart.dev.filmanager.model.EncryptedEntry;

/**
 * Looks up encrypted files' entries.
 */
public class EncryptDecryptUtils {

    /**
     * The entry recorded when the file at path was encrypted, or null when there is none.
     */
    public static EncryptedEntry findEncryptedEntry(Context context, String path) throws CryptException {
        return new CryptHandler(context).findEntry(path);
    }
}
