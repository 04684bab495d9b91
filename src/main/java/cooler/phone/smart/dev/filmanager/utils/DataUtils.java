package cooler.phone.smart.dev.filmanager.utils;

import cooler.phone.smart.dev.MyApplication;
import cooler.phone.smart.dev.filmanager.database.UtilsHandler;
import cooler.phone.smart.dev.filmanager.model.Bookmark;

/**
 * The file manager's data that outlives a screen: the history of the folders and files opened,
 * kept by UtilsHandler, and the bookmarks.
 */
public class DataUtils {
    private static final DataUtils INSTANCE = new DataUtils();

    public static DataUtils getInstance() {
        return INSTANCE;
    }

    public void addHistoryFile(String path) {
        new UtilsHandler(MyApplication.getInstance()).addHistory(path);
    }

    // Declared for the file lists' "bookmark" item; issue 10 writes the bookmarks.
    public void addBook(Bookmark bookmark) {
        throw new UnsupportedOperationException("bookmarks come with issue 10");
    }
}
