package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import java.io.Serializable;

/**
 * One video file of the media store: its row id, display name, path and size in bytes.
 */
public class Video implements Serializable {
    private long id;
    private String name;
    private String path;
    private long size;

    public Video() {
    }

    public Video(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
