package cooler.phone.smart.dev.filmanager.model;

/**
 * One photo of an album, by its file path.
 */
public class Image {
    private String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
