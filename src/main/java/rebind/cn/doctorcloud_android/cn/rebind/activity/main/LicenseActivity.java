/*
 * Shows the user agreement screen with the license title in its header, and back closes it.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;

/**
 * 用户协议（注册时查看）
 */
public class LicenseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.title_license);
    }

    /**
     * The method is public and takes a single View, which is the signature Android needs for a
     * handler named in a layout's onClick attribute. finish returns to whichever screen opened
     * this one.
     */
    public void back(View view) {
        finish();
    }
}
