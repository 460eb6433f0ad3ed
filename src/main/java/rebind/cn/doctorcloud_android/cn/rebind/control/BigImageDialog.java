/*
 * Dialog that shows one image from a URL in a plain ImageView. Only the constructor that takes a
 * URL stores it and creates the ImageView, so display must follow that constructor. display starts
 * a Universal Image Loader request, and the dialog shows itself only after the image has loaded,
 * with the shared NetworkProgress spinner covering the wait.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class BigImageDialog extends Dialog {

    private long firClick, secClick;
    public String url;
    private int count;
    private ImageView img;
    private boolean isScaled = false;

    public BigImageDialog(Context context) {
        super(context);
    }

    public BigImageDialog(final Context context, String albumPicUrl) {
        super(context);
        this.url = albumPicUrl;
        img = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Match-parent layout params let the image cover the dialog's content area.
        addContentView(img, layoutParams);

        img.setClickable(true);
        // Tapping anywhere on the image closes the dialog.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected BigImageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BigImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void display() {
        ImageLoader.getInstance().displayImage(url, img , new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                NetworkProgress.show(getContext());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                NetworkProgress.dismiss();
                // This is the only place the dialog is shown, so after a failed or cancelled load
                // it never appears and the user sees only the warning or nothing.
                show();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                NetworkProgress.dismiss();
            }
        });
    }
}
