/*
 * Shows the signed-in patient's dated records in a paged list, with a banner that says whether the
 * patient's profile is complete. Every full reload (lazyLoad, onResume, setDate, and the reload
 * after a delete) calls getIllInfos for the first page and checkInfoExist for the banner.
 * onLoadMore then fetches the next page, using lastTime, the record time of the last row received,
 * as a cursor. Both fetches share the fields date and lastTime, so any change of filter must also
 * reset lastTime. Each fetch reply posts message 2 to the handler, which ends all loading
 * indicators at once.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.RecordDateHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.HistortRecordDateResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * Acts as the list's XListView listener, so the list's pull-up gesture calls onLoadMore here.
 */
public class RecordDateFragment extends LazyFragment implements XListView.IXListViewListener {

    @BindView(R.id.txtEmptyIllHistory) TextView txtEmpty;  //空白提示
    @BindView(R.id.lstIllHistory) XListView lstIllHistory;  //病史列表
    @BindView(R.id.search_ill_btn) ImageView search;    //查找
    @BindView(R.id.add_ill_btn) ImageView add;  //添加
    /**
     * The banner row and its text are filled only by checkInfoExist's reply.
     */
    @BindView(R.id.warningLayout) LinearLayout warningLayout;
    @BindView(R.id.warningTxt) TextView warningTxt;


    private String order = "DESC";  //排序
    /**
     * Empty means no date filter. Otherwise it holds a yyyy-MM-dd string built by the picker
     * below, and both fetches send it as recordDate.
     */
    private String date = "";   //日期搜索
    /**
     * Paging cursor: empty asks for the first page. After each non-empty reply it holds the
     * recordTime of that reply's last row.
     */
    private String lastTime = ""; //上拉加载时最后一个记录的时间

    /**
     * Set to the very list object from the latest first-page reply. Rows that onLoadMore appends
     * therefore also land in the result.data list that the click handlers index into.
     */
    List<HistortRecordDateResult.info> eHistoryGenerals;

