/*
 * Holds app-wide static values: request codes, preference key strings, notification ids and
 * byte-size thresholds, plus a few mutable static fields (player, vibrator, suffix, value,
 * isFlash) that any caller can read and overwrite.
 */
package cooler.phone.smart.dev.utils;

import android.media.MediaPlayer;
import android.os.Vibrator;

public class Constants {

    public static int REQUEST_CODE_BOOK_MARK = 200;
    public static int REQUEST_CODE_PREVIEW_IMAGE = 100;

    /**
     * Nothing here assigns player or vibrator, so both stay null until some caller sets them.
     */
    public static MediaPlayer player;
    public static Vibrator vibrator;

    public static final String COLUMN_ID = "_id";
    /**
     * Each pattern starts with '%', the SQL LIKE wildcard, so as a LIKE argument it matches any
     * name ending in that extension.
     */
    public static final String[] TYPE_IMAGE = new String[]{"%jpg", "%png", "%jpeg"};

    public static final String CHECK_ADS = "CHECK_ADS";

    /**
     * These request codes are not final, so any code can change them; they must stay distinct from
     * one another and from 100 and 200 for results to be told apart.
     */
    public static int REQUEST_CODE_DUPLICATE_IMAGE_BACK = 433;
    public static int REQUEST_CODE_DUPLICATE_IMAGE = 434;
    public static int REQUEST_CODE_LARGE_IMAGE_BACK = 435;
    public static int REQUEST_CODE_LARGE_IMAGE = 436;
    public static int REQUEST_CODE_LIST_IMAGE = 437;
    public static int REQUEST_CODE_SELECT_IMAGE = 438;

    public static final String rb_auto_kill = "rb_auto_kill";


    public static final String PHANTRAMRAM = "PHANTRAMRAM";
    /**
     * The stored key is the string value, not the field name, so changing a value loses data saved
     * under the old key.
     */
    public static final String NhietDo_v3 = "NhietDoS_V3";
    public static final String GIOSAC = "GIOSAC_V2";
    public static final String GIOSDPIN = "GIOSDPIN_V2";
    public static final String PHUTSAC = "PHUTSAC_V2";
    public static final String PHUTSDPIN = "PHUTSDPIN_V2";
    public static final String SETTINGSACPIN = "SETTINGSACPIN";
    public static final String CHIBAOPINDAY1Lan = "CHIBAOPINDAY1Lan_V2";


    public static final String SETTING_BAOPINDAY = "BAOPINDAY_V2";
    public static final String SETTING_BAOTROM = "SETTING_BAOTROM_V2";
    public static final String PASSWORD_BAOTROM = "PASSWORD_BAOTROM_V2";


    public static final String COOL_DOWN = "COOL_DOWNS_V2";
    public static final String RANDOM = "RANDOMS_V2";

    public static final String TONG_GIO_SAC = "TONG_GIO_SAC_V2";
    public static final String time1 = "time1_V2";
    public static final String time2 = "time2_V2";
    public static final String TOTAL_TIME = "TOTAL_TIME_V2";
    public static String suffix;
    public static float value = 0.0f;


    /**
     * Sizes are in bytes: 1024 * 1024 * 6 = 6,291,456 and 1024 * 1024 * 3 = 3,145,728.
     */
    public static final int SIZE_LARGR_FILE_ALL = 1024 * 1024 * 6;
    public static final int SIZE_LARGR_FILE_PHOTO = 1024 * 1024 * 3;
    public static final int SIZE_LARGR_FILE_VIDEO = 1024 * 1024 * 5;
    public static final int SIZE_LARGR_FILE_AUDIO = 1024 * 1024 * 1;

    /**
     * Reusing one of these ids for another notification would replace the one already shown under
     * it.
     */
    public static final int NOTIFICATION_THONGTINPIN = 121;
    public static final int PHONE_COOLER_NOTIFICATION_NHIETDO = 123;
    public static final int NOTIFICATION_BAOTROM = 124;
    public static final int NOTIFICATION_BAOPINDAY = 125;

    public static boolean isFlash = false;
    public static final String LASTTIME_BOOST = "LASTTIME_BOOST";

    /**
     * Unlike every other member, total is an instance field and is reached only through a
     * Constants object.
     */
    public long total;


}
