package cooler.phone.smart.dev.filmanager.model;

/**
 * A bookmarked folder. Declared for the file lists' "bookmark" item; issue 10 writes it.
 */
public class Bookmark {

    public Bookmark(String title, String path) {
        throw new UnsupportedOperationException("bookmarks come with issue 10");
    }
}
