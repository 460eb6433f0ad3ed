/*
 * Robolectric tests of PillAlarmFragment hosted in a bare AppCompatActivity, with alarms kept in
 * the Timer table through DbHelper and set on the shadow AlarmManager. tabWithAlarmAt915 adds a
 * 09:15 alarm through the tab's add button and AlarmAddPillActivity. It then rewrites currentTime
 * to daysAgo days before the next 09:15 and pauses and resumes the host. The tests edit the time
 * with the TPupdate picker, delete with a long press, or toggle the row's switch. Each checks the
 * scheduled trigger time against PillAlarmTestData.nextAt in whole seconds.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class PillAlarmFragmentTest {

    /** The tab (hosted as BaseFragment's page would be) lists an alarm added from it, edits it to its next time with its pills, deletes it. */
    @Test
    public void alarmAddedFromTheTabIsListedEditedAndDeleted() {
        // The shadow records every alarm the fragment sets or cancels.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Stored a week back, so the edit must schedule from now and not from the stored day.
        PillAlarmFragment tab = tabWithAlarmAt915(7); // as if it had been added a week ago
        assertEquals(1, tab.listView.getAdapter().getCount());
        View row = tab.listView.getAdapter().getView(0, null, tab.listView);
        assertEquals("09:15", ((TextView) row.findViewById(R.id.timeInfo)).getText().toString());

        // Tapping a row opens the edit dialog; confirming 06:40 must leave exactly one alarm, at
        // the next 06:40.
        tab.listView.performItemClick(row, 0, 0);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = edit.findViewById(R.id.TPupdate);
        time.setHour(6);
        time.setMinute(40);
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm set = alarms.peekNextScheduledAlarm();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Trigger times carry milliseconds, so they are cut to seconds before comparing.
        assertEquals(PillAlarmTestData.nextAt(6, 40), set.triggerAtTime / 1000);
        // The alarm's pending intent carries the before-meal text and the pills text built from
        // the medicine and dosage added through the screen, ending in a space.
        Intent ring = shadowOf(set.operation).getSavedIntent();
        assertEquals(AppUtils.getString(R.string.meal_before), ring.getStringExtra("meal"));
        assertEquals("左乙拉西坦：3mg ", ring.getStringExtra("pillsInfo"));

        // A long press asks for confirmation; OK removes the row and cancels its alarm.
        tab.listView.getOnItemLongClickListener().onItemLongClick(tab.listView, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, tab.listView.getAdapter().getCount());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    /** An alarm stored for tomorrow, edited to a time still to come today, is set for today. */
    @Test
    public void editedTimeIsSetForItsNextComing() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A row written directly to Timer, stored for tomorrow at one minute before the current
        // time of day.
        LocalDateTime stored = LocalDateTime.now().minusMinutes(1).plusDays(1);
        ContentValues row = new ContentValues();
        row.put("timeInfo", String.format("%02d:%02d", stored.getHour(), stored.getMinute()));
        row.put("timeText", ctx.getString(R.string.meal_before));
        row.put("currentTime", stored.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        row.put("run", 1);
        new DbHelper(ctx, ctx.getString(R.string.database_name), null, 5).getWritableDatabase().insert("Timer", null, row);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PillAlarmFragment tab = new PillAlarmFragment();
        // commitNow attaches the fragment at once, so its listView and adapter are ready on the
        // next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        // Two minutes ahead, so the edited time is still to come today and must be set for today,
        // not for the stored day.
        LocalDateTime soon = LocalDateTime.now().plusMinutes(2);
        tab.listView.performItemClick(tab.listView.getAdapter().getView(0, null, tab.listView), 0, 0);
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        TimePicker time = edit.findViewById(R.id.TPupdate);
        time.setHour(soon.getHour());
        time.setMinute(soon.getMinute());
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        long set = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime;
        // Compared in whole seconds, as the trigger keeps milliseconds.
        assertEquals(PillAlarmTestData.nextAt(soon.getHour(), soon.getMinute()), set / 1000);
    }

    /** Switched off and on again, an alarm kept from last year rings at its next time of day. */
    @Test
    public void alarmSwitchedOnAgainRingsAtItsNextTime() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // A stored time a year old; switching off and on must schedule the next 09:15, not the
        // stored day.
        PillAlarmFragment tab = tabWithAlarmAt915(365);
        // The switch is taken from a view freshly made by the adapter for row 0.
        Switch on = tab.listView.getAdapter().getView(0, null, tab.listView).findViewById(R.id.switch_time);
        on.setChecked(false);
        on.setChecked(true);
        // Off then on must leave exactly one alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(PillAlarmTestData.nextAt(9, 15), alarms.peekNextScheduledAlarm().triggerAtTime / 1000);
    }

    /** The tab (hosted as BaseFragment's page would be) with a 09:15 alarm added from it, stored as set daysAgo days ago. */
    private static PillAlarmFragment tabWithAlarmAt915(int daysAgo) {
        // The add screen's medicine list comes from the backend set up here.
        TestSupport.backend();
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        PillAlarmFragment tab = new PillAlarmFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab's own picker holds the time the add button uses.
        tab.timePicker.setHour(9);
        tab.timePicker.setMinute(15);
        tab.getView().findViewById(R.id.button_add).performClick();
        // The add button starts AlarmAddPillActivity; it is built from the captured intent and
        // completed with spinner position 1 and dosage 3.
        PillAlarmTestData.addThroughScreen(shadowOf(host.get()).getNextStartedActivity(), 1, "3");
        ContentValues stored = new ContentValues();
        // currentTime is stored in milliseconds, daysAgo whole days before the next 09:15; daysAgo
        // 7 subtracts 604800 seconds. With no selection, every Timer row is updated.
        stored.put("currentTime", (PillAlarmTestData.nextAt(9, 15) - daysAgo * 86400L) * 1000);
        new DbHelper(ctx, ctx.getString(R.string.database_name), null, 5).getWritableDatabase()
                .update("Timer", stored, null, null);
        // Pausing and resuming the host before returning lets the tab show the rewritten row.
        host.pause().resume();
        return tab;
    }
}
