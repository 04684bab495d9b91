/*
 * Stand-in for com.snatik.storage.EncryptConfiguration (the android-storage library), which no
 * registry here serves: only the members the file manager calls. AES in CBC mode with the given
 * IV, under a 128-bit key derived from the secret key and the salt with PBKDF2.
 */
package com.snatik.storage;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptConfiguration {
    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    private EncryptConfiguration(SecretKeySpec key, IvParameterSpec iv) {
        this.key = key;
        this.iv = iv;
    }

    /**
     * A cipher ready to encrypt or decrypt (Cipher.ENCRYPT_MODE, Cipher.DECRYPT_MODE) with this
     * configuration.
     */
    Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, key, iv);
        return cipher;
    }

    public static class Builder {
        private String ivx;
        private String secretKey;
        private byte[] salt;

        /**
         * The IV (16 characters), the secret the key is derived from, and the salt of the derivation.
         */
        public Builder setEncryptContent(String ivx, String secretKey, byte[] salt) {
            this.ivx = ivx;
            this.secretKey = secretKey;
            this.salt = salt;
            return this;
        }

        public EncryptConfiguration build() {
            try {
                PBEKeySpec spec = new PBEKeySpec(secretKey.toCharArray(), salt, 1000, 128);
                byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
                return new EncryptConfiguration(new SecretKeySpec(key, "AES"),
                        new IvParameterSpec(ivx.getBytes(Charset.forName("UTF-8"))));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
