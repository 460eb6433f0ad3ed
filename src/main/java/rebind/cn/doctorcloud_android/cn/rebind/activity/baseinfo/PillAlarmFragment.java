/*
 * Shows the pill alarms stored in a SQLite table and lets the user add, edit or delete them while
 * keeping the AlarmManager schedule in step. onCreateView wires a time picker and add button for
 * new alarms, a tap handler that edits a row's time and meal option, and a long-press handler that
 * deletes a row. getAllData, checkReTime and update each open their own DbHelper and close it.
 * timerList is the shared state: getAllData refills it in table order, list positions index into
 * it, and each write reloads it so positions stay valid. Each alarm's PendingIntent uses the row
 * id as its request code, so cancelling and rescheduling reach the same alarm.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.PillAlarmActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.TimerAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillAlarmTime;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;

public class PillAlarmFragment extends Fragment {
    public int defaultMeal;
    @BindView(R.id.timePicker)
    TimePicker timePicker;
    @BindView(R.id.list_view)
    UnScrolledListView listView;
    PillAlarmActivity pillAlarmActivity;
    /**
     * Set by getAllData and checkReTime; the dialog handlers use their own local databases of the
     * same name instead.
     */
    SQLiteDatabase sqLiteDatabase;
    /**
     * Each data method replaces this with a new helper, so the handlers call getWritableDatabase
     * on whichever helper was set last.
     */
    DbHelper dbHelper;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Which meal option the edit dialog has selected; the radio listener keeps the two exclusive,
     * and if neither is true, OK writes and schedules nothing.
     */
    boolean sBefore;
    boolean sAfter;
    /**
     * The same list object the TimerAdapter wraps, so refilling it here changes what the list view
     * shows.
     */
    private List<PillAlarmTime> timerList = new ArrayList<>();
    public String  meals = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_pill_alarm,container,false);
        ButterKnife.bind(this, view);
        // The editor and the preferences both point at the one private file named by the
        // sharedPreferences_name resource.
        editor = this.getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name),
                Context.MODE_PRIVATE).edit();
        preferences = this.getContext().getSharedPreferences(getResources().getString(R.string.sharedPreferences_name),
                Context.MODE_PRIVATE);
        // Database name and version 5 match what every data method below passes, so all of them
        // open the same schema.
        dbHelper = new DbHelper(getActivity(), getResources().getString(R.string.database_name), null, 5);
        final AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        final String [] mealNames = new String[]{getResources().getString(R.string.meal_before),
                getResources().getString(R.string.meal_after)};
        final TimerAdapter adapter = new TimerAdapter(getActivity(),timerList);
        listView.setAdapter(adapter);
        getAllData(getResources().getString(R.string.database_table_name),adapter);
        // Fire time for the add button; it changes only when the picker moves, so if the picker is
        // never touched it keeps the moment the view was built, which is already past when add is
        // pressed.
        final Calendar c = Calendar.getInstance();
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Starting from now puts the chosen time on today and discards any day added by an
                // earlier press; seconds are zeroed so alarms fall on the minute.
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);
                c.set(Calendar.SECOND,0);
            }
        });

        Button button_add = (Button) view.findViewById(R.id.button_add);
        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(System.currentTimeMillis());
                // A time already past today moves to tomorrow; at 14:30 picking 08:00 gives 08:00
                // the next day. One day is enough because the listener always sets c on today.
                if(current.getTimeInMillis() > c.getTimeInMillis()){
                    c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
                }
                Date date = new Date(c.getTimeInMillis());
                // The 24-hour HH:mm text is also the key checkReTime uses to find duplicates.
                SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");
                Long currentTime = c.getTimeInMillis();
                String TimeInfo = sdformat.format(date);
                // A time whose HH:mm text already exists in any row is refused, whatever date or
                // meal that row has.
                if(!checkReTime(TimeInfo)){
                    AppUtils.Warning(getResources().getString(R.string.hint_repeat_time));
                }
                else {
                    // No row is written here; onResume reloads the list when this fragment shows
                    // again.
                    Intent intent = new Intent(getContext(), AlarmAddPillActivity.class);
                    intent.putExtra("currentTime", currentTime);
                    intent.putExtra("TimeInfo", TimeInfo);
                    startActivity(intent);
                }
            }
        });
        // Returning true consumes the long press, so the tap handler does not also run.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.title_delete_alarm))
                        .setMessage(getResources().getString(R.string.delete_message))
                        .setPositiveButton(getResources().getString(R.string.hint_ok),
                                new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // AlarmManager.cancel matches by target and request code and
                                // ignores extras, so this bare intent with the row id reaches the
                                // alarm scheduled with extras in the edit dialog.
                                Intent intent = new Intent(getContext(), AlarmDialogActivity.class);
                                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                                // The row is read from timerList before the delete and reload,
                                // while the position still refers to it.
                                PillAlarmTime timer = timerList.get(position);
                                String whereClauses = "id=?";
                                String[] whereArgs = {String.valueOf(timer.getId())};
                                sqLiteDatabase.delete(getResources().getString(R.string.database_table_name),
                                        whereClauses, whereArgs);
                                PendingIntent pi = PendingIntent.getActivity(getContext(), timer.getId(),
                                        intent, 0);
                                alarmManager.cancel(pi);
                                Toast.makeText(getContext(), getResources().
                                                getString(R.string.hint_delete_alarm_success),
                                        Toast.LENGTH_SHORT).show();
                                getAllData(getResources().getString(R.string.database_table_name), adapter);
                                sqLiteDatabase.close();
                            }
                        }).setNegativeButton(getResources().getString(R.string.hint_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each tap builds a new dialog with its own picker and Calendar, so edits to one
                // alarm never touch another's state.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getResources().getString(R.string.title_change_alarm));
                final PillAlarmTime timer = timerList.get(position);
                // The pill text comes from the tapped row's view, not the database, and is passed
                // on in the alarm intent.
                final String pillsInfo = ((TextView) view.findViewById(R.id.pillInfo)).getText().toString();
                View views = LayoutInflater.from(getContext()).inflate(R.layout.timer_update,null);
                builder.setView(views);
                final TimePicker timePickerUpdate = (TimePicker) views.findViewById(R.id.TPupdate);
                final RadioGroup radioGroup = (RadioGroup) views.findViewById(R.id.selectTime);
                final RadioButton before = (RadioButton) views.findViewById(R.id.before);
                final  RadioButton after = (RadioButton) views.findViewById(R.id.after);
                // Selection flags start fresh for each alarm being edited
                sBefore = false;
                sAfter = false;
                // The radio button is preselected by comparing the stored timeText with the two
                // meal strings; any other text leaves both unchecked and both flags false.
                if(timer.getTimeText().equals(getResources().getString(R.string.meal_before))){
                    before.setChecked(true);
                    sBefore = true;
                } else if(timer.getTimeText().equals(getResources().getString(R.string.meal_after))){
                    after.setChecked(true);
                    sAfter = true;
                }
                final Calendar cc = Calendar.getInstance();
                // The editor starts from the stored fire time, including its date. A changed time
                // starts from today; OK moves a past time on by days to its next occurrence.
                cc.setTimeInMillis(timer.getCurrentTime());
                // setHour and setMinute exist from API 23; older versions use setCurrentHour and
                // setCurrentMinute.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timePickerUpdate.setHour(cc.get(Calendar.HOUR_OF_DAY));
                    timePickerUpdate.setMinute(cc.get(Calendar.MINUTE));
                } else {
                    timePickerUpdate.setCurrentHour(cc.get(Calendar.HOUR_OF_DAY));
                    timePickerUpdate.setCurrentMinute(cc.get(Calendar.MINUTE));
                }
                timePickerUpdate.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                        cc.setTimeInMillis(System.currentTimeMillis());
                        cc.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cc.set(Calendar.MINUTE, minute);
                        cc.set(Calendar.SECOND,0);
                    }
                });
                // Keeps sBefore and sAfter the inverse of each other, following the checked
                // button.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if(before.getId() == checkedId){
                           sBefore = true;
                           sAfter = false;
                        }
                        else if(after.getId() == checkedId){
                            sAfter = true;
                            sBefore = false;
                        }
                    }
                });

                builder.setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                        Intent intent = new Intent(getContext(), AlarmDialogActivity.class);
                        Calendar current = Calendar.getInstance();
                        current.setTimeInMillis(System.currentTimeMillis());
                        if(sBefore){
                            // A loop rather than one step, because an unchanged time may be
                            // several days old: stored at 08:00 three days ago with now 09:00,
                            // four steps give 08:00 tomorrow.
                            while(current.getTimeInMillis() > cc.getTimeInMillis()){
                                cc.set(Calendar.DAY_OF_YEAR, cc.get(Calendar.DAY_OF_YEAR) + 1);
                            }
                            Date date = new Date(cc.getTimeInMillis());
                            SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");
                            String TimeInfo = sdformat.format(date);
                            // The row's run value is written back unchanged, so editing never
                            // switches an alarm on or off.
                            int run = timer.getRun();
                            update(sqLiteDatabase, getResources().getString(R.string.database_table_name),
                                    TimeInfo, getResources().getString(R.string.meal_before),
                                    timer, cc.getTimeInMillis(), run);
                            // Ids and times are sent as strings, so the receiving activity must
                            // read them as strings.
                            intent.putExtra("tid", String.valueOf(timer.getId()));
                            intent.putExtra("current", String.valueOf(cc.getTimeInMillis()));
                            intent.putExtra("meal", getResources().getString(R.string.meal_before));
                            intent.putExtra("pillsInfo", pillsInfo);
                            // FLAG_CANCEL_CURRENT drops any existing PendingIntent with this row
                            // id, so the new extras are the ones delivered. timeStop and timeStart
                            // then reschedule it when its switch is on.
                            PendingIntent pi = PendingIntent.getActivity(getContext(), timer.getId(), intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            timeStop(pi);
                            if (run == 1) timeStart(pi, cc.getTimeInMillis());
                            Toast.makeText(getContext(), getResources().getString(R.string.
                                            hint_change_alarm_success), Toast.LENGTH_SHORT).show();
                            getAllData(getResources().getString(R.string.database_table_name), adapter);
                        } else if (sAfter){
                            final PillAlarmTime timer = timerList.get(position);
                            while(current.getTimeInMillis() > cc.getTimeInMillis()){
                                cc.set(Calendar.DAY_OF_YEAR, cc.get(Calendar.DAY_OF_YEAR) + 1);
                            }
                            Date date = new Date(cc.getTimeInMillis());
                            SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm");
                            String TimeInfo = sdformat.format(date);
                            int run = timer.getRun();
                            update(sqLiteDatabase, getResources().getString(R.string.database_table_name),
                                    TimeInfo, getResources().getString(R.string.meal_after),
                                    timer, cc.getTimeInMillis(), run);
                            intent.putExtra("tid", String.valueOf(timer.getId()));
                            intent.putExtra("current", String.valueOf(cc.getTimeInMillis()));
                            intent.putExtra("meal", getResources().getString(R.string.meal_after));
                            intent.putExtra("pillsInfo", pillsInfo);
                            PendingIntent pi = PendingIntent.getActivity(getContext(), timer.getId(), intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
                            timeStop(pi);
                            if (run == 1) timeStart(pi, cc.getTimeInMillis());
                            Toast.makeText(getContext(), getResources().getString(R.string.
                                    hint_change_alarm_success), Toast.LENGTH_SHORT).show();
                            getAllData(getResources().getString(R.string.database_table_name), adapter);
                        }
                        // Reached in every case, including when neither option is selected and
                        // nothing was written.
                        sqLiteDatabase.close();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
        dbHelper.close();
        return view;
    }

    /**
     * Replaces timerList with every row of the given table, read by column position: 0 id, 1
     * timeInfo, 2 timeText, 3 currentTime, 4 run. The table's column order must match, or the
     * fields are filled wrongly.
     */
    public void getAllData(String table, TimerAdapter adapter) {
        dbHelper = new DbHelper(getActivity(), getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        // Setting the adapter again makes the list view rebuild its rows from timerList after the
        // refill.
        listView.setAdapter(adapter);
        timerList.removeAll(timerList);
        // The table name is joined into the SQL text; callers pass the database_table_name
        // resource.
        Cursor cursor = sqLiteDatabase.rawQuery("select * from " + table, null);
        int columnsSize = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            PillAlarmTime timer = new PillAlarmTime();
            for (int i = 0; i < columnsSize; i++) {
                // The id is read as text and parsed, so a value that is not a number throws
                // NumberFormatException.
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

    /**
     * Returns true when no row of the Timer table has this timeInfo and false when one or more do,
     * counting the matches by walking the cursor.
     */
    public boolean checkReTime(String timerInfo) {
        boolean flag = false;
        dbHelper = new DbHelper(getActivity(), getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String [] param = {timerInfo};
        Cursor cursor = sqLiteDatabase.rawQuery("select * from Timer where Timer.timeInfo=?", param);
        int i = 0;
        while (cursor.moveToNext()) {
            i++;
        }
        if(i != 0)
            flag = false;
        else
            flag = true;
        sqLiteDatabase.close();
        dbHelper.close();
        cursor.close();
        return flag;
    }

    /**
     * The passed database is replaced by a freshly opened one, and no id is put in the values, so
     * the table supplies the new row's id.
     */
    public void insert(SQLiteDatabase sqLiteDatabase, String table,
                       String timeInfo, String timeText, Long currentTime, int run) {
        dbHelper = new DbHelper(getActivity(), getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("timeInfo",timeInfo);
        values.put("timeText",timeText);
        values.put("currentTime",currentTime);
        values.put("run",run);
        sqLiteDatabase.insert(table,null,values);
        sqLiteDatabase.close();
        dbHelper.close();
    }
    /**
     * Overwrites the four data columns of the row whose id equals the timer's id; the passed
     * database is replaced by a freshly opened one. A missing id changes no rows.
     */
    private void update(SQLiteDatabase sqLiteDatabase, String table,
                        String timeInfo, String timeText, PillAlarmTime timer, Long currentTime, int run) {
        dbHelper = new DbHelper(getActivity(), getResources().getString(R.string.database_name), null, 5);
        sqLiteDatabase = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("timeInfo",timeInfo);
        values.put("timeText",timeText);
        values.put("currentTime",currentTime);
        values.put("run",run);
        String whereClauses = "id=?";
        String [] whereArgs = {String.valueOf(timer.getId())};
        sqLiteDatabase.update(table,values,whereClauses,whereArgs);
        sqLiteDatabase.close();
        dbHelper.close();
    }

    /**
     * Cancels whatever alarm matches this PendingIntent; nothing happens if none is set.
     */
    public  void timeStop(PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * From API 19 the alarm fires once at the exact time with setExact; on older versions it
     * repeats each day from that time. RTC_WAKEUP uses wall-clock millis and wakes the device.
     */
    public void timeStart(PendingIntent pendingIntent, long time) {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time ,pendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // 从添加页面返回时重新读取列表
        getAllData(getResources().getString(R.string.database_table_name), (TimerAdapter) listView.getAdapter());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


}
