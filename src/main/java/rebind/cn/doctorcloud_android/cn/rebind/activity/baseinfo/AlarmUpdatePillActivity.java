/*
 * Lets the user edit one stored pill reminder by picking a time of day, choosing before or after a
 * meal, and confirming. onCreate binds the views, sets up the local database helper, shows the
 * current time, and fetches the pill list from the server into pills. The row just past the last
 * entry opens an add dialog that is given that list. The time picker writes into the shared
 * Calendar c, which addNew reads later. On confirm, addNew loads the reminder table into timerList
 * and picks the row given by the launching intent's "position" extra. It rewrites that row's time
 * and meal text, replaces its pill rows with usePills, and reschedules an alarm that opens
 * AlarmDialogActivity.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.AddPillHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.AlarmUpdatePillDialog;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillAlarmTime;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class AlarmUpdatePillActivity extends AppCompatActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.btnRight)
    Button btnAdd;
    @BindView(R.id.selectTime)
    RadioGroup radioGroup;
    @BindView(R.id.before)
    RadioButton before;
    @BindView(R.id.after)
    RadioButton after;
    @BindView(R.id.lstPills)
    ListView lstPills;
    @BindString(R.string.err_network)
    String strNetErr;

    SQLiteDatabase sqLiteDatabase;
    DbHelper dbHelper;
    /**
     * After a radio check exactly one of the two flags is true. Until the user checks one, both
     * stay false, and addNew warns and stops before touching the database.
     */
    boolean sBefore = false;                      //用于判断设置服药时间的变量
    boolean sAfter = false;
    /**
     * Holds the reminder's target time and starts at the moment the activity was created. The
     * picker overwrites hour, minute and second, but the milliseconds of that moment remain. If
     * the picker is never used, c stays at creation time, which is already past at confirm, so
     * addNew moves it forward one day.
     */
    Calendar c = Calendar.getInstance();                 //获取日历的一个实例，里面包含了当前的年月日时分秒
    /**
     * getAllData appends one entry per table row in query order, and addNew indexes this list with
     * the "position" extra. The position must therefore match a row's place in that order.
     */
    private List<PillAlarmTime> timerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pill_alarm);

        ButterKnife.bind(this);
        dbHelper = new DbHelper(this, getResources().getString(R.string.database_name), null, 5);
        btnAdd.setText(AppUtils.getString(R.string.hint_ok));
        btnAdd.setVisibility(View.VISIBLE);
        txtTitle.setText(AppUtils.getString(R.string.title_pill));

        // The adapter receives this same list object, so the ListView shows whatever usePills
        // holds.
        usePills = new ArrayList<>();
        adapter = new AddPillHistoryAdapter(this, usePills);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (before.getId() == checkedId) {
                    sBefore = true;
                    sAfter = false;
                } else if (after.getId() == checkedId) {
                    sAfter = true;
                    sBefore = false;
                }
            }
        });
        lstPills.setAdapter(adapter);
        lstPills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position one past the last pill entry opens the add dialog. For
                // example, with 2 pills, clicking position 2 opens it, while positions 0 and 1
                // only log. The dialog receives pills, which stays null until the server request
                // succeeds.
                if(position==usePills.size()){
                    AlarmUpdatePillDialog addPillDialog=new AlarmUpdatePillDialog(AlarmUpdatePillActivity.this,pills);
                    addPillDialog.setTitle(R.string.title_add_pill);
                    addPillDialog.show();
                }else{
                    AppUtils.DebugLog(String.format("%d,%d",position,usePills.size()));
                }
            }
        });

        // selectTime parses this "HH:mm" text back into the picker's starting hour and minute.
        Date date = new Date();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        txtTime.setText(timeFormatter.format(date));

        // The disease id "1" is sent both as a query parameter and formatted into the URL.
        RequestParams params = new RequestParams();
        params.add("diseaseid", "1");
        NetworkProgress.show(this);
        AppUtils.getHttpClient().get(String.format(WebConst.GetAllPills, "1"), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                // Only a success code replaces pills. On any other code, pills keeps its earlier
                // value and addNew's guard later blocks saving.
                PillListResult result = AppUtils.getNewGson().fromJson(responseString, PillListResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    pills = result.data;
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    List<PillListResult.Pill> pills;

    public AddPillHistoryAdapter adapter;

    public List<PillOnce> usePills;

    public void back(View v) {
        finish();
    }

    @OnClick(R.id.lyTime)
    void selectTime() {
        // Any text that does not split on ':' into exactly two parts leaves the picker closed.
        String[] times = txtTime.getText().toString().split(":");
        if (times.length == 2) {
            showTimePicker(Integer.valueOf(times[0]), Integer.valueOf(times[1]));
        }
    }

    private void showTimePicker(int hour, int minute) {
        TimePickerDialog dialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // "%2d" pads with spaces, so 9 and 5 give " 9: 5", and the replace below
                        // turns that into "09:05".
                        String selectTime = String.format("%2d:%2d", hourOfDay, minute);
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);                   //将设置的时间按照对应的单位添加到日历中
                        c.set(Calendar.MINUTE, minute);
                        c.set(Calendar.SECOND, 00);
                        txtTime.setText(selectTime.replace(" ", "0"));
                    }
                },
                hour,
                minute,
                true);

        dialog.show();
    }

    @OnClick(R.id.btnRight)
    void addNew() {
        // Saving requires a non-empty server pill list and at least one pill chosen in usePills.
        if (pills == null || pills.size() == 0) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_dosage));
            return;
        }
        if (usePills.size() == 0) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_pill));
            return;
        }
        if (pills.size() == 0) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_dosage));
            return;
        }

        if (usePills.size() == 0) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_pill));
            return;
        }

        Calendar current=Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        // If neither meal radio is checked, a warning is shown and the method returns before any
        // database or alarm work.
        String meal;
        if (sBefore) {
            meal = getResources().getString(R.string.meal_before);
        } else if (sAfter) {
            meal = getResources().getString(R.string.meal_after);
        } else {
            AppUtils.Warning(getResources().getString(R.string.meal_error));
            return;
        }
        sqLiteDatabase = dbHelper.getWritableDatabase();
        Intent intent = new Intent(this, AlarmDialogActivity.class);
        current.setTimeInMillis(System.currentTimeMillis());               //将当前时间添加到日历中
        Intent intentPosition = getIntent();                                        //获取本Activity的intent
        // The reminder table must be loaded into timerList before it is indexed. A missing
        // "position" extra falls back to row 0.
        getAllData(getResources().getString(R.string.database_table_name));              //调用方法，取出数据库中的数据
        PillAlarmTime timer = timerList.get(intentPosition.getIntExtra("position", 0));             //将提醒服药的信息取出
        if (sBefore) {
            // Example: now 14:30 and picked 08:00 puts c in the past, so DAY_OF_YEAR is
            // incremented and the alarm fires tomorrow at 08:00. Picked 16:00 stays today.
            if (current.getTimeInMillis() > c.getTimeInMillis()) {           //用于将时间定在明天的时间
                c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
            }
            Date date = new Date(c.getTimeInMillis());
            SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");     //时间的格式
            String TimeInfo = sdformat.format(date);                        //按照上述格式打印出时间date
            // The stored run flag is written back unchanged, and it alone decides whether a new
            // alarm is set after the old one is cancelled.
            int run = timer.getRun();
            update(sqLiteDatabase, this.getResources().getString(R.string.database_table_name),
                    TimeInfo, getResources().getString(R.string.meal_before),
                    timer, c.getTimeInMillis(), run);
            getAllData(getResources().getString(R.string.database_table_name));
            int tid = timer.getId();

            // All pill rows for this reminder are deleted and then reinserted from usePills, so
            // the stored list ends up equal to usePills, including removals.
            String whereClausesPill = "tid=?";
            String[] whereArgs = {String.valueOf(tid)};
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.delete(getResources().getString(R.string.database_table_name_pill), whereClausesPill, whereArgs);
            String pillsInfo="";
            for (int i = 0; i < usePills.size(); i++) {
                String name = usePills.get(i).medicineTypeName;                        //获取用户输入的药物的名字
                String dosage = usePills.get(i).dosage;                                //获取用户输入的药物的服药数量
                insertPill(sqLiteDatabase, getResources().getString(R.string.database_table_name_pill), tid, name, dosage);                 //将服药信息艇入数据表
                // Each entry becomes name, "：", dosage and the unit string, with " , " between
                // entries but none after the last. For example, A/1 and B/2 give "A：1<unit> ,
                // B：2<unit>".
                if (i != usePills.size() - 1) {                                       //判断是否是最后一条服药信息
                    String simplePillInfo = usePills.get(i).medicineTypeName + "：" + usePills.get(i).dosage + getResources().getString(R.string.pill_unit) + " , ";
                    pillsInfo = pillsInfo + simplePillInfo;
                } else {
                    String simplePillInfo = usePills.get(i).medicineTypeName + "：" + usePills.get(i).dosage + getResources().getString(R.string.pill_unit);
                    pillsInfo = pillsInfo + simplePillInfo;
                }
            }
            intent.putExtra("pillsInfo", pillsInfo);
            // tid and the alarm time travel as strings, so the receiving activity must parse them
            // back.
            intent.putExtra("tid", String.valueOf(timer.getId()));
            intent.putExtra("current", String.valueOf(c.getTimeInMillis()));
            intent.putExtra("meal", getResources().getString(R.string.meal_before));
            // Using the reminder id as the request code gives each reminder its own PendingIntent.
            // FLAG_CANCEL_CURRENT replaces any existing one so the new extras take effect.
            PendingIntent pi = PendingIntent.getActivity(this, timer.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Cancels the alarm previously set for this reminder, which matches on the same target
            // activity and request code, before scheduling the new time when its switch is on.
            timeStop(pi);                                                       //调用定时器，删除此通知
            if (run == 1) timeStart(pi, c.getTimeInMillis());     //调用定时器，在某个时间启动
            Toast.makeText(this, getResources().getString(R.string.hint_change_alarm_success), Toast.LENGTH_SHORT).show();
        } else if (sAfter) {
            // Mirrors the before-meal branch step for step, storing and sending the after-meal
            // text instead.
            PillAlarmTime timer1 = timerList.get(intentPosition.getIntExtra("position", 0));
            if (current.getTimeInMillis() > c.getTimeInMillis()) {           //用于将时间定在明天的时间
                c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
            }
            Date date = new Date(c.getTimeInMillis());
            SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");     //时间的格式
            String TimeInfo = sdformat.format(date);                        //按照上述格式打印出时间date
            int run = timer1.getRun();

            update(sqLiteDatabase, this.getResources().getString(R.string.database_table_name),
                    TimeInfo, getResources().getString(R.string.meal_after),
                    timer1, c.getTimeInMillis(), run);

            getAllData(this.getResources().getString(R.string.database_table_name));
            int tid = timer1.getId();
            String whereClausesPill = "tid=?";
            String[] whereArgs = {String.valueOf(tid)};
            sqLiteDatabase = dbHelper.getWritableDatabase();
            sqLiteDatabase.delete(getResources().getString(R.string.database_table_name_pill), whereClausesPill, whereArgs);
            String pillsInfo1 = "";
            for (int i = 0; i < usePills.size(); i++) {
                String name = usePills.get(i).medicineTypeName;                        //获取用户输入的药物的名字
                String dosage = usePills.get(i).dosage;                                //获取用户输入的药物的服药数量
                insertPill(sqLiteDatabase, getResources().getString(R.string.database_table_name_pill), tid, name, dosage);                 //将服药信息艇入数据表
                String simplePillInfo;
                if (i != usePills.size() - 1) {                                       //判断是否是最后一条服药信息
                    simplePillInfo = usePills.get(i).medicineTypeName + "：" + usePills.get(i).dosage + getResources().getString(R.string.pill_unit) + " , ";
                    pillsInfo1 = pillsInfo1 + simplePillInfo;
                } else {
                    simplePillInfo = usePills.get(i).medicineTypeName + "：" + usePills.get(i).dosage + getResources().getString(R.string.pill_unit);
                    pillsInfo1 = pillsInfo1 + simplePillInfo;
                }
            }
            intent.putExtra("pillsInfo", pillsInfo1);
            intent.putExtra("tid", String.valueOf(timer1.getId()));
            intent.putExtra("current", String.valueOf(c.getTimeInMillis()));
            intent.putExtra("meal", getResources().getString(R.string.meal_after));
            PendingIntent pi = PendingIntent.getActivity(this, timer1.getId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            timeStop(pi);                                                       //调用定时器，删除此通知
            if (run == 1) timeStart(pi, c.getTimeInMillis());     //调用定时器，在某个时间启动
            Toast.makeText(this, getResources().getString(R.string.hint_change_alarm_success), Toast.LENGTH_SHORT).show();
        }
        // Closes the connection last opened by the delete step, then returns to the previous
        // screen.
        sqLiteDatabase.close();
        finish();
    }

    /**
     * Opens its own helper and connection and closes both afterwards, replacing whatever
     * sqLiteDatabase was passed in and the dbHelper field. timeTest carries the meal text and is
     * stored in the timeText column.
     */
    private void update(SQLiteDatabase sqLiteDatabase, String tableName,
                        String timeInfo, String timeTest, PillAlarmTime timer,
                        Long currentTime, int isRun) {
        dbHelper = new DbHelper(this, this.getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("timeInfo", timeInfo);
        values.put("timeText", timeTest);
        values.put("currentTime", currentTime);
        values.put("run", isRun);
        // Only the row whose id equals the reminder's id is changed.
        String whereClauses = "id=?";

        String[] whereArgs = {String.valueOf(timer.getId())};
        sqLiteDatabase.update(tableName, values, whereClauses, whereArgs);
        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * Adds one pill row linked to its reminder by tid. Each call opens and closes its own
     * connection, so addNew's loop opens one per pill.
     */
    public void insertPill(SQLiteDatabase sqLiteDatabase, String tableName, int tid,
                           String pillName, String pillDosage) {
        dbHelper = new DbHelper(this, this.getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("tid", tid);
        values.put("pillName", pillName);
        values.put("dosage", pillDosage);
        sqLiteDatabase.insert(tableName, null, values);
        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * Sets name and dosage on every pill row with this tid, so a reminder with several pills would
     * have them all receive the same values.
     */
    private void updatePill(SQLiteDatabase sqLiteDatabase, String tableName, int tid,
                            String pillName, String pillDosage) {
        dbHelper = new DbHelper(this, this.getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pillName", pillName);
        values.put("dosage", pillDosage);
        String whereClauses = "tid=?";
        String[] whereArgs = {String.valueOf(tid)};
        sqLiteDatabase.update(tableName, values, whereClauses, whereArgs);
        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * Cancels any alarm whose PendingIntent matches this one, meaning the same target intent and
     * request code.
     */
    public void timeStop(PendingIntent pendingIntent) {               //定时器取消
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    public void timeStart(PendingIntent pendingIntent, long time) {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);        //获取alarm服务
        // From KitKat on, setExact fires a single time. Older versions repeat every 24*60*60*1000
        // = 86,400,000 ms, one day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {                 //判断SDK版本
            am.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);                //执行该定时任务一次
        } else {
            am.setRepeating(AlarmManager.RTC_WAKEUP, time, 24 * 60 * 60 * 1000, pendingIntent);    //每天重复执行
        }
    }

    public void getAllData(String tableName) {

        dbHelper = new DbHelper(this, this.getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        // Columns are read by position: 0 id (parsed from its string form), 1 timeInfo, 2
        // timeText, 3 currentTime, 4 run. The table's column order must match this.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + tableName, null);
        int columnCount = cursor.getColumnCount();
        PillAlarmTime timerInfo;
        while (cursor.moveToNext()) {                                      //move函数，将指针下移，直到最后一个数据
            timerInfo = new PillAlarmTime();                                  //每循环一次新建一个timer对象
            for (int i = 0; i < columnCount; i++) {                           //一个循环是将所有字段全部放入实例化对象中
                //将数据表中的信息一个个放入timer类的实例化对象中
                timerInfo.setId(Integer.parseInt(cursor.getString(0)));
                timerInfo.setTimeInfo(cursor.getString(1));
                timerInfo.setTimeText(cursor.getString(2));
                timerInfo.setCurrentTime(cursor.getLong(3));
                timerInfo.setRun(cursor.getInt(4));
            }
            // A new object is created for each row, so the entries in timerList never share state.
            timerList.add(timerInfo);                                         //将timer类添加到timerlist集合中
        }
        sqLiteDatabase.close();
        dbHelper.close();
        cursor.close();
    }


}
