package cooler.phone.smart.dev.filmanager.model;

import java.io.Serializable;

/**
 * A bookmarked folder: the title shown in the list and the path it opens. It travels back from
 * the bookmark list as an intent extra.
 */
public class Bookmark implements Serializable {
    private String title;
    private String url;

    public Bookmark(String title, String path) {
        this.title = title;
        this.url = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