    //消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every fetch reply sends message 2, success or failure, and it ends all loading
                // states together: the progress overlay, both list animations and the shown
                // last-refresh time.
                case 2:
                    NetworkProgress.dismiss();
                    lstIllHistory.stopRefresh();
                    lstIllHistory.stopLoadMore();
                    lstIllHistory.setRefreshTime(AppUtils.getTime());
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is held only weakly. Inflation, binding and listener setup run only when
        // no cached view exists or it has been collected, so each inflated view gets them once.
        if (mRootView == null || mRootView.get() == null) {
            View v = inflater.inflate(R.layout.fragment_ill_record, container, false);
            ButterKnife.bind(this, v);
            // Hidden until checkInfoExist's reply decides whether the banner should appear.
            warningLayout.setVisibility(View.GONE);

            checkInfoExist();

            //查询相关
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    // No date-set callback is passed; the positive button reads the picker's
                    // fields directly instead.
                    final DatePickerDialog pd = new DatePickerDialog(getActivity(), null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    pd.setButton(DatePickerDialog.BUTTON_POSITIVE, getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String strDate = "";
                            DatePicker datePicker = pd.getDatePicker();
                            int year = datePicker.getYear();
                            int monthOfYear = datePicker.getMonth();
                            int dayOfMonth = datePicker.getDayOfMonth();
                            // The picker's month is zero-based, hence the +1. %2d pads with a
                            // space, so month index 2 becomes " 3" and the replace turns it into
                            // "03", giving fixed-width digits for each part.
                            strDate = String.format("%4d-%2d-%2d", year, monthOfYear + 1, dayOfMonth);
                            setDate(strDate.replace(" ", "0"));
                        }
                    });
                    pd.setButton(DatePickerDialog.BUTTON_NEGATIVE, getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // A third button clears the date filter and shows all records.
                    pd.setButton(DatePickerDialog.BUTTON_NEUTRAL, getResources().getString(R.string.hint_check_all), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setDate("");
                        }
                    });
                    pd.show();
                }
            });

            //添加
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddHistoryActivity.class);
                    startActivity(intent);
                }
            });

            //缓存
            preferences = getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE);
            editor = getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE).edit();

            // Only pull-up loading by user gesture is enabled, and it reaches onLoadMore through
            // the listener set next.
            lstIllHistory.setPullLoadEnable(true);
            lstIllHistory.setAutoLoadEnable(false);
            lstIllHistory.setPullRefreshEnable(false);
            lstIllHistory.setXListViewListener(this);
            mRootView = new WeakReference<View>(v);
        } else {
            //复用已有视图，先从原父容器中移除
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                // A view may have only one parent, so the cached view is detached before the
                // fragment's new container adds it.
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
        // Clears the filter and the cursor, so this load always shows every record, starting from
        // the first page.
        date = "";
        lastTime = "";
        getIllInfos();
        checkInfoExist();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches with the current date filter, so the list is reloaded after returning from the
        // add or edit screens started here.
        getIllInfos();
        checkInfoExist();
    }

    /**
     * Filled from resources by the binder when the view is bound, before any network reply can use
     * them.
     */
    @BindString(R.string.err_network)
    String network_err;
    @BindString(R.string.hint_no_ill_history)
    String strEmpty;
    @BindString(R.string.hint_no_more_ill_history)
    String strNoMore;

    RecordDateHistoryAdapter adapter;
    /**
     * Weak, so the fragment does not by itself keep a discarded view alive; onCreateView rebuilds
     * the view when the reference is gone.
     */
    protected WeakReference<View> mRootView;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    /**
     * 获取跟进信息列表
     */
    private void getIllInfos() {
        // Always asks for the first page by sending an empty recordTime, while recordDate carries
        // the current filter. The patient id goes both into the URL template and into the query.
        String patientID = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("recordDate", date);
        params.add("recordTime", "");
        String url = String.format(WebConst.GetPillReasonsDateInfo, patientID);
        AppUtils.getHttpClient().get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                handler.sendEmptyMessage(2);
                // The list keeps showing whatever it held before.
                AppUtils.Warning(network_err);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                // Read once here, so the reminder dialog below is shown only while the fragment is
                // attached to an activity.
                Activity activity = getActivity();
                handler.sendEmptyMessage(2);
                final HistortRecordDateResult result = AppUtils.getNewGson().fromJson(responseString, HistortRecordDateResult.class);

                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    if (result.data.size() > 0) {
                        if (RecordDateFragment.this.isAdded() && activity != null) {
                            // The reminder shows only when hint_first_remind is stored as true
                            // (the default is false). After it is shown, both reminder flags are
                            // committed as false, so it appears at most once until that flag is
                            // set true again.
                            if (preferences.getBoolean(getResources().getString(R.string.hint_first_remind), false)) {
                                /**自定义提示框**/
                                final Dialog dialog = new Dialog(getContext(), R.style.Dialog_Fullscreen);
                                dialog.setContentView(R.layout.transparent_dialog_layout);
                                ImageView imageView = (ImageView) dialog.findViewById(R.id.got);
                                //设置内容
                                TextView textView1 = (TextView) dialog.findViewById(R.id.txtMessage1);
                                textView1.setText(R.string.first_remind_message1);
                                textView1.setTextSize(15);
                                TextView textView2 = (TextView) dialog.findViewById(R.id.txtMessage2);
                                textView2.setText(R.string.first_remind_message2);
                                textView2.setTextSize(15);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                //show dialog
                                dialog.show();
                                editor.putBoolean(getResources().getString(R.string.hint_first_ill), false);
                                editor.putBoolean(getResources().getString(R.string.hint_first_remind), false);
                                editor.commit();
                            }
                        }

                        /**
                         * 列表部分
                         */
                        //如果列表中有数据
                        txtEmpty.setVisibility(View.GONE);
                        lstIllHistory.setVisibility(View.VISIBLE);

                        eHistoryGenerals = result.data;

                        // Listeners are replaced on every successful first-page load. They close
                        // over this reply's result, whose list is the same one onLoadMore appends
                        // to.
                        lstIllHistory.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                // Position 0 maps to no record; position n maps to data index n -
                                // 1, so a long press at position 3 deletes the record at index 2.
                                // Returning true consumes the long press.
                                if (position >= 1) {
                                    new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.title_delete_pill))
                                            .setMessage(getResources().getString(R.string.delete_message))
                                            .setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (position >= 1) {
                                                        // The overlay stays up until the delete reply
                                                        // arrives, and both branches of that reply dismiss
                                                        // it.
                                                        NetworkProgress.show(getActivity());
                                                        //删除后台数据
                                                        String uid = AppUtils.loadConfig("CONF_USERID");
                                                        // The row's recordTime identifies the record to the
                                                        // server, both in the URL template and as a form
                                                        // field.
                                                        String recordDate = result.data.get(position - 1).getRecordTime();
                                                        RequestParams params = new RequestParams();
                                                        params.add("patientid", uid);
                                                        params.add("recordDate", recordDate);

                                                        AppUtils.getHttpClient().post(String.format(WebConst.DeletePillReasonsDate, uid, recordDate), params, new TextHttpResponseHandler() {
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
                                                                    AppUtils.Warning(getResources().getString(R.string.hint_del_ill_history_success));
                                                                    // Records in the shared preferences file, under
                                                                    // illDelete, that a deletion took place.
                                                                    editor.putBoolean("illDelete", true);
                                                                    editor.commit();
                                                                } else {
                                                                    AppUtils.Warning(result.msg);
                                                                }
                                                                // Reloads the first page and the banner whether or
                                                                // not the delete succeeded, replacing the list and
                                                                // its listeners when rows come back.
                                                                getIllInfos();
                                                                checkInfoExist();
                                                            }
                                                        });
                                                    }
                                                }
                                            }).setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    }).show();
                                }
                                return true;
                            }
                        });

                        lstIllHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Uses the same mapping as the long press: position 2 opens the
                                // record at index 1, and the editor gets that record's time as
                                // DATE.
                                if (position >= 1) {
                                    Intent intent = new Intent(getActivity(), EditHistoryActivity.class);
                                    intent.putExtra("DATE",result.data.get(position - 1).getRecordTime());
                                    startActivity(intent);
                                }
                            }
                        });

                        // The adapter is rebuilt around the new list only while the fragment is
                        // attached. onLoadMore later calls notifyDataSetChanged on this adapter.
                        if (RecordDateFragment.this.isAdded()) {
                            adapter = new RecordDateHistoryAdapter(RecordDateFragment.this,eHistoryGenerals);
                            lstIllHistory.setAdapter(adapter);
                        }

                        // Sets the cursor so the next onLoadMore continues after this page's last
                        // row.
                        lastTime = result.data.get(result.data.size() - 1).getRecordTime();

                    } else {
                        //服药日期没有数据
                        txtEmpty.setVisibility(View.VISIBLE);
                        lstIllHistory.setVisibility(View.GONE);
                    }
                } else {
                    // For a non-success code the server's message is shown, and the list and
                    // cursor stay as they were.
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    /**
     * 用户信息是否完整提示
     */

    private void checkInfoExist() {
        // A success code hides the banner. Any other code shows it, with the server's message as
        // its text. A network failure only shows a warning and leaves the banner as it was.
        String patientID = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        AppUtils.getHttpClient().get(String.format(WebConst.CheckInfoExist, patientID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                //检查失败
                AppUtils.Warning(network_err);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    warningLayout.setVisibility(View.GONE);
                } else {
                    warningLayout.setVisibility(View.VISIBLE);
                    warningTxt.setText(result.msg);
                }
            }
        });
    }

    /**
     * 设置查询日期
     */
    public void setDate(String selectDate) {
        // Resetting lastTime makes later load-more requests start from the new filter's first page
        // rather than from the old filter's position.
        date = selectDate;
        lastTime = "";
        getIllInfos();
        checkInfoExist();
    }


    @Override
    public void onRefresh() {
        //下拉刷新
    }

    @Override
    public void onLoadMore() {
        //上拉加载
        String patientID = AppUtils.loadConfig("CONF_USERID");
        // The overlay is dismissed directly in both reply handlers, and again by message 2.
        NetworkProgress.show(getActivity());
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        // The date filter and the cursor are sent, and the rows returned are appended below the
        // existing ones.
        params.add("recordDate", date);
        // The cursor makes the server return rows after the last one already shown.
        params.add("recordTime", lastTime);
        String url = String.format(WebConst.GetPillReasonsDateInfo, patientID);
        AppUtils.getHttpClient().get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                handler.sendEmptyMessage(2);
                AppUtils.Warning(network_err);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                handler.sendEmptyMessage(2);
                final HistortRecordDateResult result = AppUtils.getNewGson().fromJson(responseString, HistortRecordDateResult.class);

                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    if (result.data.size() > 0) {

                        //如果列表中有数据
                        txtEmpty.setVisibility(View.GONE);
                        lstIllHistory.setVisibility(View.VISIBLE);

                        // Appends to the same list the adapter was built with and then notifies
                        // it. lastTime then advances to the new last row, so repeated pulls walk
                        // forward page by page.
                        for (int i = 0; i < result.data.size(); i++) {
                            eHistoryGenerals.add(result.data.get(i));
                        }
                        adapter.notifyDataSetChanged();

                        lastTime = result.data.get(result.data.size() - 1).getRecordTime();

                    } else {
                        //没有信息可加载
                        AppUtils.Warning(strNoMore);
                    }
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }
}
