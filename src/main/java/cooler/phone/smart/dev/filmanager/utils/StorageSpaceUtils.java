/*
 * Reports storage and memory sizes in bytes. Storage methods build a StatFs on either the data
 * directory or the external storage directory and multiply a block count by the block size. The
 * plain getters return that product as a double and fall back to 0 when the path is missing or
 * StatFs rejects it. The getFormatted variants pass the product to Formatter.formatFileSize with
 * no such guard. SDCardInfo results, RAM figures from ActivityManager and /proc/meminfo, and
 * convertStorage's text form round out the helpers.
 */
package cooler.phone.smart.dev.filmanager.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.text.format.Formatter;
import android.util.Log;

import cooler.phone.smart.dev.filmanager.model.SDCardInfo;
import cooler.phone.smart.dev.filmanager.model.VolumeBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

public class StorageSpaceUtils {

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount reports a different state and gives
     * false.
     */
    public static boolean isExternalStorageAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static double getInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        if (!path.exists()) {//判断路径是否存在
            return 0;
        }
        StatFs stat;
        long blockSizeLong;//每个block所占的字节数
        long blockCountLong;//block的个数
        try {
            stat = new StatFs(path.getPath());
            blockSizeLong = stat.getBlockSizeLong();
            blockCountLong = stat.getBlockCountLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
        // Both factors are long, so the product is formed in long arithmetic and only widened to
        // double on return; for example, 4096-byte blocks times 10,000,000 blocks gives
        // 40,960,000,000.
        return blockCountLong * blockSizeLong;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static double getAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        if (!path.exists()) {
            return 0;
        }
        StatFs stat;
        long availableBlocksLong;
        long blockSizeLong;//每个block所占的字节数
        try {
            stat = new StatFs(path.getPath());
            // These getters return int, but assigning to long widens them before the
            // multiplication, so the product is computed in long rather than int.
            availableBlocksLong = stat.getAvailableBlocks();//获取可供程序使用的Block的数量
            blockSizeLong = stat.getBlockSize();//每个block所占的字节数
        } catch (IllegalArgumentException e) {
            return 0;
        }
        return availableBlocksLong * blockSizeLong;//可用容量为每个block的大小乘以可供程序使用的Block的数量
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static double getExternalMemorySize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        if (!path.exists()) {//判断路径是否存在
            return 0;
        }
        StatFs stat;
        long blockSizeLong = 0;//每个block所占的字节数
        long blockCountLong = 0;//block的个数
        try {
            stat = new StatFs(path.getPath());
            // Uses the long getters from API 18 on and the int getters before it; the int values
            // widen to long on assignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSizeLong = stat.getBlockSizeLong();
                blockCountLong = stat.getBlockCountLong();
            } else {
                blockSizeLong = stat.getBlockSize();
                blockCountLong = stat.getBlockCount();
            }

        } catch (IllegalArgumentException e) {
        }
        // When StatFs rejects the path, the empty catch leaves both values at 0, so this logs
        // zeros and the method returns 0.
        Log.i("blockCountLong" + blockCountLong, "blockSizeLong" + blockSizeLong);
        return blockCountLong * blockSizeLong;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static double getAvailableExternalMemorySize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        if (!path.exists()) {
            return 0;
        }
        StatFs stat;
        long availableBlocksLong;
        long blockSizeLong;//每个block所占的字节数
        try {
            stat = new StatFs(path.getPath());
            availableBlocksLong = stat.getAvailableBlocksLong();//获取可供程序使用的Block的数量
            blockSizeLong = stat.getBlockSizeLong();//每个block所占的字节数
            Log.i("blockCountLong" + availableBlocksLong, "blockSizeLong" + blockSizeLong);
        } catch (IllegalArgumentException e) {
            return 0;
        }

