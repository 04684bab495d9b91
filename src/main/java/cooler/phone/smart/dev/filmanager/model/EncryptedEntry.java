package cooler.phone.smart.dev.filmanager.model;

/**
 * An encrypted file and its password. Declared for the file lists' encryption; issue 9 writes it.
 */
public class EncryptedEntry {

    public EncryptedEntry(String path, String password) {
        throw new UnsupportedOperationException("encryption comes with issue 9");
    }

    public String getPassword() {
        throw new UnsupportedOperationException("encryption comes with issue 9");
    }
}
