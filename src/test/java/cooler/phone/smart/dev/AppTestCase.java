package cooler.phone.smart.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;


import cooler.phone.smart.dev.utils.Pref;
import cooler.phone.smart.dev.utils.PrefReset;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Common set-up of the app's tests: the application, a fresh Pref, and the start of the app as its
 * launcher starts it.
 */
public abstract class AppTestCase {
    protected MyApplication app;

    @Before
    public void setUpApp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        PrefReset.reset();
        Pref.init(app);
    }

    /**
     * Starts the activity that the manifest names for the launcher.
     */
    protected Activity startLauncher() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        try {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            launcher.setClassName(app, info.activityInfo.name);
            return Robolectric.buildActivity(type, launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs what the main thread has queued.
     */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
