/*
 * Shows the logged-in patient's medication records in an XListView, fetched page by page from a
 * web service. lazyLoad (also run from onResume) resets the query state and fetches the first page
 * through getPillInfos. onLoadMore fetches the next page using lastTime as a cursor, and setDate
 * reloads the first page for a chosen date. Every request callback sends message 2 to handler,
 * which stops the list indicators and closes the progress dialog. Long-pressing a row asks for
 * confirmation, deletes that record with a POST, stores a "pillDelete" flag in shared preferences
 * and reloads the first page.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import rebind.cn.doctorcloud_android.cn.rebind.adapter.PillHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillRecordResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class PillFragment extends LazyFragment implements XListView.IXListViewListener {
    @BindView(R.id.txtEmptyPillHistory)
    TextView txtEmpty;
    @BindView(R.id.lstPillHistory)
    XListView lstPillHistory;

    /**
     * Weak cache of the inflated root. onCreateView hands back the same bound view instead of
     * inflating and binding again, and builds a new one once the old view has been collected.
     */
    protected WeakReference<View> mRootView;

    PillHistoryAdapter adapter;
    /**
     * Rows currently shown. A first-page load replaces this list with the server's list and builds
     * a new adapter on it. onLoadMore appends to it and then notifies the adapter.
     */
    List<PillRecordResult.PillRecord> pillRecords = new ArrayList<>();

    /**
     * Query state sent with every list request. order is only ever "DESC" in this class. lastTime
     * is the pillTime of the last record received and is sent as pillTime; it is reset to ""
     * before each first-page load. pillDate is the date chosen through setDate.
     */
    String order = "DESC";
    String lastTime = "";
    String pillDate = "";

    @BindString(R.string.err_network)
    String strNetErr;
    @BindString(R.string.hint_no_more_pill_history)
    String strNoMore;

    /**
     * Assigned only after a successful delete, to write the "pillDelete" flag.
     */
    SharedPreferences.Editor editor;

    /**
     * 处理数据加载
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    lstPillHistory.stopRefresh();
                    lstPillHistory.stopLoadMore();
                    lstPillHistory.setRefreshTime(AppUtils.getTime());
                    NetworkProgress.dismiss();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and ButterKnife binding happen only when there is no live cached view, so the
        // list listeners are set once per view.
        if (mRootView == null || mRootView.get() == null) {
            View view = inflater.inflate(R.layout.fragment_pill, container, false);
            ButterKnife.bind(this, view);

            //上拉加载
            lstPillHistory.setPullLoadEnable(true);
            //自动加载
            lstPillHistory.setAutoLoadEnable(false);
            //下拉更新
            lstPillHistory.setPullRefreshEnable(false);
            //打开监听
            lstPillHistory.setXListViewListener(this);

            mRootView = new WeakReference<View>(view);
        } else {
            // A cached view may still be attached to the container from an earlier onCreateView
            // call. A View can have only one parent, so it is detached before being returned.
            ViewGroup viewParent = (ViewGroup) mRootView.get().getParent();
            if (viewParent != null) {
                viewParent.removeView(mRootView.get());
            }
        }
        return mRootView.get();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs again on every onResume. Returning to the screen therefore reloads the first page and
     * drops any date filter that setDate set.
     */
    @Override
    protected void lazyLoad() {
        //初始化
        order = "DESC";
        lastTime = "";
        pillDate = "";

        //加载用药记录
        getPillInfos();
    }

    @Override
    public void onResume() {
        super.onResume();

        //加载用药记录
        lazyLoad();
    }

    /**
     * 读取用药记录
     */
    private void getPillInfos() {
        // The user id is used twice: formatted into the URL and sent as the patientid parameter.
        String uid = AppUtils.loadConfig("CONF_USERID");

        RequestParams params = new RequestParams();

        params.add("patientid", uid);
        params.add("order", order);
        params.add("pillTime", lastTime);
        params.add("pillDate", pillDate);

        // Closed when handler processes message 2.
        NetworkProgress.show(getActivity());
        AppUtils.getHttpClient().get(String.format(WebConst.PillHistory,
                uid), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                handler.sendEmptyMessage(2);
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Sent before parsing, so the indicators and dialog are cleared even if the body
                // fails to parse or reports an error code.
                handler.sendEmptyMessage(2);
                final PillRecordResult result = AppUtils.getNewGson().fromJson(responseString, PillRecordResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    if (result.data.size() > 0) {
                        txtEmpty.setVisibility(View.GONE);
                        lstPillHistory.setVisibility(View.VISIBLE);

                        // This is the first-page path, so the list is replaced, not appended to.
                        pillRecords = result.data;
                        // The listener is set again on each successful first-page load. The dialog
                        // it opens reads from this response's result.data, not from pillRecords.
                        lstPillHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                new AlertDialog.Builder(getContext())
                                        .setTitle(getResources().getString(R.string.title_delete_pill))
                                        .setMessage(getResources().getString(R.string.delete_message))
                                        .setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                NetworkProgress.show(getActivity());
                                                String uid = AppUtils.loadConfig("CONF_USERID");
                                                // List positions are offset by one from indexes in
                                                // result.data. For example, long-pressing position 3
                                                // deletes result.data.get(2).
                                                String rid = result.data.get(position - 1).recordid;

                                                RequestParams params = new RequestParams();
                                                params.add("patientid", uid);
                                                params.add("recordid", rid);
                                                // The user id and record id are formatted into the
                                                // URL and also sent as POST parameters.
                                                AppUtils.getHttpClient().post(String.format(WebConst.DeletePillHistory,
                                                        uid, rid), params, new TextHttpResponseHandler() {
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                        NetworkProgress.dismiss();
                                                        AppUtils.Warning(getResources().getString(R.string.err_network));
                                                    }

                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                        NetworkProgress.dismiss();
                                                        WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                                                        if (result.code.equals(WebConst.MSG_SUCCESS)) {
                                                            AppUtils.Warning(getResources().getString(R.string.hint_del_pill_history_success));
                                                            // Records the deletion as a boolean in the app's
                                                            // private preferences file, named by a string
                                                            // resource.
                                                            editor = getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE).edit();
                                                            editor.putBoolean("pillDelete", true);
                                                            editor.commit();
                                                        } else {
                                                            AppUtils.Warning(result.msg);
                                                        }

                                                        //刷新列表
                                                        lastTime = "";
                                                        // The reload below runs whether or not the delete
                                                        // succeeded. It clears pillDate as well as lastTime,
                                                        // so a date filter is dropped, while order is kept.
                                                        pillDate = "";
                                                        getPillInfos();
                                                    }
                                                });
                                            }
                                        }).setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                }).show();
                                return true;
                            }
                        });

                        // A new adapter is built on each first-page load over the freshly replaced
                        // pillRecords.
                        adapter = new PillHistoryAdapter(PillFragment.this, pillRecords);
                        lstPillHistory.setAdapter(adapter);

                        //设置最后时间
                        lastTime = result.data.get(result.data.size() - 1).pillTime;
                    } else {
                        // An empty first page swaps the list for the empty-history text.
                        lstPillHistory.setVisibility(View.GONE);
                        txtEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    /**
     * Applies a date filter and restarts paging from the first page; order is left unchanged. The
     * filter lasts only until the next onResume, because lazyLoad clears pillDate.
     */
    public void setDate(String selectDate) {
        pillDate = selectDate;
        lastTime = "";
        getPillInfos();
    }

    /**
     * Left empty; pull-to-refresh is switched off in onCreateView.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Appends to pillRecords and notifies adapter; the adapter is built here when no first page
     * has been shown.
     */
    @Override
    public void onLoadMore() {
        // Sends the same query as getPillInfos, but lastTime is not reset, so pillTime carries the
        // last record loaded so far.
        String uid = AppUtils.loadConfig("CONF_USERID");

        RequestParams params = new RequestParams();

        params.add("patientid", uid);
        params.add("order", order);
        params.add("pillTime", lastTime);
        params.add("pillDate", pillDate);

        NetworkProgress.show(getActivity());
        AppUtils.getHttpClient().get(String.format(WebConst.PillHistory,
                uid), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The dialog is dismissed here and again when message 2 is handled.
                NetworkProgress.dismiss();
                handler.sendEmptyMessage(2);
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                handler.sendEmptyMessage(2);
                AppUtils.DebugLog(responseString);
                PillRecordResult result = AppUtils.getNewGson().fromJson(responseString, PillRecordResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    if (result.data.size() > 0) {
                        lstPillHistory.setVisibility(View.VISIBLE);
                        txtEmpty.setVisibility(View.GONE);
                        // Records are appended in server order after the ones already shown.
                        for (int i = 0; i < result.data.size(); i++) {
                            pillRecords.add(result.data.get(i));
                        }
                        if (adapter == null) {
                            adapter = new PillHistoryAdapter(PillFragment.this, pillRecords);
                            lstPillHistory.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        //设置最后时间
                        lastTime = result.data.get(result.data.size() - 1).pillTime;
                    } else {
                        // Unlike the first-page path, an empty page here keeps the list visible
                        // and only shows the no-more hint; lastTime stays as it was.
                        AppUtils.Warning(strNoMore);
                    }
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }
}
