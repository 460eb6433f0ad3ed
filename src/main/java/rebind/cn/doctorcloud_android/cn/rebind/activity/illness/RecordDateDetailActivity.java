/*
 * Loads and shows the onset details recorded for one date for the signed-in patient. getInfo sends
 * the stored user id and the "DATE" intent extra in a GET request. On a success code it fills the
 * summary text fields, two FlowLayouts of display-only TagButtons, two optional remark rows and
 * the medicine list. onCreate binds views before its first getInfo, and onResume calls getInfo
 * again, so the first showing sends two requests and each return to the screen reloads. The edit
 * button gets its listener only after a successful load, and that listener packs the loaded values
 * into extras for EditHistoryActivity.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.PillDetailAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.RecordDateDetailResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * The fields below hold bound views and strings plus state that each successful load replaces and
 * the edit click reads.
 */
public class RecordDateDetailActivity extends Activity {
    /**
     * Holds the onset-reason tags; lstFormTags below holds the onset-mode tags.
     */
    @BindView(R.id.lstTags)
    FlowLayout lstTags;
    @BindView(R.id.lstFormTags)
    FlowLayout lstFormTags;
    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.btnRight) TextView btnRight;
    @BindView(R.id.txtDate) TextView txtDate;
    @BindView(R.id.txtDuration) TextView txtDuration;
    @BindView(R.id.txtMaxDuration) TextView txtMaxDuration;
    @BindView(R.id.txtMinDuration) TextView txtMinDuration;
    @BindView(R.id.txtCurWeight) TextView txtCurWeight;
    @BindView(R.id.txtFormTimes) TextView txtFormTimes;
    @BindView(R.id.lyOccurFormRemark) RelativeLayout lyOccurFormRemark;
    @BindView(R.id.txtOccurFormRemark) TextView txtOccurFormRemark;
    @BindView(R.id.pillDetail) UnScrolledListView pillDetail;
    @BindView(R.id.lyOccurReasonRemark) RelativeLayout lyOccurReasonRemark;
    @BindView(R.id.txtOccurReasonRemark) TextView txtReasonRemark;
    @BindString(R.string.title_ill_detail_history) String strTitle;
    @BindString(R.string.err_network) String strNetErr;
    /**
     * Set from the last successful response, shown by the adapter and serialized into the edit
     * intent, so both use the same list.
     */
    List<RecordDateDetailResult.Result.UseMedicineDetails> useMedicines;

    /**
     * Starts empty and is replaced by the response's onset modes on each edit click.
     */
    List<RecordDateDetailResult.Result.OnsetModes> illFormList = new ArrayList<RecordDateDetailResult.Result.OnsetModes>();
    PillDetailAdapter adapter;
    /**
     * Integer and fractional parts of the current weight as digit strings, worked out on each edit
     * click.
     */
    String wi, wd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_date_detail);
        // Must run before any bound field is used, or the setText calls below would hit null
        // fields.
        ButterKnife.bind(this);
        txtTitle.setText(strTitle);
        btnRight.setText(getResources().getString(R.string.btnEdit));
        btnRight.setTextSize(15);
        btnRight.setVisibility(View.VISIBLE);
        getInfo();
    }

    /**
     * Requests one date's detail asynchronously and fills the screen in the response callback; it
     * can run many times, so each step resets the views it fills.
     */
    public void getInfo(){
        String patientID = AppUtils.loadConfig("CONF_USERID");
        // getStringExtra returns null when the caller set no "DATE" extra.
        String recordDate = getIntent().getStringExtra("DATE");

        // Patient id and date go both into the URL template through String.format and into the
        // request parameters.
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("recordDate", recordDate);

        // Both callbacks dismiss the progress dialog, whatever the outcome.
        NetworkProgress.show(this);
        AppUtils.getHttpClient().get(String.format(WebConst.GetPillReasonsDateDetail,
                patientID,recordDate), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                final RecordDateDetailResult result = AppUtils.getNewGson().fromJson(responseString, RecordDateDetailResult.class);
                // Views are filled only for the success code; any other code shows the server
                // message and leaves the screen as it was.
                if (result.code.equals(WebConst.MSG_SUCCESS)){
                    txtDate.setText(result.data.onsetInfo.onsetDate);
                    // Each value is followed by a unit string resource, so a value "30" with
                    // suffix X displays as "30X".
                    txtDuration.setText(String.format("%s%s",result.data.onsetInfo.avgDuration,AppUtils.getString(R.string.content_last_time)));
                    txtMaxDuration.setText(String.format("%s%s",result.data.onsetInfo.maxDuration,AppUtils.getString(R.string.content_last_time)));
                    txtMinDuration.setText(String.format("%s%s",result.data.onsetInfo.minDuration,AppUtils.getString(R.string.content_last_time)));
                    txtFormTimes.setText(String.format("%s%s",result.data.onsetInfo.onsetTimes,AppUtils.getString(R.string.pill_times)));
                    txtCurWeight.setText(String.format("%s%s",result.data.useMedicine.curWeight,AppUtils.getString(R.string.hint_KG)));

                    //Form
                    lstFormTags.removeAllViews();
                    for (RecordDateDetailResult.Result.OnsetModes form : result.data.onsetModes){
                        final TagButton tagButton = new TagButton(RecordDateDetailActivity.this,form);

                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                                FlowLayout.LayoutParams.WRAP_CONTENT,
                                FlowLayout.LayoutParams.WRAP_CONTENT);
                        // The same margin of 5 on every side spaces the tags as FlowLayout wraps
                        // them.
                        lp.setMargins(5, 5, 5, 5);
                        tagButton.setLayoutParams(lp);
                        // Unselected and unclickable, so the tags only display the recorded modes.
                        tagButton.setSelected(false);
                        tagButton.setClickable(false);
                        lstFormTags.addView(tagButton);
                    }
                    // The reload on resume shows a remark added since a load that hid the row.
                    if (result.data.onsetInfo.onsetModeRemark != null && !result.data.onsetInfo.onsetModeRemark.equals("")) {
                        lyOccurFormRemark.setVisibility(View.VISIBLE);
                        txtOccurFormRemark.setText(result.data.onsetInfo.onsetModeRemark);
                    } else {
                        lyOccurFormRemark.setVisibility(View.GONE);
                    }

                    //Reason
                    lstTags.removeAllViews();
                    for (RecordDateDetailResult.Result.OnsetReasons reason : result.data.onsetReasons){
                        final TagButton tagButton = new TagButton(RecordDateDetailActivity.this,reason);

                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                                FlowLayout.LayoutParams.WRAP_CONTENT,
                                FlowLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(5, 5, 5, 5);
                        tagButton.setLayoutParams(lp);
                        tagButton.setSelected(false);
                        tagButton.setClickable(false);
                        lstTags.addView(tagButton);
                    }
                    if (result.data.onsetInfo.reasonRemark != null && !result.data.onsetInfo.reasonRemark.equals("")) {
                        lyOccurReasonRemark.setVisibility(View.VISIBLE);
                        txtReasonRemark.setText(result.data.onsetInfo.reasonRemark);
                    } else {
                        lyOccurReasonRemark.setVisibility(View.GONE);
                    }

                    useMedicines = result.data.useMedicineDetails;

                    // A new adapter is built from each response instead of updating the old one.
                    adapter = new PillDetailAdapter(RecordDateDetailActivity.this,useMedicines);
                    pillDetail.setAdapter(adapter);

                    //编辑
                    btnRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RecordDateDetailActivity.this,EditHistoryActivity.class);
                            // Each duration must be an integer string; Integer.valueOf throws
                            // NumberFormatException otherwise.
                            intent.putExtra(getResources().getString(R.string.default_duration), Integer.valueOf(result.data.onsetInfo.avgDuration));
                            intent.putExtra(getResources().getString(R.string.default_max_duration), Integer.valueOf(result.data.onsetInfo.maxDuration));
                            intent.putExtra(getResources().getString(R.string.default_min_duration), Integer.valueOf(result.data.onsetInfo.minDuration));

                            // Splits the weight on a literal dot, escaped because split takes a
                            // regex: "65.5" gives 65 and 5, "65" gives 65 and 0, and "" gives 0
                            // and 0.
                            String s = result.data.useMedicine.curWeight;
                            if (!s.equals("")){
                                String []temp = s.split("\\.");
                                if (temp.length == 1){
                                    wi = temp[0];
                                    wd = String.valueOf(0);
                                }
                                else {
                                    wi = temp[0];
                                    wd = temp[1];
                                }
                            }
                            else{
                                wi = String.valueOf(0);
                                wd = String.valueOf(0);
                            }
                            illFormList = result.data.onsetModes;

                            // Builds a comma-joined name list, adding a comma only once the string
                            // is non-empty: modes A and B give "A,B".
                            String sIllForms = "";
                            ArrayList<String> sForms = new ArrayList<String>();
                            ArrayList<String> illLst = new ArrayList<String>();
                            for (int j = 0; j < illFormList.size(); j++) {
                                RecordDateDetailResult.Result.OnsetModes sForm = illFormList.get(j);
                                if (!sIllForms.equals(""))
                                    sIllForms = sIllForms + ",";
                                sIllForms = sIllForms + sForm.onsetModeName;

                                illLst.add(sForm.onsetModeName);
                                sForms.add(sForm.onsetModeID);
                            }

                            // Record ids of the onset and medicine records.
                            intent.putExtra(getResources().getString(R.string.onset_record_id),result.data.onsetInfo.recordid);
                            intent.putExtra(getResources().getString(R.string.pill_record_id),result.data.useMedicine.recordid);
                            // Both weight parts are parsed to int, so "65.25" passes 65 and 25.
                            intent.putExtra(getResources().getString(R.string.cur_weight_int),Integer.valueOf(wi));
                            intent.putExtra(getResources().getString(R.string.cur_weight_decimal),Integer.valueOf(wd));
                            Log.d("体重：",wi + "." + wd);
                            intent.putExtra(getResources().getString(R.string.ill_times),Integer.valueOf(result.data.onsetInfo.onsetTimes));
                            Log.d("次数:",result.data.onsetInfo.onsetTimes);
                            // The mode ids go as a JSON array string, such as ["1","2"], built
                            // with the same Gson helper that parses responses.
                            intent.putExtra(getResources().getString(R.string.select_form_id), AppUtils.getNewGson().toJson(sForms));
                            intent.putExtra(getResources().getString(R.string.select_form_name), sIllForms);
                            intent.putExtra(getResources().getString(R.string.select_form_remark), result.data.onsetInfo.onsetModeRemark);
                            intent.putExtra(getResources().getString(R.string.select_reason_remark), result.data.onsetInfo.reasonRemark);

                            // The medicine list from the last load is passed as JSON.
                            intent.putExtra(getResources().getString(R.string.pill_record), AppUtils.getNewGson().toJson(useMedicines));
                            intent.putExtra(getResources().getString(R.string.pill_date),result.data.onsetInfo.onsetDate);

                            // On return from the editor onResume reloads, so edits show here.
                            startActivity(intent);
                        }
                    });
                }
                else{
                    // Shows the server's message for any code other than success.
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
    }

    /**
     * Takes a View to match a click-handler signature, ignores it and closes the screen.
     */
    public void back(View v){
        finish();
    }
}
