/*
 * Builds a one-row settings panel of five switches that schedule or cancel appointment reminder
 * alarms. Each switch's state is stored as a boolean in the app's private SharedPreferences and
 * restored when the row is built. Turning on one of the four lead-time switches calls
 * searchAndSet, which reads the user's BookingRemind rows for that lead time, works out each
 * trigger time with getRemindDate, and registers a wake-up alarm through bookingNotificate.
 * Turning one off calls delete, which cancels the alarms for the same rows through cancelBooking.
 * The "no reminder" switch unchecks the other four, and each of those unchecks it in turn.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.BookingAlarm;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.BookingRemindActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.BookingSuccessInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;

public class BookingAlarmAdapter extends BaseAdapter {
    /**
     * Both are replaced with a new helper and connection on every searchAndSet or delete call and
     * closed at the end of that call.
     */
    DbHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;

    private BookingRemindActivity mContext;
    List<BookingSuccessInfoResult.BookingSuccessInfo> infos;

    public BookingAlarmAdapter(BookingRemindActivity pContext, List<BookingSuccessInfoResult.BookingSuccessInfo> data) {
        mContext = pContext;
        infos = data;
    }
    @Override
    public int getCount() {
        // The whole settings panel is one row, so the list always reports exactly one item,
        // whatever the booking list holds.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused; with a single row
        // this costs little.
        View view = LayoutInflater.from(mContext).inflate(R.layout.booking_alarm_item, null);
        final Switch switchBookingDay = (Switch) view.findViewById(R.id.switchBookingDay);
        final Switch switchBookingWeek = (Switch) view.findViewById(R.id.switchBookingWeek);
        final Switch switchBookingMonth = (Switch) view.findViewById(R.id.switchBookingMonth);
        final Switch switchBookingThreeMonth = (Switch) view.findViewById(R.id.switchBookingThreeMonth);
        final Switch switchNoBooking = (Switch) view.findViewById(R.id.switchNoBooking);
        view.findViewById(R.id.bookingSwitch).setVisibility(View.GONE);
        // The stored user id is matched against the patientID column in every reminder query made
        // from this row.
        final String uid =  AppUtils.loadConfig("CONF_USERID");
        final SharedPreferences.Editor editor = mContext.
                getSharedPreferences(mContext.getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE).edit();
        SharedPreferences preferences = mContext.
                getSharedPreferences(mContext.getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE);
        // Saved states are applied before any listener is attached, so restoring a checked switch
        // does not reschedule alarms or rewrite preferences.
        if ( !(preferences.getBoolean(mContext.getResources().getString(R.string.BookingDay), false))  ) {
            switchBookingDay.setChecked(false);
        } else { // 前一天提醒
            switchBookingDay.setChecked(true);
        }

        switchBookingDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Choosing any lead time clears "no reminder"; that switch's listener then stores
                // false for its own key.
                switchNoBooking.setChecked(false);
                // The id is both the remindTime value searched in BookingRemind and the case
                // number in getRemindDate: 1 means one day ahead.
                final String id = "1";
                if(isChecked){
                    // If an order date fails to parse, the exception skips the preference write
                    // and the toast, so the switch stays on but its saved state is not updated.
                    try {
                        searchAndSet(id,uid);
                        editor.putBoolean(mContext.getResources().getString(R.string.BookingDay), true);
                        editor.commit();
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.BookingAlarm_success), Toast.LENGTH_SHORT).show();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }   else {
                    editor.putBoolean(mContext.getResources().getString(R.string.BookingDay), false);
                    editor.commit();
                    // The preference is cleared first; delete then cancels the alarm of each
                    // matching row, using the row id as the request code.
                    delete(id,uid);
                }
            }
        });

        if ( !(preferences.getBoolean(mContext.getResources().getString(R.string.BookingWeek), false)) ) {
            switchBookingWeek.setChecked(false);
        } else {
            switchBookingWeek.setChecked(true);
        }

        switchBookingWeek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchNoBooking.setChecked(false);
                // Lead-time id 2 subtracts seven days in getRemindDate.
                final String id = "2";
                if(isChecked){
                    try {
                        //前一周提醒
                        searchAndSet(id,uid);
                        editor.putBoolean(mContext.getResources().getString(R.string.BookingWeek), true);
                        editor.commit();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }   else {
                    editor.putBoolean(mContext.getResources().getString(R.string.BookingWeek), false);
                    editor.commit();
                    delete(id,uid);
                }
            }
        });

        if ( !(preferences.getBoolean(mContext.getResources().getString(R.string.BookingMonth), false))  ) {
            switchBookingMonth.setChecked(false);
        } else {
            switchBookingMonth.setChecked(true);
        }

        switchBookingMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchNoBooking.setChecked(false);
                // Lead-time id 3 subtracts thirty days.
                final String id = "3";
                if(isChecked){
                    try {
                        //前一个月提醒
                        searchAndSet(id,uid);
                        editor.putBoolean(mContext.getResources().getString(R.string.BookingMonth), true);
                        editor.commit();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }   else {
                    editor.putBoolean(mContext.getResources().getString(R.string.BookingMonth), false);
                    editor.commit();
                    delete(id,uid);
                }
            }
        });

        if ( !(preferences.getBoolean(mContext.getResources().getString(R.string.BookingThreeMonth), false)) ) {
            switchBookingThreeMonth.setChecked(false);
        } else {
            switchBookingThreeMonth.setChecked(true);
        }

        switchBookingThreeMonth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switchNoBooking.setChecked(false);
                // Lead-time id 4 subtracts ninety days.
                final String id = "4";
                if(isChecked){
                    try {
                        //前三个月提醒
                        searchAndSet(id,uid);
                        editor.putBoolean(mContext.getResources().getString(R.string.BookingThreeMonth), true);
                        editor.commit();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }   else {
                    editor.putBoolean(mContext.getResources().getString(R.string.BookingThreeMonth), false);
                    editor.commit();
                    delete(id,uid);
                }
            }
        });


        if ( !(preferences.getBoolean(mContext.getResources().getString(R.string.NoBooking), false)) ) {
            switchNoBooking.setChecked(false);
        } else {
            switchNoBooking.setChecked(true);
        }

        switchNoBooking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    editor.putBoolean(mContext.getResources().getString(R.string.NoBooking), true);
                    editor.commit();
                    //四个开关同时变为false
                    switchBookingDay.setChecked(false);
                    switchBookingWeek.setChecked(false);
                    switchBookingMonth.setChecked(false);
                    switchBookingThreeMonth.setChecked(false);
                    // Each of the four switches that changed fires its own listener, which
                    // unchecks this switch and stores false. Checking it again here restores true,
                    // and the second run of this listener finds the four already off.
                    switchNoBooking.setChecked(true);
                }   else{
                    // Turning this switch off only stores the flag; no alarms are set again until
                    // a lead-time switch is turned on.
                    editor.putBoolean(mContext.getResources().getString(R.string.NoBooking), false);
                    editor.commit();
                }
            }
        });

        return view;
    }

    /**
     * Parses a "yyyy-MM-dd" order date, moves it back by the lead time for the id, and returns the
     * epoch milliseconds of 08:00:00 on that day. An unknown id keeps the order date itself.
     */
    public long getRemindDate(int id,String time) throws  ParseException{

        //获取Calendar实例
        long current;
        Calendar c=Calendar.getInstance();
        String orderDate = time;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(orderDate);
        long order = date.getTime();
        c.setTimeInMillis(order);
        switch(id){
            // Calendar is lenient by default, so a negative day-of-year moves into the previous
            // year. For example, day 3 with id 2 gives -4, which lands in the last days of the
            // year before.
            case 1:c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 1);break;
            case 2:c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 7);break;
            case 3:c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 30);break;
            case 4:c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 90);break;
            default : c.setTimeInMillis(order);break;
        }
        // Milliseconds are not reset here. They are already zero because the parsed date has no
        // time of day.
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date d=c.getTime();
        current = d.getTime();
        return current;
    }

    /**
     * Schedules one RTC_WAKEUP alarm at the given time that opens BookingAlarm with the booking
     * details as extras.
     */
    public void bookingNotificate (long current,int id,String doctorName, String daySeq, String orderDate){

        Intent intent = new Intent(mContext,BookingAlarm.class);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        Date date = new Date(current);
        AppUtils.Warning(sdf.format(date));
        intent.putExtra("id", id);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("daySeq", daySeq);
        intent.putExtra("orderDate",orderDate);
        // The row id is the request code, so each booking row has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras when the same row is scheduled again.
        PendingIntent pi = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(android.content.Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP,current,pi);
    }
    public void cancelBooking(int id){
        Intent intent = new Intent(mContext,BookingAlarm.class);
        // Intent matching ignores extras, so a bare intent with the same component and request
        // code identifies the alarm set by bookingNotificate.
        PendingIntent pi = PendingIntent.getActivity(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(android.content.Context.ALARM_SERVICE);
        alarmManager.cancel(pi);
    }
    /**
     * Finds every BookingRemind row for this lead time and patient and schedules an alarm for each
     * one whose reminder moment is still ahead. The lead time arrives as a string and is parsed as
     * a number, so it must be numeric.
     */
    public void searchAndSet (String remindTime, String patientID) throws ParseException{

        dbHelper = new DbHelper(mContext, mContext.getResources().getString(R.string.database_name), null, 5); //构造DBHelper对象
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String[] args = {remindTime,patientID };
        Cursor cursor = sqLiteDatabase.rawQuery("select * from BookingRemind where BookingRemind.remindTime=? and patientID=?", args);
        while (cursor.moveToNext()) {
            // Columns are read by position: 0 is the row id, 2 the doctor name, 4 the day sequence
            // and 5 the order date.
            int id = Integer.valueOf(cursor.getString(0));
            long time = getRemindDate(Integer.valueOf(remindTime),cursor.getString(5));
            String doctorName = cursor.getString(2);
            String daySeq = cursor.getString(4);
            String orderDate = cursor.getString(5);
            // Reminders whose time has already passed are skipped, so turning on a long lead time
            // for a near appointment schedules nothing.
            if(System.currentTimeMillis()<time){
                 bookingNotificate(time,id,doctorName,daySeq,orderDate);
            }
        }
        sqLiteDatabase.close();
        dbHelper.close();
        cursor.close();
    }
    /**
     * Runs the same query as searchAndSet and cancels the alarm of each matching row by its id.
     */
    public void delete(String remindTime, String patientID){
        dbHelper = new DbHelper(mContext, mContext.getResources().getString(R.string.database_name), null, 5); //构造DBHelper对象
        sqLiteDatabase = dbHelper.getWritableDatabase();
        String[] args = {remindTime,patientID };
        Cursor cursor = sqLiteDatabase.rawQuery("select * from BookingRemind where BookingRemind.remindTime=? and patientID=?", args);
        while (cursor.moveToNext()) {
            int id = Integer.valueOf(cursor.getString(0));
            cancelBooking(id);
        }
        sqLiteDatabase.close();
        dbHelper.close();
        cursor.close();
    }
}
