/*
 * Registers a new account by phone number. The user enters a phone, requests a REGISTER SMS code,
 * fills in the code, name and password, and ticks the agreement toggle, which is what enables the
 * register button. getCode shares the 60-second countdown state (handler, runnable, second) with
 * the retry button's label. On success the user id and name are saved, MainActivity opens, and
 * LoginActivity and this screen close.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.MD5Util;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class RegisterActivity extends AppCompatActivity {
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
     * Agreement state, starting false; agree() flips it and enables btnRegister only while it is
     * true, and register() itself does not check it.
     */
    boolean agree = false;

    /**
     * Seconds left on the retry countdown, decremented before display (first tick shows 59) and
     * reset to 60 at 0.
     */
    int second = 60;
    Handler handler = new Handler();
    /**
     * Reposts itself every 1000 ms until second hits 0. It then re-enables btnGetCode and restores
     * its label, so a code can be requested again after about 60 seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btnGetCode.setText(String.format(AppUtils.getString(R.string.hint_retry_second), --second));
            if (second == 0) {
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
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        //标题
        txtTitle.setText(AppUtils.getString(R.string.title_register));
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
        boolean checkTel = AppUtils.checkTel(txtTel.getText().toString());
        if (txtTel.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_phone));
        } else if (!checkTel) {
            AppUtils.Warning(getResources().getString(R.string.wrong_login_phone));
        } else {
            // The button stays disabled until the countdown ends, even if the request fails.
            handler.postDelayed(runnable, 1000);
            btnGetCode.setEnabled(false);
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();
            params.add("mobile", txtTel.getText().toString());
            // Tells the server this code is for registration; the bind screen sends "BIND" to the
            // same endpoint.
            params.add("type", "REGISTER");
            AppUtils.getHttpClient().get(WebConst.GetVerifyCode, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                    // On success the returned msg is written into the code box, so the field is
                    // filled without typing; other codes show msg as a warning.
                    if (result.code.equals(WebConst.MSG_SUCCESS)) {
                        txtCode.setText(result.msg);
                    } else {
                        AppUtils.Warning(result.msg);
                    }
                }
            });
        }
    }

    //注册
    @OnClick(R.id.btnRegister)
    void register() {
        // Checks run in order (phone empty, phone format, code, name, password), and the first
        // failure warns and sends nothing.
        boolean checkTel = AppUtils.checkTel(txtTel.getText().toString());
        if (txtTel.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_phone));
        } else if (!checkTel) {
            AppUtils.Warning(getResources().getString(R.string.wrong_login_phone));
        } else if (txtCode.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_code));
        } else if (txtUser.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_name));
        } else if (txtPassword.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_password));
        } else {
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();
            params.add("mobile", txtTel.getText().toString());
            params.add("code", txtCode.getText().toString());
            params.add("patientName", txtUser.getText().toString());
            // The server receives the MD5Util digest of the typed password, not the text itself.
            params.add("password", MD5Util.getMD5String(txtPassword.getText().toString()));
            AppUtils.getHttpClient().post(WebConst.Register, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    LoginResult result = AppUtils.getNewGson().fromJson(responseString, LoginResult.class);
                    // Only id and name are saved here; unlike the bind flows, CONF_TEL is not
                    // written.
                    if (result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.saveConfig("CONF_USERID", result.data.patientid);
                        AppUtils.saveConfig("CONF_USERNAME", result.data.patientName);
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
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
        // Each tap flips the flag. For example, the first tap makes it true (agree image, button
        // enabled), and a second tap returns it to false (not_agree image, button disabled).
        agree = !agree;

        btnReg.setImageDrawable(AppUtils.getDrawable(agree ? R.drawable.agree : R.drawable.not_agree));
        btnRegister.setEnabled(agree);
    }
}
