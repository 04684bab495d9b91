package cooler.phone.smart.dev.filmanager.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread (runUiThead posts it to the main looper) or on a worker thread
 * (runOtherThead).
 */
public class ManagerThead {

    private static ManagerThead sInstance;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mWorker = Executors.newCachedThreadPool();

    public static synchronized ManagerThead getInstance() {
        if (sInstance == null) {
            sInstance = new ManagerThead();
        }
        return sInstance;
    }

    public void runUiThead(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    public void runOtherThead(Runnable runnable) {
        mWorker.execute(runnable);
    }
}
