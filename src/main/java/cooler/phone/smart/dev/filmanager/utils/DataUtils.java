package cooler.phone.smart.dev.filmanager.utils;

import cooler.phone.smart.dev.MyApplication;
import cooler.phone.smart.dev.filmanager.database.UtilsHandler;
import cooler.phone.smart.dev.filmanager.model.Bookmark;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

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

    /**
     * The bookmarks in the order they were added, read from the "BookMark" preference, where they
     * are kept as a JSON array of {title, path}.
     */
    public ArrayList<Bookmark> getBooks() {
        ArrayList<Bookmark> books = new ArrayList<>();
        String stored = SharedPreferencesUtils.getBookMark(MyApplication.getInstance());
        if (stored.isEmpty()) return books;
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject book = array.getJSONObject(i);
                books.add(new Bookmark(book.getString("title"), book.getString("path")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return books;
    }

    public void setBooks(ArrayList<Bookmark> books) {
        JSONArray array = new JSONArray();
        try {
            for (Bookmark book : books) {
                array.put(new JSONObject().put("title", book.getTitle()).put("path", book.getUrl()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferencesUtils.setBookMark(MyApplication.getInstance(), array.toString());
    }

    public void addBook(Bookmark bookmark) {
        ArrayList<Bookmark> books = getBooks();
        books.add(bookmark);
        setBooks(books);
    }
}
