/*
 * Shows the full history of the user whose id is saved in config as an expandable list with every
 * group open, and offers an edit button that passes the loaded data to
 * EditCompleteEHistoryActivity. The data is fetched in onResume rather than onCreate, so it
 * reloads each time the screen comes back, e.g. after editing. The parsed response is kept in
 * result, which edit reads, and that button does nothing before a response has been parsed.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.CompleteHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.HistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class CompleteEHistoryActivity extends Activity {

    @BindView(R.id.btnRight)
    Button btnEdit;

    @BindView(R.id.lstHistory)
    ExpandableListView lstHistory;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Last parsed response; it is stored even when its code reports a failure.
     */
    HistoryResult result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_ehistory);

        ButterKnife.bind(this);
        txtTitle.setText(AppUtils.getString(R.string.title_history));
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setText(AppUtils.getString(R.string.btnEdit));
        // The size is in scaled pixels, the unit setTextSize(float) uses.
        btnEdit.setTextSize(15.0f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getInfo();
    }

    private void getInfo(){
        NetworkProgress.show(this);
        // The saved user id is put into the GetHistoryDetail URL.
        AppUtils.getHttpClient().get(String.format(WebConst.GetHistoryDetail, AppUtils.loadConfig("CONF_USERID")), null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                AppUtils.DebugLog(responseString);
                NetworkProgress.dismiss();
                result = AppUtils.getNewGson().fromJson(responseString, HistoryResult.class);

                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    CompleteHistoryAdapter adapter = new CompleteHistoryAdapter(CompleteEHistoryActivity.this, result);
                    lstHistory.setAdapter(adapter);
                    // Every group is collapsed right after setAdapter, so the count equals the
                    // group count at this point. It is read once up front because expanding groups
                    // makes it grow.
                    int groupCount = lstHistory.getCount();
                    for (int j = 0; j < groupCount; j++)
                        lstHistory.expandGroup(j);

                    lstHistory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView group, View clickedView,
                                                    int groupPosition, long id) {
                            // Returning true consumes the click, so the groups can't be collapsed
                            // and stay open.
                            return true;
                        }
                    });
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @OnClick(R.id.btnRight)
    void edit(){
        // Covers taps that come before any response has been parsed.
        if (result == null) {
            return;
        }
        Intent intent = new Intent(this, EditCompleteEHistoryActivity.class);
        // The last loaded history is sent as JSON under PARAM_EHISTORY; nothing opens before one came.
        intent.putExtra(AppConst.PARAM_EHISTORY, AppUtils.getNewGson().toJson(result.data));
        startActivity(intent);
    }
}
