/*
 * Robolectric tests of booking reminders. The first test creates a booking on the backend and
 * flips reminder switches in the first row of BookingRemindActivity's list. It reads the resulting
 * alarms from ShadowAlarmManager, then starts BookingAlarm with the Intent saved in one alarm's
 * PendingIntent to check its dialog and vibration. The second test starts BookingAlarm from a
 * hand-built Intent while every media player creation throws, and checks that the dialog still
 * shows and its negative button finishes the activity and stops vibration. at8 turns a date into
 * 08:00 local time in epoch milliseconds, the unit of alarm trigger times.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.BookingAlarm;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.BookingTestData;

@RunWith(RobolectricTestRunner.class)
public class BookingRemindActivityTest {

    /** Reminder switches set alarms at 08:00 the chosen days before, "none" clears them, states stay; one rings. */
    @Test
    public void remindersAreSetClearedKeptAndRing() {
        TestSupport.backend();
        Context ctx = RuntimeEnvironment.getApplication();
        String pid = TestSupport.signedInPatient("提醒患者", "123456");
        LocalDate day = BookingTestData.openDay("1", 35);
        BookingTestData.request(pid, "1", day);
        BookingTestData.doctorReviews();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));

        // The activity starts without extras; its list is filled from the backend.
        BookingRemindActivity a = Robolectric.buildActivity(BookingRemindActivity.class).setup().get();
        TestSupport.waitFor("bookings", () -> a.listView.getAdapter() != null);
        // The first row is built directly from the adapter, so its switches are the ones whose
        // listeners set the alarms.
        View panel = a.listView.getAdapter().getView(0, null, a.listView);
        ((Switch) panel.findViewById(R.id.switchBookingDay)).setChecked(true);
        ((Switch) panel.findViewById(R.id.switchBookingMonth)).setChecked(true);
        // Trigger times are collected into a set, so the order in which alarms were scheduled does
        // not matter.
        Set<Long> times = new HashSet<>();
        Intent ring = null;
        for (ShadowAlarmManager.ScheduledAlarm s : alarms.getScheduledAlarms()) {
            times.add(s.triggerAtTime);
            // The alarm one day before the booking identifies the day reminder; its saved Intent
            // is what the ringing screen receives later.
            if (s.triggerAtTime == at8(day.minusDays(1))) {
                ring = shadowOf(s.operation).getSavedIntent();
            }
        }
        // Exactly two alarms must exist at 08:00, one and thirty days before; for a booking on
        // March 31 they fall on March 30 and March 1.
        assertEquals(new HashSet<>(Arrays.asList(at8(day.minusDays(1)), at8(day.minusDays(30)))), times);
        assertEquals(BookingAlarm.class.getName(), ring.getComponent().getClassName());
        assertEquals(day.toString(), ring.getStringExtra("orderDate"));
        // daySeq is only required to be digits because its value comes from the backend.
        assertTrue(ring.getStringExtra("daySeq").matches("\\d+"));

        ((Switch) panel.findViewById(R.id.switchNoBooking)).setChecked(true);
        // Turning on the "none" switch must cancel every scheduled alarm.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        BookingRemindActivity b = Robolectric.buildActivity(BookingRemindActivity.class).setup().get();
        TestSupport.waitFor("bookings again", () -> b.listView.getAdapter() != null);
        // A freshly built second activity reloads the list, so its first row shows the states as
        // they were stored.
        View again = b.listView.getAdapter().getView(0, null, a.listView);
        assertTrue(((Switch) again.findViewById(R.id.switchNoBooking)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switchBookingDay)).isChecked());

        // the reminder rings (ring and vibrate, as the settings screen shows them when never changed)
        Uri tone = Uri.parse("content://media/internal/audio/media/1");
        // A ringtone URI is set and given media info (1000 ms long, no preparation delay), so the
        // shadow player can play it.
        Settings.System.putString(ctx.getContentResolver(), Settings.System.RINGTONE, tone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(BookingAlarm.class, ring).setup();
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog text doubles as the failure message; it must contain the booking date and the
        // doctor name.
        assertTrue(message, message.contains(day.toString()) && message.contains("王建国"));
        assertTrue(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The negative button is clicked so the ringing stops before the test ends.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }

    /** With no ringtone to play a booking reminder still shows, and its button stops it. */
    @Test
    public void reminderWithoutRingtoneShowsAndStops() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The intent is built by hand with only a doctor name and a date, with no alarm behind it.
        Intent ring = new Intent(ctx, BookingAlarm.class).putExtra("doctorName", "王建国").putExtra("orderDate", "2030-01-08");
        // The listener throws on every player creation, so the activity has to show the reminder
        // without any ringtone player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // on a device, creating one for a null ringtone throws
            throw new NullPointerException("player made without a ringtone");
        });
        BookingAlarm a = Robolectric.buildActivity(BookingAlarm.class, ring).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Running the queued main-looper work lets the dismissal take effect before isFinishing
        // and the vibrator are checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertFalse(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    private static long at8(LocalDate day) {
        // Example: a date at 08:00 in the JVM's default zone, converted to milliseconds since the
        // epoch, as AlarmManager trigger times are.
        return day.atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
