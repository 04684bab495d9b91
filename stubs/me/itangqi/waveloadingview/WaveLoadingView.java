/*
 * Stand-in for the WaveLoadingView library (me.itangqi.waveloadingview), which no registry here
 * serves: a circle filled from the bottom up to the level given by setProgressValue (0 to 100),
 * with a wave along the top of the fill and the text of setCenterTitle in the middle.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mProgressValue;
    private String mCenterTitle = "";

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(3 * density);
        mBorderPaint.setColor(Color.WHITE);
        mWavePaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
        mTitlePaint.setColor(Color.WHITE);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setTextSize(32 * density);
        mTitlePaint.setFakeBoldText(true);
    }

    public void setProgressValue(int progress) {
        mProgressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterTitle(String title) {
        mCenterTitle = title == null ? "" : title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mBorderPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        // The fill: from the bottom of the circle up to the level, its top edge one sine period
        // of a wave, clipped to the circle.
        float top = cy + radius - 2 * radius * mProgressValue / 100f;
        float amplitude = mProgressValue == 0 || mProgressValue == 100 ? 0 : radius / 12;
        mPath.reset();
        mPath.moveTo(cx - radius, cy + radius);
        for (float x = -radius; x <= radius; x += 2) {
            mPath.lineTo(cx + x, top + amplitude * (float) Math.sin(Math.PI * x / radius));
        }
        mPath.lineTo(cx + radius, cy + radius);
        mPath.close();
        canvas.save();
        Path circle = new Path();
        circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(circle);
        canvas.drawPath(mPath, mWavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mBorderPaint);
        canvas.drawText(mCenterTitle, cx, cy - (mTitlePaint.descent() + mTitlePaint.ascent()) / 2, mTitlePaint);
    }
}
