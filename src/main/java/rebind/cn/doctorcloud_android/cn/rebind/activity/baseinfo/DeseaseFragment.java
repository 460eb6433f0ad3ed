/*
 * Builds the home screen: the patient's doctor card, a data completeness percentage with links to
 * the records still missing, the patient's questions, and a bar chart of onset counts per
 * half-year for a chosen period. onCreateView sets up views and listeners without loading data.
 * Data is requested in lazyLoad, which sends two independent requests, one for home data and one
 * for the chart. The period and page fields are shared by the period buttons, the chart request
 * and drawChart. Changing the period requests the chart again, while changing the page only
 * redraws from the chartItems already held.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.BookingActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.MyQuestionAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.CircleImageView;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.ChartResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.HomeData;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillListResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 首页：我的医生、资料完整度及缺少的资料、发作频率（按日/周/月/季度，每半年一项）、我的提问、快速记录
 */
public class DeseaseFragment extends LazyFragment {
    /**
     * 发作频率每页显示的半年数
     */
    private static final int PAGE_SIZE = 4;

    @BindView(R.id.txtEmptyPillHistory)
    TextView txtEmptyPillHistory;
    @BindView(R.id.txtEmptyIllHistory)
    TextView txtEmptyIllHistory;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnRight)
    Button btnRight;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnPeriod)
    Button btnPeriod;
    @BindView(R.id.doctorName)
    TextView doctorName;
    @BindView(R.id.patientDataRate)
    TextView patientDataRate;
    @BindView(R.id.txtDataRate)
    TextView txtDataRate;
    @BindView(R.id.dataRateLayout)
    LinearLayout dataRateLayout;
    @BindView(R.id.dataRateLayoutUp)
    LinearLayout dataRateLayoutUp;
    @BindView(R.id.jobTitle)
    TextView jobTitle;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.imgContent)
    CircleImageView imgContent;
    @BindView(R.id.specialize)
    TextView specialize;
    @BindView(R.id.homeQuestList)
    UnScrolledListView lstQuest;
    @BindView(R.id.lyQuestions)
    LinearLayout lyQuestions;
    @BindView(R.id.lyContent)
    RelativeLayout lyContent;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.doctorInfoLayout)
    View doctorInfoLayout;
    @BindView(R.id.booking)
    TextView booking;
    @BindView(R.id.click_booking)
    TextView clickBooking;
    @BindView(R.id.noDoctor)
    View noDoctor;
    @BindView(R.id.hasDoctor)
    View hasDoctor;
    @BindView(R.id.day)
    TextView btnDay;
    @BindView(R.id.week)
    TextView btnWeek;
    @BindView(R.id.month)
    TextView btnMonth;
    @BindView(R.id.quarter)
    TextView btnQuarter;
    /**
     * Enabled only when a neighbouring period exists; showPeriod updates both arrows after every
     * change.
     */
    @BindView(R.id.pre)
    Button pre;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.recordsLayout)
    LinearLayout recordsLayout;
    @BindView(R.id.medicalLayout)
    LinearLayout medicalLayout;
    @BindView(R.id.historyPicLayout)
    LinearLayout historyPicLayout;
    @BindView(R.id.brianPicLayout)
    LinearLayout brianPicLayout;
    @BindView(R.id.mriPicLayout)
    LinearLayout mriPicLayout;
    /**
     * 发作频率的周期（接口参数）、半年的名称（onsetOrder 为下标）、周期的名称
     */
    @BindArray(R.array.arr_period)
    String[] arrPeriod;
    /**
     * An onsetOrder outside this array's range makes drawChart throw while it builds that row's
     * label.
     */
    @BindArray(R.array.arr_chart_x_value)
    String[] arrXValues;
    /**
     * Indexed by period in showPeriod and drawChart; onCreateView reads its first four entries as
     * the button texts.
     */
    @BindArray(R.array.arr_period_display)
    String[] arr_period_display;
    @BindString(R.string.err_network)
    String hint_network_err;

    /**
     * Set only when the home data contains a doctor. It stays null until then, and later loads
     * without a doctor keep the old value.
     */
    String doctorid;
    /**
     * Filled by getHomeData. The question list's click handler looks items up by the tapped row,
     * which lines up because the adapter is built from this same list.
     */
    List<HomeData.Doctors.TitleInfo> questions;
    /**
     * Holds every item for the current period across all pages; drawChart shows one PAGE_SIZE
     * slice of it.
     */
    List<ChartResult.ChartItem> chartItems = new ArrayList<>();
    /**
     * 当前周期（arrPeriod 的下标）与当前页
     */
    int period = 2;
    /**
     * Page index into chartItems in steps of PAGE_SIZE, so page 0 holds items 0 to 3.
     */
    int page = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_desease, container, false);
        ButterKnife.bind(this, view);

        txtTitle.setText(R.string.title_home);
        // Both title buttons are hidden, but INVISIBLE keeps their space in the title bar.
        btnBack.setVisibility(View.INVISIBLE);
        btnRight.setVisibility(View.INVISIBLE);

        //医生：查看并预约
        View.OnClickListener openDoctor = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BookingActivity.class);
                intent.putExtra("doctorid", doctorid);
                startActivity(intent);
            }
        };
        doctorInfoLayout.setOnClickListener(openDoctor);
        booking.setOnClickListener(openDoctor);
        //没有医生：到医生列表
        clickBooking.setOnClickListener(new View.OnClickListener() {
            // Switches the host's pager to page 2. The cast requires this fragment to be hosted by
            // MainActivity; with any other host the click throws ClassCastException.
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).mViewPager.setCurrentItem(2);
            }
        });

        //资料完整度 -> 缺少的资料
        dataRateLayoutUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RequiredDetailActivity.class));
            }
        });
        // Each missing-record row gets an Intent built once here and reused for every tap on that
        // row.
        open(recordsLayout, new Intent(getActivity(), AddHistoryActivity.class));
        open(medicalLayout, new Intent(getActivity(), EditCompleteEHistoryActivity.class));
        // The three upload rows open the same screen and differ only in the upload type extra.
        open(historyPicLayout, upload(AppConst.UPLOAD_TYPE_EHISTORY));
        open(brianPicLayout, upload(AppConst.UPLOAD_TYPE_PIC));
        open(mriPicLayout, upload(AppConst.UPLOAD_TYPE_MRI));

        lstQuest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MyQuestionWebActivity.class);
                intent.putExtra("titleid", questions.get(position).titleid);
                startActivity(intent);
            }
        });

        // Button i maps to period i, so the four buttons cover arrPeriod indices 0 to 3.
        TextView[] periods = {btnDay, btnWeek, btnMonth, btnQuarter};
        for (int i = 0; i < periods.length; i++) {
            final int index = i;
            periods[i].setText(arr_period_display[i]);
            periods[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPeriod(index);
                }
            });
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quickAddIll();
            }
        });
        // Colours the buttons for the starting period 2 before any chart data exists.
        showPeriod();
        return view;
    }

    private void open(View row, final Intent intent) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    /**
     * Builds an intent for the upload screen that carries the record type under
     * AppConst.UPLOAD_TYPE.
     */
    private Intent upload(String type) {
        Intent intent = new Intent(getActivity(), EHistoryUploadActivity.class);
        intent.putExtra(AppConst.UPLOAD_TYPE, type);
        return intent;
    }

    //打开别的界面时首页正显示着：返回时重新加载
    private boolean leftWhileShown;

    @Override
    public void onPause() {
        super.onPause();
        // getUserVisibleHint reports whether this page was the one shown when the fragment paused.
        // A page that was off screen in the pager is not reloaded when the user returns.
        leftWhileShown = getUserVisibleHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once per return; the flag is reset so that it fires again only after another
        // pause while visible.
        if (leftWhileShown) {
            leftWhileShown = false;
            lazyLoad();
        }
    }

    @Override
    protected void lazyLoad() {
        // The two requests run independently. Either can finish first, and a failure in one does
        // not stop the other.
        getHomeData();
        getChart();
    }

    //首页数据：医生、资料完整度、缺少的资料、我的提问
    private void getHomeData() {
        String patientid = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientid);
        NetworkProgress.show(getActivity());
        AppUtils.getHttpClient().get(String.format(WebConst.HomeData, patientid), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(hint_network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                HomeData result = AppUtils.getNewGson().fromJson(responseString, HomeData.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // If the fragment was detached while the request ran, none of the views below
                    // are touched.
                    if (!isAdded()) {
                        return;
                    }
                    showDoctor(result.data.doctor);
                    showDataRate(result.data, result.checkRequired);
                    questions = result.data.title;
                    // An empty question list hides the whole questions section.
                    lyQuestions.setVisibility(questions.size() == 0 ? View.GONE : View.VISIBLE);
                    lstQuest.setAdapter(new MyQuestionAdapter(getActivity(), questions));
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    private void showDoctor(HomeData.Doctors.DoctorInfo doctor) {
        // A null doctor or an empty doctorid counts as no doctor. The booking prompt is shown and
        // doctorid keeps its previous value.
        if (doctor == null || AppUtils.checkNull(doctor.doctorid).equals("")) {
            noDoctor.setVisibility(View.VISIBLE);
            hasDoctor.setVisibility(View.GONE);
            return;
        }
        noDoctor.setVisibility(View.GONE);
        hasDoctor.setVisibility(View.VISIBLE);
        doctorid = doctor.doctorid;
        doctorName.setText(AppUtils.checkNull(doctor.doctorName));
        jobTitle.setText(AppUtils.checkNull(doctor.jobTitle));
        title.setText(AppUtils.checkNull(doctor.title));
        specialize.setText(AppUtils.getString(R.string.title_specialize) + AppUtils.checkNull(doctor.specialize));
        // With no image name, the local placeholder is shown. Otherwise the URL is built from the
        // user id and the image name and loaded with the shared options.
        if (!AppUtils.checkNull(doctor.imageUrl).equals("")) {
            ImageLoader.getInstance().displayImage(String.format(WebConst.GetPic, AppUtils.loadConfig("CONF_USERID"), doctor.imageUrl),
                    imgContent, AppUtils.getImageOptions());
        } else {
            imgContent.setImageResource(R.drawable.no_doctor);
        }
    }

    //资料完整度（0~1）低于标准时列出缺少的资料
    private void showDataRate(HomeData.Doctors data, HomeData.CheckRequired required) {
        // Missing values count as 0. When both are missing, 0 >= 0 holds, so the missing-data
        // section is hidden.
        double rate = data.datarate == null ? 0 : data.datarate;
        double standard = data.datarateStandard == null ? 0 : data.datarateStandard;
        patientDataRate.setText(percent(rate));
        // Example: a rate of 0.6 against a standard of 0.8 shows the section with an 80% target,
        // while 0.8 against 0.8 hides it. A null required also hides it, because there is nothing
        // to list.
        if (rate >= standard || required == null) {
            dataRateLayout.setVisibility(View.GONE);
            return;
        }
        dataRateLayout.setVisibility(View.VISIBLE);
        txtDataRate.setText(String.format(AppUtils.getString(R.string.home_data_rate_low), percent(standard)));
        // Each flag shows or hides its own row, so only the missing records are offered.
        recordsLayout.setVisibility(required.records ? View.VISIBLE : View.GONE);
        medicalLayout.setVisibility(required.medical ? View.VISIBLE : View.GONE);
        historyPicLayout.setVisibility(required.eHistoryPic ? View.VISIBLE : View.GONE);
        brianPicLayout.setVisibility(required.brainPic ? View.VISIBLE : View.GONE);
        mriPicLayout.setVisibility(required.mriPic ? View.VISIBLE : View.GONE);
    }

    private String percent(double rate) {
        // Rounds to a whole percent: 0.756 becomes 76%.
        return String.format("%.0f%%", rate * 100);
    }

    /* ---------- 发作频率 ---------- */

    private void selectPeriod(int index) {
        // Every period change requests the chart again; the page is reset when the response
        // arrives, not here.
        period = index;
        showPeriod();
        getChart();
    }

    //周期按钮：选中的为主题色
    private void showPeriod() {
        // Runs on creation and after every period change, so the button colours, the unit label
        // and the arrow states follow period.
        TextView[] periods = {btnDay, btnWeek, btnMonth, btnQuarter};
        for (int i = 0; i < periods.length; i++) {
            periods[i].setTextColor(AppUtils.getColor(i == period ? R.color.theme_color : R.color.gray_words));
        }
        btnPeriod.setText(String.format(AppUtils.getString(R.string.chart_unit), arr_period_display[period]));
        // Example: period 0 disables pre; with four entries in arrPeriod, period 3 disables next.
        pre.setEnabled(period > 0);
        next.setEnabled(period < arrPeriod.length - 1);
    }

    //上一个周期
    void pre() {
        if (period > 0) {
            selectPeriod(period - 1);
        }
    }

    //下一个周期
    void next() {
        if (period < arrPeriod.length - 1) {
            selectPeriod(period + 1);
        }
    }

    //更早的半年
    @OnClick(R.id.prePage)
    void prePage() {
        // Page 0 is the first slice, so a request to go below it is ignored.
        if (page > 0) {
            page--;
            drawChart();
        }
    }

    //更近的半年
    @OnClick(R.id.nextPage)
    void nextPage() {
        // A next page exists only if its first index falls inside the list. Example: with 9 items
        // on page 1, (1+1)*4 = 8 < 9, so page 2 opens with item 8; on page 2, 12 < 9 fails.
        if ((page + 1) * PAGE_SIZE < chartItems.size()) {
            page++;
            drawChart();
        }
    }

    //快速记录发作
    @OnClick(R.id.quickAddIll)
    void quickAddIll() {
        startActivity(new Intent(getActivity(), AddHistoryActivity.class));
    }

    private void getChart() {
        String patientid = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientid);
        // The period value taken from arrPeriod is sent both in the URL and as a query parameter.
        params.add("period", arrPeriod[period]);
        NetworkProgress.show(getActivity());
        AppUtils.getHttpClient().get(String.format(WebConst.IllHistoryChart, patientid, arrPeriod[period]), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(hint_network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                ChartResult result = AppUtils.getNewGson().fromJson(responseString, ChartResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    if (!isAdded()) {
                        return;
                    }
                    // Replaces all items with those for the new period, so the old page no longer
                    // applies.
                    chartItems = result.data;
                    // 先显示最近的一页
                    page = chartItems.size() == 0 ? 0 : (chartItems.size() - 1) / PAGE_SIZE;
                    // page has just been set to the last slice. With 9 items, (9 - 1) / 4 = 2,
                    // which shows item 8 onward; with 8 items, 7 / 4 = 1, which shows items 4 to
                    // 7. An empty list stays on page 0.
                    drawChart();
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    //每半年一行：名称、长度与次数成比例的条、次数、用药
    private void drawChart() {
        // The chart is rebuilt from scratch on each call, so the old rows are removed first.
        lyContent.removeAllViews();
        txtEmptyIllHistory.setVisibility(chartItems.size() == 0 ? View.VISIBLE : View.GONE);
        boolean hasPill = false;
        // max is taken over every item, not just the current page, so bar lengths stay comparable
        // across pages.
        double max = 0;
        for (ChartResult.ChartItem item : chartItems) {
            // onsetTimes is text, and Double.valueOf throws on a value that is not a number.
            max = Math.max(max, Double.valueOf(item.onsetTimes));
            hasPill = hasPill || (item.medicines != null && item.medicines.size() > 0);
        }
        // The no-medication hint shows only when there are items and none of them lists a
        // medicine.
        txtEmptyPillHistory.setVisibility(chartItems.size() != 0 && !hasPill ? View.VISIBLE : View.GONE);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        // end clamps the last page: on page 2 of 9 items, i runs from 8 to 8.
        int end = Math.min(chartItems.size(), (page + 1) * PAGE_SIZE);
        for (int i = page * PAGE_SIZE; i < end; i++) {
            ChartResult.ChartItem item = chartItems.get(i);
            View row = inflater.inflate(R.layout.cell_chart_row, rows, false);
            ((TextView) row.findViewById(R.id.txtChartX)).setText(String.format(AppUtils.getString(R.string.chart_x_label),
                    item.onsetYear, arrXValues[Integer.valueOf(item.onsetOrder)]));
            View bar = row.findViewById(R.id.chartBar);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
            // The bar and space weights add up to 1, so the bar's length is proportional to the
            // count over max. Example: 3 onsets with a max of 6 gives a bar of 0.5 and a space of
            // 0.5; a max of zero gives an empty bar.
            lp.weight = max == 0 ? 0 : (float) (Double.valueOf(item.onsetTimes) / max);
            bar.setLayoutParams(lp);
            View space = row.findViewById(R.id.chartSpace);
            LinearLayout.LayoutParams lpSpace = (LinearLayout.LayoutParams) space.getLayoutParams();
            lpSpace.weight = 1 - lp.weight;
            space.setLayoutParams(lpSpace);
            ((TextView) row.findViewById(R.id.txtChartTimes)).setText(String.format(AppUtils.getString(R.string.chart_times),
                    item.onsetTimes, arr_period_display[period]));
            // Medicine names are joined with commas; a null list leaves the text empty.
            String pills = "";
            if (item.medicines != null) {
                for (PillListResult.Pill pill : item.medicines) {
                    if (!pills.equals("")) pills += ",";
                    pills += pill.medicineName;
                }
            }
            ((TextView) row.findViewById(R.id.txtChartPills)).setText(pills);
            rows.addView(row);
        }
        // All rows go into one vertical container that fills lyContent's width and wraps its
        // height.
        lyContent.addView(rows, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
