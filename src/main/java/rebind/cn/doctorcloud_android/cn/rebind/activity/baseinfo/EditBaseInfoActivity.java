/*
 * Edits the signed-in patient's base information in a list. onCreate fetches the record, wraps it
 * in an EditBaseInfoAdapter and hands row clicks to EditBaseClickListener, which works on the same
 * adapter. Province and city come back through onActivityResult and are written into adapter.info.
 * The Done button flattens adapter.info into form fields, posts them and, on success, stores the
 * new name and finishes with RESULT_OK.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.EditBaseInfoAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.listener.EditBaseClickListener;
import rebind.cn.doctorcloud_android.cn.rebind.model.BaseInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class EditBaseInfoActivity extends AppCompatActivity {
    @BindView(R.id.lstEditBaseInfo)
    ListView lstEditBaseInfo;

    /**
     * Stays null until the patient record loads, and save relies on that to do nothing before
     * then.
     */
    public EditBaseInfoAdapter adapter;

    @BindView(R.id.btnRight)
    Button btnDone;

    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindString(R.string.btnDone)
    String strBtnDone;

    @BindString(R.string.title_edit_baseInfo)
    String strTitle;

    @BindString(R.string.err_network)
    String network_err;

    /**
     * Opened in onCreate on the app's named preferences file in private mode; the editor comes
     * from it.
     */
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_base_info);
        ButterKnife.bind(this);

        preferences=getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE);
        editor = preferences .edit();

        txtTitle.setText(this.strTitle);
        btnDone.setText(this.strBtnDone);
        btnDone.setVisibility(View.VISIBLE);
        btnDone.setTextColor(AppUtils.getColor(android.R.color.white));

        // Get Base Information from server
        NetworkProgress.show(this);
        String patientID = AppUtils.loadConfig("CONF_USERID");

        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        String url = String.format(WebConst.GetPatientInfo, patientID);

        // The patient id goes both into the GetPatientInfo URL template and into a patientid
        // parameter.
        AppUtils.getHttpClient().get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();

                AppUtils.Warning(network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();

                BaseInfoResult result = AppUtils.getNewGson().fromJson(responseString, BaseInfoResult.class);
                // Only a success code builds the adapter; on any other code the list stays empty
                // and save remains a no-op.
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    BaseInfoResult.PatientBaseInfo baseInfo = result.data;

                    adapter = new EditBaseInfoAdapter(EditBaseInfoActivity.this, baseInfo);
                    lstEditBaseInfo.setAdapter(adapter);
                    lstEditBaseInfo.setOnItemClickListener(new EditBaseClickListener(EditBaseInfoActivity.this, adapter));
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    @OnClick(R.id.btnRight)
    void save() {
        // Without a loaded record there is nothing to send.
        if (adapter == null) {
            return;
        }
        try {
            NetworkProgress.show(this);
            // Round-trips the record through Gson JSON so each top-level field becomes a key.
            JSONObject jsonObject = new JSONObject(AppUtils.getNewGson().toJson(adapter.info));

            Iterator<String> iterator = jsonObject.keys();
            RequestParams params = new RequestParams();
            // getString turns non-string values such as numbers into their text form, so each
            // field is posted as a string parameter.
            while(iterator.hasNext()){
                String key = iterator.next();
                String value = jsonObject.getString(key);
                params.add(key, value);
            }

            AppUtils.getHttpClient().post(String.format(WebConst.ChangePatientInfo, AppUtils.loadConfig("CONF_USERID")), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();

                    AppUtils.Warning(network_err);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                    // On a non-success code the screen stays open with the user's edits.
                    if (!result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.Warning(result.msg);
                        return;
                    }

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);

                    // Stored before finishing so the locally kept user name matches what was
                    // saved.
                    AppUtils.saveConfig("CONF_USERNAME", adapter.info.patientName);
                    EditBaseInfoActivity.this.finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 results carry the province and city names and ids in these extras;
        // setting adapter.info and notifying redraws the rows with the new values.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            adapter.info.province = data.getStringExtra("PROVINCENAME");
            adapter.info.provinceid = data.getStringExtra("PROVINCE");


            adapter.info.cityid = data.getStringExtra("CITY");
            adapter.info.city = data.getStringExtra("CITYNAME");
            adapter.notifyDataSetChanged();
        }
    }
}
