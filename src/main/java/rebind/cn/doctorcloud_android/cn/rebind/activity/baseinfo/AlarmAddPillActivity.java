/*
 * Lets the user build a pill-reminder alarm: choose before or after a meal, pick pills from a
 * catalogue fetched from the server, and confirm with the title-bar button. On confirmation,
 * addNew writes one alarm row and one row per chosen pill to SQLite. It then re-reads the alarm
 * table to learn the new row's id and schedules AlarmDialogActivity with AlarmManager. The fetch
 * in onCreate must succeed before addNew will accept anything, because it fills the pill
 * catalogue. Every database helper here is opened with the same name and version 5.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.AddPillHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.AlarmAddPillDialog;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillAlarmTime;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class AlarmAddPillActivity extends AppCompatActivity {
    @BindString(R.string.err_network) String strNetErr;

    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.selectTime) RadioGroup radioGroup;
    @BindView(R.id.before) RadioButton before;
    @BindView(R.id.after) RadioButton after;
    @BindView(R.id.lstPills) ListView lstPills;

    @BindView(R.id.btnRight) Button btnAdd;

    /**
     * Catalogue returned by the server; stays null until the fetch in onCreate succeeds with the
     * success code.
     */
    List<PillListResult.Pill> pills;
    /**
     * Pills the user has chosen; the same list backs the adapter, and addNew stores one pill row
     * per entry.
     */
    public List<PillOnce> usePills;
    public AddPillHistoryAdapter adapter;

    DbHelper dbHelper;
    AlarmManager alarmManager;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Snapshot of the alarm table, rebuilt by getAllData; addNew reads only its last entry.
     */
    private List<PillAlarmTime> timerList = new ArrayList<>();
    /**
     * At most one of these two flags is true; both stay false until a radio button is checked, and
     * addNew refuses to continue then.
     */
    boolean sBefore = false;
    boolean sAfter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pill_alarm);
        ButterKnife.bind(this);

        dbHelper = new DbHelper(this, getResources().getString(R.string.database_name), null, 5);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        btnAdd.setText(AppUtils.getString(R.string.hint_ok));
        btnAdd.setVisibility(View.VISIBLE);
        txtTitle.setText(AppUtils.getString(R.string.title_pill));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Setting the other flag false keeps the pair exclusive even if the group reports
                // several changes.
                if (before.getId() == checkedId) {
                    sBefore = true;
                    sAfter = false;
                } else if (after.getId() == checkedId) {
                    sAfter = true;
                    sBefore = false;
                }
            }
        });

        usePills = new ArrayList<>();
        adapter = new AddPillHistoryAdapter(this, usePills);
        lstPills.setAdapter(adapter);
        lstPills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only a click on the position just past the last chosen pill opens the add
                // dialog, handing it the catalogue; any other row just logs the position and
                // count.
                if (position == usePills.size()) {
                    AlarmAddPillDialog addPillDialog = new AlarmAddPillDialog(AlarmAddPillActivity.this, pills);
                    addPillDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addPillDialog.show();
                } else {
                    AppUtils.DebugLog(String.format("%d,%d", position, usePills.size()));
                }
            }
        });

        RequestParams p = new RequestParams();
        p.add("diseaseid", "1");
        NetworkProgress.show(this);
        // The disease id "1" goes both into the URL format and into the query parameters.
        AppUtils.getHttpClient().get(String.format(WebConst.GetAllPills, "1"), p, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                PillListResult ret = AppUtils.getNewGson().fromJson(responseString, PillListResult.class);
                // If the code is anything but the success value, pills keeps its old value and the
                // server message is shown instead.
                if (ret.code.equals(WebConst.MSG_SUCCESS)) {
                    pills = ret.data;
                } else {
                    AppUtils.Warning(ret.msg);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @OnClick(R.id.btnRight)
    void addNew() {
        // Checks run in order: no catalogue, then no chosen pill, then no meal choice; each warns
        // and schedules nothing.
        if (pills == null || pills.size() == 0) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_dosage));
        } else if (usePills.size() == 0) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_pill));
        } else {
            final Calendar current = Calendar.getInstance();
            current.setTimeInMillis(System.currentTimeMillis());

            String meals;
            long currentTime;
            String TimeInfo;

            // The launching intent carries the display text and the alarm time in epoch
            // milliseconds; a missing time reads as 0.
            Intent intent1 = getIntent();
            if (sBefore) {
                meals = getResources().getString(R.string.meal_before);
            } else if (sAfter) {
                meals = getResources().getString(R.string.meal_after);
            } else {
                AppUtils.Warning(getResources().getString(R.string.meal_error));
                return;
            }

            TimeInfo = intent1.getStringExtra("TimeInfo");
            currentTime = intent1.getLongExtra("currentTime", 0);
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
            final Intent intent = new Intent(this, AlarmDialogActivity.class);
            insert(sqLiteDatabase, getResources().getString(R.string.database_table_name), TimeInfo,
                    meals, currentTime, 1);

            getAllData(getResources().getString(R.string.database_table_name));
            // Assumes the last row read is the one just inserted and uses its id as the alarm id
            // for the pill rows, the extras and the request code.
            final int tid = timerList.get(timerList.size() - 1).getId();
            String pillsInfo = "";
            // Builds the summary text; for pills A at dosage 2 and B at dosage 1 it yields
            // "A：2<unit> , B：1<unit>", with the separator only between entries.
            for (int i = 0; i < usePills.size(); i++) {
                insertPill(sqLiteDatabase, getResources().getString(R.string.database_table_name_pill), tid, usePills.get(i).medicineTypeName, usePills.get(i).dosage);
                String simplePillInfo;
                if (i != usePills.size() - 1) {
                    simplePillInfo = usePills.get(i).medicineTypeName + "：" + usePills.get(i).dosage + getResources().getString(R.string.pill_unit) + " , ";
                    pillsInfo = pillsInfo + simplePillInfo;
                } else {
                    simplePillInfo = usePills.get(i).medicineTypeName + "：" + usePills.get(i).dosage + getResources().getString(R.string.pill_unit);
                    pillsInfo = pillsInfo + simplePillInfo;
                }
            }
            intent.putExtra("pillsInfo", pillsInfo);
            intent.putExtra("tid", String.valueOf(tid));
            intent.putExtra("current", String.valueOf(currentTime));
            intent.putExtra("meal", meals);

            // Using tid as the request code keeps each alarm's PendingIntent distinct, so a new
            // alarm does not replace an older one.
            final PendingIntent pi = PendingIntent.getActivity(this, tid, intent, 0);
            // From KitKat on, a one-shot exact alarm is set, and AlarmDialogActivity schedules the
            // next day when it fires; older versions repeat every 86,400,000 ms (one day).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, currentTime, pi);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime, 24 * 60 * 60 * 1000, pi);
            }

            AppUtils.Warning(getResources().getString(R.string.hint_add_pill_alarm));
            // Closes the connection opened above; insert, insertPill and getAllData each open and
            // close their own.
            sqLiteDatabase.close();

            finish();
        }
    }

    /**
     * Writes one alarm row with run set to the given value, through its own freshly created helper
     * and connection, both closed before returning.
     */
    public void insert(SQLiteDatabase sqLiteDatabase, String database, String TimeInfoText, String TimeText, Long currentTime, int run) {
        dbHelper = new DbHelper(this, getResources().getString(R.string.database_name), null, 5);
        SQLiteDatabase sqLiteDatabase1 = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("timeInfo", TimeInfoText);
        contentValues.put("timeText", TimeText);
        contentValues.put("currentTime", currentTime);
        contentValues.put("run", run);
        sqLiteDatabase1.insert(database, null, contentValues);
        sqLiteDatabase1.close();
        dbHelper.close();
    }

    // 向SQLite的药品清单表中插入
    public void insertPill(SQLiteDatabase sqLiteDatabase, String database, int tid, String pillName, String dosage) {
        // Each pill row points at its alarm row through tid, so all pills of one alarm share the
        // same tid.
        dbHelper = new DbHelper(this, getResources().getString(R.string.database_name), null, 5);
        SQLiteDatabase sqLiteDatabase1 = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("tid", tid);
        contentValues.put("pillName", pillName);
        contentValues.put("dosage", dosage);
        sqLiteDatabase1.insert(database, null, contentValues);
        sqLiteDatabase1.close();
        dbHelper.close();
    }

    /**
     * Empties timerList and refills it with every row of the given table, in the order the query
     * returns them.
     */
    public void getAllData(String database) {
        dbHelper = new DbHelper(this, getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        timerList.removeAll(timerList);
        //查询获得游标
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + database, null);
        int columnsSize = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            PillAlarmTime timer = new PillAlarmTime();
            for (int i = 0; i < columnsSize; i++) {
                // Reads by position: column 0 is the id, and columns 1 to 4 are the four values in
                // the order insert writes them.
                timer.setId(Integer.parseInt(cursor.getString(0)));
                timer.setTimeInfo(cursor.getString(1));
                timer.setTimeText(cursor.getString(2));
                timer.setCurrentTime(cursor.getLong(3));
                timer.setRun(cursor.getInt(4));
            }
            timerList.add(timer);
        }
        sqLiteDatabase.close();
        dbHelper.close();
        cursor.close();
    }
}
