/*
 * Loads the doctors tied to the current patient and sends the typed question to whichever doctor
 * is tapped. onCreate wires the back button and starts a GET for the doctor list. Only when that
 * reply succeeds and is non-empty are the adapter and the item click listener installed, so taps
 * before then do nothing. A tap checks that the question box is not blank, then posts the patient
 * id, the question text and the chosen doctor's id, and shows either a success message or the
 * server's message.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.DoctorAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.DoctorListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**选择医生页面：输入问题后点击医生，向该医生提交问题
 */
public class SelectDoctorActivity extends Activity
{
    @BindString(R.string.err_network)
    String hint_network_err;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtQuest)
    EditText txtQuest;
    @BindView(R.id.doctor)
    ListView doctor;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    /**
     * Starts empty and is replaced by the server's list only when that list has items.
     */
    List<DoctorListResult.ListInfo> doctorInfos=new ArrayList<>();
    DoctorAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_doctor);
        ButterKnife.bind(this);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        /**获取医生列表*/
        final String patientid=AppUtils.loadConfig("CONF_USERID");
        // patientid, read from saved config just above, is final because the nested handlers below
        // use it.
        NetworkProgress.show(this);
        //创建requestParams
        RequestParams params = new RequestParams();
        params.add("patientid",patientid);
        // The patient id is filled into the URL pattern and also sent as a parameter.
        AppUtils.getHttpClient().get(String.format(WebConst.QuestDoctor,patientid), params,new TextHttpResponseHandler() {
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
                DoctorListResult result = AppUtils.getNewGson().fromJson(responseString, DoctorListResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS))
                {
                    // An empty list installs no adapter and no click listener; the else branch
                    // only logs the size, 0 at that point.
                    if (result.data.size()>0)
                    {
                        doctorInfos=result.data;
                        Log.d("医生列表长度：",String.valueOf(doctorInfos.size()));
                        adapter=new DoctorAdapter(SelectDoctorActivity.this,doctorInfos);
                        doctor.setAdapter(adapter);
                        // Set inside the success path, so position always indexes the list loaded
                        // here.
                        doctor.setOnItemClickListener(new AdapterView.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
                            {
                                // The check trims, so "   " counts as empty and no request is
                                // sent.
                                if(txtQuest.getText().toString().trim().equals(""))
                                {
                                    //“问题不能为空”
                                    AppUtils.Warning(getResources().getString(R.string.empty_question));
                                }else
                                {
                                    // Shown only after the check passes; a blank question never
                                    // reaches the network.
                                    NetworkProgress.show(SelectDoctorActivity.this);
                                    //创建requestParams
                                    RequestParams param = new RequestParams();
                                    param.add("patientid",patientid);
                                    // The title is sent untrimmed: "  cough " passes the check and
                                    // goes out with its spaces.
                                    param.add("title",txtQuest.getText().toString());
                                    // The doctor id comes from the entry at the tapped position in
                                    // the loaded list.
                                    param.add("doctorid",doctorInfos.get(position).doctor.doctorid);
                                    // The URL is filled with the patient id, not with the doctor
                                    // id.
                                    AppUtils.getHttpClient().post(String.format(WebConst.AddQuestion,patientid), param,new TextHttpResponseHandler() {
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
                                            // This result shadows the outer list result inside
                                            // this callback.
                                            WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                                            // Any code other than WebConst.MSG_SUCCESS shows the
                                            // server's msg.
                                            if (result.code.equals(WebConst.MSG_SUCCESS))
                                            {
                                                //“提问成功”
                                                AppUtils.Warning(getResources().getString(R.string.add_question_success));
                                            }else
                                            {
                                                AppUtils.Warning(result.msg);
                                            }
                                        }
                                    });
                                }

                            }
                        });
                    }else
                    {
                        Log.d("医生列表长度：",String.valueOf(doctorInfos.size()));
                    }
                }
                else
                {
                    // A non-success code on the list request shows the server's message and leaves
                    // the list empty.
                    AppUtils.Warning(result.msg);
                }

            }
        });
    }
}
