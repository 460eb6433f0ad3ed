/*
 * Lets a signed-in user change their password. renewPassword checks the old, new and confirmation
 * fields, then posts the hashed passwords to the change endpoint while a progress indicator shows.
 * The user id stored under CONF_USERID serves as both the mobile parameter and the URL argument.
 * When the response carries the success code, the activity shows a hint and closes; otherwise it
 * shows the server's message.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.app.Activity;
import android.os.Bundle;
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

public class ChangePWDActivity extends Activity {
    @BindView(R.id.txtNewPassword)
    EditText txtNewPassword;
    @BindView(R.id.txtNewPasswordConfirm)
    EditText txtNewPasswordConfirm;
    @BindView(R.id.txtOldPassword)
    EditText txtOldPassword;
    @BindString(R.string.hint_change_password_success) String change_success;
    @BindView(R.id.txtTitle) TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepwd);

        ButterKnife.bind(this);

        txtTitle.setText(getResources().getString(R.string.change_password));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity itself, not a child view, arrive here, so tapping
        // empty space hides the soft keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hiddenKeyBoard(this);
        }
        return super.onTouchEvent(event);
    }

    @OnClick(R.id.btnChangeFWD)
    void renewPassword(){
        // Checks run in order and stop at the first failure, so only one warning shows: old
        // password empty, new password empty, confirmation empty, and then new and confirmation
        // differing.
        if(txtOldPassword.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_change_oldPassword));
        }
        else if(txtNewPassword.getText().toString().isEmpty()){
            AppUtils.Warning(getResources().getString(R.string.err_empty_change_newPassword));
        }
        else if(txtNewPasswordConfirm.getText().toString().isEmpty()){
            AppUtils.Warning(getResources().getString(R.string.err_empty_change_newPasswordConfirm));
        }
        else if(!txtNewPasswordConfirm.getText().toString().equals(txtNewPassword.getText().toString())){
            AppUtils.Warning(getResources().getString(R.string.err_change_newPassword));
        }
        else{
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();
            String patientID = AppUtils.loadConfig("CONF_USERID");
            params.add("mobile", patientID);
            // Both passwords pass through MD5Util.getMD5String before sending, so the typed text
            // is not placed in the request parameters.
            params.add("oldPassword", MD5Util.getMD5String(txtOldPassword.getText().toString()));
            params.add("newPassword",MD5Util.getMD5String(txtNewPassword.getText().toString()));
            // WebConst.ChangePWD is a format string filled with the same user id that is sent as
            // mobile.
            AppUtils.getHttpClient().post(String.format(WebConst.ChangePWD, patientID), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                    // Both callbacks dismiss the progress indicator before doing anything else.
                    NetworkProgress.dismiss();
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    // Success is decided by the code field in the JSON body, not by the HTTP
                    // status: a 2xx response whose code differs from WebConst.MSG_SUCCESS shows
                    // the server message instead.
                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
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
