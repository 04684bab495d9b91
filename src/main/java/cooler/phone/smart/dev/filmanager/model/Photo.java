package cooler.phone.smart.dev.filmanager.model;

import java.io.Serializable;

/**
 * A photo of the media store, as the large and duplicate photo screens list it; lists of them
 * travel in intents, so it is Serializable.
 */
public class Photo implements Serializable {
    private long id;
    private String path;
    private String name;
    private String mimetype;
    private long size;
    private boolean selected;

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
