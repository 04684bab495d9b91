package cooler.phone.smart.dev.filmanager.model;

/**
 * An encrypted file (its ".kfm" path) and the password that unlocks it.
 */
public class EncryptedEntry {
    private String path;
    private String password;

    public EncryptedEntry(String path, String password) {
        this.path = path;
        this.password = password;
    }

    public String getPath() {
        return path;
    }

    public String getPassword() {
        return password;
    }
}
