/*
 * Builds a new IllHistory record through a five-row list and posts it to the server for the
 * current patient. Each row opens its own editor: date and time dialogs, a 1 to 60 minute picker,
 * or FormActivity and ReasonActivity for a result; each editor writes into the shared record and
 * then notifies the adapter so the row shows the new value. Form ids are stored as one comma
 * string and reason ids as a list, so both travel to and from the two activities as JSON lists.
 * The right header button submits, and success closes the screen.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.AddIllHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.IllHistory;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 新增一次发病：日期、时间、时长、发作形式、诱因
 */
public class AddIllHistoryActivity extends Activity {
    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    private static final int REQUEST_FORM = 0;
    private static final int REQUEST_REASON = 1;

    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.lstIllInfo) ListView lstIllInfo;
    @BindView(R.id.btnRight) Button btnAdd;
    @BindString(R.string.title_add_ill_history) String title;
    @BindString(R.string.hint_ok) String strBtnAdd;
    @BindString(R.string.content_last_time) String strMinute;
    @BindString(R.string.content_none) String strEmpty;
    @BindString(R.string.err_network) String strNetErr;

    /**
     * One record shared with the adapter, which shows its current values; editors change it in
     * place instead of replacing it.
     */
    IllHistory illHistory;
    AddIllHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ill_history);
        ButterKnife.bind(this);

        txtTitle.setText(title);
        btnAdd.setText(strBtnAdd);
        btnAdd.setVisibility(View.VISIBLE);

        illHistory = new IllHistory();
        adapter = new AddIllHistoryAdapter(this, illHistory);
        lstIllInfo.setAdapter(adapter);

        // 行的顺序与 AddIllHistoryAdapter 一致：日期、时间、时长、发作形式、诱因
        lstIllInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        showDatePicker();
                        break;
                    case 1:
                        showTimePicker();
                        break;
                    case 2:
                        showDurationPicker();
                        break;
                    case 3:
                        Intent intentForm = new Intent(AddIllHistoryActivity.this, FormActivity.class);
                        // FormActivity gets the form ids as a JSON list: "1,2" is split to
                        // ["1","2"] and serialized.
                        intentForm.putExtra("FORMID", AppUtils.getNewGson().toJson(split(illHistory.getOccurFormID())));
                        intentForm.putExtra("FORMREMARK", illHistory.getOccurFormRemark());
                        startActivityForResult(intentForm, REQUEST_FORM);
                        break;
                    case 4:
                        Intent intentReason = new Intent(AddIllHistoryActivity.this, ReasonActivity.class);
                        // Reason ids are already a list, so they are serialized directly.
                        intentReason.putExtra("REASONID", AppUtils.getNewGson().toJson(illHistory.getOccurReasonIDs()));
                        intentReason.putExtra("REASONREMARK", illHistory.getOccurReasonRemark());
                        startActivityForResult(intentReason, REQUEST_REASON);
                        break;
                }
            }
        });
    }

    //"1,2" -> ["1","2"]，空串 -> []
    private ArrayList<String> split(String ids) {
        // The empty case is separate because "".split(",") yields one empty element, which would
        // become a list holding one blank id.
        return ids.equals("") ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(ids.split(",")));
    }

    private void showDatePicker() {
        // Expects the stored date as year-month-day with numeric parts, or Integer.valueOf throws;
        // its one-based month is shifted down for the zero-based picker below.
        String[] dates = illHistory.getOccurDate().split("-");
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker month is zero-based, so one is added back; %2d pads with a space that
                // becomes a zero, so month index 2 gives 3, formats as " 3" and is stored as "03".
                illHistory.setOccurDate(String.format("%d-%2d-%2d", year, monthOfYear + 1, dayOfMonth).replace(" ", "0"));
                adapter.notifyDataSetChanged();
            }
        }, Integer.valueOf(dates[0]), Integer.valueOf(dates[1]) - 1, Integer.valueOf(dates[2])).show();
    }

    private void showTimePicker() {
        // Expects hour:minute with numeric parts, parsed straight into the picker.
        String[] times = illHistory.getOccurTime().split(":");
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Same padding: hour 7, minute 5 formats as " 7: 5" and is stored as "07:05". The
                // true argument below selects the 24-hour view.
                illHistory.setOccurTime(String.format("%2d:%2d", hourOfDay, minute).replace(" ", "0"));
                adapter.notifyDataSetChanged();
            }
        }, Integer.valueOf(times[0]), Integer.valueOf(times[1]), true).show();
    }

    //发作时长（分钟）
    private void showDurationPicker() {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_number);
        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        ((TextView) d.findViewById(R.id.title)).setText(R.string.title_duration);
        ((TextView) d.findViewById(R.id.hint)).setText(strMinute);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        // Duration is limited to 1 to 60 minutes without wrapping, so scrolling stops at either
        // end.
        np.setMinValue(1);
        np.setMaxValue(60);
        np.setWrapSelectorWheel(false);
        // The stored duration must be a numeric string; a value outside 1 to 60 is clamped by the
        // picker.
        np.setValue(Integer.valueOf(illHistory.getOccurLast()));
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only OK writes back; cancel just closes and leaves the record as it was.
                illHistory.setOccurLast(String.valueOf(np.getValue()));
                adapter.notifyDataSetChanged();
                d.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor returns here, before data is read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_FORM:
                // The returned JSON list is joined back into the comma string this record stores,
                // so ["1","2"] becomes "1,2".
                ArrayList<String> formIDs = AppUtils.getNewGson().fromJson(data.getStringExtra("FORMID"), new TypeToken<ArrayList<String>>() {
                }.getType());
                illHistory.setOccurForm(data.getStringExtra("FORMNAME"));
                illHistory.setOccurFormID(TextUtils.join(",", formIDs));
                illHistory.setOccurFormRemark(data.getStringExtra("FORMREMARK"));
                break;
            case REQUEST_REASON:
                ArrayList<String> reasonIDs = AppUtils.getNewGson().fromJson(data.getStringExtra("REASONID"), new TypeToken<ArrayList<String>>() {
                }.getType());
                illHistory.setOccurReasons(data.getStringExtra("REASONNAMES"));
                // Reason ids stay a list here and are joined only when submitted.
                illHistory.setOccurReasonIDs(reasonIDs);
                illHistory.setOccurReasonRemark(data.getStringExtra("REASONREMARK"));
                break;
        }
        // Refreshes after either handled result so the changed row shows.
        adapter.notifyDataSetChanged();
    }

    //提交发病信息
    @OnClick(R.id.btnRight)
    void addIllHistory() {
        String patientID = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("occurDate", illHistory.getOccurDate());
        params.add("occurTime", illHistory.getOccurTime());
        params.add("occurLast", illHistory.getOccurLast());
        params.add("occurFormID", illHistory.getOccurFormID());
        params.add("occurForm", illHistory.getOccurForm());
        params.add("occurFormRemark", illHistory.getOccurFormRemark());
        // The reason list is joined with commas for the request, the same form the form ids are
        // already kept in.
        params.add("occurReasonIDs", TextUtils.join(",", illHistory.getOccurReasonIDs()));
        params.add("occurReasons", illHistory.getOccurReasons());
        params.add("occurReasonRemark", illHistory.getOccurReasonRemark());

        NetworkProgress.show(this);
        // The patient id goes both into the formatted URL and into the parameters.
        AppUtils.getHttpClient().post(String.format(WebConst.AddIllHistory, patientID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                // Success shows a confirmation and closes; any other code keeps the screen and its
                // values and shows the server message.
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    AppUtils.Warning(AppUtils.getString(R.string.hint_add_ill_history_success));
                    finish();
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
