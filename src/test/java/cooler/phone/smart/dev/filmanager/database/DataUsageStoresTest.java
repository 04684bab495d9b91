/*
 * Checks the two usage databases against Robolectric's SQLite. Daily records for the same date add
 * up into one row, and per-app records replace the earlier row for the same uid. Reset empties
 * each store.
 */
package cooler.phone.smart.dev.filmanager.database;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import cooler.phone.smart.dev.AppTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DataUsageStoresTest extends AppTestCase {

    @Test
    public void dailyUsageAddsUpForTheDayAndTheCycle() {
        DBHelper db = new DBHelper(app);
        // Two records on the same day: the single row expected holds their sums, 100 + 50 = 150 in
        // m and 7 + 3 = 10 in w.
        db.record(new Date(), 100, 7);
        db.record(new Date(), 50, 3);

        Cursor today = db.getThisDateRecords();
        assertEquals(1, today.getCount());
        today.moveToFirst();
        assertEquals(150, today.getLong(today.getColumnIndex("m")));
        assertEquals(10, today.getLong(today.getColumnIndex("w")));
        today.close();
        // The cycle total for argument 1 takes in today's row, so it equals the day's m sum, 150.
        assertEquals(150, db.getMobileCycleUsage(1));

        db.reset();
        assertEquals(0, db.getMobileCycleUsage(1));
    }

    @Test
    public void appUsageIsReplacedPerUid() {
        DBHelperApp db = new DBHelperApp(app);
        db.record(10001, "Demo App", "com.example.demo", 5, 6);
        // This second record for uid 10001 replaces the first: 40 and 60 are expected, not the
        // sums 45 and 66.
        db.record(10001, "Demo App", "com.example.demo", 40, 60);
        db.record(10002, "Other", "com.example.other", 1, 2);

        Cursor row = db.getAppByUID(10001);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("com.example.demo", row.getString(row.getColumnIndex("packagename")));
        assertEquals(40, row.getLong(row.getColumnIndex("dataup")));
        assertEquals(60, row.getLong(row.getColumnIndex("datadown")));
        row.close();
        // Two uids give two rows, however many records each uid had.
        assertEquals(2, db.getAllAp().getCount());

        db.reset();
        assertEquals(0, db.getAllAp().getCount());
    }
}
