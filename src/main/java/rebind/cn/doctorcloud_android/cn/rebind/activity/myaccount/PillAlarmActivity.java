/*
 * Manages pill reminder times kept in a local SQLite database. The list shows every row of the
 * timer table and is reloaded on create and on each resume, so changes made in other screens
 * appear. The time picker keeps a Calendar set to the chosen time. The add button moves that time
 * to tomorrow if it has already passed, rejects an "HH:mm" text that already exists, and otherwise
 * hands the time to AlarmAddPillActivity. A long press deletes a timer, its linked pill rows and
 * its alarm, while a tap opens AlarmUpdatePillActivity with the row position.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.AlarmAddPillActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.AlarmDialogActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.AlarmUpdatePillActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.TimerAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillAlarmTime;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;

public class PillAlarmActivity extends Activity {

    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.timePicker)
    TimePicker timePicker;
    @BindView(R.id.list_view)
    UnScrolledListView listView;


    public TimerAdapter adapter;
    /**
     * Backing list for the list view; getAllData refills it in place, and the click handlers index
     * into it by list position.
     */
    private List<PillAlarmTime> timerList = new ArrayList<>();
    public String meals = null;
    public int defaultMeal;

    boolean sBefore;
    boolean sAfter;

    /**
     * These fields are reassigned by each database method below, so a connection held here is only
     * valid until the next such call.
     */
    DbHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;

    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pill_alarm);
        ButterKnife.bind(this);
        txtTitle.setText(R.string.title_alarm);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editor = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE).edit();
        preferences = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE);
        // Every helper in this class is built with the same name and version, so they all open the
        // same database.
        dbHelper = new DbHelper(PillAlarmActivity.this, getResources().getString(R.string.database_name), null, 5);

        final AlarmManager alarmManager;
        // Captured by the delete dialog so it can cancel the removed timer's alarm.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        adapter = new TimerAdapter(PillAlarmActivity.this, timerList);
        listView.setAdapter(adapter);
        getAllData(getResources().getString(R.string.database_table_name), adapter);
        // Until the picker fires, c holds the moment onCreate ran, seconds included, so an add
        // with no change lands on that same time tomorrow.
        final Calendar c = Calendar.getInstance();
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Resetting to now first means the date is always today before the hour and minute
                // are applied, which undoes any earlier move to tomorrow; milliseconds are not
                // cleared.
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND, 0);
            }
        });

        Button button_add = (Button) findViewById(R.id.button_add);
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(System.currentTimeMillis());
                // Example: at 14:00 with 08:30 picked, c is earlier than now, so it moves to 08:30
                // tomorrow; on December 31 the lenient Calendar rolls the day over to January 1.
                if (current.getTimeInMillis() > c.getTimeInMillis())
                    c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
                Date date = new Date(c.getTimeInMillis());
                // 24-hour pattern, so 8:05 pm becomes "20:05"; this text is the key that the
                // duplicate check uses.
                SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");
                Long currentTime = c.getTimeInMillis();
                String TimeInfo = sdformat.format(date);
                // checkReTime returns false when a row with the same text already exists, and then
                // no screen is opened.
                if(!checkReTime(TimeInfo))
                {
                    AppUtils.Warning(getResources().getString(R.string.hint_repeat_time));
                }
                else {
                    Intent intent = new Intent(PillAlarmActivity.this, AlarmAddPillActivity.class);
                    // Both the epoch milliseconds and the "HH:mm" text are passed on; this screen
                    // does not store or schedule the new timer itself.
                    intent.putExtra("currentTime", currentTime);
                    intent.putExtra("TimeInfo", TimeInfo);
                    startActivity(intent);
                }
            }
        });

        //长按监听，当用户长按某项item时，触发该事件
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            //长按listview的单元项时，弹出一个dialog，提示是否要删除该闹钟，若确定删除，则删除该单元项数据项，同时取消对应闹钟
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(PillAlarmActivity.this)
                        .setTitle(getResources().getString(R.string.title_delete_alarm))
                        .setMessage(getResources().getString(R.string.delete_message))
                        .setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, final int which) {
                                Intent intent = new Intent(PillAlarmActivity.this, AlarmDialogActivity.class);
                                sqLiteDatabase = dbHelper.getWritableDatabase();

                                // position indexes timerList directly, since this list view has no
                                // header row.
                                PillAlarmTime timer = timerList.get(position);
                                //删除该数据项
                                String where = "id=?";
                                // The timer's id selects its own row by the id column and its pill
                                // rows by the tid column.
                                String[] whereValue = {String.valueOf(timer.getId())};
                                sqLiteDatabase.delete(getResources().getString(R.string.database_table_name), where, whereValue);
                                //同时删除对应的项目
                                String where_pill = "tid=?";
                                sqLiteDatabase.delete(getResources().getString(R.string.database_table_name_pill),where_pill,whereValue);
                                // 关闭设置中对应的闹钟
                                PendingIntent pi = PendingIntent.getActivity(PillAlarmActivity.this, timer.getId(), intent, 0);
                                alarmManager.cancel(pi);
                                // 将数据删除并更新
                                Toast.makeText(PillAlarmActivity.this, getResources().getString(R.string.hint_delete_alarm_success), Toast.LENGTH_SHORT).show();
                                // Closed before getAllData opens its own into the same field.
                                sqLiteDatabase.close();
                                // Reloads the table so the deleted row disappears from the list.
                                getAllData(getResources().getString(R.string.database_table_name), adapter);
                            }
                        }).setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(PillAlarmActivity.this,AlarmUpdatePillActivity.class);
                // Only the list position is sent, not the timer id.
                intent.putExtra("position",i);
                startActivity(intent);
            }
        });
        dbHelper.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs right after the load in onCreate; each time, a fresh adapter is
        // built around the same timerList.
        adapter = new TimerAdapter(PillAlarmActivity.this, timerList);
        listView.setAdapter(adapter);
        getAllData(getResources().getString(R.string.database_table_name), adapter);
    }

    public void getAllData(String table, TimerAdapter adapter) {
        // Opens its own helper and connection rather than reusing one from an earlier call.
        dbHelper = new DbHelper(PillAlarmActivity.this, getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        listView.setAdapter(adapter);
        // Clears timerList in place, so the same list instance passed to the adapters is the one
        // that gets refilled.
        timerList.removeAll(timerList);
        // Because the query uses select *, the table's column order decides the indexes read
        // below: id, timeInfo, timeText, currentTime, run.
        Cursor c = sqLiteDatabase.rawQuery("select * from " + table, null);
        int columnSize = c.getColumnCount();
        while (c.moveToNext()) {
            PillAlarmTime timer = new PillAlarmTime();
            for (int i = 0; i < columnSize; i++) {
                // id is read as text and parsed, so a non-numeric value throws
                // NumberFormatException.
                timer.setId(Integer.parseInt(c.getString(0)));
                timer.setTimeInfo(c.getString(1));
                timer.setTimeText(c.getString(2));
                timer.setCurrentTime(c.getLong(3));
                timer.setRun(c.getInt(4));
            }
            timerList.add(timer);
        }
        sqLiteDatabase.close();
        dbHelper.close();
        c.close();
    }

    // 该时间尚未设置闹钟时返回 true
    public boolean checkReTime(String timerInfo)
    {
        boolean ret = false;
        dbHelper = new DbHelper(PillAlarmActivity.this, getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String[] timeInfoValue = {timerInfo};
        // Matches on the exact "HH:mm" text in the Timer table; a count of 0 means no timer has
        // that time, which gives true.
        Cursor c = sqLiteDatabase.rawQuery("select * from Timer where Timer.timeInfo=?", timeInfoValue);
        ret = c.getCount()==0?true:false;
        sqLiteDatabase.close();
        dbHelper.close();
        c.close();
        return ret;
    }
    //向数据库中插入数据
    public void insert(SQLiteDatabase sqLiteDatabase, String table, String timeInfo, String timeText, Long currentTime, int run) {

        // Opens its own helper and connection; only the four value columns are set, not id.
        dbHelper = new DbHelper(PillAlarmActivity.this, getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();

        // Keys are the table's column names, and run is stored as the given int.
        ContentValues contentValues = new ContentValues();
        contentValues.put("timeInfo", timeInfo);
        contentValues.put("timeText", timeText);
        contentValues.put("currentTime", currentTime);
        contentValues.put("run", run);

        sqLiteDatabase.insert(table, null, contentValues);

        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * Rewrites all four value columns of the row whose id equals timerBase's id; other rows are
     * left untouched.
     */
    private void update(SQLiteDatabase sqLiteDatabase, String table, String timeInfo, String timeText, PillAlarmTime timerBase, Long currentTime, int run) {
        dbHelper = new DbHelper(PillAlarmActivity.this, getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("timeInfo", timeInfo);
        contentValues.put("timeText", timeText);
        contentValues.put("currentTime", currentTime);
        contentValues.put("run", run);
        String where = "id=?";
        String[] whereValue = {String.valueOf(timerBase.getId())};
        sqLiteDatabase.update(table, contentValues, where, whereValue);
        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * Cancels any pending alarm whose PendingIntent matches this one.
     */
    public void timeStop(PendingIntent pendingIntent) {
        AlarmManager m = (AlarmManager) getSystemService(ALARM_SERVICE);
        m.cancel(pendingIntent);
    }

    /**
     * time is in epoch milliseconds of wall-clock time, and RTC_WAKEUP wakes the device when the
     * alarm fires.
     */
    public void timeStart(PendingIntent pendingIntent, long time) {
        AlarmManager m = (AlarmManager) getSystemService(ALARM_SERVICE);
        // API 19 及以上使用 setExact，否则按天重复

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // setExact fires once, so on these versions nothing here makes the alarm repeat.
            m.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            m.setRepeating(AlarmManager.RTC_WAKEUP, time, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

}
