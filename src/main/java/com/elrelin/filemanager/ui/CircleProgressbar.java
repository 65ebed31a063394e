package com.elrelin.filemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A ring in the background colour with an arc over it, from the top and clockwise, for progress
 * out of max in the progress colour.
 */
public class CircleProgressbar extends View {
    /**
     * One paint serves both the ring and the arc; onDraw sets the colour before each drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxNum = 100;
    private int progress;
    private int progressColor;
    private int bgColor;
    private TextView textView;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /** The label shown with the ring; its text is filled by the caller. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void updateProgress(int progress, int duration) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is an eighth of the shorter side, so an 80 by 80 view gets a 10 px stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the whole line inside the view. With that 10 px
        // stroke the oval spans 5 to 75.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(bgColor);
        canvas.drawOval(oval, paint);
        paint.setColor(progressColor);
        // The sweep starts at -90, the top. Progress above max is clamped to one full turn; 70 of
        // 100 sweeps 252 degrees.
        canvas.drawArc(oval, -90, 360f * Math.min(progress, maxNum) / maxNum, false, paint);
    }
}
