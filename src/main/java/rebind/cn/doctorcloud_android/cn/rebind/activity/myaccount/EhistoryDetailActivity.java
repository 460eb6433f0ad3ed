/*
 * Shows what was recorded on one date for the logged-in patient: illness onset records in a list
 * and pictures in a grid. onCreate sets the section titles, reads the date from the "recordDate"
 * intent extra and issues one GET. The success callback fills each section from its own part of
 * the response, or swaps that section's title for an empty-data hint when the part has no items. A
 * failed request or a non-success code only shows a warning and leaves both sections as titled.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.EhistoryDetailAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.EhistoryPhotoListAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledGridView;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.EhistoryPhoto;
import rebind.cn.doctorcloud_android.cn.rebind.model.EhistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.OnsetRecord;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class EhistoryDetailActivity extends Activity {

    @BindString(R.string.err_network)
    String         hint_network_err;
    /**
     * Adapters and data lists are set only in the success callback and stay null for a section
     * that has no items.
     */
    EhistoryDetailAdapter     adapter;
    List<OnsetRecord>   ehistoryDetailList;
    EhistoryPhotoListAdapter  photoAdapter;
    List<EhistoryPhoto> photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs before setContentView; this works because the binding only fills the string
        // resource, and every view here is looked up with findViewById after the layout is set.
        ButterKnife.bind(this);
        setContentView(R.layout.activity_ehistory_detail_me);
        Button btnBack = (Button) findViewById(R.id.btnBack);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(getResources().getString(R.string.ehistory_record_detail));
         // Final so the response callback can replace this title with the no-pictures hint.
         final TextView txtpic= (TextView) findViewById(R.id.pic);
        txtpic.setText(getResources().getString(R.string.ehistory_pic));
        // Final for the same reason: the callback swaps it for the no-history hint.
        final TextView txtIll = (TextView) findViewById(R.id.ill_record);
        txtIll.setText(getResources().getString(R.string.title_ill_history));



        final String patientID = AppUtils.loadConfig("CONF_USERID");
        // Set by MeEhistoryActivity from the tapped list row; null if the extra is absent.
        final String recordDate = getIntent().getStringExtra("recordDate");

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                EhistoryDetailActivity.this.finish();
            }
        });
        NetworkProgress.show(this);
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("recordDate", recordDate);
        // The date is sent both inside the formatted URL and as a query parameter, next to the
        // patient id.
        AppUtils.getHttpClient().get(String.format(WebConst.GetDetailByDate, patientID, recordDate),
                params,
                new TextHttpResponseHandler(){
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        NetworkProgress.dismiss();
                        AppUtils.Warning(hint_network_err);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        NetworkProgress.dismiss();
                        EhistoryResult result=AppUtils.getNewGson().fromJson(responseString,EhistoryResult.class);
                        if (result.code.equals(WebConst.MSG_SUCCESS)){
                            // An empty onset list leaves the list view without an adapter and only
                            // changes the section title.
                            if(result.data.onsetRecord.size()>0){
                                ehistoryDetailList =result.data.onsetRecord;
                                adapter=new EhistoryDetailAdapter(EhistoryDetailActivity.this, ehistoryDetailList);
                                UnScrolledListView commonlist = (UnScrolledListView) findViewById(R.id.ehistory_detail);
                                commonlist.setAdapter(adapter);
                            }else{
                                txtIll.setText(getResources().getString(R.string.hint_no_ill_history));

                            }
                            // Pictures are checked independently of onset records, so either
                            // section can show data while the other shows its hint.
                            if(result.data.pictureRecord.size()>0){
                                photoList =result.data.pictureRecord;
                                photoAdapter=new EhistoryPhotoListAdapter(EhistoryDetailActivity.this, photoList);
                                UnScrolledGridView commonlist = (UnScrolledGridView) findViewById(R.id.ehistory_pic);
                                commonlist.setAdapter(photoAdapter);
                            }else {
                                txtpic.setText(getResources().getString(R.string.hint_no_more_epic));
                            }

                        }else{
                            // Only the server message is shown; both sections keep their titles
                            // and stay empty.
                            AppUtils.Warning(result.msg);
                        }
                    }
                }
        );
    }
}
