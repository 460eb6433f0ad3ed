/*
 * Shows the conversation for one question and lets the patient add a reply to it. onCreate binds
 * the views, reads the patient id from saved config and the question id from the launching Intent,
 * then fetches the answers with a GET. On success it builds a QuestionChatAdapter over the
 * returned list. The submit button posts the trimmed input for the same question id and shows a
 * message when the server reports success. Both ids are final locals captured by the anonymous
 * handlers, so they are fixed for the life of the screen.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.QuestionChatAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.QuestionChatResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class QuestionChatActivity extends Activity
{
    @BindView(R.id.lstChat)
    UnScrolledListView lstChat;//对话列表
    @BindView(R.id.btn_right)
    Button btn;//提交按钮
    @BindView(R.id.et_meg)
    EditText content;//输入框
    @BindString(R.string.err_network)
    String hint_network_err;
    /**
     * Answer list from the last successful fetch; null until the first one arrives.
     */
    List<QuestionChatResult.ChatInfo> info;
    /**
     * Rebuilt on every successful fetch rather than updated in place.
     */
    QuestionChatAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_chat_layout);
        ButterKnife.bind(this);
        Intent intent=getIntent();
        // Read once here and captured by both the fetch handler and the click listener, so
        // changing the saved user later has no effect on this screen.
        final String patientid=AppUtils.loadConfig("CONF_USERID");
        // Null if the launching Intent carries no "titleid" extra; the same value is then used in
        // both the URL and the parameters below.
        final String titleid=intent.getStringExtra("titleid");
        // Shown before the request; both callbacks below dismiss it, so no path leaves it on
        // screen after a response or failure.
        NetworkProgress.show(this);
        //创建requestParams
        RequestParams params = new RequestParams();
        // The question id goes out twice: as a query parameter here and inside the formatted URL
        // on the next line.
        params.add("titleid",titleid);
        // String.format fills WebConst.GetAnswer with patientid first and titleid second, so the
        // pattern must take its two placeholders in that order.
        AppUtils.getHttpClient().get(String.format(WebConst.GetAnswer,patientid,titleid), params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                NetworkProgress.dismiss();
                AppUtils.Warning(hint_network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                NetworkProgress.dismiss();
                // Parses the body with Gson; result.code is then compared with equals, so a body
                // without a code field leaves it null.
                QuestionChatResult result = AppUtils.getNewGson().fromJson(responseString, QuestionChatResult.class);
                // Any code other than WebConst.MSG_SUCCESS leaves the list as it was and shows
                // nothing.
                if (result.code.equals(WebConst.MSG_SUCCESS))
                {
                    info=result.data;
                    adapter=new QuestionChatAdapter(QuestionChatActivity.this,info);
                    lstChat.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A fresh parameter set is built on each click, so the text read is whatever is in
                // the box at that moment.
                RequestParams param=new RequestParams();
                param.add("titleid",titleid);
                param.add("patientid",patientid);
                // Only leading and trailing spaces are removed; the click posts whatever remains,
                // including an empty string.
                param.add("content",content.getText().toString().trim());
                // Unlike GetAnswer, this URL pattern is filled with titleid alone.
                AppUtils.getHttpClient().post(String.format(WebConst.AddContent,titleid),param,new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        NetworkProgress.dismiss();
                        AppUtils.Warning(hint_network_err);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString)
                    {
                        // Only the code field of the reply is used; the message text is not shown.
                        WebResult result1=AppUtils.getNewGson().fromJson(responseString,WebResult.class);
                        // Any other code shows nothing and leaves the input as typed.
                        if (result1.code.equals(WebConst.MSG_SUCCESS))
                        {
                            AppUtils.Warning(getResources().getString(R.string.add_content_success));
                        }
                    }
                });
            }
        });
    }
}
