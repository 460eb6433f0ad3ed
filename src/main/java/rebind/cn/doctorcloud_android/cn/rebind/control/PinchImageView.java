/*
 * An image view whose drawing matrix is the base matrix followed by the user matrix. Every change
 * to the user matrix goes through applyMatrix, which first pulls the image back so it is centered
 * or flush with the edges and then sets the image matrix. The base matrix is rebuilt when the
 * drawable or the view size changes, and a new drawable also clears the user transform.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的ImageView：图片先居中完整显示，双指缩放（1到4倍），放大后单指拖动，
 * 双击在放大两倍与复原之间切换。放大后还能往某一侧拖时 canScrollHorizontally 为真，
 * 外层ViewPager就不翻页，拖到边上才翻页。
 */
public class PinchImageView extends ImageView {

    /**
     * Upper limit of the user zoom over the fitted size; the lower limit is 1, which is the fitted
     * size itself.
     */
    private static final float MAX_SCALE = 4f;

    private Matrix baseMatrix;  // 图片居中完整显示
    private Matrix userMatrix;  // 手势在其上的缩放、平移
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        super(context);
        init(context);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        baseMatrix = new Matrix();
        userMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getUserScale();
                // Clamps the new zoom to 1..4 and posts only the ratio; at scale 3 with factor 2
                // the target is 4, so the posted factor is 4/3.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                userMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are previous minus current position, so they are negated to
                // move the image with the finger; applyMatrix then removes any part that would
                // open a gap.
                userMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above 1.01 counts as zoomed in and a double tap resets; otherwise it zooms by 2
                // around the tap point.
                if (getUserScale() > 1.01f) {
                    reset();
                } else {
                    userMatrix.postScale(2f, 2f, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }
        });
    }

    /**
     * 复原：取消缩放和拖动
     */
    public void reset() {
        userMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调到这里，那时矩阵还没建
        if (userMatrix != null) {
            userMatrix.reset();
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        // Returns early until the drawable has a positive intrinsic size and the view has been
        // laid out; onSizeChanged or the next setImageDrawable tries again.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
            return;
        }
        // Fits the whole drawable centered with its aspect kept; a 1000x500 image in a 400x400
        // view becomes 400x200 with its top at 100.
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private float getUserScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Reads only the x scale, which is the zoom because userMatrix only ever receives uniform
        // scales and translations.
        return values[Matrix.MSCALE_X];
    }

    /**
     * 当前图片在视图中的范围
     */
    private RectF getImageRect() {
        Drawable d = getDrawable();
        rect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 图片比视图小的方向居中，比视图大的方向不留空边，然后显示
     */
    private void applyMatrix() {
        RectF r = getImageRect();
        // If the image fits across, it is centered; if it is wider, it is shifted just enough to
        // close a gap at one edge. For example, with a view width of 400 and an image spanning 50
        // to 850, dx is -50.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        userMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF r = getImageRect();
        // Scrolling right is possible while the image still extends past the right edge, and left
        // while it extends past the left edge; the half-pixel margin ignores sub-pixel remainders.
        return direction > 0 ? r.right > getWidth() + 0.5f : r.left < -0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Pan and double tap are skipped while a pinch is in progress, and the view claims every
        // touch by returning true.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
