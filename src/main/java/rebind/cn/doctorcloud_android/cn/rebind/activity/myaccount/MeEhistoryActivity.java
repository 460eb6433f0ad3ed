/*
 * Lists the dates on which the logged-in patient has records, filtered by two check boxes for
 * illness onset records and picture folders, and opens EhistoryDetailActivity for a tapped date.
 * getNetInfo loads the first page and replaces the list; onLoadMore calls getInfoOnLoad, which
 * sends lastTime, the last date shown, as recordDate and appends the returned dates. The check
 * boxes flip the shared isOnset and isCheckPicFolder flags between "1" and "0" and reload; with
 * both off no request is made and the list is cleared. Both request callbacks post message 2 to
 * the handler, which ends the list's loading state.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.EHistoryDateAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.EhistoryDateResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class MeEhistoryActivity extends Activity
        implements XListView.IXListViewListener

{

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView    txtTitle;
    @BindView(R.id.ehistory_date)
    XListView   ehistory_date;
    @BindView(R.id.ill_check)
    CheckBox    illCheck;
    @BindView(R.id.pic_check)
    CheckBox    picCheck;
    @BindString(R.string.hint_no_more_history)
    String strNoMore;
    /**
     * Starts null in each new instance, so onCreate takes the first branch and configures the list
     * there.
     */
    protected WeakReference<View> mRootView;

    @BindString(R.string.err_network)
    String         hint_network_err;

    EHistoryDateAdapter adapter;
    String[] dateList;

    /**
     * Never reassigned in this class, so getNetInfo always asks from the start with an empty date.
     */
    private String recordDate="";
    /**
     * Paging cursor: the last date in dateList after a load, or empty after a first load that
     * returned no dates.
     */
    private String lastTime="";

    /**
     * Sent as query flags; the check box listeners set them to "1" when checked and "0" when
     * unchecked, and both start at "1" to match the boxes' initial checked state.
     */
    String  isOnset="1";
    String  isCheckPicFolder="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ehistory_me);
        if (mRootView == null || mRootView.get() == null)
        {
            ButterKnife.bind(this);
            // Only loading more at the bottom is enabled, by pull rather than automatically;
            // pull-to-refresh is off, which is why onRefresh is empty.
            ehistory_date.setPullLoadEnable(true);
            ehistory_date.setAutoLoadEnable(false);
            ehistory_date.setPullRefreshEnable(false);
            ehistory_date.setXListViewListener(this);
            mRootView = new WeakReference<>(getCurrentFocus());
        }
        else
        {
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null)
            {
                parent.removeView(mRootView.get());
            }
        }

        // Binds the same fields again after the branch above has bound them.
        ButterKnife.bind(this);

        txtTitle.setText(getResources().getString(R.string.ehistory_record));
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                MeEhistoryActivity.this.finish();
            }
        });
        // The first request uses both flags at "1" and goes out before the check boxes are set.
        getNetInfo(isOnset,isCheckPicFolder,recordDate);

        // setChecked runs before the listener is attached, so it does not trigger a second
        // request.
        illCheck.setChecked(true);
        illCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isOnset="1";
                    getNetInfo(isOnset,isCheckPicFolder,recordDate);
                }
                else{
                    isOnset="0";
                    // The flags only ever hold the string literals "1" and "0", which Java
                    // interns, so this reference comparison matches when the picture box is off.
                    if (isCheckPicFolder=="0"){
                        // Both boxes off: no request is sent; the list gets a null data set and
                        // the no-more hint is shown.
                        dateList=null;
                        adapter = new EHistoryDateAdapter(MeEhistoryActivity.this, dateList);
                        ehistory_date.setAdapter(adapter);
                        AppUtils.Warning(strNoMore);
                    }else {
                        getNetInfo(isOnset,isCheckPicFolder,recordDate);
                    }

                }
            }
        });

        picCheck.setChecked(true);
        picCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isCheckPicFolder="1";
                    getNetInfo(isOnset,isCheckPicFolder,recordDate);
                }
                else{
                    isCheckPicFolder="0";
                    // Mirror of the onset box: with both boxes off the list is cleared without a
                    // request.
                    if(isOnset=="0"){
                        dateList=null;
                        adapter = new EHistoryDateAdapter(MeEhistoryActivity.this, dateList);
                        ehistory_date.setAdapter(adapter);
                        AppUtils.Warning(strNoMore);
                    }else{
                        getNetInfo(isOnset,isCheckPicFolder,recordDate);
                    }

                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    public void onRefresh()
    {

    }
    @Override
    public void onLoadMore()
    {
        // Sends lastTime with the current filters; with an empty lastTime the parameters equal a
        // first load, but the result is appended.
        getInfoOnLoad(isOnset,isCheckPicFolder,lastTime);
    }

    /**
     * Created on the thread that builds the activity, so messages are handled there; message 2
     * dismisses progress again, ends the list's refresh and load-more indicators and stamps the
     * current time.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 2:

                    NetworkProgress.dismiss();
                    ehistory_date.stopRefresh();
                    ehistory_date.stopLoadMore();
                    ehistory_date.setRefreshTime(AppUtils.getTime());

                    break;
            }
        }
    };

    public void getNetInfo(String isOnset, String isCheckPicFolder, final String recordDate){
        final String patientID = AppUtils.loadConfig("CONF_USERID");
        // Fixed to "0" in every request from this screen.
        final String isUsePill="0";
        NetworkProgress.show(this);
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("isOnset",isOnset);
        params.add("isUsePill",isUsePill);
        params.add("isCheckPicFolder",isCheckPicFolder);
        params.add("recordDate",recordDate);
        // The patient id goes into the URL and the query; recordDate is the empty field value for
        // every call in this class.
        AppUtils.getHttpClient().get(String.format(WebConst.GetDate, patientID),
                params,
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        AppUtils.Warning(String.valueOf(statusCode));
                        NetworkProgress.dismiss();
                        // Posted on failure too, so the list does not stay in its loading state.
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        NetworkProgress.dismiss();
                        handler.sendEmptyMessage(2);
                        // Parsed after the loading state is ended, so a non-success code still
                        // leaves the list idle.
                        EhistoryDateResult result=AppUtils.getNewGson().fromJson(responseString,EhistoryDateResult.class);
                        if (result.code.equals(WebConst.MSG_SUCCESS)){

                            if (result.data.length>0){
                                dateList= result.data;
                                adapter = new EHistoryDateAdapter(MeEhistoryActivity.this, dateList);
                                ehistory_date.setAdapter(adapter);
                                // The listener reads the dateList field when tapped, so it uses
                                // whichever array is current, including one grown by later loads.
                                ehistory_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                         public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                                                                             Intent intent=new Intent(MeEhistoryActivity.this,EhistoryDetailActivity.class);
                                                                             // Row positions are offset by one: tapping position
                                                                             // 1 opens dateList[0].
                                                                             intent.putExtra("recordDate",dateList[position-1]);
                                                                             startActivity(intent);
                                                                         }
                                                                     }

                                );
                                // With three returned dates lastTime becomes the third, which the
                                // next load sends as recordDate.
                                lastTime=dateList[dateList.length-1];
                            }else {
                                // No dates for these filters: the list of the previous ones is
                                // cleared, and load-more starts over.
                                dateList=null;
                                adapter = new EHistoryDateAdapter(MeEhistoryActivity.this, dateList);
                                ehistory_date.setAdapter(adapter);
                                lastTime="";
                                AppUtils.Warning(strNoMore);

                            }
                        }else{
                            AppUtils.Warning(result.msg);
                        }

                    }
                }
        );
    }

    /**
     * Same request as getNetInfo, but recordDate here is lastTime, and new dates are appended
     * instead of replacing the list.
     */
    public void getInfoOnLoad(String isOnset, String isCheckPicFolder, final String recordDate){
        final String patientID = AppUtils.loadConfig("CONF_USERID");
        final String isUsePill="0";
        NetworkProgress.show(this);
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("isOnset",isOnset);
        params.add("isUsePill",isUsePill);
        params.add("isCheckPicFolder",isCheckPicFolder);
        params.add("recordDate",recordDate);
        AppUtils.getHttpClient().get(String.format(WebConst.GetDate, patientID),
                params,
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        AppUtils.Warning(String.valueOf(statusCode));
                        NetworkProgress.dismiss();
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        NetworkProgress.dismiss();
                        handler.sendEmptyMessage(2);
                        EhistoryDateResult result=AppUtils.getNewGson().fromJson(responseString,EhistoryDateResult.class);
                        if (result.code.equals(WebConst.MSG_SUCCESS)){

                            if (result.data.length>0){
                                // 将新加载的日期追加到列表末尾
                                // A cleared list (null) grows from an empty one.
                                if (dateList==null){
                                    dateList=new String[0];
                                }
                                // Grows the array by one copy per new date: 5 shown plus 3
                                // returned makes three copies, ending with length 8 and the new
                                // dates at indexes 5 to 7.
                                for (int i=0;i<result.data.length;i++){
                                    dateList=Arrays.copyOf(dateList,dateList.length+1);
                                    dateList[dateList.length-1]=result.data[i];

                                }
                                // A fresh adapter and click listener are set over the whole grown
                                // array.
                                adapter = new EHistoryDateAdapter(MeEhistoryActivity.this, dateList);
                                ehistory_date.setAdapter(adapter);
                                ehistory_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                                         public void onItemClick(AdapterView<?> parent, View view, int position, long id){
                                                                             Intent intent=new Intent(MeEhistoryActivity.this,EhistoryDetailActivity.class);
                                                                             intent.putExtra("recordDate",dateList[position-1]);
                                                                             startActivity(intent);
                                                                         }
                                                                     }

                                );
                                // Advances the cursor to the last appended date, so the next pull
                                // asks for dates after it.
                                lastTime=dateList[dateList.length-1];
                            }else {
                                // An empty page leaves dateList and lastTime as they were, so
                                // pulling again repeats the same request.
                                AppUtils.Warning(strNoMore);

                            }
                        }else{
                            AppUtils.Warning(result.msg);
                        }

                    }
                }
        );
    }

}
