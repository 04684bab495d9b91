package cooler.phone.smart.dev.filmanager.utils;

import android.content.Context;

import cooler.phone.smart.dev.filmanager.exceptions.CryptException;
import cooler.phone.smart.dev.filmanager.model.EncryptedEntry;

/**
 * Looks up encrypted files' entries. Declared for the file lists' decryption; issue 9 writes it.
 */
public class EncryptDecryptUtils {

    public static EncryptedEntry findEncryptedEntry(Context context, String path) throws CryptException {
        throw new UnsupportedOperationException("decryption comes with issue 9");
    }
}
