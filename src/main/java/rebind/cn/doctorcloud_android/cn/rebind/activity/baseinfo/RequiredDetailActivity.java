/*
 * Shows a patient's required-information detail. On creation it binds the views, sets the title
 * and wires the back button, and getInfo requests the data for the patient id stored under
 * CONF_USERID. The JSON reply is parsed into RequiredDetailResult. On a success code its ehistory,
 * record and pic sections each fill one label and one list through a RequiredDetailAdapter;
 * otherwise the server message is shown. A progress indicator covers the request and is dismissed
 * in both callbacks.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.RequiredDetailAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.RequiredDetailResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class RequiredDetailActivity extends Activity {

    @BindView(R.id.medicalHistoryTxt)
    TextView medicalHistoryTxt;
    @BindView(R.id.recordTxt)
    TextView recordTxt;
    @BindView(R.id.picTxt)
    TextView picTxt;
    @BindView(R.id.medicalHistoryList)
    UnScrolledListView medicalHistoryList;
    @BindView(R.id.recordList)
    UnScrolledListView recordList;
    @BindView(R.id.picList)
    UnScrolledListView picList;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    /**
     * Network error text injected by ButterKnife.bind, so it only has a value once bind has run in
     * onCreate.
     */
    @BindString(R.string.err_network)
    String hint_network_err;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_required_detail);
        ButterKnife.bind(this);

        // The request is asynchronous, so the title and back button below are set before any reply
        // fills the lists.
        getInfo();

        txtTitle.setText(AppUtils.getString(R.string.title_required_detail));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getInfo() {
        NetworkProgress.show(this);
        String patientID = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);

        // The patient id goes into the URL through String.format and is also sent as the patientid
        // query parameter.
        AppUtils.getHttpClient().get(String.format(WebConst.GetRequiredInfo, patientID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(hint_network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                RequiredDetailResult requiredInfo = AppUtils.getNewGson().fromJson(responseString, RequiredDetailResult.class);
                if (requiredInfo.code.equals(WebConst.MSG_SUCCESS)) {
                    // Locate the first asterisk in the ehistory text so that only that one
                    // character is passed to spannableStringRedByPosition. For "Name*" indexOf
                    // gives 4, so start is 4 and stop is 5; without an asterisk both are 0, an
                    // empty range.
                    int start1 = requiredInfo.data.ehistory.requiredStr.indexOf("*") == -1 ? 0 : requiredInfo.data.ehistory.requiredStr.indexOf("*");
                    int stop1 = requiredInfo.data.ehistory.requiredStr.indexOf("*") == -1 ? 0 : requiredInfo.data.ehistory.requiredStr.indexOf("*") + 1;
                    AppUtils.spannableStringRedByPosition(medicalHistoryTxt, requiredInfo.data.ehistory.requiredStr, start1, stop1);
                    // The record and pic labels get plain text, with no highlighted range.
                    recordTxt.setText(requiredInfo.data.record.requiredStr);
                    picTxt.setText(requiredInfo.data.pic.requiredStr);
                    // Each list gets its own adapter over the matching section's detail, and a
                    // repeated call replaces the adapters.
                    RequiredDetailAdapter ehistoryAdapter = new RequiredDetailAdapter(RequiredDetailActivity.this, requiredInfo.data.ehistory.detail);
                    RequiredDetailAdapter recordAdapter = new RequiredDetailAdapter(RequiredDetailActivity.this, requiredInfo.data.record.detail);
                    RequiredDetailAdapter picAdapter = new RequiredDetailAdapter(RequiredDetailActivity.this, requiredInfo.data.pic.detail);
                    medicalHistoryList.setAdapter(ehistoryAdapter);
                    recordList.setAdapter(recordAdapter);
                    picList.setAdapter(picAdapter);
                }else {
                    AppUtils.Warning(requiredInfo.msg);
                }
            }
        });
    }
}
