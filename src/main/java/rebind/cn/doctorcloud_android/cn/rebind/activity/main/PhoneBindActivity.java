/*
 * Binds a WeChat third-party id, passed in through the WX_UID extra, to a phone number once the
 * phone is confirmed with an SMS code. The screen reuses the register-bind layout and hides the
 * name, password, agreement and license views. getCode asks the server for a BIND code and starts
 * a 60-second countdown that shares handler, runnable and second. register posts uid, phone and
 * code. On success it saves the user and opens MainActivity. When the server returns code "2", it
 * hands uid, phone and code to RegisterBindActivity, which collects a name and password.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class PhoneBindActivity extends AppCompatActivity {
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
    @BindView(R.id.txtLicense)
    TextView txtLicense;

    /**
     * Third-party id read from the WX_UID extra in onCreate; it is sent as thirdPartyID and
     * forwarded to RegisterBindActivity, and it is null if the extra was not supplied.
     */
    String uid;

    /**
     * Seconds left on the retry countdown; runnable decrements it before showing it, so the first
     * tick shows 59.
     */
    int second = 60;
    Handler handler = new Handler();
    /**
     * Runs on the main thread once a second after getCode first posts it. Each run shows --second
     * and reposts itself until second reaches 0. After 60 runs (about 60 seconds) it resets second
     * to 60, re-enables the button and restores its label, and does not repost, so the chain ends.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btnGetCode.setText(String.format(AppUtils.getString(R.string.hint_retry_second), --second));
            if (second == 0) {
                // Drops any queued post of this runnable before the counter is reset for the next
                // request.
                handler.removeCallbacks(runnable);
                second = 60;
                btnGetCode.setEnabled(true);
                btnGetCode.setText(AppUtils.getString(R.string.btn_get_verifyCode));
            } else
                handler.postDelayed(this, 1000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_bind);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        uid = intent.getStringExtra(AppConst.WX_UID);

        //标题
        txtPassword.setVisibility(View.GONE);
        // The agreement toggle that gates btnRegister in RegisterBindActivity is hidden here, so
        // the button is enabled directly below.
        txtUser.setVisibility(View.GONE);
        btnReg.setVisibility(View.GONE);
        txtLicense.setVisibility(View.GONE);
        btnRegister.setEnabled(true);
        txtTitle.setText(AppUtils.getString(R.string.title_bind_phone));
        btnRegister.setText(R.string.title_bind_phone);
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    //获取验证码
    @OnClick(R.id.btnGetCode)
    void getCode() {
        // The empty check runs before the format check, so an empty box gets the "empty" warning
        // rather than the "wrong format" one.
        boolean checkTel = AppUtils.checkTel(txtTel.getText().toString());
        if (txtTel.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_phone));
        } else if (!checkTel) {
            AppUtils.Warning(getResources().getString(R.string.wrong_login_phone));
        } else {
            // The countdown starts and the button is disabled before the request goes out. Neither
            // the failure callback nor an error code re-enables it; only the countdown reaching 0
            // does.
            handler.postDelayed(runnable, 1000);
            btnGetCode.setEnabled(false);
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();
            params.add("mobile", txtTel.getText().toString());
            // The type tells the server which flow the code is for; RegisterActivity sends
            // "REGISTER" to the same endpoint.
            params.add("type", "BIND");
            AppUtils.getHttpClient().get(WebConst.GetVerifyCode, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    // Nothing is shown on success; only a non-success code surfaces the server's
                    // msg.
                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                    if (!result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.Warning(result.msg);
                    }
                }
            });
        }
    }

    //注册
    @OnClick(R.id.btnRegister)
    void register() {
        // Checks run in order (phone empty, phone format, code empty), and the first failure warns
        // without sending anything.
        boolean checkTel = AppUtils.checkTel(txtTel.getText().toString());
        if (txtTel.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_phone));
        } else if (!checkTel) {
            AppUtils.Warning(getResources().getString(R.string.wrong_login_phone));
        } else if (txtCode.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_code));
        } else {
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();
            // TYPE_THIRD_WX is sent as a parameter and also fills the format slot in the WXBind
            // path.
            params.add("type", AppConst.TYPE_THIRD_WX);
            params.add("thirdPartyID", uid);
            params.add("mobile", txtTel.getText().toString());
            params.add("code", txtCode.getText().toString());
            AppUtils.getHttpClient().post(String.format(WebConst.WXBind, AppConst.TYPE_THIRD_WX), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                    // Logs the HTTP status under the tag "code".
                    Log.d("code", String.valueOf(statusCode));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    LoginResult result = AppUtils.getNewGson().fromJson(responseString, LoginResult.class);
                    // The phone is read from the text box when the response arrives, not when the
                    // request was sent. MainActivity is started, then LoginActivity (through its
                    // static instance, if still alive) and this screen are closed, so Back does
                    // not return to either.
                    if (result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.saveConfig("CONF_USERID", result.data.patientid);
                        AppUtils.saveConfig("CONF_USERNAME", result.data.patientName);
                        AppUtils.saveConfig("CONF_TEL", txtTel.getText().toString());
                        Intent intent = new Intent(PhoneBindActivity.this, MainActivity.class);
                        startActivity(intent);
                        //销毁登录界面
                        if (LoginActivity.instance != null) LoginActivity.instance.finish();
                        finish();
                    } else if (result.code.equals("2")) {
                        AppUtils.Warning(getResources().getString(R.string.hint_wrong_phone));
                        //手机号未注册：填写姓名和密码完成注册
                        Intent intent = new Intent(PhoneBindActivity.this, RegisterBindActivity.class);
                        intent.putExtra(AppConst.WX_UID, uid);
                        intent.putExtra(AppConst.PHONE, txtTel.getText().toString());
                        intent.putExtra(AppConst.PHONECODE, txtCode.getText().toString());
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other code shows the server's msg, and the user can correct the
                        // input and retry.
                        AppUtils.Warning(result.msg);
                    }
                }
            });
        }
    }

    /**
     * Takes a View so it matches the signature of a click handler.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches no child view consumed, so tapping empty
        // space hides the keyboard. The event still goes to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hiddenKeyBoard(this);
        }

        return super.onTouchEvent(event);
    }
}
