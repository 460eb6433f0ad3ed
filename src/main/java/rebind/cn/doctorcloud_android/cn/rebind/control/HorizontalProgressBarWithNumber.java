/*
 * A horizontal progress bar that draws itself as a reached line, the percentage text, then an
 * unreached line, centered vertically inside the padding. Sizes are fixed from the display density
 * at construction, and onDraw works out the text position from the progress on every draw.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import rebind.cn.doctorcloud_android.R;

/**
 * 带百分数的横向进度条：已完成部分、百分数、未完成部分画在一条线上，数字跟着进度走。
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;
    private final int reachedColor;
    private final int unreachedColor;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // 横向样式：进度是确定值，setProgress 才生效
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are a 3dp bar, a 4dp gap and 12sp text; at density 2 the bar is 6 px and the gap
        // is 8 px.
        barHeight = 3 * density;
        textGap = 4 * density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        reachedColor = ContextCompat.getColor(context, R.color.theme_color);
        unreachedColor = ContextCompat.getColor(context, R.color.panel_back);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thicker of the line and the text plus vertical padding, while the
        // width takes whatever size the parent offers.
        int height = (int) (Math.max(barHeight, paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // This uses integer division, so progress 37 of max 200 gives 3700 / 200 = 18%.
        String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        float textWidth = paint.measureText(text);
        // The text starts where the reached part ends; with width 300 and progress 50 of 100 it
        // starts at x 150.
        float textX = getMax() > 0 ? width * getProgress() / getMax() : 0;
        if (textX + textWidth > width) {
            textX = width - textWidth; // 数字不出右边
        }
        canvas.save();
        // Moves the origin to the left padding and the vertical middle of the content area, so
        // both lines are drawn at y 0.
        canvas.translate(getPaddingLeft(), getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
        paint.setStrokeWidth(barHeight);
        // Each line is drawn only if it still has positive length once the gap beside the text is
        // left out.
        if (textX - textGap > 0) {
            paint.setColor(reachedColor);
            canvas.drawLine(0, 0, textX - textGap, 0, paint);
        }
        paint.setColor(reachedColor);
        // Shifting the baseline by half of descent plus ascent centers the text on the line.
        canvas.drawText(text, textX, -(paint.descent() + paint.ascent()) / 2, paint);
        if (textX + textWidth + textGap < width) {
            paint.setColor(unreachedColor);
            canvas.drawLine(textX + textWidth + textGap, 0, width, 0, paint);
        }
        canvas.restore();
    }
}
