/*
 * Completes WeChat sign-up for a phone the bind step reported as unregistered. It receives uid,
 * phone and the already-entered SMS code as extras, hides the phone, code and get-code views, and
 * asks only for a name and password. register posts all of these, with the password as an MD5Util
 * digest, to WXRegister formatted with TYPE_THIRD_WX. On success it saves id, name and phone,
 * opens MainActivity, and closes LoginActivity and itself. No code is requested here, so this
 * screen has no countdown.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.LoginResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.MD5Util;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class RegisterBindActivity extends AppCompatActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.txtUserName)
    EditText txtUser;
    @BindView(R.id.txtTel)
    EditText txtTel;
    @BindView(R.id.txtCode)
    EditText txtCode;
    @BindView(R.id.txtPassword)
    EditText txtPassword;
    @BindView(R.id.btnGetCode)
    Button btnGetCode;
    @BindView(R.id.btnReg)
    ImageButton btnReg;

    /**
     * Filled from the WX_UID, PHONE and PHONECODE extras in onCreate; each is null if its extra is
     * missing.
     */
    String uid;
    String phone;
    String phoneCode;

    /**
     * Starts false, so btnRegister is usable only after agree() has been tapped an odd number of
     * times.
     */
    boolean agree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bind);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        uid = intent.getStringExtra(AppConst.WX_UID);
        phone = intent.getStringExtra(AppConst.PHONE);
        phoneCode = intent.getStringExtra(AppConst.PHONECODE);

        //标题
        btnGetCode.setVisibility(View.GONE);
        // The phone and code were already entered on the previous screen, so their inputs and the
        // get-code button are hidden.
        txtTel.setVisibility(View.GONE);
        txtCode.setVisibility(View.GONE);
        txtTitle.setText(AppUtils.getString(R.string.title_register));
        btnRegister.setText(getResources().getString(R.string.title_register));
    }


    //注册
    @OnClick(R.id.btnRegister)
    void register() {
        // Only name and password are checked; phone and code are sent as received from the intent.
        if (txtUser.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_name));
        } else if (txtPassword.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_password));
        } else {
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();
            // The code is sent again with the registration, so the server checks it as part of
            // this request.
            params.add("mobile", phone);
            params.add("code", phoneCode);
            params.add("type", AppConst.TYPE_THIRD_WX);
            params.add("thirdPartyID", uid);
            params.add("patientName", txtUser.getText().toString());
            params.add("password", MD5Util.getMD5String(txtPassword.getText().toString()));
            // Same type and path formatting as the bind request, but posted to WXRegister.
            AppUtils.getHttpClient().post(String.format(WebConst.WXRegister, AppConst.TYPE_THIRD_WX), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    LoginResult result = AppUtils.getNewGson().fromJson(responseString, LoginResult.class);
                    if (result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.saveConfig("CONF_USERID", result.data.patientid);
                        AppUtils.saveConfig("CONF_USERNAME", result.data.patientName);
                        // The phone saved is the one from the intent, since there is no visible
                        // phone field here.
                        AppUtils.saveConfig("CONF_TEL", phone);
                        Intent intent = new Intent(RegisterBindActivity.this, MainActivity.class);
                        startActivity(intent);
                        //销毁登录界面
                        if (LoginActivity.instance != null) LoginActivity.instance.finish();
                        finish();
                    } else
                        AppUtils.Warning(result.msg);
                }
            });
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Opens LicenseActivity on top of this screen, which stays open, so Back returns here.
     */
    public void showLicense(View view) {
        Intent intent = new Intent(this, LicenseActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hiddenKeyBoard(this);
        }

        return super.onTouchEvent(event);
    }

    @OnClick(R.id.btnReg)
    public void agree() {
        // Flips the agreement flag; the image and the register button's enabled state follow it on
        // every tap.
        agree = !agree;

        btnReg.setImageDrawable(AppUtils.getDrawable(agree ? R.drawable.agree : R.drawable.not_agree));
        btnRegister.setEnabled(agree);
    }
}
