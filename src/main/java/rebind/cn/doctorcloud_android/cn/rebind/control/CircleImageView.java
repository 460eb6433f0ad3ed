/*
 * An image view that draws its picture clipped to an oval, set up the same way whether it is built
 * from code or from an XML layout.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆形头像：把图片裁成圆形的ImageView（居中裁剪后用 roundedimageview 的椭圆模式，宽高相等时为圆）。
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP); // 非正方形的图也裁成圆
        setOval(true);
    }
}
