package cooler.phone.smart.dev.filmanager.utils;

import android.content.Context;

import cooler.phone.smart.dev.filmanager.exceptions.CryptException;
import cooler.phone.smart.dev.filmanager.interfaces.DecryptSuccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptSuccessCallback;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Encrypts and decrypts files. Declared for the file lists' encryption; issue 9 writes it.
 */
public class CryptUtil {

    public static void encrypt(Context context, FileWithDetail file, EncryptSuccessCallback callback)
            throws GeneralSecurityException, IOException, CryptException {
        throw new UnsupportedOperationException("encryption comes with issue 9");
    }

    public static void decrypt(Context context, FileWithDetail file, DecryptSuccessCallback callback)
            throws GeneralSecurityException, IOException {
        throw new UnsupportedOperationException("decryption comes with issue 9");
    }
}
