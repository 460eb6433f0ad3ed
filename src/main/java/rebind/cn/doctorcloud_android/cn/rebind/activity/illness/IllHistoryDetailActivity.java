/*
 * Shows one illness record fetched from the server. onCreate binds the views, requests the record
 * for the stored user id and the record id passed in the intent, and fills the views when the
 * reply arrives. A progress indicator shows while the request runs, and both callbacks dismiss it.
 * A failure shows the network error string, and a reply whose code is not the success code shows
 * its own message.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.model.IllHistoryDetailResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.ReasonResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class IllHistoryDetailActivity extends Activity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtDuration)
    TextView txtDuration;
    @BindView(R.id.txtOccurFormType)
    TextView txtOccurFormType;
    @BindView(R.id.txtOccurFormName)
    TextView txtOccurFormName;
    @BindView(R.id.lyOccurFormRemark)
    RelativeLayout lyOccurFormRemark;
    @BindView(R.id.txtOccurFormRemark)
    TextView txtOccurFormRemark;
    @BindView(R.id.lstTags)
    FlowLayout lstTags;
    @BindView(R.id.lyOccurReasonRemark)
    RelativeLayout lyOccurReasonRemark;
    @BindView(R.id.txtOccurReasonRemark)
    TextView txtReasonRemark;
    @BindString(R.string.err_network)
    String strNetErr;
    @BindString(R.string.title_ill_detail_history)
    String strTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ill_history_detail);
        ButterKnife.bind(this);

        txtTitle.setText(strTitle);

        // 获取传进来的序列号
        String patientID = AppUtils.loadConfig("CONF_USERID");
        // The record id comes from the intent extra named ID; both ids go into the URL pattern and
        // also into the query parameters.
        String recordID = getIntent().getStringExtra("ID");

        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("recordid", recordID);
        // Shown before the asynchronous request starts and dismissed first in either callback
        // below.
        NetworkProgress.show(this);
        AppUtils.getHttpClient().get(String.format(WebConst.IllHistoryDetail, patientID, recordID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                // The reply body is parsed as JSON; its code field decides between filling the
                // screen and showing msg.
                IllHistoryDetailResult result = AppUtils.getNewGson().fromJson(responseString, IllHistoryDetailResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // Drops the last five characters of onsetTime, so a 21-character value shows
                    // as its first 16.
                    txtDate.setText(result.data.onsetTime.substring(0, result.data.onsetTime.length() - 5));
                    // The duration value is followed by a fixed suffix from the string resources.
                    txtDuration.setText(String.format("%s%s", result.data.duration, AppUtils.getString(R.string.content_last_time)));
                    txtOccurFormType.setText(result.data.onsetModeName);
                    txtOccurFormName.setText(result.data.symptom);
                    // A null or empty remark hides its whole row; otherwise the row keeps its
                    // layout visibility and shows the text.
                    if (result.data.onsetModeRemark == null || result.data.onsetModeRemark.equals("")) {
                        lyOccurFormRemark.setVisibility(View.GONE);
                    } else {
                        txtOccurFormRemark.setText(result.data.onsetModeRemark);
                    }
                    // Each reason becomes a read-only, unselected tag in the flow layout with a
                    // margin of 5 on every side, so neighbouring tags sit 10 apart.
                    for (ReasonResult.Reason reason : result.data.reasons) {
                        TagButton tagButton = new TagButton(IllHistoryDetailActivity.this, reason);
                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                                FlowLayout.LayoutParams.WRAP_CONTENT,
                                FlowLayout.LayoutParams.WRAP_CONTENT
                        );
                        int margin = 5;
                        lp.setMargins(margin, margin, margin, margin);
                        tagButton.setLayoutParams(lp);
                        tagButton.setSelected(false);
                        tagButton.setClickable(false);
                        lstTags.addView(tagButton);
                    }
                    // Same rule as the form remark: a null or empty reason remark hides its row.
                    if (result.data.reasonRemark == null || result.data.reasonRemark.equals("")) {
                        lyOccurReasonRemark.setVisibility(View.GONE);
                    } else {
                        txtReasonRemark.setText(result.data.reasonRemark);
                    }
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }


    /**
     * Its public View-taking signature is the one a layout onClick attribute needs; it closes this
     * screen.
     */
    public void back(View view) {
        finish();
    }
}
