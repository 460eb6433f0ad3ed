/*
 * Shows a booking reminder. On start it plays the default ringtone, vibrates, does both or does
 * neither as the saved settings say, and opens a dialog that names the order date and doctor from
 * the intent extras. The back key cannot dismiss the dialog. Either button stops the sound and the
 * vibration and closes the screen, and OK also opens MainActivity. The "id" extra then marks in
 * shared preferences which reminder went off, and onDestroy frees the player and cancels vibration
 * as a last stop.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;

public class BookingAlarm extends Activity{
    /** Null when the default ringtone can't be opened. */
    MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor);
        //获取sharedPreferences用于记录预约提醒状态
        final SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE).edit();
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE);
        //finish当前页面并返回主界面
        final Intent intent = new Intent(BookingAlarm.this, MainActivity.class);

        //获取传递过来的intent中的信息
        Intent intent1 = getIntent();
        String doctorName = intent1.getStringExtra("doctorName");
        String orderDate = intent1.getStringExtra("orderDate");
        String daySeq = intent1.getStringExtra("daySeq");
        Uri ringtone = getSystemDefultRingtoneUri();
        // MediaPlayer.create returns null when the sound can't be prepared, so every use of the
        // player checks for null.
        mMediaPlayer = ringtone == null ? null : MediaPlayer.create(this, ringtone);
        // 获取震动的引用
        final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // remindChoice returns 0 to 3: 0 is silent, 1 is ring and vibrate, 2 is vibrate only, 3 is
        // ring only.
        int choice = remindChoice();
        //获取mark，根据不同mark值进入不同提醒处理
        switch (choice){
            case 0:
                break;
            case 1:
                if (mMediaPlayer != null) mMediaPlayer.start();
                // The pattern is off 100 ms, on 400 ms, off 100 ms, on 400 ms; repeat index 0
                // loops it from the start until cancel is called.
                vibrator.vibrate(new long[] { 100, 400, 100, 400 }, 0);
                break;
            case 2:
                vibrator.vibrate(new long[] { 100, 400, 100, 400 }, 0);
                break;
            case 3:
                if (mMediaPlayer != null) mMediaPlayer.start();
                break;
            default:
                if (mMediaPlayer != null) mMediaPlayer.start();
                vibrator.vibrate(new long[] { 100, 400, 100, 400 }, 0);
        }

        //手动设置Dialog显示内容
        AlertDialog alert = new AlertDialog.Builder(BookingAlarm.this)
                .setTitle(getResources().getString(R.string.BookingAlarm_title)) //Alert+"title"
                .setMessage(getResources().getString(R.string.BookingAlarm_message) + orderDate + " " + getResources().getString(R.string.BookingAlarm_doctor) + doctorName) //alert+"message"
                .setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() { //alert+"buttonText"+"pointer"
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //主要设置为点击之后使预约闹钟响声vibrate暂停并关闭，且finish当前界面
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                            mMediaPlayer.stop();
                        }
                        vibrator.cancel();
                        // Goes back to the main screen, and finish closes this alarm screen so it
                        // doesn't stay behind it.
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //主要设置为不响铃，且finish本界面
                        if (mMediaPlayer != null) {
                            mMediaPlayer.pause();
                            mMediaPlayer.stop();
                        }
                        vibrator.cancel();
                        finish();
                    }
                })
                .show();
        alert.setCancelable(false);   //使Alert对话框不能用back键取消

        //设置SharedPreferences在闹钟响铃后终止对应的预约提醒
        int id = intent1.getIntExtra("id", 0);
        // Values 1 to 4 each set one booking key to true and save it at once with commit; a
        // missing id reads as 0 and, like any other value, writes nothing. The flag is written as
        // soon as the dialog opens, before any button is tapped.
        switch (id)
        {
            case 1://取消一天后挂号的预约
                editor.putBoolean(getResources().getString(R.string.BookingDay), true);
                editor.commit();
                break;
            case 2://取消一周后挂号的预约
                editor.putBoolean(getResources().getString(R.string.BookingWeek), true);
                editor.commit();
                break;
            case 3://取消一个月后挂号的预约
                editor.putBoolean(getResources().getString(R.string.BookingMonth), true);
                editor.commit();
                break;
            case 4://取消三个月后挂号的预约
                editor.putBoolean(getResources().getString(R.string.BookingThreeMonth), true);
                editor.commit();
                break;
            default:break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the ring and the vibration however the activity goes, e.g. rebuilt by a rotation.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
    }

    //choose your remind way
    public int remindChoice()
    {
        // Reads the ring and vibrate settings and maps them to a choice: ring off with vibrate on
        // gives 2, ring on with vibrate off gives 3, and both off gives 0.
        int choice;
        SharedPreferences sharedPreferences = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE);
        // Both settings default to true, as in the settings screen (NewMessageActivity), so with
        // nothing saved the result is 1.
        if (sharedPreferences.getBoolean(getResources().getString(R.string.ring), true) && sharedPreferences.getBoolean(getResources().getString(R.string.vibrate), true))
            choice = 1;
        else if (sharedPreferences.getBoolean(getResources().getString(R.string.ring), true) == false && sharedPreferences.getBoolean(getResources().getString(R.string.vibrate), true))
            choice = 2;
        else if (sharedPreferences.getBoolean(getResources().getString(R.string.ring), true) && sharedPreferences.getBoolean(getResources().getString(R.string.vibrate), true) == false)
            choice = 3;
        else
            choice = 0;
        return choice;
    }
    //获取系统默认铃声的Uri
    public Uri getSystemDefultRingtoneUri() {
        // Asks for the phone ringtone, not the alarm sound; the result may be null when no default
        // is set, which onCreate handles.
        return RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
    }
}
