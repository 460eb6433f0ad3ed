/*
 * Shows a doctor's profile and the current patient's booking requests for that doctor. It also
 * lets the patient cancel an eligible request with a long press, and opens a date-picker dialog to
 * make a new booking. getBookingInfo loads everything in one GET request, fills the bound views
 * and rebuilds the list adapter. A successful cancellation calls it again to refresh the screen.
 * When a cancelled order had the success status, delete also cancels its local alarms and removes
 * its reminder rows from the SQLite database. The booking window label starts two weeks ahead and
 * ends two months ahead.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.BookingAlarm;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.BookingAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.CircleImageView;
import rebind.cn.doctorcloud_android.cn.rebind.control.MCalendarDialog;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.BookingInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.JPushList;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class BookingActivity extends AppCompatActivity {

    @BindView(R.id.consultingAddress)
    TextView txtConsultingAddress;
    @BindView(R.id.consultingTime)
    TextView txtConsultingTime;
    @BindView(R.id.specialize)
    TextView txtSpecialize;
    @BindView(R.id.jobTitle)
    TextView txtJobTitle;
    @BindView(R.id.summary)
    TextView txtSummary;
    @BindView(R.id.more)
    TextView moreSummary;
    @BindView(R.id.doctorName)
    TextView txtDoctorName;
    @BindView(R.id.imgContent)
    CircleImageView imgContent;
    @BindView(R.id.txtQueueDate)
    TextView txtQueueDate;
    @BindView(R.id.txtQueueAmount)
    TextView txtQueueAmount;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.lstBookingInfos)
    UnScrolledListView lstBookingInfos;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindString(R.string.title_booking)
    String title_booking;
    @BindString(R.string.err_network)
    String hint_network_err;
    @BindView(R.id.summary_layout)
    View summary_layout;
    /**
     * Holds the last holiday response parsed by getHoliday; its first and last entries become the
     * window label's begin and end dates.
     */
    JPushList info;
    List<CalendarDay> dates;
    BookingAdapter adapter;
    /**
     * Assigned anew on each delete call, opening the database at schema version 5, and closed when
     * that call ends.
     */
    DbHelper dbHelper;
    String doctorid;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Start and end of the booking window shown in txtQueueDate. onCreate sets them, and
     * getHoliday overwrites both when it succeeds.
     */
    String beginDate = "";
    String endDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_layout);
        ButterKnife.bind(this);
        txtTitle.setText(title_booking);
        scrollView.smoothScrollTo(0, 20);

        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request is asynchronous, but doctorid is read from the intent before the request
        // goes out, so booking() can use it as soon as onCreate returns.
        getBookingInfo();

        //获取两周后的时间
        Calendar week = Calendar.getInstance();
        // These offsets match the minimum and maximum dates in BookingDateActivity.initWidget, so
        // the label shows the same range that the calendar allows.
        week.add(Calendar.WEEK_OF_YEAR,2);

        //获取两个月后的时间
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 2);

        beginDate = AppUtils.getDate(week.getTime());
        endDate = AppUtils.getDate(month.getTime());
        txtQueueDate.setText(AppUtils.getString(R.string.txt_booking_date) + " " + AppUtils.checkNull(beginDate) + "   ~   " + AppUtils.checkNull(endDate));
    }

    /**
     * Reads doctorid from the launching intent and the patient id from saved config, then fetches
     * the doctor's details and the patient's requested orders. It is also the refresh path after a
     * cancellation, so each call rebuilds the adapter and replaces the summary and long-press
     * listeners.
     */
    public void getBookingInfo() {
        doctorid = getIntent().getStringExtra("doctorid");
        String patientID = AppUtils.loadConfig("CONF_USERID");
        NetworkProgress.show(this);
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("doctorid", doctorid);
        // Both ids are formatted into the URL and also sent as request parameters, which the
        // client appends to the GET query string.
        AppUtils.getHttpClient().get(String.format(WebConst.GetBookingInfoHopeDate, doctorid,patientID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On a network failure only the warning appears, and the views keep whatever the
                // previous load put in them.
                NetworkProgress.dismiss();
                AppUtils.Warning(hint_network_err);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                final BookingInfoResult result = AppUtils.getNewGson().fromJson(responseString, BookingInfoResult.class);
                // Views are filled only when the server code equals MSG_SUCCESS; any other code
                // shows the server's msg and leaves the screen unchanged.
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    txtQueueAmount.setText(String.format(AppUtils.getString(R.string.txt_queue_amount), AppUtils.checkNull(result.data.registration.regisCounts)));
                    txtDoctorName.setText(result.data.doctor.doctorName);
                    // A null or empty imageUrl falls back to the no_doctor drawable. Otherwise the
                    // picture URL is built from the stored user id and the image path.
                    if (result.data.doctor.imageUrl != null && !result.data.doctor.imageUrl.isEmpty())
                    {
                        ImageLoader.getInstance().displayImage(String.format(WebConst.GetPic, AppUtils.loadConfig("CONF_USERID"), result.data.doctor.imageUrl), imgContent, AppUtils.getImageOptions());
                    }
                    else{
                        imgContent.setImageResource(R.drawable.no_doctor);
                    }

                    moreSummary.setText(getResources().getString(R.string.hint_more));
                    txtSummary.setText(result.data.doctor.summary);
                    // The flag lives inside this listener, so each refresh starts again collapsed.
                    // The first tap expands the summary to full multi-line text, and the next tap
                    // returns it to two ellipsized lines.
                    summary_layout.setOnClickListener(new View.OnClickListener() {
                        boolean flag = true;
                        @Override
                        public void onClick(View v) {
                            if (flag)
                            {
                                flag = false;
                                txtSummary.setEllipsize(null);
                                // flag was just set to false, so this call turns single-line mode
                                // off.
                                txtSummary.setSingleLine(flag);
                                moreSummary.setText(getResources().getString(R.string.hint_up));
                            }
                            else
                            {
                                flag = true;
                                txtSummary.setEllipsize(TextUtils.TruncateAt.END);
                                txtSummary.setLines(2);
                                moreSummary.setText(getResources().getString(R.string.hint_more));
                            }
                        }
                    });
                    txtJobTitle.setText(result.data.doctor.jobTitle + " ");
                    title.setText(result.data.doctor.title);
                    txtSpecialize.setText(AppUtils.getString(R.string.title_specialize) + result.data.doctor.specialize);
                    txtConsultingTime.setText(result.data.doctor.consultingTime);
                    txtConsultingAddress.setText(result.data.doctor.consultingAddress);
                    // The adapter is built from ordersHope, so list position n corresponds to
                    // ordersHope.get(n), which the long-press handler relies on.
                    adapter = new BookingAdapter(BookingActivity.this, result.data.registration.ordersHope);
                    lstBookingInfos.setAdapter(adapter);

                    lstBookingInfos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                            // Only orders whose status equals the untreated or success status
                            // string can be cancelled. Any other status shows hint_del_message and
                            // opens no dialog.
                            if (result.data.registration.ordersHope.get(position).statusCode.equals(getResources().getString(R.string.status_code_untreated))
                                    ||result.data.registration.ordersHope.get(position).statusCode.equals(getResources().getString(R.string.status_code_success)))
                            {
                                new AlertDialog.Builder(BookingActivity.this)
                                        .setTitle(getResources().getString(R.string.title_delete_booking))
                                        .setMessage(getResources().getString(R.string.delete_booking_message))
                                        .setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                NetworkProgress.show(BookingActivity.this);
                                                final String uid = AppUtils.loadConfig("CONF_USERID");
                                                final String rid = result.data.registration.ordersHope.get(position).registrationid;
                                                RequestParams params = new RequestParams();
                                                params.add("patientid", uid);
                                                params.add("registrationid", rid);
                                                // The cancel request is a POST carrying the patient
                                                // id and registration id both in the formatted URL
                                                // and as parameters.
                                                AppUtils.getHttpClient().post(String.format(WebConst.DeleteBooking, uid, rid), params, new TextHttpResponseHandler() {
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                        NetworkProgress.dismiss();
                                                        // An HTTP failure shows only the numeric status
                                                        // code, and the list is not reloaded.
                                                        AppUtils.Warning(String.valueOf(statusCode));
                                                    }

                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                        NetworkProgress.dismiss();
                                                        WebResult result1 = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                                                        if (result1.code.equals(WebConst.MSG_SUCCESS)) {
                                                            AppUtils.Warning(getResources().getString(R.string.hint_del_booking_success));
                                                            // Local reminders are cleaned up only for orders
                                                            // that had the success status, and only after the
                                                            // server confirms the cancellation.
                                                            if (result.data.registration.ordersHope.get(position).statusCode.equals(getResources().getString(R.string.status_code_success))) {
                                                                delete(sqLiteDatabase,rid,uid);
                                                            }
                                                        }
                                                        else {
                                                            AppUtils.Warning(result1.msg);
                                                        }
                                                        // The list is reloaded whether the server accepted
                                                        // or rejected the cancellation, so the screen always
                                                        // reflects the server's current state.
                                                        getBookingInfo();
                                                    }
                                                });
                                            }
                                        }).setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                            }
                            else {
                                AppUtils.Warning(getResources().getString(R.string.hint_del_message));
                            }
                            // Returning true consumes the long press, including for orders that
                            // cannot be cancelled.
                            return true;
                        }
                    });

                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });

    }

    @OnClick(R.id.btnBooking)
    void booking() {
        // doctorid was set at the start of getBookingInfo during onCreate, so the dialog gets the
        // doctor even while the info request is still running.
        MCalendarDialog mCalendarDialog = MCalendarDialog.newInstance(doctorid);
        mCalendarDialog.show(getSupportFragmentManager(), "test-simple-calendar");
    }

    public int year;
    public int monthOfYear;
    public int dayOfMonth;


    /**
     * Opens a writable database of its own and, for every BookingRemind row matching the
     * registration id and patient id, cancels the alarm keyed by that row's first column. It then
     * deletes the matching rows from the booking table named in resources and closes the database
     * and helper.
     */
    public void delete (SQLiteDatabase sqLiteDatabase , String rid , String uid)
    {
        dbHelper = new DbHelper(this, getResources().getString(R.string.database_name),null,5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        //按订单号和患者查询提醒
        String[] registrationIDs = {rid,uid};
        Cursor cursor = sqLiteDatabase.rawQuery("select * from BookingRemind where BookingRemind.registrationID=? and patientID=?", registrationIDs);
        while (cursor.moveToNext())
        {
            //取消闹钟
            int id = Integer.valueOf(cursor.getString(0));
            cancelBooking(id);
        }
        //删除数据库中的订单信息
        String where = "registrationID=? and patientID=?";
        String[] wherex = {rid,uid};
        // The table name comes from a string resource, while the query above names BookingRemind
        // directly.
        sqLiteDatabase.delete(getResources().getString(R.string.database_table_name_booking),where,wherex);

        sqLiteDatabase.close();
        dbHelper.close();
        cursor.close();
    }

    //取消闹钟
    public void cancelBooking(int id)
    {
        // AlarmManager.cancel removes only an alarm whose PendingIntent matches this one, meaning
        // the same target activity and the same request code, so id must be the code the alarm was
        // registered with.
        Intent intent = new Intent(this, BookingAlarm.class);
        PendingIntent pi = PendingIntent.getActivity(this, id, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pi);
    }

    //获取假期时间
    public void getHoliday() {
        // Fetches the holiday list and uses its first and last entries as the window's begin and
        // end, replacing the label text.
        NetworkProgress.show(BookingActivity.this);
        AppUtils.getHttpClient().get(WebConst.GetHoliday, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                info = AppUtils.getNewGson().fromJson(responseString, JPushList.class);
                Log.d("假期",AppUtils.getNewGson().toJson(info));
                // Expects info.data to be non-empty; on an empty list get(0) throws
                // IndexOutOfBoundsException.
                beginDate = info.data.get(0);
                endDate = info.data.get(info.data.size()-1);
                txtQueueDate.setText(String.format(AppUtils.getString(R.string.txt_booking_date),AppUtils.checkNull(beginDate) + "   -   " + AppUtils.checkNull(endDate)));
            }
        });
    }
}
