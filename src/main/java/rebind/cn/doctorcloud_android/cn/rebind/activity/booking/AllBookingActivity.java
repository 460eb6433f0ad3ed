/*
 * Lists the signed-in patient's confirmed bookings from the server and lets the user delete one by
 * long press. onCreate binds the views and calls getBookingSuccessInfo. That method fetches the
 * bookings and, on a success code, fills the list and attaches a long-press handler. Confirming
 * the delete dialog posts a delete request. If the server reports success, delete cancels the
 * alarm of each local reminder for that booking through cancelBooking and then removes those rows.
 * After any answer from the server, the list is fetched again, so the screen follows the server's
 * state.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.BookingAlarm;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.AllBookingAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.BookingSuccessInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class AllBookingActivity extends Activity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtEmptyBooking)
    TextView txtEmpty;
    @BindView(R.id.all_booking)
    ListView all_booking;

    /**
     * The adapter and its backing list are replaced on every successful fetch that returns at
     * least one booking.
     */
    AllBookingAdapter adapter;
    List<BookingSuccessInfoResult.BookingSuccessInfo> bookingSuccessInfos;

    /**
     * Shown as the warning when the booking fetch fails at the network level.
     */
    @BindString(R.string.err_network)
    String hint_network_err;
    /**
     * delete assigns both fields with a fresh helper and database on each call and closes both
     * before it returns.
     */
    SQLiteDatabase sqLiteDatabase;
    DbHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in the inflated layout.
        setContentView(R.layout.all_booking_layout);
        ButterKnife.bind(this);
        txtTitle.setText(getResources().getString(R.string.title_all_booking));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first fetch starts at creation, and the same method runs again after each delete
        // request that gets a server answer.
        getBookingSuccessInfo();
        super.onCreate(savedInstanceState);
    }

    private void getBookingSuccessInfo(){
        // The saved user id fills both the URL template and the patientid query parameter.
        String patientID = AppUtils.loadConfig("CONF_USERID");
        NetworkProgress.show(this);

        RequestParams params = new RequestParams();
        params.add("patientid",patientID);
        AppUtils.getHttpClient().get(String.format(WebConst.GetBookingSuccess,patientID),params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The progress indicator is dismissed on both callbacks so it never stays on
                // screen after the request ends.
                NetworkProgress.dismiss();
                AppUtils.Warning( hint_network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                NetworkProgress.dismiss();
                final BookingSuccessInfoResult result =
                        AppUtils.getNewGson().fromJson(responseString,BookingSuccessInfoResult.class);
                // Only a code equal to MSG_SUCCESS counts as success. Any other code hides the
                // list and shows the server's msg.
                if (result.code.equals(WebConst.MSG_SUCCESS) ){
                    // An empty list (e.g. after the last booking was cancelled) shows the empty text.
                    txtEmpty.setVisibility(result.data.size()>0 ? View.GONE : View.VISIBLE);
                    all_booking.setVisibility(result.data.size()>0 ? View.VISIBLE : View.GONE);
                    // With an empty result the previous adapter stays attached, but the list is
                    // hidden, so old rows are not visible.
                    if (result.data.size()>0){
                        bookingSuccessInfos = result.data;
                        adapter = new AllBookingAdapter(AllBookingActivity.this,bookingSuccessInfos);
                        all_booking.setAdapter(adapter);
                        // Long press asks to delete the booking on the server and its local reminders
                        all_booking.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                // The dialog only confirms the delete. Cancelling it does nothing,
                                // and the list is left as it is.
                                new AlertDialog.Builder(AllBookingActivity.this)
                                        .setTitle(getResources().getString(R.string.title_delete_booking))
                                        .setMessage(getResources().getString(R.string.delete_booking_message))
                                        .setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                NetworkProgress.show(AllBookingActivity.this);
                                                String uid = AppUtils.loadConfig("CONF_USERID");
                                                // position indexes result.data, the same list the
                                                // adapter was built from, so the pressed row maps to
                                                // its registrationid. For example, pressing the
                                                // third row reads data.get(2).
                                                final String rid = result.data.get(position).registrationid;
                                                final RequestParams params = new RequestParams();
                                                params.add("patientid", uid);
                                                params.add("registrationid", rid);

                                                // The patient id and registration id go into both
                                                // the URL format and the POST body.
                                                AppUtils.getHttpClient().post(String.format(WebConst.DeleteBooking, uid, rid),params,new TextHttpResponseHandler() {
                                                    @Override
                                                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                                        NetworkProgress.dismiss();
                                                        AppUtils.Warning(getResources().getString(R.string.err_network));
                                                    }

                                                    @Override
                                                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                                        NetworkProgress.dismiss();
                                                        WebResult webResult = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                                                        // Local reminders are removed only after the server
                                                        // confirms the delete, so an error code leaves the
                                                        // alarms and rows in place.
                                                        if (webResult.code.equals(WebConst.MSG_SUCCESS)) {
                                                            AppUtils.Warning(getResources().getString(R.string.hint_del_booking_success));
                                                            delete(sqLiteDatabase,rid);
                                                        } else {
                                                            AppUtils.Warning(webResult.msg);
                                                        }
                                                        // The refresh runs after both a success and an error
                                                        // code, but not after a network failure.
                                                        getBookingSuccessInfo();
                                                    }
                                                });
                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .show();
                                // Returning true consumes the long press, so no ordinary item
                                // click follows it.
                                return true;
                            }
                        });
                    }

                }else{
                    // A non-success code hides the list and shows the empty text, whatever was
                    // shown before.
                    all_booking.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.VISIBLE);
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }
    public void delete(SQLiteDatabase sqLiteDatabase ,String rid){
        // The helper opens the database named by the string resource at schema version 5, and a
        // writable handle is taken from it.
        dbHelper = new DbHelper(AllBookingActivity.this,getResources().getString(R.string.database_name),null,5);
        sqLiteDatabase= dbHelper.getWritableDatabase();
    final    Cursor c1 = sqLiteDatabase.rawQuery("select * from BookingRemind where BookingRemind.registrationID=?", new String[]{rid});
        // Cancel the alarm of every reminder stored for this booking
        while(c1.moveToNext()){
            // The first column of each matching reminder row is parsed as an integer and used as
            // the request code for cancelBooking. For example, a row whose first column is "12"
            // calls cancelBooking(12). A non-numeric value would throw NumberFormatException.
            int id = Integer.valueOf(c1.getString(0));
             cancelBooking(id);
         }
        // After all alarms for the booking are cancelled, every row in the named table with this
        // registrationID is deleted.
        sqLiteDatabase.delete(getResources().getString(R.string.database_table_name_booking),"registrationID=?", new String[]{rid});
        sqLiteDatabase.close();
        dbHelper.close();
        c1.close();
    }

    /**
     * Builds a PendingIntent for BookingAlarm with the given request code, so it matches a
     * reminder built with the same target and code. AlarmManager.cancel then removes any alarm set
     * with a matching intent.
     */
    public void cancelBooking(int id){
        Intent intent = new Intent(AllBookingActivity.this,BookingAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                AllBookingActivity.this, id,
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pendingIntent);
    }
}
