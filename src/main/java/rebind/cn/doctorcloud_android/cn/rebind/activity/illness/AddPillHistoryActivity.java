/*
 * Records a patient's medication intake. On start it puts the current date and time into two
 * tappable fields and fetches the list of available pills, which the add-pill dialog later offers.
 * Picker dialogs rewrite the date and time text, and the entries collected in usePills are shown
 * through the adapter. Confirming posts the patient ID, the combined date-time text and usePills
 * as JSON, then on success sets a pillDelete flag in shared preferences and closes. The pills
 * field is filled only by the fetch's success callback, so any code that reads it must allow for
 * null.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.AddPillHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.AddPillDialog;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class AddPillHistoryActivity extends AppCompatActivity {

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.lstPills)
    ListView lstPills;

    @BindView(R.id.txtDate)
    TextView txtDate;

    @BindView(R.id.txtTime)
    TextView txtTime;

    @BindView(R.id.btnRight)
    Button btnAdd;

    /**
     * Filled asynchronously by the pill-list request: null until that request succeeds, and left
     * null after a failed or non-success response.
     */
    List<PillListResult.Pill> pills;
    /**
     * Pills chosen for this intake; passed to the adapter at creation and serialized to JSON as
     * the medicines parameter on confirm.
     */
    public List<PillOnce> usePills;
    public AddPillHistoryAdapter adapter;
    public SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pill_history);
        ButterKnife.bind(this);

        btnAdd.setText(AppUtils.getString(R.string.hint_ok));
        btnAdd.setVisibility(View.VISIBLE);

        txtTitle.setText(AppUtils.getString(R.string.title_add_pill_history));

        usePills = new ArrayList<>();
        adapter = new AddPillHistoryAdapter(this, usePills);
        lstPills.setAdapter(adapter);
        lstPills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only a tap at index usePills.size(), one past the last chosen entry, opens
                // AddPillDialog, which gets pills as they stand, null if the fetch has not yet
                // succeeded. Taps on existing entries are only logged.
                if (position == usePills.size()) {
                    AddPillDialog addPillDialog = new AddPillDialog(AddPillHistoryActivity.this, pills);
                    addPillDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addPillDialog.show();
                } else {
                    AppUtils.DebugLog(String.format("%d,%d", position, usePills.size()));
                }
            }
        });

        Date date = new Date();
        // The date is shown as yyyy-MM-dd and the time as HH:mm. selectDate and selectTime split
        // on "-" and ":", and addNew joins both texts, so these formats must stay in step with
        // them.
        SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyy-MM-dd");
        txtDate.setText(dayFormatter.format(date));

        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        txtTime.setText(timeFormatter.format(date));

        RequestParams params = new RequestParams();
        params.add("diseaseid", "1");
        NetworkProgress.show(this);
        // WebConst.GetAllPills is formatted with the same "1" that is sent as the diseaseid
        // parameter; the progress indicator shown just before the call is dismissed in both
        // callbacks.
        AppUtils.getHttpClient().get(String.format(WebConst.GetAllPills, "1"), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();

                PillListResult result = AppUtils.getNewGson().fromJson(responseString, PillListResult.class);
                // A non-success code leaves pills unset and shows the server's msg instead.
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    pills = result.data;
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    public void back(View v) {
        finish();
    }

    @OnClick(R.id.txtDate)
    void selectDate() {
        // Acts only when the text splits into exactly three parts. The month is reduced by one
        // because DatePickerDialog takes zero-based months, and onDateSet adds it back.
        String[] dates = txtDate.getText().toString().split("-");
        if (dates.length == 3) {
            showDatePicker(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]) - 1, Integer.valueOf(dates[2]));
        }
    }

    @OnClick(R.id.txtTime)
    void selectTime() {
        String[] times = txtTime.getText().toString().split(":");
        if (times.length == 2) {
            showTimePicker(Integer.valueOf(times[0]), Integer.valueOf(times[1]));
        }
    }

    private void showDatePicker(int year, int month, int day){
        DatePickerDialog dialog = new DatePickerDialog(AddPillHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // %2d pads with a space, which replace then turns into a zero: month index 2
                // becomes " 3" and then "03", so the text keeps the yyyy-MM-dd shape.
                String selectDate = String.format("%d-%2d-%2d", year, month + 1, day);
                txtDate.setText(selectDate.replace(" ","0"));

            }
        }, year, month, day);
        dialog.show();
    }

    /**
     * Opens a 24-hour time picker preset to the given hour and minute.
     */
    private void showTimePicker(int hour, int minute){
        TimePickerDialog dialog = new TimePickerDialog(AddPillHistoryActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                // Same padding as the date: hour 9 and minute 5 give " 9: 5" and then "09:05",
                // matching the HH:mm text set in onCreate.
                String selectTime = String.format("%2d:%2d", hour, minute);
                txtTime.setText(selectTime.replace(" ","0"));

            }
        }, hour, minute, true);
        dialog.show();
    }

    @OnClick(R.id.btnRight)
    void addNew() {
        // pills stays null when the pill list could not be loaded
        if (pills == null || pills.size() == 0) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_dosage));
        } else if (usePills.size() == 0) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_pill));
        } else {
            // Reached only with a loaded, non-empty pills list and at least one chosen entry. The
            // stored CONF_USERID fills both the patientid parameter and the AddPillHistory URL.
            String patientID = AppUtils.loadConfig("CONF_USERID");
            RequestParams params = new RequestParams();
            params.add("patientid", patientID);
            // pillTime is the two field texts joined by a space, shaped like "yyyy-MM-dd HH:mm".
            params.add("pillTime", String.format("%s %s", txtDate.getText().toString(), txtTime.getText().toString()));
            params.add("medicines", AppUtils.getNewGson().toJson(usePills));

            NetworkProgress.show(this);
            AppUtils.getHttpClient().post(String.format(WebConst.AddPillHistory, patientID), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(strNetErr);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();

                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                    if (result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.Warning(AppUtils.getString(R.string.hint_add_pill_history_success));
                        // On success the pillDelete flag is written with commit, which saves
                        // synchronously, before the activity finishes.
                        editor = AddPillHistoryActivity.this.getSharedPreferences(AddPillHistoryActivity.this.getResources().getString(R.string.sharedPreferences_name), AddPillHistoryActivity.this.MODE_PRIVATE).edit();
                        editor.putBoolean("pillDelete", true);
                        editor.commit();
                        finish();
                    } else {
                        AppUtils.Warning(result.msg);
                    }
                }
            });
        }
    }

    @BindString(R.string.err_network)
    String strNetErr;
}
