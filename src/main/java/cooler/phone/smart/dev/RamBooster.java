/*
 * Shows a spinning fan in a full-screen frame and pulls installed app icons into it along spiral
 * paths, padded with leaf images. Afterwards it asks the system to kill background processes and
 * moves on. onCreate binds the views and starts loading an interstitial ad. initData then converts
 * icon sizes, initialize places one hidden icon per installed app at random margins, and
 * startSpiralAnimation pads imgList, spins the fan and, after 500 ms, starts one staggered
 * animator per image through animation. When the last image's animator ends, the fan scales,
 * background processes of non-system apps are killed, RamBoosterFinish opens, the ad shows if
 * loaded and the activity finishes.
 */
package cooler.phone.smart.dev;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cooler.phone.smart.dev.filmanager.viewcpu.SysUtil;
import cooler.phone.smart.dev.utils.AnimationUtils;
import cooler.phone.smart.dev.utils.Coordinate;
import cooler.phone.smart.dev.utils.ImageViewLeaf;
import cooler.phone.smart.dev.utils.Pref;

import java.util.ArrayList;
import java.util.List;

public class RamBooster extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.fmSuccess)
    FrameLayout fmSuccess;
    @BindView(R.id.imgFan)
    ImageView imgFan;
    @BindView(R.id.tvBoosting)
    TextView tvBoosting;
    @BindView(R.id.sjdhkf)
    TextView sjdhkf;
    @BindView(R.id.ln_main)
    LinearLayout ln_main;
    /**
     * Screen size in pixels, read in initialize; it sets the random placement range, and animation
     * halves it to find the screen center.
     */
    private int height;
    /**
     * Leaf images come first, then app icons. The list size sets the stagger count, and the last
     * element's animator triggers the closing sequence.
     */
    private ArrayList<ImageView> imgList;
    private List<ApplicationInfo> packages;
    /**
     * Each call to animation replaces this, so it only holds the most recently created animator.
     */
    private ValueAnimator sprialAnimation;
    private int width;
    int nhietdo;
    /**
     * Pixel sizes set in initData from 38 dp and 75 dp; they stay 0 until then.
     */
    int widthIcon = 0;
    int marginIcon = 0;
    int test = 0;
    int test2 = 0;
    Intent intent;

    InterstitialAd mInterstitialAd;

    /**
     * Padding target for startSpiralAnimation and the package index past which initialize stops
     * adding icons.
     */
    int maxCountImageList = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pref.init(this);
        setContentView(R.layout.activity_ram_booster);
        ButterKnife.bind(this);
        Glide.with(this).load(R.mipmap.ic_fan8).into(imgFan);

        // Loading starts here, so the ad has the whole animation to load; showInterstitial skips
        // it if it is not ready by then.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_moi));
        mInterstitialAd.loadAd(adRequest);
        initData();
    }

    private void initData() {
        // Converted first because initialize and startSpiralAnimation read both values when
        // building layout params.
        widthIcon = SysUtil.dptopx(this, 38);
        marginIcon = SysUtil.dptopx(this, 75);
        // Exceptions from initialize are discarded, and startSpiralAnimation is reached either
        // way.
        try {
            initialize();
        } catch (Exception e) {

        }
        startSpiralAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
    }

    public void initialize() {
        PackageManager packageManager = getPackageManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        imgList = new ArrayList<>();
        packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                ApplicationInfo applicationInfo = packages.get(i);
                // The app's own package is skipped, so its icon never flies into the fan.
                if (!applicationInfo.packageName.equals(getPackageName())) {
                    try {
                        ImageView imgApp = new ImageView(this);
                        Drawable icon = packageManager.getApplicationIcon(applicationInfo.packageName);
                        // A null icon falls back to the leaf drawable, so every added view shows
                        // an image.
                        if (icon == null) {
                            imgApp.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_fake_leaf));
                        } else {
                            imgApp.setImageDrawable(icon);
                        }
                        FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(widthIcon, widthIcon);
                        // The margin is random in [marginIcon, width + marginIcon); with width
                        // 1080 and marginIcon 200 it falls between 200 and 1279.
                        vlp.leftMargin = (int) (Math.random() * width) + marginIcon;
                        vlp.topMargin = (int) (Math.random() * height) + marginIcon;
                        fmSuccess.addView(imgApp, vlp);
                        // Hidden until its animator's onAnimationStart makes it visible.
                        imgApp.setVisibility(View.GONE);
                        imgList.add(imgApp);
                        // The check uses the package index after adding, so icons for indices 0
                        // through 31 can be added, up to 32 entries. Padding in
                        // startSpiralAnimation then adds nothing.
                        if (i > maxCountImageList) {
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    public void startSpiralAnimation() {
        try {
            // Pad the list with leaf images up to maxCountImageList
            for (int i = 0, countImage = maxCountImageList - imgList.size(); i < countImage; i++) {
                ImageView image = new ImageView(this);
                // The random top offset spans the screen width plus marginIcon;
                // ImageViewLeaf.getImageLeaf builds the layout params from it and the icon size.
                int top = (int) (Math.random() * width) + marginIcon;
                FrameLayout.LayoutParams vlp = ImageViewLeaf.getImageLeaf(this, image, widthIcon, widthIcon, top);
                image.setVisibility(View.GONE);
                fmSuccess.addView(image, vlp);
                // Inserting at index 0 keeps the last element an app icon whenever one was added,
                // so the closing sequence waits for the icons.
                imgList.add(0, image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Pivots at the fan's own center so it spins in place.
        RotateAnimation rotate = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // At 100 ms per turn the fan spins 10 times a second until the activity finishes.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(100);
        rotate.setInterpolator(new LinearInterpolator());
        imgFan.startAnimation(rotate);
        // Posted on the main thread; animation reads imgFan.getY, which only reflects the fan's
        // position once layout has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (ImageView image : imgList) {
                    // The index sets each start delay: with 30 images, the last starts 5800 ms
                    // after this runnable and ends at 6800 ms.
                    animation(image, i, imgList.size());
                    i++;
                }
            }
        }, 500);
    }

    /**
     * Builds and starts one animator that draws img along a shrinking spiral into the fan, delayed
     * by its index. When i is the last index, the closing listener is attached instead of the
     * plain one.
     */
    public void animation(final View img, final int i, final int imgList_count) {
        FrameLayout.LayoutParams vlp = (FrameLayout.LayoutParams) img.getLayoutParams();
        Coordinate begin = new Coordinate();
        begin.x = (float) vlp.leftMargin;
        begin.y = (float) vlp.topMargin;
        // Integer distance from the margins to the center minus 50 px. For width 1080 and
        // leftMargin 300 that gives 190; for height 1920 and topMargin 400 it gives 510, so the
        // distance is sqrt(36100 + 260100) ≈ 544.2.
        begin.distance = Math.sqrt((((width / 2 - vlp.leftMargin - 50) * (width / 2 - vlp.leftMargin - 50)) + ((height / 2 - vlp.topMargin - 50) * (height / 2 - vlp.topMargin - 50))));
        Coordinate end = new Coordinate();
        // end holds translation offsets relative to the layout position: the screen's horizontal
        // center, and the fan's vertical center from its Y plus half its layout height.
        end.x = (float) ((width / 2) - vlp.leftMargin - 50);
        end.y = (imgFan.getY() + (imgFan.getLayoutParams().height / 2)) - vlp.topMargin - 50.0f;
        end.distance = begin.distance;

        final Coordinate pivot = new Coordinate();
        // The reference point one radius to the right of end; the evaluator measures the start
        // angle against it.
        pivot.x = end.x + end.distance;
        pivot.y = end.y;

        sprialAnimation = ValueAnimator.ofObject(new TypeEvaluator<Coordinate>() {
            @Override
            public Coordinate evaluate(float f, Coordinate coordinate, Coordinate endGa) {
                Coordinate position = new Coordinate();
                coordinate.info();
                endGa.info();
                double distance0 = Coordinate.distanceXY(endGa, coordinate);
                double distance1 = Coordinate.distanceXY(endGa, pivot);
                double distance2 = Coordinate.distanceXY(coordinate, pivot);
                // The law of cosines gives the angle at endGa between the start point and pivot;
                // subtracting it from PI sets the spiral's starting direction.
                float anglePivot = (float) Math.toDegrees(Math.PI - Math.acos((((distance0 * distance0) + (distance1 * distance1)) - (distance2 * distance2)) / ((2.0d * distance0) * distance1)));
                // One full turn over the animation plus fixed offsets, wrapped to 0–360. For
                // example, f 0.5 and anglePivot 30 give (180 + 120 + 30) % 360 = 330.
                double degree = (f * 360.0f + 120.0f + anglePivot) % 360.0f;
                float radian = (float) Math.toRadians(degree);
                // The radius shrinks linearly as (1 - f) * distance, so at f = 1 the image sits
                // exactly on the end point.
                position.x = (float) (endGa.x + ((float) ((1.0f - f) * coordinate.distance)) * Math.cos(radian));
                position.y = (float) (endGa.y + ((float) ((1.0f - f) * coordinate.distance)) * Math.sin(radian));
                position.degree = degree;
                // Scale falls from 0.3 + endGa.scale at f = 0 to 0.3 at f = 1, and the update
                // listener reuses it as alpha.
                position.scale = 0.3f + (1.0f - f) * endGa.scale;
                return position;
            }
        }, begin, end);
        sprialAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Coordinate coordinate = (Coordinate) valueAnimator.getAnimatedValue();
                img.setTranslationX((float) coordinate.x);
                img.setTranslationY((float) coordinate.y);
                img.setRotation((float) coordinate.degree);
                img.setScaleX(coordinate.scale);
                img.setScaleY(coordinate.scale);
                img.setAlpha(coordinate.scale);
            }
        });
        // Starts are staggered 200 ms apart; image 5 starts 1000 ms after the runnable.
        sprialAnimation.setStartDelay(i * 200);
        sprialAnimation.setDuration(1000);
        // f grows slowly at first, so the spiral tightens fastest near the fan.
        sprialAnimation.setInterpolator(new AccelerateInterpolator());
        if (i == imgList_count - 1) {
            sprialAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Becomes visible only when its delay has passed, so images appear one by one.
                    img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fmSuccess.removeView(img);
                    // The closing work runs when the fan's scale animation starts, not when it
                    // ends.
                    AnimationUtils.scaleView(imgFan, 1.08f, 0, 400, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            try {
                                List<ApplicationInfo> packages;
                                PackageManager pm;
                                pm = getPackageManager();
                                packages = pm.getInstalledApplications(0);
                                ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                                for (ApplicationInfo packageInfo : packages) {
                                    // FLAG_SYSTEM is bit 0, so comparing the masked value with 1
                                    // skips system apps.
                                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
                                        continue;
                                    if (packageInfo.packageName.equals("cooler.phone.smart.dev"))
                                        continue;
                                    // This needs the KILL_BACKGROUND_PROCESSES permission; a
                                    // SecurityException would end the loop through the catch
                                    // below, leaving later packages untouched.
                                    mActivityManager.killBackgroundProcesses(packageInfo.packageName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached whether or not the kills succeeded.
                            intent = new Intent(RamBooster.this, RamBoosterFinish.class);
                            startActivity(intent);
                            // The ad is shown after starting the next screen, and this activity
                            // then finishes.
                            showInterstitial();
                            finish();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            sprialAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    img.setVisibility(View.VISIBLE);
                    test++;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    test2++;
                    // Other images only remove their own view when they land.
                    fmSuccess.removeView(img);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        sprialAnimation.start();
    }

    /**
     * Does nothing if the ad has not loaded yet; no new load is requested.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
