/*
 * Shows the splash layout for 2000 ms, then sends message 1 to the handler, which chooses the next
 * screen. On the first launch it records FIRST_TIME as "0" and opens LoginActivity. On later
 * launches it calls the Version endpoint: a network failure or a negative result code opens
 * LoginActivity with a noCookie extra, and any other code opens MainActivity with rightCookie and
 * first="1". JPush is told about each resume and pause.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class SplashActivity extends AppCompatActivity {
    /**
     * Splash delay in milliseconds.
     */
    private static final int SPLASH_DISPLAY_LENGHT = 2000;
    /**
     * Main-thread handler; it only reacts to what == 1, which onCreate sends once after the delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // Only a stored "0" marks a later launch; the first-launch branch writes it.
                    if(AppUtils.loadConfig("FIRST_TIME").equals("0")){
                        //非第一次启动
                        String version = "2.4.6";
                        RequestParams params = new RequestParams();
                        params.add("version", version);
                        AppUtils.getHttpClient().get(String.format(WebConst.Version, version), params, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                // On a network failure the user goes to login, with noCookie set
                                // to MSG_SUCCESS.
                                Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                                loginIntent.putExtra("noCookie", WebConst.MSG_SUCCESS);
                                startActivity(loginIntent);
                                SplashActivity.this.finish();
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                                // The code is parsed as an integer. A negative code such as "-1"
                                // goes to login with that code as noCookie, while "0" or any
                                // positive code continues to MainActivity.
                                if (Integer.valueOf(result.code) < 0) {
                                    //无cookie
                                    Intent loginIntent = new Intent(SplashActivity.this, LoginActivity.class);
                                    loginIntent.putExtra("noCookie", result.code);
                                    startActivity(loginIntent);
                                    SplashActivity.this.finish();
                                } else {
                                    //无需更新，直接登录
                                    if (result.code.equals(4)) {
                                        new AlertDialog.Builder(SplashActivity.this)
                                                .setTitle(getResources().getString(R.string.hint_hint))
                                                .setMessage(getResources().getString(R.string.err_new_version))
                                                .setPositiveButton(getResources().getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        AppUtils.goToMarket(SplashActivity.this, "rebind.cn.doctorcloud_android");
                                                    }
                                                })
                                                .setNegativeButton(getResources().getString(R.string.btn_continue), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                })
                                                .setCancelable(false)
                                                .show();
                                    }
                                    // MainActivity receives the server code as rightCookie and
                                    // first="1", and the splash finishes so Back does not return
                                    // to it.
                                    Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                    mainIntent.putExtra("rightCookie", result.code);
                                    mainIntent.putExtra("first","1");
                                    startActivity(mainIntent);
                                    SplashActivity.this.finish();
                                }
                            }
                        });
                    }else{
                        //第一次启动
                        AppUtils.saveConfig("FIRST_TIME","0");
                        // The first launch opens LoginActivity with no extras and skips the
                        // version check.
                        Intent sliderIntent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(sliderIntent);
                        SplashActivity.this.finish();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Posted once from a separate handler; after 2000 ms it sends message 1 to the field
        // handler, which runs the launch logic.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, SPLASH_DISPLAY_LENGHT);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush resume and pause calls follow this activity's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
