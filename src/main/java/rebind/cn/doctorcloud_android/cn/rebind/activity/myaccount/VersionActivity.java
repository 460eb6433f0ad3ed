/*
 * Shows a fixed information page: an icon, a version line, contact details, a QR image and a
 * support notice, all set once in onCreate. The views are found with findViewById and filled from
 * resources and literal strings; only the back button has behaviour, closing the page.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;

public class VersionActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.version_layout);
		ImageView imageView = (ImageView) findViewById(R.id.image);
		TextView versionSummary = (TextView) findViewById(R.id.versionSummary);
		TextView tel = (TextView) findViewById(R.id.tel);
		TextView qq = (TextView) findViewById(R.id.qq);
		TextView mail = (TextView) findViewById(R.id.mail);
		TextView wechat = (TextView) findViewById(R.id.wechat);
		ImageView weChatImageView=(ImageView)findViewById(R.id.codeImage);

		TextView tech = (TextView) findViewById(R.id.tech);
		TextView wanling = (TextView) findViewById(R.id.wanling);
		TextView web = (TextView) findViewById(R.id.web);
		TextView contact = (TextView) findViewById(R.id.contact);
		//标题栏
		Button btnBack = (Button) findViewById(R.id.btnBack);
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		// The title text comes from a string resource, while the contact lines below are literal
		// strings.
		txtTitle.setText(getResources().getString(R.string.Info));

		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		imageView.setImageResource(R.mipmap.ic_version);
		// The version line is the resource text with " 2.4.6" appended, so changing the shown
		// version means editing this literal.
		versionSummary.setText(getResources().getString(R.string.version_message)+" 2.4.6");
		contact.setText("联系我们");
		tel.setText("咨询电话：0000-55501234");
		qq.setText("QQ咨询群：100000000");
		// The mail line is set to an empty string.
		mail.setText("");
		wechat.setText("微信订阅号");
		weChatImageView.setImageResource(R.drawable.us_qrcode_117);
		tech.setText("技术支持");
		wanling.setText("示例医疗设备公司");
		web.setText("www.vendor.example");

		// The base onCreate is called after all views are set up, at the very end of the method.
		super.onCreate(savedInstanceState);

	}

}
