/*
 * Checks pill alarms across the list screen, the add screen (driven by PillAlarmTestData) and
 * AlarmDialogActivity, using Robolectric's shadow alarm manager, pending intents, toasts, vibrator
 * and media player. The first test adds a 07:30 alarm, checks its schedule and list row, and has a
 * second add at the same time refused. It then toggles the switch and opens the ring screen with
 * the delivered intent to check its message, next-day rescheduling and vibration. The second test
 * builds a ring intent by hand, makes player creation throw, and checks the screen survives a
 * recreate, keeps tomorrow's alarm and stops on its negative button.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.Instant;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.PillAlarmActivity;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmAddPillActivityTest {

    /** An alarm added from the list is set and listed, its time can't be added twice, it switches off/on and rings. */
    @Test
    public void addedAlarmIsListedSwitchedAndRings() {
        TestSupport.backend();
        Context ctx = RuntimeEnvironment.getApplication();
        // The shadow records each set alarm instead of firing it, so schedules can be inspected.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // The list controller stays open for the whole test so it can be paused and resumed.
        ActivityController<PillAlarmActivity> list = Robolectric.buildActivity(PillAlarmActivity.class).setup();
        TimePicker picker = list.get().findViewById(R.id.timePicker);
        picker.setHour(7);
        picker.setMinute(30);
        list.get().findViewById(R.id.button_add).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        // The picker's time is passed on zero-padded as HH:mm.
        assertEquals("07:30", open.getStringExtra("TimeInfo"));
        // The arguments 0 and "2" are what produce the "丙戊酸钠：2mg " text expected in the row and
        // ring message below.
        PillAlarmTestData.addThroughScreen(open, 0, "2");
        assertEquals(AppUtils.getString(R.string.hint_add_pill_alarm), ShadowToast.getTextOfLatestToast());
        // triggerAtTime is in milliseconds and nextAt in seconds; integer division drops the
        // milliseconds.
        assertEquals(PillAlarmTestData.nextAt(7, 30), alarms.peekNextScheduledAlarm().triggerAtTime / 1000);

        // Pausing and resuming makes the list reload, so the new alarm appears.
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.list_view);
        // getView builds a fresh row; its switch carries the listener that sets and cancels this
        // alarm.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("07:30", ((TextView) row.findViewById(R.id.timeInfo)).getText().toString());
        assertEquals("丙戊酸钠：2mg ", ((TextView) row.findViewById(R.id.pillInfo)).getText().toString());
        list.get().findViewById(R.id.button_add).performClick();
        assertEquals(AppUtils.getString(R.string.hint_repeat_time), ShadowToast.getTextOfLatestToast());
        // The refused add must start no screen.
        assertNull(shadowOf(list.get()).getNextStartedActivity());

        Switch onOff = row.findViewById(R.id.switch_time);
        onOff.setChecked(false);
        // Switching off must cancel the only scheduled alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        ShadowPendingIntent.reset(); // switched on again in a later run of the app: no PendingIntent of it is left
        onOff.setChecked(true);
        Intent ring = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent(); // delivered
        // "current" carries the ring time in epoch milliseconds as a String, used as the base for
        // tomorrow.
        long rang = Long.parseLong(ring.getStringExtra("current"));

        PillAlarmTestData.ringtone();
        Robolectric.buildActivity(AlarmDialogActivity.class, ring).setup();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertEquals("现在是饭前服药时间，请服用： 丙戊酸钠：2mg ", message);
        // Adds a calendar day in the system zone, not 24 hours, so across a daylight-saving change
        // the wall-clock time is kept.
        long tomorrow = Instant.ofEpochMilli(rang).atZone(ZoneId.systemDefault()).plusDays(1).toInstant().toEpochMilli();
        assertEquals(tomorrow, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertTrue(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    /** With no ringtone to play an alarm still shows and its button stops it; rebuilt by a rotation it keeps the next day. */
    @Test
    public void alarmWithoutRingtoneShowsStopsAndKeepsTomorrow() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The current time serves as the ring time that tomorrow is derived from.
        long rang = System.currentTimeMillis();
        Intent ring = new Intent(ctx, AlarmDialogActivity.class).putExtra("tid", "1").putExtra("current", String.valueOf(rang))
                .putExtra("meal", AppUtils.getString(R.string.meal_before)).putExtra("pillsInfo", "丙戊酸钠：2mg ");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // on a device, creating one for a null ringtone throws
            throw new NullPointerException("player made without a ringtone");
        });
        ActivityController<AlarmDialogActivity> c = Robolectric.buildActivity(AlarmDialogActivity.class, ring).setup();
        // recreate destroys and rebuilds the screen with the same intent, as a rotation does; the
        // rebuilt one must still leave tomorrow scheduled.
        c.recreate();
        long tomorrow = Instant.ofEpochMilli(rang).atZone(ZoneId.systemDefault()).plusDays(1).toInstant().toEpochMilli();
        assertEquals(tomorrow, shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs what the button posted, which finishes the screen.
        shadowOf(getMainLooper()).idle();
        assertTrue(c.get().isFinishing());
        assertFalse(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
