/*
 * Builds each row from the timer's time fields and a pill summary read from PillDetail for that
 * timer id. The row's switch writes run, and when enabled also the next trigger time, to the Timer
 * table, then cancels or schedules an AlarmManager alarm that opens AlarmDialogActivity. Both
 * branches use the timer id as the PendingIntent request code, so turning a switch off targets the
 * alarm that turning it on registered. dbHelper and sqLiteDatabase are shared fields that are
 * reopened and closed for each getView call and each switch change.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.AlarmDialogActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillAlarmTime;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;

/**
 * Lists pill alarm times with their pills and an on/off switch. The switch updates the Timer table
 * and starts or stops the alarm.
 */
public class TimerAdapter extends BaseAdapter {
    private Context mContext;
    private List<PillAlarmTime> mList;
    /**
     * Reassigned on each getView call and each switch change; each user opens and closes its own
     * connection, so these fields hold no open connection between calls.
     */
    DbHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;

    public TimerAdapter(Context pContext, List<PillAlarmTime> pList) {
        mContext = pContext;
        mList = pList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // current is set again when the switch is turned on, so the listener compares against
        // the time of the flip.
        final Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        final Calendar c = Calendar.getInstance();
        // One Intent per row is shared by both switch branches. tid and current are added only
        // when the alarm is turned on.
        final Intent intent = new Intent(parent.getContext(), AlarmDialogActivity.class);
        final PillAlarmTime timer = mList.get(position);
        final int goalId = timer.getId();

        // A new row is inflated on every call without reusing convertView, and with a null parent,
        // so the layout root's layout parameters are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.timer_item, null);// timer_item.xml为你写的item的布局文件

        TextView timeInfo = (TextView)view.findViewById(R.id.timeInfo);
        TextView timeText = (TextView)view.findViewById(R.id.timeText);

        String simplePillInfo;
        String pillsInfo = "";
        dbHelper = new DbHelper(mContext, mContext.getResources().getString(R.string.database_name),null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String[] args = {String.valueOf(goalId)};
        // Reads every PillDetail row for this timer id. Columns 1 and 2 of each row are joined
        // with "：", then the pill unit and a space are added, and the result is appended to
        // pillsInfo, which stays empty when no rows match.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from PillDetail where PillDetail.tid=?", args);
        while(cursor.moveToNext()) {
            simplePillInfo = cursor.getString(1) + "：" + cursor.getString(2) + mContext.getResources().getString(R.string.pill_unit) + " ";
            pillsInfo += simplePillInfo;
        }
        TextView txtPillInfo = (TextView)view.findViewById(R.id.pillInfo);
        Switch tSwitch = (Switch)view.findViewById(R.id.switch_time);

        timeInfo.setText(timer.getTimeInfo());
        timeText.setText(timer.getTimeText());
        txtPillInfo.setText(pillsInfo);
        // The meal text and pill summary go into the shared Intent now, so the alarm's activity
        // receives them when it is launched.
        intent.putExtra("meal", timer.getTimeText());
        intent.putExtra("pillsInfo", pillsInfo);
        sqLiteDatabase.close();
        dbHelper.close();
        cursor.close();

        // The checked state is set before the listener is attached, so showing the stored state
        // causes no database write or alarm change.
        if(timer.getRun() == 1) {
            tSwitch.setChecked(true);
        }
        else {
            tSwitch.setChecked(false);
        }

        tSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                dbHelper = new DbHelper(mContext, mContext.getResources().getString(R.string.database_name),null, 5);
                sqLiteDatabase = dbHelper.getWritableDatabase();

                // Turning off stores run 0 in memory and in the Timer table. The PendingIntent
                // built with the same request code and target activity matches the one registered
                // on enable, since extras are not compared, and cancel removes it.
                if(!isChecked){
                    timer.setRun(0);
                    int run = timer.getRun();

                    ContentValues values = new ContentValues();
                    values.put("run", run);
                    String whereClauses = "id=?";
                    String[] whereArgs = {String.valueOf(goalId)};
                    sqLiteDatabase.update("Timer", values, whereClauses, whereArgs);

                    sqLiteDatabase.close();
                    dbHelper.close();

                    PendingIntent pi = PendingIntent.getActivity(
                        parent.getContext(), goalId, intent, 0);

                    ((AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE)).cancel(pi);
                }
                else if(isChecked){
                    timer.setRun(1);
                    int run = timer.getRun();
                    // The next trigger keeps the stored time of day and moves it to today's date,
                    // and one day later if that moment has already passed. For example, with a
                    // stored 08:00, switching on at 09:30 schedules tomorrow 08:00 and switching
                    // on at 07:00 schedules today 08:00. A lenient Calendar rolls day 366 or 367
                    // into the next year.
                    current.setTimeInMillis(System.currentTimeMillis());
                    c.setTimeInMillis(timer.getCurrentTime());
                    c.set(Calendar.YEAR, current.get(Calendar.YEAR));
                    c.set(Calendar.DAY_OF_YEAR, current.get(Calendar.DAY_OF_YEAR));
                    if(current.getTimeInMillis() > c.getTimeInMillis()) {
                        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
                    }

                    ContentValues values = new ContentValues();
                    values.put("run", run);
                    // The computed trigger time is written back, so the Timer row holds the next
                    // occurrence.
                    values.put("currentTime", c.getTimeInMillis());
                    String whereClauses = "id=?";
                    String[] whereArgs = {String.valueOf(goalId)};
                    sqLiteDatabase.update("Timer", values, whereClauses, whereArgs);

                    sqLiteDatabase.close();
                    dbHelper.close();

                    // FLAG_UPDATE_CURRENT replaces the extras of any matching pending intent, so
                    // tid and current match this scheduling.
                    intent.putExtra("tid", String.valueOf(goalId));
                    intent.putExtra("current", String.valueOf(c.getTimeInMillis()));
                    PendingIntent pi = PendingIntent.getActivity(
                            parent.getContext(), goalId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager m = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    // From KitKat on, setExact fires once at c; on older versions the alarm
                    // repeats every day starting at c.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        m.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
                    } else {
                        m.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
                    }
                }
            }
        });

        return view;
    }
}
