/*
 * Opens one Q&A post for the current user in a WebView. onCreate reads the "titleid" extra and
 * then calls init, which builds the HTMLTitle URL from the saved patient id and that title id.
 * init also keeps link navigation inside the WebView, enables JavaScript and disables the cache.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 我的新增帖子
 */
public class MyQuestionWebActivity extends Activity{
    String patientid;
    private WebView mqWeb;
    String titleid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_question_layout);
        // titleid has to be read before init because init formats it into the URL. If the extra is
        // missing, String.format writes "null" into the URL.
        titleid = getIntent().getStringExtra("titleid");
        init();
    }

    /**
     * 初始化加载webView
     */
    private void init() {
        patientid=AppUtils.loadConfig("CONF_USERID");
        mqWeb=(WebView)findViewById(R.id.mqWeb);
        mqWeb.loadUrl(String.format(WebConst.HTMLTitle,patientid,titleid));
        mqWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL keeps every link inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = mqWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the post from the network on every load.
        mqWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mqWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mqWeb.setWebChromeClient(new WebChromeClient());
        // This client replaces the one set on the previous line, and its progress callback is
        // empty.
        mqWeb.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress) {

            }
        });
    }
}
