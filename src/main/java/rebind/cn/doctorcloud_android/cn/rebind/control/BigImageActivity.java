/*
 * Full-screen image viewer: it reads an image URL from the launching intent, binds its views
 * through ButterKnife, and loads the image into a PinchImageView with Universal Image Loader. The
 * shared NetworkProgress spinner goes up when loading starts and comes down in the finished,
 * failed and cancelled callbacks, and a failed load also shows a network warning.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class BigImageActivity extends AppCompatActivity {

    @BindView(R.id.imgBig)
    PinchImageView imageView;

    @BindView(R.id.btnBack)
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        // Binding has to come after setContentView, because the binding looks up imgBig and
        // btnBack in the inflated layout; backButton stays null until this runs, so the next line
        // depends on this order.
        ButterKnife.bind(this);
        backButton.setBackground(AppUtils.getDrawable(R.drawable.nav_close));

        String url = getIntent().getStringExtra(AppConst.PARAM_IMG_URL);
        ArrayList<String> list = new ArrayList<String>();
        list = getIntent().getStringArrayListExtra(AppConst.PARAM_IMG_LIST_URL);

        // The listener pairs the spinner with the load: every callback that ends the load
        // dismisses it.
        ImageLoader.getInstance().displayImage(url, imageView, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                NetworkProgress.show(BigImageActivity.this);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                NetworkProgress.dismiss();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                NetworkProgress.dismiss();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void back(View view) {
        finish();
    }
}
