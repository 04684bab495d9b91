/*
 * Wraps AES-CBC with PKCS5 padding around file streams. encrypt and decrypt set up the cipher and
 * the streams on the caller's thread, then hand them to a CryptTask that streams the bytes in the
 * background. Setup errors, such as a missing file or a short IV, are thrown to the caller at
 * once, after any stream already opened is closed.
 */
package cooler.phone.smart.dev.filmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.exceptions.CryptException;
import cooler.phone.smart.dev.filmanager.interfaces.DecryptSuccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptSuccessCallback;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a file into "name.kfm" and decrypts it back, with AES under a key that the app makes
 * once and keeps in its private preferences. A ".kfm" file is the random IV followed by the
 * encrypted bytes. The bytes are turned off the main thread; the callback comes on the main
 * thread once the new file is written and the old one removed. A failure that shows only then
 * removes the half-written file, keeps the old one and shows the failure toast.
 */
public class CryptUtil {
    private static final String EXTENSION = ".kfm";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static void encrypt(Context context, FileWithDetail file, final EncryptSuccessCallback callback)
            throws GeneralSecurityException, IOException, CryptException {
        // Initialising for encryption without parameters makes the cipher pick a random 16-byte
        // IV, which getIV returns as the header. With padding, a 100-byte file becomes 16 + 112 =
        // 128 bytes, and a 96-byte file also becomes 16 + 112 bytes, since padding always adds at
        // least one byte.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(context));
        File source = new File(file.getDesc());
        new CryptTask(context, cipher, cipher.getIV(), source, new File(file.getDesc() + EXTENSION),
                new FileInputStream(source), R.string.crypt_encryption_fail, new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void decrypt(Context context, FileWithDetail file, final DecryptSuccessCallback callback)
            throws GeneralSecurityException, IOException {
        String path = file.getDesc();
        File source = new File(path);
        InputStream in = new FileInputStream(source);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        try {
            // getBlockSize is 16 for AES. readFully throws EOFException when the file is shorter
            // than that, and the catch then closes the stream and rethrows.
            byte[] iv = new byte[cipher.getBlockSize()];
            new DataInputStream(in).readFully(iv);
            cipher.init(Cipher.DECRYPT_MODE, key(context), new IvParameterSpec(iv));
        } catch (IOException | GeneralSecurityException e) {
            in.close();
            throw e;
        }
        // The IV has already been read from the stream, so nothing is written before the
        // plaintext. The target path drops the last four characters, turning "a.jpg.kfm" into
        // "a.jpg", so the path must end in ".kfm".
        new CryptTask(context, cipher, new byte[0], source, new File(path.substring(0, path.length() - EXTENSION.length())),
                in, R.string.crypt_decryption_fail, new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The app's AES key, made on first use.
     */
    private static SecretKey key(Context context) throws GeneralSecurityException {
        SharedPreferences preferences = context.getSharedPreferences("crypt", Context.MODE_PRIVATE);
        String stored = preferences.getString("key", null);
        // The first call makes a 256-bit key and commits it before returning, so the key is on
        // disk before any file is encrypted under it. Later calls decode that same key; losing it
        // leaves existing ".kfm" files unreadable.
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            preferences.edit().putString("key", stored).commit();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    /**
     * Writes the header and then the cipher's output over the source's remaining bytes into the
     * target, then removes the source.
     */
    private static class CryptTask extends AsyncTask<Void, Void, Exception> {
        private final Context context;
        private final Cipher cipher;
        private final byte[] header;
        private final File source;
        private final File target;
        private final InputStream in;
        private final OutputStream out;
        private final int failure;
        private final Runnable success;

        CryptTask(Context context, Cipher cipher, byte[] header, File source, File target, InputStream in, int failure,
                  Runnable success) throws IOException {
            this.context = context.getApplicationContext();
            this.cipher = cipher;
            this.header = header;
            this.source = source;
            this.target = target;
            this.in = in;
            this.failure = failure;
            this.success = success;
            // Opening the target creates or truncates it. If that fails, the input the caller
            // opened is closed here, since no task will run to close it.
            try {
                out = new FileOutputStream(target);
            } catch (IOException e) {
                in.close();
                throw e;
            }
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                try {
                    out.write(header);
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        // update returns null while it holds less than a block, so the output can
                        // lag the input by up to one block. doFinal then writes the rest, adding
                        // the padding or stripping it.
                        byte[] part = cipher.update(buffer, 0, n);
                        if (part != null) out.write(part);
                    }
                    out.write(cipher.doFinal());
                } finally {
                    in.close();
                    out.close();
                }
                // This is reached only after both streams have closed without error, so the source
                // is never removed while the target is incomplete.
                source.delete();
                return null;
            } catch (IOException | GeneralSecurityException e) {
                // Any read, write or padding failure, such as bad padding on decrypt, lands here
                // and removes the partial target.
                target.delete();
                return e;
            }
        }

        @Override
        protected void onPostExecute(Exception e) {
            if (e == null) {
                success.run();
            } else {
                e.printStackTrace();
                Toast.makeText(context, failure, Toast.LENGTH_LONG).show();
            }
        }
    }
}
