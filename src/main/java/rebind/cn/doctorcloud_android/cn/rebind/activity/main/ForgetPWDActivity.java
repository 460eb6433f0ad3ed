/*
 * Resets a forgotten password by phone number in two steps. getCode validates the number, requests
 * an ALTER verification code and starts a 60-second countdown on the code button. renewPassword
 * then validates the number, code and new password and posts them to the reset endpoint. The
 * countdown is a Runnable that reposts itself through the shared handler every second and updates
 * the second field; onDestroy removes it. When the response carries the success code, the screen
 * shows a hint and closes; otherwise it shows the server's message.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.MD5Util;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class ForgetPWDActivity extends Activity {
    @BindView(R.id.btnGetCode) TextView btnGetCode;
    @BindView(R.id.txtCode) EditText txtCode;
    @BindView(R.id.txtTel) EditText txtTel;
    @BindView(R.id.txtPassword) EditText txtPassword;
    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindString(R.string.hint_change_password_success) String change_success;

    /**
     * Seconds left in the countdown, reset to 60 when it ends so the next request starts from the
     * full count.
     */
    int second = 60;
    Handler handler = new Handler();

    /**
     * Each run decrements before displaying, so the first tick, one second after the click, shows
     * 59. On the run that reaches 0, the text briefly shows 0 before the button is re-enabled and
     * relabelled; every other run posts itself again one second later.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            btnGetCode.setText(String.format(AppUtils.getString(R.string.hint_retry_second), --second));
            if (second == 0) {
                // Removes any queued copy; this run is simply not rescheduled.
                handler.removeCallbacks(runnable);
                second = 60;
                btnGetCode.setEnabled(true);
                btnGetCode.setText(AppUtils.getString(R.string.btn_get_verifyCode));
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);

        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The countdown stops with the screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hiddenKeyBoard(this);
        }
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.btnGetCode)
    void getCode(){
        boolean checkTel = AppUtils.checkTel(txtTel.getText().toString());
        // The number must be non-empty and pass AppUtils.checkTel, and each failure shows its own
        // warning.
        if(txtTel.getText().toString().isEmpty()){
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_phone));
        }
        else if(!checkTel){
            AppUtils.Warning(getResources().getString(R.string.wrong_login_phone));
        }
        else {
            // The countdown starts and the button is disabled before the request is sent, so the
            // button stays disabled for the full 60 seconds whatever the response is. Disabling
            // also keeps a second click from queuing another runnable on the same counter.
            handler.postDelayed(runnable, 1000);
            btnGetCode.setEnabled(false);
            //获取验证码
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();
            params.add("mobile", txtTel.getText().toString());
            params.add("type", "ALTER");
            AppUtils.getHttpClient().get(WebConst.GetVerifyCode, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                    // A successful request shows nothing; only a code other than the success code
                    // shows the server message.
                    if (!result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.Warning(result.msg);
                    }
                }
            });
        }
    }


    @OnClick(R.id.btnRegister)
    void renewPassword(){
        boolean checkTel = AppUtils.checkTel(txtTel.getText().toString());
        // Validation stops at the first problem, in this order: empty number, invalid number,
        // empty code, empty password. This screen has no confirmation field.
        if(txtTel.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_phone));
        }
        else if(!checkTel){
            AppUtils.Warning(getResources().getString(R.string.wrong_login_phone));
        }
        else if(txtCode.getText().toString().isEmpty()){
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_code));
        }
        else if(txtPassword.getText().toString().isEmpty()){
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_password));
        }
        else{
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();
            params.add("mobile", txtTel.getText().toString());
            params.add("code", txtCode.getText().toString());
            // Only the new password is hashed; the number and the code are sent as typed.
            params.add("newPassword",MD5Util.getMD5String(txtPassword.getText().toString()));
            // The reset URL is formatted with the entered phone number, the same value that is
            // sent as mobile.
            AppUtils.getHttpClient().post(String.format(WebConst.ForgetPWD, txtTel.getText().toString()), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                    // As on the change screen, success is judged by the body's code, and on
                    // success the screen closes after the hint.
                    if (result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.Warning(change_success);
                        finish();
                    } else {
                        AppUtils.Warning(result.msg);
                    }
                }
            });
        }
    }

    public void back(View view){
        finish();
    }
}
