/*
 * Stores one row per app uid in a SQLite table, holding the app name, package name, and upload and
 * download counters. Unlike DBHelper, record replaces an existing row's counters with the new
 * values instead of adding to them. getAllAp and getAppByUID return raw cursors over the table.
 */
package cooler.phone.smart.dev.filmanager.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cooler.phone.smart.dev.filmanager.utils.Debug;

import java.util.Date;

public class DBHelperApp extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "data_usages_app.db";
    private static final String TABLE = "usages_app";
    private Date start;
    private Date end;

    public DBHelperApp(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so each app has at most one row.
        db.execSQL(String.format("CREATE TABLE '%s' (uid INTEGER PRIMARY KEY, appname TEXT, packagename TEXT,  dataup INTEGER, datadown INTEGER)", TABLE));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and loses all stored counters.
        db.execSQL(String.format("DROP TABLE IF EXISTS '%s'", TABLE));
        onCreate(db);
    }

    @SuppressLint("DefaultLocale")
    public void record(int uid, String appname, String packagename, long mDataup, long mDataDown) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Logs the name and both counters on every call.
        Debug.e(appname + "-" + mDataDown + "-" + mDataup);

        // A new row binds its values as query arguments. An existing row gets its dataup and
        // datadown overwritten, not incremented.
        if (checkRowExists(uid) == 0)
            db.execSQL(String.format("INSERT INTO '%s' (uid, appname, packagename, dataup, datadown) VALUES ( ? ,?, ?, ?, ?)", TABLE), new Object[]{uid, appname, packagename, mDataup, mDataDown});
        else
            db.execSQL(String.format("UPDATE '%s' SET dataup = %d, datadown = %d WHERE uid = '%s'", TABLE, mDataup, mDataDown, uid));

        db.close();
    }

    public void reset() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(String.format("DELETE FROM '%s'", TABLE));
        db.close();
    }

    private int checkRowExists(int uid) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The uid is quoted as text. SQLite applies the column's INTEGER affinity to it before
        // comparing, so it still matches the numeric key.
        Cursor c = db.rawQuery(String.format("SELECT COUNT(*) FROM '%s' WHERE uid = '%d'", TABLE, uid), null);
        c.moveToFirst();

        int count = c.getInt(0);

        c.close();

        return count;
    }

    /**
     * The returned cursor is left open for the caller to close.
     */
    public Cursor getAllAp() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(String.format("SELECT * FROM '%s'", TABLE), null);
    }

    @SuppressLint("DefaultLocale")
    public Cursor getAppByUID(int uid) {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(String.format("SELECT * FROM '%s' WHERE uid = '%d' ", TABLE, uid), null);
    }

}