        return availableBlocksLong * blockSizeLong;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getFormattedInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        // No exists check or catch here, so any exception from StatFs reaches the caller.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();//每个block所占的字节数
        long totalBlocks = stat.getBlockCountLong();//block的个数
        // formatFileSize chooses the unit and builds locale-specific text from the byte count.
        String totalSize = Formatter.formatFileSize(context, totalBlocks * blockSize);
        return totalSize;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getFormattedAvailableInternalMemorySize(Context context) {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();//每个block所占的字节数
        long availableBlocks = stat.getAvailableBlocksLong();//获取可供程序使用的Block的数量
        String availableSize = Formatter.formatFileSize(context, availableBlocks * blockSize);
        return availableSize;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getFormattedExternalMemorySize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();//每个block所占的字节数
        long totalBlocks = stat.getBlockCountLong();//block的个数
        String totalSize = Formatter.formatFileSize(context, totalBlocks * blockSize);
        return totalSize;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getFormattedAvailableExternalMemorySize(Context context) {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();//每个block所占的字节数
        long availableBlocks = stat.getAvailableBlocksLong();//获取可供程序使用的Block的数量
        String availableSize = Formatter.formatFileSize(context, availableBlocks * blockSize);
        return availableSize;
    }

    public static ArrayList<VolumeBean> getVolume(Context context) {
        return null;
    }

    public static long getAvailMemory(Context context) {// 获取android当前可用内存大小
        // Fills a fresh MemoryInfo from the system service; availMem is in bytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        //mi.availMem; 当前系统的可用内存
        return mi.availMem;
    }


    //内存大小
    public static long getTotalMemory(Context context) {
        // Stays 0 if reading or parsing fails, so the method then returns 0.
        long mTotal = 0;
        // /proc/meminfo读出的内核信息进行解释
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(path), 8192);
            String line;

            // Only the first line is read; in /proc/meminfo this is the MemTotal entry, given in
            // kB.
            if ((line = br.readLine()) != null) {
                content = line;
            }
            assert content != null;
            // Splitting on whitespace turns "MemTotal:  3891234 kB" into ["MemTotal:", "3891234",
            // "kB"], so array[1] holds the kilobyte count.
            String[] array = content.split("\\s+");
            for (String s : array)
                Log.d("", s + "\t");
            // 初始内存//获得系统总内存，单位是KB
            mTotal = Integer.valueOf(array[1]);
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Converts kB to bytes; 3891234 kB becomes 3,984,623,616 bytes.
        return mTotal * 1024;
    }

    /**
     * Uses 1024-based units and picks the largest unit the size reaches. In MB or KB, values above
     * 100 drop the decimal: 157,286,400 bytes prints "150 MB", while 52,428,800 bytes prints "50.0
     * MB". GB keeps one decimal, and sizes under 1024 print as whole bytes, such as "512 B".
     * String.format uses the default locale, so the decimal mark may be a comma.
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);

        if (size >= gb) {
            float f = (float) size / gb;
            return String.format("%.1f GB", f);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", size);
    }

    /**
     * 获得sd卡总大小和可用大小
     */
    public static SDCardInfo getSDCardInfo() {
        // Returns null unless external storage is both removable and mounted, so non-removable
        // external storage yields null.
        boolean sdCardExist = Environment.isExternalStorageRemovable();
        if (!sdCardExist || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        SDCardInfo sd = new SDCardInfo();
        File path = Environment.getExternalStorageDirectory();
        StatFs stat;
        long availableBlocks;
        long blockCount;
        long blockSize;
        try {
            stat = new StatFs(path.getPath());
            blockCount = stat.getBlockCount();
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
            stat.getFreeBlocks();
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Both fields are in bytes; free counts only blocks available to the app, not blocks
        // reserved for the system.
        sd.total = blockCount * blockSize;
        sd.free = availableBlocks * blockSize;
        return sd;
    }

    /*
     * 获取手机内置内存信息
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {

        // Same calculation for the data partition, but with no exists check or catch, so a StatFs
        // failure propagates to the caller.
        File root = Environment.getDataDirectory();
        StatFs sf = new StatFs(root.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        long availableCount = sf.getAvailableBlocks();
        SDCardInfo sd = new SDCardInfo();
        sd.total = blockCount * blockSize;
        sd.free = availableCount * blockSize;
        return sd;
    }

}
