/*
 * Shows the patient's illness-history records as a paged list fetched from the server. getIllInfos
 * loads the first page for the current order and date filter, replaces the backing list and
 * adapter, and installs handlers that open a record on tap and delete it on long press. onLoadMore
 * asks for the records after the onsetTime of the last one loaded and appends them. The fields
 * order, date and lastTime hold the shared query state: changeOrder and setDate change it and
 * refetch, and lazyLoad resets it. Every server reply, success or failure, posts message 2 to the
 * handler to stop the list's loading indicators.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.IllHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.IllHistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class IllRecordFragment extends LazyFragment implements XListView.IXListViewListener {

    @BindView(R.id.lstIllHistory) XListView lstIllHistory;
    @BindView(R.id.txtEmptyIllHistory) TextView txtEmpty;
    @BindString(R.string.hint_no_ill_history) String strEmpty;
    @BindString(R.string.hint_no_more_ill_history) String strNoMore;
    @BindString(R.string.err_network) String network_err;
    /**
     * Backing list of the adapter; getIllInfos replaces it with the response's own list rather
     * than a copy.
     */
    List<IllHistoryResult.IllHistoryGeneral> illHistoryGenerals = new ArrayList<>();
    /**
     * Sort direction sent as the order parameter; changeOrder toggles it between ASC and DESC.
     */
    private String order = "DESC";
    /**
     * Onset-date filter sent as onsetDate; empty after lazyLoad, and set from outside through
     * setDate.
     */
    private String date = "";
    /**
     * Paging cursor: the onsetTime of the last record loaded, sent only by onLoadMore. It is
     * cleared when the query is reset or the date changes.
     */
    private String lastTime = "";
    IllHistoryAdapter adapter;
    SharedPreferences.Editor editor;
    protected WeakReference<View> mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tree is built and bound only when no cached view survives; a reused tree is detached
        // from its old parent before it is returned.
        if (mRootView == null || mRootView.get() == null) {
            View view = inflater.inflate(R.layout.fragment_ill_record, container, false);
            ButterKnife.bind(this,view);
            // Only a pull-up at the end of the list triggers onLoadMore, because automatic loading
            // and pull-down refresh are both turned off; this is why onRefresh can stay empty.
            lstIllHistory.setPullLoadEnable(true);
            lstIllHistory.setAutoLoadEnable(false);
            lstIllHistory.setPullRefreshEnable(false);
            lstIllHistory.setXListViewListener(this);
            mRootView = new WeakReference<>(view);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent!= null) {
                parent.removeView(mRootView.get());
            }
        }
        return mRootView.get();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        // Resets the order, filter and cursor to their defaults before requesting the first page.
        order = "DESC";
        date = "";
        lastTime = "";
        getIllInfos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is fetched again on each resume, keeping the current order and date.
        getIllInfos();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Builds the same request as getIllInfos, plus onsetTime set to the current cursor.
        String account = AppUtils.loadConfig("CONF_USERID");
        NetworkProgress.show(getActivity());
        RequestParams params = new RequestParams();
        params.add("patientid", account);
        params.add("order",order);
        params.add("onsetDate",date);
        params.add("onsetTime",lastTime);
        String url = String.format(WebConst.IllHistory, account);
        AppUtils.getHttpClient().get(url, params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int httpCode, Header[] headers, String message, Throwable e) {
                NetworkProgress.dismiss();
                // Message 2 stops the pull-up indicator whether the request failed or succeeded.
                handler.sendEmptyMessage(2);
                AppUtils.Warning(network_err);
            }

            @Override
            public void onSuccess(int httpCode, Header[] headers, String message) {
                NetworkProgress.dismiss();
                handler.sendEmptyMessage(2);
                IllHistoryResult result = AppUtils.getNewGson().fromJson(message,IllHistoryResult.class);
                if(result.code.equals(WebConst.MSG_SUCCESS)){
                    if(result.data.size() > 0){
                        txtEmpty.setVisibility(View.GONE);
                        lstIllHistory.setVisibility(View.VISIBLE);
                           // Appends into illHistoryGenerals, which a getIllInfos response with
                           // data replaces. Before that it is empty.
                           for(int i = 0;i<result.data.size();i++){
                               illHistoryGenerals.add(result.data.get(i));
                           }
                            // The adapter over this list is told; one is built only when no first
                            // page has been shown.
                            if (adapter == null) {
                                adapter = new IllHistoryAdapter(IllRecordFragment.this, illHistoryGenerals);
                                lstIllHistory.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        // Re-set after each append; it reads illHistoryGenerals at click time, so
                        // records from later pages can be opened too.
                        lstIllHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // the first two list positions hold no record
                                if(i >= 2) {
                                    Intent intent = new Intent(getActivity(), IllHistoryDetailActivity.class);
                                    intent.putExtra("ID", illHistoryGenerals.get(i - 2).recordid);
                                    startActivity(intent);
                                }
                            }
                        });
                         // Advances the cursor to the new tail: with 10 records loaded and 5
                         // appended, it becomes the onsetTime of the record at index 14.
                         lastTime = illHistoryGenerals.get(illHistoryGenerals.size() - 1).onsetTime;
                    }else{
                        // An empty page leaves the list, adapter and cursor unchanged, so another
                        // pull-up sends the same request again.
                        AppUtils.Warning(strNoMore);
                    }
                }else{
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    // message 2 stops the list's refresh and load-more indicators
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    NetworkProgress.dismiss();
                    lstIllHistory.stopRefresh();
                    lstIllHistory.stopLoadMore();
                    lstIllHistory.setRefreshTime(AppUtils.getTime());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Requests the first page: the same parameters as onLoadMore but without onsetTime, so no
     * cursor is sent whatever lastTime holds.
     */
    private void getIllInfos(){
        String account = AppUtils.loadConfig("CONF_USERID");
        NetworkProgress.show(getActivity());
        RequestParams params = new RequestParams();
        params.add("patientid", account);
        params.add("order",order);
        params.add("onsetDate",date);
        String url = String.format(WebConst.IllHistory, account);
        AppUtils.getHttpClient().get(url, params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int httpCode, Header[] headers, String message, Throwable e) {
                NetworkProgress.dismiss();
                handler.sendEmptyMessage(2);
                AppUtils.Warning(network_err);
            }

            @Override
            public void onSuccess(int httpCode, Header[] headers, String message) {
                NetworkProgress.dismiss();
                handler.sendEmptyMessage(2);
                // Declared final so the long-press handler can look up the record to delete in
                // this response's list.
                final IllHistoryResult result = AppUtils.getNewGson().fromJson(message,IllHistoryResult.class);
                if(result.code.equals(WebConst.MSG_SUCCESS)){
                    if(result.data.size() > 0){
                        txtEmpty.setVisibility(View.GONE);
                        lstIllHistory.setVisibility(View.VISIBLE);
                        // From here on the adapter and onLoadMore work on result.data itself.
                        illHistoryGenerals = result.data;
                        lstIllHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                new AlertDialog.Builder(getContext())
                                        .setTitle(getResources().getString(R.string.title_delete_pill))
                                        .setMessage(getResources().getString(R.string.delete_message))
                                        .setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i2) {
                                                // A long press on one of the first two positions
                                                // still shows the dialog, but OK then does nothing.
                                                if (i>=2) {
                                                    NetworkProgress.show(getActivity());
                                                    String uid = AppUtils.loadConfig("CONF_USERID");
                                                    // result.data is the same list that onLoadMore
                                                    // appends to, so records from later pages resolve
                                                    // here as well.
                                                    String rid = result.data.get(i-2).recordid;
                                                    RequestParams params = new RequestParams();
                                                    params.add("patientid", uid);
                                                    params.add("recordid", rid);
                                                    // The patient id and record id go both into the URL
                                                    // template and into the form parameters.
                                                    String url = String.format(WebConst.DeleteIllHistory, uid, rid);
                                                    AppUtils.getHttpClient().post(url, params, new TextHttpResponseHandler() {
                                                        @Override
                                                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                                            NetworkProgress.dismiss();
                                                            AppUtils.Warning(getResources().getString(R.string.err_network));
                                                        }

                                                        @Override
                                                        public void onSuccess(int i, Header[] headers, String s) {
                                                            NetworkProgress.dismiss();
                                                            WebResult result = AppUtils.getNewGson().fromJson(s, WebResult.class);
                                                            if (result.code.equals(WebConst.MSG_SUCCESS)) {
                                                                AppUtils.Warning(getResources().getString(R.string.hint_del_ill_history_success));
                                                                // Sets the illDelete flag in the app's private
                                                                // preferences; commit writes it synchronously before
                                                                // the reload below.
                                                                editor = getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE).edit();
                                                                editor.putBoolean("illDelete", true);
                                                                editor.commit();
                                                            } else {
                                                                AppUtils.Warning(result.msg);
                                                            }
                                                            // Any reply that reaches onSuccess, whether the
                                                            // delete worked or not, reloads the first page,
                                                            // which rebuilds the adapter and resets the cursor
                                                            // from the fresh data.
                                                            getIllInfos();
                                                        }
                                                    });
                                                }
                                            }
                                        }).setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).show();
                                return true;
                            }
                        });
                        lstIllHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if(i >= 2) {
                                    Intent intent = new Intent(getActivity(), IllHistoryDetailActivity.class);
                                    intent.putExtra("ID", illHistoryGenerals.get(i - 2).recordid);
                                    startActivity(intent);
                                }
                            }
                        });
                        // A new adapter is built on every first-page load, so onLoadMore's
                        // existing-adapter branch then notifies this one.
                        adapter = new IllHistoryAdapter(IllRecordFragment.this, illHistoryGenerals);
                        lstIllHistory.setAdapter(adapter);
                        // The cursor for the next onLoadMore becomes the onsetTime of the last
                        // record on this page.
                        lastTime = illHistoryGenerals.get(illHistoryGenerals.size() - 1).onsetTime;
                    }else{
                        // With no records, the empty hint replaces the list; the previous backing
                        // list, adapter and cursor are left as they were.
                        txtEmpty.setVisibility(View.VISIBLE);
                        lstIllHistory.setVisibility(View.GONE);
                    }
                }else{
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    public void changeOrder(){
        // Any value other than "ASC", including the initial "DESC", becomes "ASC"; two calls go
        // DESC→ASC→DESC, each followed by a fresh first-page load.
        order = order.equals("ASC") ? "DESC" : "ASC";
        getIllInfos();
    }

    /**
     * Applies a new onset-date filter and clears the cursor, so paging restarts from the first
     * page that getIllInfos loads next.
     */
    public void setDate(String date){
        this.date = date;
        lastTime = "";
        getIllInfos();
    }
}
