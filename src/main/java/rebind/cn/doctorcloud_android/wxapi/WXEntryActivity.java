/*
 * Runs the WeChat login flow as a short-lived activity. When started with a WXfirst extra, it
 * sends a SendAuth request to WeChat and closes. WeChat's reply reaches onResp through
 * handleIntent, and on success onResp chains three asynchronous HTTP calls: getToken exchanges the
 * code for an access token, getUserInfo fetches the WeChat profile, and WLogin posts that profile
 * to the app backend. The backend's reply picks the next screen: PhoneBindActivity for an unbound
 * account, or MainActivity after the user id and name are saved to config. Each step starts only
 * from the previous step's onSuccess, which fixes their order.
 */
package rebind.cn.doctorcloud_android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.LoginActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.PhoneBindActivity;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.AccessTokenResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.CheckTokenResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.LoginResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WXUserInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created and registered in onCreate, before any intent is handed to it.
     */
    private IWXAPI api;

    public static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String WEIXIN_SCOPE = "snsapi_userinfo";
    private static final String WEIXIN_STATE = "login_state";
    /**
     * Rebuilt on every send, with only scope and state set; the same WEIXIN_STATE is sent each
     * time.
     */
    private SendAuth.Req req;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.registerApp(APP_ID);
        // handleIntent passes any WeChat reply carried by the launching intent to onReq or onResp
        // on this object. A NullPointerException raised there is printed and onCreate continues.
        try {
            api.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // A non-null WXfirst extra means authorisation should start. With or without it the
        // activity finishes at once. Any token chain begun from onResp keeps running in its
        // asynchronous callbacks after finish().
        String s = getIntent().getStringExtra("WXfirst");
        if (s != null) {
            req = new SendAuth.Req();
            req.scope = WEIXIN_SCOPE;
            req.state = WEIXIN_STATE;
            api.sendReq(req);
            this.finish();
        } else {
            this.finish();
        }
    }

    /**
     * Sends the same request as the WXfirst branch of onCreate and then finishes. The View
     * parameter lets it be bound as a click handler.
     */
    public void login(View v) {
        req = new SendAuth.Req();
        req.scope = WEIXIN_SCOPE;
        req.state = WEIXIN_STATE;
        api.sendReq(req);
        this.finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("aaa", "bbbb");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast assumes every response delivered here is a SendAuth.Resp, the reply to the
        // request sent from onCreate or login.
        SendAuth.Resp newResp = (SendAuth.Resp) baseResp;
        //获取微信传回的code
        String code = newResp.code;
        Log.d("aaa", "code received");
        // Only ERR_OK continues the flow; any other errCode ends it here with no further action.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("aaa", "success");
                //拿到了微信返回的code,立马再去请求access_token
                getToken(code);
                break;
        }

        int result = 0;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                break;
            default:
                break;
        }
    }

    /**
     * Handles a WeChat reply delivered to an existing instance. The new intent replaces the stored
     * one, so getIntent reflects it, and is then dispatched to onResp as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * First step of the chain: exchanges the one-time code from onResp for an access token. The
     * values are formatted into the GetAccessToken URL and also sent as RequestParams. On success
     * it passes access_token and openid to getUserInfo.
     */
    private void getToken(String code) {
        RequestParams params = new RequestParams();
        params.add("appid", AppConst.WXAPPID);
        params.add("secret", AppConst.SECRET);
        params.add("code", code);
        params.add("grant_type", AppConst.grant_type);
        AppUtils.getHttpClient().get(String.format(WebConst.GetAccessToken, AppConst.WXAPPID, AppConst.SECRET,
                                                   code, AppConst.grant_type), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                AppUtils.Warning("error");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                AccessTokenResult result = AppUtils.getNewGson().fromJson(s, AccessTokenResult.class);
                // WeChat reports API errors as JSON with errcode set, and those replies reach
                // onSuccess rather than onFailure. A non-null errcode logs errmsg and ends the
                // flow.
                if (result.errcode != null) {
                    Log.d("错误", result.errmsg);
                } else {
                    String access_token = result.access_token;
                    String refresh_token = result.refresh_token; //用户刷新access_token
                    String expires_in = result.expires_in; //接口调用凭证超时时间，单位（秒）
                    String openid = result.openid; //授权用户唯一标识
                    String scope = result.scope;
                    getUserInfo(access_token, openid);
                }
            }
        });
    }

    /**
     * Checks a token against the sns/auth endpoint and shows the returned errmsg as a warning. The
     * progress dialog shown before the request is dismissed in both callbacks.
     */
    private void checkToken(String access_token, String openid) {
        RequestParams params = new RequestParams();
        params.add("access_token", access_token);
        params.add("openid", openid);
        NetworkProgress.show(this);
        AppUtils.getHttpClient().get(String.format(WebConst.CheckAccessToken), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning("error");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                NetworkProgress.dismiss();
                CheckTokenResult result = AppUtils.getNewGson().fromJson(s, CheckTokenResult.class);
                String msg = result.errmsg;
                AppUtils.Warning(msg);
            }
        });
    }

    /**
     * Requests a renewed access token using a refresh token. A progress dialog is shown for the
     * duration of the request, and on success the reply's fields are read into locals.
     */
    private void refreshToken(String refresh_token) {
        RequestParams params = new RequestParams();
        params.add("appid", AppConst.WXAPPID);
        params.add("grant_type", "refresh_token");
        params.add("refresh_token", refresh_token);
        NetworkProgress.show(this);
        AppUtils.getHttpClient()
                .get(String.format(WebConst.RefreshAccessToken, AppConst.WXAPPID, refresh_token), params,
                     new TextHttpResponseHandler() {
                         @Override
                         public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                             NetworkProgress.dismiss();
                             AppUtils.Warning("error");
                         }

                         @Override
                         public void onSuccess(int i, Header[] headers, String s) {
                             NetworkProgress.dismiss();
                             AccessTokenResult result = AppUtils.getNewGson().fromJson(s, AccessTokenResult.class);
                             if (result.errcode != null) {
                                 Log.d("错误", result.errmsg);
                             } else {
                                 String access_token = result.access_token;
                                 String refresh = result.refresh_token; //用户刷新access_token
                                 String expires_in = result.expires_in; //接口调用凭证超时时间，单位（秒）
                                 String openid = result.openid; //授权用户唯一标识
                                 String scope = result.scope;
                             }
                         }
                     });
    }

    /**
     * Second step: fetches the WeChat profile for the token and openid and passes its fields to
     * WLogin. A reply with errcode set is logged, and the method returns before any field is read.
     */
    private void getUserInfo(String access_token, String openid) {
        RequestParams params = new RequestParams();
        params.add("access_token", access_token);
        params.add("openid", openid);
        AppUtils.getHttpClient()
                .get(String.format(WebConst.GetUserInfo, access_token, openid), params,
                     new TextHttpResponseHandler() {
                         @Override
                         public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                             AppUtils.Warning("error");
                         }

                         @Override
                         public void onSuccess(int i, Header[] headers, String s) {
                             WXUserInfoResult result = AppUtils.getNewGson().fromJson(s, WXUserInfoResult.class);
                             if (result.errcode != null) {
                                 Log.d("错误", result.errmsg);
                                 return;
                             }
                             String openid = result.openid;//普通用户的标识，对当前开发者帐号唯一
                             String nickname = result.nickname;//普通用户昵称
                             String sex = result.sex;//普通用户性别
                             String province = result.province;//普通用户个人资料填写的省份
                             String city = result.city; //普通用户个人资料填写的城市
                             String country = result.country; //国家
                             String headimgurl = result.headimgurl; //用户头像
                             String unionid = result.unionid; //用户统一标识
                             ArrayList<String> privilege = result.privilege; //用户特权信息，json数组
                             Log.d("信息:",
                                   "nickname=" + nickname + ",sex=" + sex + ",unionid=" + unionid + ",province=" +
                                   province + ",city=" + city + ",country=" + country + ",headimgurl" +
                                   headimgurl);
                             // privilege is converted with ArrayList.toString, so the backend
                             // receives text such as "[a, b]", or "[]" for an empty list.
                             WLogin(unionid, openid, nickname, sex, country, province, city, headimgurl,
                                    privilege.toString());
                         }
                     }

                );
    }

    /**
     * Final step: posts the WeChat profile to the backend's WXLogin endpoint. unionid is final
     * because the response handler reads it to pass on as the WX_UID extra.
     */
    private void WLogin(final String unionid, String openid, String nickname, String sex, String country,
                        String province, String city, String headimgurl, String privilege) {
        RequestParams params = new RequestParams();
        params.add("unionid", unionid);
        params.add("openid", openid);
        params.add("nickName", nickname);
        params.add("sex", sex);
        params.add("country", country);
        params.add("province", province);
        params.add("city", city);
        params.add("headImageUrl", headimgurl);
        params.add("privilege", privilege);
        AppUtils.getHttpClient().post(WebConst.WXLogin, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                AppUtils.Warning(getResources().getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                LoginResult result = AppUtils.getNewGson().fromJson(s, LoginResult.class);
                // Code "2" marks an account not yet bound, so the user goes to PhoneBindActivity
                // carrying the unionid.
                if (result.code.equals("2")) {
                    //未绑定
                    Intent intent = new Intent(WXEntryActivity.this, PhoneBindActivity.class);
                    intent.putExtra(AppConst.WX_UID, unionid);
                    startActivity(intent);
                } else if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    //登录
                    AppUtils.saveConfig("CONF_USERID", result.data.patientid);
                    AppUtils.saveConfig("CONF_USERNAME", result.data.patientName);
                    Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                    intent.putExtra(AppConst.WX_UID, unionid);
                    startActivity(intent);
                    // Closes the login screen through LoginActivity's static instance if that
                    // screen is still open.
                    if (LoginActivity.instance != null) LoginActivity.instance.finish();
                    WXEntryActivity.this.finish();
                } else {
                    // Any other code shows the backend's msg text as a warning.
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }
}
