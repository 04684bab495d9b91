/*
 * Stand-in for com.snatik.storage.EncryptConfiguration (the android-storage library), which no
 * registry here serves: only the members the file manager calls. Issue 8 writes it.
 */
package com.snatik.storage;

public class EncryptConfiguration {

    public static class Builder {
        public Builder setEncryptContent(String ivx, String secretKey, byte[] salt) {
            throw new UnsupportedOperationException("comes with issue 8");
        }

        public EncryptConfiguration build() {
            throw new UnsupportedOperationException("comes with issue 8");
        }
    }
}
