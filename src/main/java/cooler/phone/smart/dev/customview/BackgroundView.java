/*
 * Paints a fixed decorative background: a coloured band across the top, a row of five white
 * circles straddling that band's lower edge, and a white block from the last circle down to the
 * screen bottom. All geometry is laid out for a 1080×1920 reference screen and rescaled once, at
 * construction, from the display's pixel size. onDraw only replays these precomputed shapes.
 */
package cooler.phone.smart.dev.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cooler.phone.smart.dev.R;

public class BackgroundView extends View {
    private Paint fillPaint, gradientPaint;
    private RectF bottomRect, topRect;
    /**
     * Radii are in reference pixels; initDrawing multiplies them by the width scale in place, so
     * it must run only once per instance.
     */
    private float firstRadius = 158.0f, secondRadius = 79.0f,
            thirdRadius = 139.0f, fourthRadius = 98.0f, fifthRadius = 223.0f;
    private PointF firstCircleCenter, secondCircleCenter, thirdCircleCenter, fourthCircleCenter, fifthCircleCenter;

    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    private void initDrawing() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        gradientPaint = new Paint ();
        gradientPaint.setAntiAlias(true);
        // This makes the circles and bottom block white; gradientPaint gets only a shader below.
        fillPaint.setColor(Color.WHITE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;
        // Scales come from the display, not from this view's measured size, so the shapes line up
        // with the screen only if the view covers it from its top-left corner. Example: a 720×1280
        // display gives wScale = hScale ≈ 0.667.
        float wScale = w * 1.0f / 1080;
        float hScale = h * 1.0f / 1920;
        // Radii follow width alone; in the 720-wide example the first radius becomes 158 × 0.667 ≈
        // 105.3.
        firstRadius *= wScale;
        secondRadius *= wScale;
        thirdRadius *= wScale;
        fourthRadius *= wScale;
        fifthRadius *= wScale;
        firstCircleCenter = new PointF(96, 1250);
        secondCircleCenter = new PointF(286, 1228);
        thirdCircleCenter = new PointF(466, 1200);
        fourthCircleCenter = new PointF(680, 1200);
        fifthCircleCenter = new PointF(950, 1264);


        // Centres scale x by width and y by height: the first centre (96, 1250) becomes (64,
        // 833.3) on 720×1280.
        firstCircleCenter.set(firstCircleCenter.x * wScale, firstCircleCenter.y * hScale);
        secondCircleCenter.set(secondCircleCenter.x * wScale, secondCircleCenter.y * hScale);
        thirdCircleCenter.set(thirdCircleCenter.x * wScale, thirdCircleCenter.y * hScale);
        fourthCircleCenter.set(fourthCircleCenter.x * wScale, fourthCircleCenter.y * hScale);
        fifthCircleCenter.set(fifthCircleCenter.x * wScale, fifthCircleCenter.y * hScale);

        // The bottom block starts at the fifth centre's y (≈842.7 in the example) and the top band
        // ends at the third centre's y (800), so the circles bridge the gap between them.
        bottomRect = new RectF(0, fifthCircleCenter.y, w, h);
        topRect = new RectF(0, 0, w, thirdCircleCenter.y);

                // Both gradient stops use the same colour resource, so the band renders as one
                // flat colour down to its lower edge.
                gradientPaint.setShader
                    (new LinearGradient(w / 2, 0, w / 2,thirdCircleCenter.y,
                            getResources().getColor(R.color.bg_ram_used),
                            getResources().getColor(R.color.bg_ram_used),
                            Shader.TileMode.CLAMP));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The band is drawn first so the white circles paint over its lower edge; then the bottom
        // block fills everything below the fifth circle's centre.
        canvas.drawRect(topRect, gradientPaint);
        canvas.drawCircle(firstCircleCenter.x, firstCircleCenter.y, firstRadius, fillPaint);
        canvas.drawCircle(secondCircleCenter.x, secondCircleCenter.y, secondRadius, fillPaint);
        canvas.drawCircle(thirdCircleCenter.x, thirdCircleCenter.y, thirdRadius, fillPaint);
        canvas.drawCircle(fourthCircleCenter.x, fourthCircleCenter.y, fourthRadius, fillPaint);
        canvas.drawCircle(fifthCircleCenter.x, fifthCircleCenter.y, fifthRadius, fillPaint);
        canvas.drawRect(bottomRect, fillPaint);


    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Nothing is recomputed on resize; the shapes keep their construction-time geometry.
        super.onSizeChanged(width, height, oldw, oldh);
    }
}
