/*
 * Shows a pushed page and marks the push as read. It reads the URL and PUSHID extras from the
 * starting intent and loads the URL in a WebView that keeps link navigation inside itself. It then
 * immediately posts the push id to the server. A progress indicator covers that request and is
 * dismissed on both success and failure. A failure also shows a network warning, and the page
 * stays loaded either way.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 推送详情：在网页中显示推送的问卷，并把该推送标为已读
 */
public class JPushWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_webview);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.all_jpush_title);

        String url = getIntent().getStringExtra("URL");
        String pushID = getIntent().getStringExtra("PUSHID");

        WebView webView = (WebView) findViewById(R.id.jpushWeb);
        // Returning true after loading the link in this same view stops Android from handing the
        // URL to another app, such as a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the page, and LOAD_NO_CACHE makes each load fetch from the
        // network instead of the WebView cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);

        // This starts right after loadUrl is called, without waiting for the page to finish
        // loading.
        changeStatus(pushID);
    }

    //推送信息阅读更新
    private void changeStatus(String pushID) {
        RequestParams params = new RequestParams();
        params.add("pushID", pushID);
        NetworkProgress.show(this);
        // The push id is formatted into the WebConst.JPushChangeStatus address and also sent as
        // the pushID form parameter.
        AppUtils.getHttpClient().post(String.format(WebConst.JPushChangeStatus, pushID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
            }
        });
    }

    /**
     * The method is public with a View parameter, as a layout onClick handler requires. Closing
     * the screen does not cancel a status request that is still running.
     */
    public void back(View view) {
        finish();
    }
}
