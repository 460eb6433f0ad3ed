/*
 * Shows the pill reminder when an alarm fires and alerts with ringtone, vibration, both or
 * neither, according to stored preferences. From KitKat on, it first re-arms the same alarm one
 * day later, because AlarmAddPillActivity sets only a one-shot alarm on those versions. A dialog
 * that cannot be cancelled then shows the meal and pill text. Both buttons stop the sound and
 * vibration; OK also opens PillAlarmActivity. onDestroy releases the player and stops vibration
 * whatever way the activity ends.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;

import java.util.Calendar;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.PillAlarmActivity;

public class AlarmDialogActivity extends Activity {
    /**
     * Both strings come from the firing intent's extras and are reused for the next day's alarm
     * and the dialog text.
     */
    String meal;
    String pillsInfo;
    /** Null when the default ringtone can't be opened. */
    MediaPlayer mMediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pill_alarm);

        int tid;
        long current;
        meal = getIntent().getStringExtra("meal");
        pillsInfo = getIntent().getStringExtra("pillsInfo");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Calendar c = Calendar.getInstance();
            // A copy: the activity's own intent keeps its time for a rebuild (e.g. a rotation).
            Intent intent = new Intent(getIntent());
            // tid and current arrive as strings, as AlarmAddPillActivity stores them.
            tid = Integer.valueOf(intent.getStringExtra("tid"));
            current = Long.valueOf(intent.getStringExtra("current"));
            c.setTimeInMillis(current);
            // Calendar normalises the overflow, so on the last day of a year the next alarm moves
            // to the first day of the following year.
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 1);
            intent.putExtra("tid", String.valueOf(tid));
            intent.putExtra("current", String.valueOf(c.getTimeInMillis()));
            intent.putExtra("meal", meal);
            intent.putExtra("pillsInfo", pillsInfo);
            // Same request code tid, and FLAG_CANCEL_CURRENT replaces the pending alarm with one
            // that carries the advanced time.
            final PendingIntent pi = PendingIntent.getActivity(getBaseContext(), tid, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
        }

        Uri ringtone = getSystemDefultRingtoneUri();
        mMediaPlayer = ringtone == null ? null : MediaPlayer.create(this, ringtone);
        final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // 0 means neither alert, 2 vibration only, 3 ring only; 1 (both) falls to the default
        // branch.
        switch (remindChoice()) {
            case 0:
                break;
            case 2:
                // Waits 100 ms, vibrates 400 ms, waits 100 ms, vibrates 400 ms, and repeats from
                // index 0 until cancel is called.
                vibrator.vibrate(new long[]{100, 400, 100, 400}, 0);
                break;
            case 3:
                if (mMediaPlayer != null) mMediaPlayer.start();
                break;
            default:
                if (mMediaPlayer != null) mMediaPlayer.start();
                vibrator.vibrate(new long[]{100, 400, 100, 400}, 0);
                break;
        }
        // setCancelable(false) is applied to the shown dialog, so back presses and outside taps
        // are ignored and only the two buttons close it.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.title_alarm))
                .setMessage(getResources().getString(R.string.alarm_message, meal) + getResources().getString(R.string.alarm_message_pill) + " " + pillsInfo)
                .setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(AlarmDialogActivity.this, PillAlarmActivity.class);
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                            mMediaPlayer.stop();
                        }
                        vibrator.cancel();
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                            mMediaPlayer.stop();
                        }
                        vibrator.cancel();
                        finish();
                    }
                })
                .show().setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the ring and the vibration however the activity goes, e.g. rebuilt by a rotation.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }

    /**
     * Returns 1 when both preferences are on, 2 for vibrate only, 3 for ring only and 0 when both
     * are off; missing keys count as on, so a fresh install gives 1.
     */
    public int remindChoice() {
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE);
        int choice = 0;
        if (sharedPreferences.getBoolean(getResources().getString(R.string.ring), true)
                && sharedPreferences.getBoolean(getResources().getString(R.string.vibrate), true)) {
            choice = 1;//select both ring and vibrate
        } else if (!sharedPreferences.getBoolean(getResources().getString(R.string.ring), true)
                && sharedPreferences.getBoolean(getResources().getString(R.string.vibrate), true)) {
            choice = 2;// just vibrate
        } else if (sharedPreferences.getBoolean(getResources().getString(R.string.ring), true)
                && !sharedPreferences.getBoolean(getResources().getString(R.string.vibrate), true)) {
            choice = 3;
        }
        return choice;
    }

    /**
     * Returns the user's default phone ringtone, which can be null when none is set, a case
     * onCreate handles by skipping the player.
     */
    public Uri getSystemDefultRingtoneUri() {
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }
}
