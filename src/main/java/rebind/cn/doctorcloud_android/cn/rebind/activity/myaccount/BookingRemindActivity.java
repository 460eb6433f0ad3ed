/*
 * Fetches the logged-in patient's successful bookings, shows them in a list, and stores reminder
 * rows for each booking in a local SQLite table. onCreate binds views, wires the back button and
 * calls getBookingSuccessInfo. Its success callback asks checkRegistrationID whether rows for each
 * booking and patient already exist, and only when none do, insert writes one row per reminder
 * point. Both database methods open their own DbHelper at version 5 into the shared dbHelper and
 * sqLiteDatabase fields and close it before returning.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.BookingAlarmAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.BookingSuccessInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

//有预约提醒的日期列表界面
public class BookingRemindActivity extends Activity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindString(R.string.err_network)
    String hint_network_err;

    @BindView(R.id.booking_alarm_listview)
    UnScrolledListView listView;
    /**
     * Read once when the instance is built, before onCreate; the callback uses it for the database
     * lookup and inserts, while the request reads the user id again in getBookingSuccessInfo.
     */
    final String uid = AppUtils.loadConfig("CONF_USERID");


    /**
     * Reassigned by every checkRegistrationID and insert call and closed at the end of each, so
     * between calls these hold null or closed objects.
     */
    DbHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_remind_layout);
        ButterKnife.bind(this);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookingRemindActivity.this.finish();
            }
        });

        getBookingSuccessInfo();
    }

    private void getBookingSuccessInfo() {
        String patientID = AppUtils.loadConfig("CONF_USERID");

        NetworkProgress.show(this);

        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        // The patient id goes both into the formatted URL and into the query parameters.
        AppUtils.getHttpClient().get(String.format(WebConst.GetBookingSuccess, patientID),
                params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        NetworkProgress.dismiss();
                        AppUtils.Warning(hint_network_err);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        NetworkProgress.dismiss();
                        BookingSuccessInfoResult result = AppUtils.getNewGson().fromJson(responseString, BookingSuccessInfoResult.class);
                        if (result.code.equals(WebConst.MSG_SUCCESS)) {
                            // Bookings already stored for this patient are skipped, so opening the
                            // screen again does not duplicate their reminder rows.
                            for (int i = 0; i < result.data.size(); i++) {
                                //数据库中没有对应registrationID的记录
                                if (checkRegistrationID(result.data.get(i).registrationid, uid)) {
                                    //插入该预约的全部提醒时间点
                                    for (int j = 1; j < 5; j++) {
                                        // j runs 1 to 4, giving four rows per new booking with
                                        // remindTime "1" to "4"; for registrationid "17" and
                                        // daySeq "2" the rows run from (17, doctor, "1", 2, date,
                                        // uid) to (17, doctor, "4", 2, date, uid). Integer.valueOf
                                        // throws NumberFormatException if either field is not a
                                        // whole number.
                                        insert(sqLiteDatabase, getResources().getString(R.string.database_table_name_booking), Integer.valueOf(result.data.get(i).registrationid), result.data.get(i).doctorName, String.valueOf(j), Integer.valueOf(result.data.get(i).daySeq), result.data.get(i).orderDate,uid);
                                    }
                                }
                            }
                            // The adapter gets the full server list, including bookings whose rows
                            // were stored earlier.
                            BookingAlarmAdapter adapter = new BookingAlarmAdapter(BookingRemindActivity.this, result.data);
                            listView.setAdapter(adapter);
                        } else {
                            AppUtils.Warning(result.msg);
                            // On a non-success code the list is reset with a null data set after
                            // the server message is shown.
                            BookingAlarmAdapter adapter = new BookingAlarmAdapter(BookingRemindActivity.this,null);
                            listView.setAdapter(adapter);
                        }
                    }
                }
        );
    }

    /**
     * 将预约的提醒时间点插入数据库
     */
    public void insert(SQLiteDatabase sqLiteDatabase, String tabName, int registrationID, String doctorName, String remindTime, int daySeq, String orderDate,String patientID) {
        // Each call opens and closes its own helper, so one new booking costs four open and close
        // cycles; the database argument is replaced here.
        dbHelper = new DbHelper(BookingRemindActivity.this, getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("registrationID", registrationID);
        values.put("doctorName", doctorName);
        values.put("remindTime", remindTime);
        values.put("daySeq", daySeq);
        values.put("orderDate", orderDate);
        values.put("patientID", patientID);
        sqLiteDatabase.insert(tabName, null, values);
        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * 根据不同的registrationID判断数据库中是否有数据
     */
    public boolean checkRegistrationID(String registrationID, String patientID) {
        dbHelper = new DbHelper(BookingRemindActivity.this, getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String[] selectionArgs = {registrationID, patientID};
        // Both the registration id and the patient id must match, bound as query arguments,
        // against the BookingRemind table.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from BookingRemind where BookingRemind.registrationID=? and patientID=?", selectionArgs);
        // The count is read before the database and cursor are closed, so the result does not
        // depend on the cursor afterwards.
        boolean isHave = cursor.getCount() != 0;
        sqLiteDatabase.close();
        dbHelper.close();
        cursor.close();
        // Inverted: true means no stored row exists, which is what the caller tests before
        // inserting.
        return !isHave;
    }
}
