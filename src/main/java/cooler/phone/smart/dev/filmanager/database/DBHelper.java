/*
 * Keeps per-day mobile (m) and Wi-Fi (w) traffic totals in a SQLite table keyed by a yyyy-MM-dd
 * date string. The record method adds traffic to that day's row, inserting the row first when
 * checkRowExists finds none, so repeated calls accumulate. getThisCycleRecords works out the start
 * of a billing cycle from a day of the month, stores start and end in fields, and returns the rows
 * in that range. getMobileCycleUsage sums column m over that range, and getCycleRange formats the
 * stored range, so it needs a cycle query to have run first.
 */
package cooler.phone.smart.dev.filmanager.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "data_usages.db";
    private static final String TABLE = "usages";
    private Date start;
    private Date end;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The date string is the primary key, so each day has one row. The yyyy-MM-dd form makes
        // text comparison follow date order in range queries.
        db.execSQL(String.format("CREATE TABLE '%s' (date TEXT PRIMARY KEY, m INTEGER, w INTEGER)", TABLE));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and loses all recorded usage.
        db.execSQL(String.format("DROP TABLE IF EXISTS '%s'", TABLE));
        onCreate(db);
    }

    @SuppressLint("DefaultLocale")
    public void record(Date date, long mTraffic, long wTraffic) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Rows are keyed only by the formatted day, so calls at different times on the same day
        // add into one row.
        if (checkRowExists(date) == 0)
            db.execSQL(String.format("INSERT INTO '%s' (date, m, w) VALUES ('%s', %d, %d)", TABLE, DateFormat.format("yyyy-MM-dd", date), mTraffic, wTraffic));
        else
            db.execSQL(String.format("UPDATE '%s' SET m = m + %d, w = w + %d WHERE date = '%s'", TABLE, mTraffic, wTraffic, DateFormat.format("yyyy-MM-dd", date)));

        db.close();
    }

    public void reset() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(String.format("DELETE FROM '%s'", TABLE));
        db.close();
    }

    /**
     * This date
     *
     * @return Cursor mobile data and wifi
     */
    public Cursor getThisDateRecords() {
        Calendar today = Calendar.getInstance();
        Date thisDate = today.getTime();

        // BETWEEN is inclusive, so the query returns up to two rows: today's and tomorrow's.
        today.add(Calendar.DATE, 1);

        Date nextDate = today.getTime();

        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(String.format("SELECT * FROM '%s' WHERE date BETWEEN '%s' AND '%s'", TABLE, DateFormat.format("yyyy-MM-dd", thisDate), DateFormat.format("yyyy-MM-dd", nextDate)), null);
    }

    /**
     * This cycle
     *
     * @return Cursor mobile data and wifi with range date matched cycle (start, end)
     */
    public Cursor getThisCycleRecords(int cycle) {
        Date thisDate = Calendar.getInstance().getTime();

        Date thisMonth = this.getLastDayOfThisMonth();
        Date thisDateCycle = Calendar.getInstance().getTime();

        // Date is lenient, so a cycle day past the month's end rolls over. For example, 31 in
        // April becomes May 1, which is after April 30, so the check below keeps April 30.
        thisDateCycle.setDate(cycle);

        // Keeps the earlier of the cycle day and the month's last day. With cycle 15 in April,
        // that is April 15.
        if (!thisMonth.before(thisDateCycle))
            thisMonth = thisDateCycle;

        Date lastMonth = this.getLastDayOfLastMonth();
        Date lastDateCycle = this.getLastDayOfLastMonth();

        lastDateCycle.setDate(cycle);

        if (!lastMonth.before(lastDateCycle))
            lastMonth = lastDateCycle;

        // Example with cycle 15: on April 10, 10 < 15, so start is March 15. On April 20, start is
        // April 15. In both cases end is today.
        start = thisDate.getDate() < thisMonth.getDate() ? lastMonth : thisMonth;
        end = thisDate;

        SQLiteDatabase db = this.getReadableDatabase();

        // Both ends of the range are inclusive.
        return db.rawQuery(String.format("SELECT * FROM '%s' WHERE '%s' <= date AND date <= '%s'", TABLE, DateFormat.format("yyyy-MM-dd", start), DateFormat.format("yyyy-MM-dd", end)), null);
    }

    public long getMobileCycleUsage(int cycle) {
        Cursor c = getThisCycleRecords(cycle);
        long s = 0;

        // Column 1 is m, because SELECT * returns date, m and w in the order the table was
        // created.
        if (c != null) c.moveToFirst();

        while (!c.isAfterLast()) {
            s += c.getLong(1);
            c.moveToNext();
        }

        c.close();

        return s;
    }

    /**
     * Moves to next month, sets day 1, then steps back a day. For example, from January 31 the add
     * gives February 28 or 29, then February 1, then January 31. The current time of day is kept.
     */
    private Date getLastDayOfThisMonth() {
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -1);

        return calendar.getTime();
    }

    /**
     * Day 1 of this month minus one day gives the last day of last month.
     */
    private Date getLastDayOfLastMonth() {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.DATE, 1);
        calendar.add(Calendar.DATE, -1);

        return calendar.getTime();
    }

    private int checkRowExists(Date date) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(String.format("SELECT COUNT(*) FROM '%s' WHERE date = '%s'", TABLE, DateFormat.format("yyyy-MM-dd", date)), null);
        c.moveToFirst();

        int count = c.getInt(0);

        c.close();

        return count;
    }

    /**
     * Reads the fields set by the latest getThisCycleRecords call on this instance.
     */
    public String getCycleRange() {
        return String.format("%s - %s", DateFormat.format("yyyy-MM-dd", start), DateFormat.format("yyyy-MM-dd", end));
    }
}
