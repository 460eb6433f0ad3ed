/*
 * Runs the phone-and-password login screen and sends the entered credentials to the server.
 * onCreate fills the phone field from saved config. It also checks the "noCookie" intent extra and
 * shows a warning or an update dialog through dialogUp. When the login button is tapped, login()
 * checks the same extra again through checkCode, then validates the fields. It then posts the
 * phone number and an MD5Util digest of the password to WebConst.Login. On a success code it saves
 * the user's id, name and phone, opens MainActivity and closes itself; otherwise it shows the
 * server's message.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.LoginResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.MD5Util;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;
import rebind.cn.doctorcloud_android.wxapi.WXEntryActivity;

//登录界面
public class LoginActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it points at the most recently created login screen.
     */
    public static LoginActivity instance = null;//保存当前Activity实例

    @BindView(R.id.txtTel)
    EditText txtTel;

    @BindView(R.id.txtPassword)
    EditText txtPassword;

    @BindView(R.id.btnLogin)
    Button btnLogin;

    //生命周期方法的初始化
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind so that the three bound views exist
        // when txtTel is prefilled below.
        setContentView(R.layout.activity_login);
        instance = this;
        //注入
        ButterKnife.bind(this);

        //判断网络错误
        String code = getIntent().getStringExtra("noCookie");
        // getStringExtra returns null when the screen was opened without this extra, and dialogUp
        // then does nothing.
        dialogUp(code);

        //把保存下来的电话显示给用户
        txtTel.setText(AppUtils.loadConfig("CONF_TEL"));
    }

    //检查错误编码，需要弹框时返回true
    public boolean checkCode(String code) {
        // Only "-2" makes this return true; the case then falls through to default's break. "-1"
        // shows the network warning but still returns false. Any other code, null included,
        // returns false without a message.
        boolean result = false;
        if (code != null) {
            switch (code) {
                case "-1":   //没有连接成功 返回"-1"
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                    break;
                case "-2": //-2 版本过期
                    result = true;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Handles three codes. "-2" shows an update dialog that reopens the market, "-4" offers update
     * or continue, and "-1" only warns. Any other value, or null, does nothing.
     */
    public void dialogUp(String code){
        if (code != null) {
            switch (code) {
                case "-2": //-2 版本过期 提示去应用市场更新
                    // The positive button gets a null listener here and its real listener after
                    // show(), because getButton only returns the button once the dialog is shown.
                    // Tapping update therefore opens the market and leaves the dialog open.
                    final AlertDialog updateDlg = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.hint_hint))
                            .setMessage(getResources().getString(R.string.err_version))
                            .setPositiveButton(getResources().getString(R.string.btn_update), null).create();
                    updateDlg.show();
                    updateDlg.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.goToMarket(LoginActivity.this, "rebind.cn.doctorcloud_android");
                        }
                    });
                    break;
                case "-4": //-4  有新版本  提示更新
                    // Both buttons use the standard AlertDialog click path, so either tap closes
                    // the dialog; "continue" adds no action of its own.
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.hint_hint)).setMessage(getResources().getString(R.string.err_new_version))
                            .setPositiveButton(getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AppUtils.goToMarket(LoginActivity.this, "rebind.cn.doctorcloud_android");
                                }
                            }).setNegativeButton(getResources().getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                    break;
                case "-1":   //没有连接成功 返回"-1"
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.txtForgotPWD)
    //忘记密码事件
    void forgetPWD() {
        Intent intent = new Intent(this, ForgetPWDActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.txtRegister)
    //注册
    void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnWXLogin)
    //微信登录
    void wxLogin() {
        Intent intent = new Intent(this, WXEntryActivity.class);
        intent.putExtra("WXfirst", "1");
        startActivity(intent);
    }

    @OnClick(R.id.btnLogin)
    void login() {
        //判断network
        String code = getIntent().getStringExtra("noCookie");
        // The extra is read again on every tap. For "-2" the update dialog is shown again and the
        // login stops. For "-1", checkCode shows the warning and returns false, so the request
        // still goes ahead; "-4" goes ahead silently.
        if((code != null) && (checkCode(code))){
            dialogUp(code);
            return;
        }
        //判断登录手机号
        AppUtils.checkTel(txtTel.getText().toString());
        //判断手机号和密码是否为空
        if (txtTel.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_phone));
        } else if (txtPassword.getText().toString().isEmpty()) {
            AppUtils.Warning(getResources().getString(R.string.err_empty_login_password));
        } else {
            // Reached only when both fields are non-empty. The phone is checked before the
            // password, so only the first missing field is reported.
            AppUtils.hiddenKeyBoard(LoginActivity.this);
            NetworkProgress.show(this);//提示框
            RequestParams params = new RequestParams();
            params.add("mobile", txtTel.getText().toString());
            // The server receives the value MD5Util.getMD5String derives from the password, not
            // the typed text.
            params.add("password", MD5Util.getMD5String(txtPassword.getText().toString()));
            AppUtils.getHttpClient().post(WebConst.Login, params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // The progress dialog opened above is closed in both callbacks, so it does not
                    // stay on screen after a failed request.
                    NetworkProgress.dismiss();
                    AppUtils.DebugLog(String.valueOf(statusCode));
                    AppUtils.Warning(getResources().getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    // The body is parsed with AppUtils.getNewGson(), and result.code is compared
                    // with WebConst.MSG_SUCCESS to choose between storing the session and showing
                    // result.msg.
                    LoginResult result = AppUtils.getNewGson().fromJson(responseString, LoginResult.class);
                    if (result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.saveConfig("CONF_USERID", result.data.patientid);
                        AppUtils.saveConfig("CONF_USERNAME", result.data.patientName);
                        // This saved phone number is what onCreate writes into txtTel the next
                        // time the screen opens.
                        AppUtils.saveConfig("CONF_TEL", txtTel.getText().toString());
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing here removes the login screen from the back stack once
                        // MainActivity starts.
                        LoginActivity.this.finish();
                    } else {
                        //失败时提示服务器返回的信息
                        AppUtils.Warning(result.msg);
                    }
                }
            });
        }
    }

    //点击其余区域收起软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reach this method when no child view has consumed them, so a tap on empty space
        // hides the keyboard. The event is still passed on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hiddenKeyBoard(this);
        }
        return super.onTouchEvent(event);
    }

    //改变控件的颜色（drawable里的）
    public Bitmap changeColor(Resources res, int drawid, float r, float g, float b) {
        //这里的drawid表示drawable文件下的图片的Id
        Bitmap oldBitmap = BitmapFactory.decodeResource(getResources(), drawid);
        // Decodes the drawable given by drawid and makes a blank bitmap of the same size and
        // config. It draws the image once through an identity ColorMatrix, then draws it again on
        // the same canvas with a filter that scales each colour channel.
        Bitmap bitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), oldBitmap.getConfig());
        //这里的getWidth会根据放大的倍数的不同而去相应的宽高
        Canvas canvasTemp = new Canvas(bitmap);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        ColorMatrix colorMatrix = new ColorMatrix();
        p.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        p.setColor(Color.BLACK);
        p.setAntiAlias(true);
        Matrix matrix = new Matrix();
        canvasTemp.drawBitmap(oldBitmap, matrix, p);
        // Each channel is scaled by value/128. For example, r = 128 leaves red unchanged, r = 255
        // gives about 1.99 and nearly doubles red, and r = 0 removes red.
        float rScale = r / 128;
        float gScale = g / 128;
        float bScale = b / 128;
        // The 4x5 ColorMatrix is laid out row by row for R, G, B and A outputs. Only the diagonal
        // holds the three scales, and alpha keeps a factor of 1 with no offsets.
        float[] mat = new float[]{rScale, 0, 0, 0, 0, 0, gScale, 0, 0, 0, 0, 0, bScale, 0, 0, 0, 0, 0, 1, 0};
        colorMatrix.set(mat);
        p.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // A new ColorMatrixColorFilter is built from the updated matrix before this second draw,
        // so the scaling is applied.
        canvasTemp.drawBitmap(oldBitmap, matrix, p);
        return bitmap;
    }
}
