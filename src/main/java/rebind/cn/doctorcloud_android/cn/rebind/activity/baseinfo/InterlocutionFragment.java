/*
 * Shows the interactive Q&A page in a WebView for the current user and a fixed disease id.
 * onCreateView inflates the layout and opens the shared preferences. onViewCreated binds resources
 * and calls init, which loads the page and sets up the WebView. lazyLoad calls checkFirst once a
 * view exists, which shows a hint dialog one time and records that it was shown. setTitleID
 * reloads the WebView for a given title id and relies on init having already assigned webView.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 *
 * 互动问答
 */
public class InterlocutionFragment extends LazyFragment{
    /**
     * editor and preferences both point at the preferences file named by the
     * sharedPreferences_name resource.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    WebView webView;
    String patientid;
    String diseaseid;

    @BindString(R.string.title_qa)
    String title_qa;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.interlocution_layout,container,false);
        preferences = getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE);
        editor = this.getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE).edit();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        init();
    }
    public void checkFirst() {
        // The default is true, so a missing key means the hint has not been shown yet.
        boolean first = preferences.getBoolean(getActivity().getResources().getString(R.string.hint_first_qa),true);
        if(first!=false){
            final Dialog dialog = new Dialog(getContext(), R.style.Dialog_Fullscreen);
            dialog.setContentView(R.layout.transparent_dialog_qa_layout);
            final TextView qaMess = (TextView) dialog.findViewById(R.id.qa_txtMessage);
            LinearLayout lyQuestions = (LinearLayout) dialog.findViewById(R.id.qa_dialog);
            qaMess.setText(AppUtils.getString(R.string.hint_dialog_qa));
            // Tapping the qa_dialog layout closes the dialog.
            lyQuestions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // The flag is written false as soon as the dialog is shown, not when it is dismissed.
            // commit writes it synchronously.
            editor.putBoolean(getResources().getString(R.string.hint_first_qa),false);
            editor.commit();
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The disease id is fixed at "1". The patient id comes from the saved CONF_USERID config.
        diseaseid="1";
        patientid=AppUtils.loadConfig("CONF_USERID");
        // getView() returns the view here because init is called from onViewCreated.
        webView=(WebView) getView().findViewById(R.id.webView);
        webView.loadUrl(String.format(WebConst.HTMLTop,patientid,diseaseid));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this same WebView, and returning true marks the navigation as
                // handled here.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every page load go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        // This call replaces the client set on the previous line, and its progress callback does
        // nothing.
        webView.setWebChromeClient(new WebChromeClient()
        {
            public void onProgressChanged(WebView view, int progress)
            {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        // lazyLoad returns early when no view exists yet, because checkFirst shows a dialog and
        // reads resources through the activity.
        if (null == getView()) {
            return;
        }
        // 延迟加载代码
        checkFirst();
    }
    public void setTitleID(String ID){
        // The page is reloaded with the HTMLTitle URL, using the stored patient id and the given
        // title id.
        webView.loadUrl(String.format(WebConst.HTMLTitle,patientid,ID));
    }
}
