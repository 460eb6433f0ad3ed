/*
 * Shows the user's push-message history as a list. onCreate binds views, wires the back button,
 * sets the title and calls getJPushList. That method fetches the history for the patient id saved
 * in config, parses it into JPushInfo and fills the ListView through JPushAdapter. Tapping a row
 * opens JPushWebViewActivity with that row's URL and pushID.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.JPushWebViewActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.JPushAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.JPushInfo;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 全部推送
 */
public class JPushListActivity extends Activity{
    // 标题
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    // 返回按钮
    @BindView(R.id.btnBack)
    Button btnBack;
    // 推送列表
    @BindView(R.id.JPushList)
    ListView JPushList;
    @BindString(R.string.err_network)
    String network_err;

    /**
     * This list is handed to the adapter, and the click handler indexes into it by row position,
     * so both always refer to the same list.
     */
    List<JPushInfo.Data> info;  // 推送信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jpush_list_layout);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle.setText(R.string.all_jpush_title);
        getJPushList();
    }

    // 调用接口，获取推送列表
    private void getJPushList() {
        // The progress indicator shown here is dismissed first in each response callback.
        NetworkProgress.show(this);
        final String patientID = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientID",patientID);
        // The patient id is formatted into the history URL and also sent as the patientID
        // parameter.
        AppUtils.getHttpClient().get(String.format(WebConst.JPushHistory,patientID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                JPushInfo result = AppUtils.getNewGson().fromJson(responseString, JPushInfo .class);
                // The parsed messageList is given straight to the adapter. No result code is
                // checked before it is used.
                info = result.messageList;
                JPushAdapter adapter = new JPushAdapter(JPushListActivity.this,info);
                JPushList.setAdapter(adapter);
                // The item listener is attached only after a successful response, so rows do
                // nothing before data arrives.
                JPushList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(JPushListActivity.this, JPushWebViewActivity.class);
                        // Both extras come from the element at the tapped position in info.
                        intent.putExtra("URL", info.get(position).url);
                        intent.putExtra("PUSHID",info.get(position).pushID);
                        startActivity(intent);
                    }
                });
            }
        });
    }
}
