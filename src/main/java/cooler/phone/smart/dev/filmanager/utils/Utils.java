package cooler.phone.smart.dev.filmanager.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers of the file lists.
 */
public class Utils {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The date of a file as the lists show it, e.g. "Mar 05, 2019 14:30"; the year is left out
     * when it is the current one.
     */
    public static String getDate(long millis, String currentYear) {
        String date = new SimpleDateFormat("MMM dd, yyyy HH:mm").format(new Date(millis));
        return date.replace(", " + currentYear, "");
    }
}
