/*
 * Edits an alarm that is switched off and checks that saving does not schedule it. An alarm is
 * added at hour 8 and switched off, then the edit screen opened from the list changes the time to
 * 21:05, medicine entry 0 to catalog index 2 at 5 mg, and the meal to after. Switching it back on
 * must schedule 21:05 with the edited meal and medicine in the ring intent. A long-click delete
 * then empties the list and the schedule.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.PillAlarmActivity;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AlarmUpdatePillActivityTest {

    /** An alarm switched off is edited (time, meal, medicine) without being set, switched on at the new time, deleted. */
    @Test
    public void switchedOffAlarmIsEditedSwitchedOnAndDeleted() {
        TestSupport.backend();
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // Only the hour is set; the minute is whatever the picker holds, and the time is replaced
        // by the edit anyway.
        ActivityController<PillAlarmActivity> list = Robolectric.buildActivity(PillAlarmActivity.class).setup();
        ((TimePicker) list.get().findViewById(R.id.timePicker)).setHour(8);
        list.get().findViewById(R.id.button_add).performClick();
        PillAlarmTestData.addThroughScreen(shadowOf(list.get()).getNextStartedActivity(), 0, "2");
        list.pause().resume();
        ListView rows = list.get().findViewById(R.id.list_view);
        ((Switch) rows.getAdapter().getView(0, null, rows).findViewById(R.id.switch_time)).setChecked(false);

        // The item click records an intent for the edit screen, which is then built from that
        // intent.
        rows.performItemClick(null, 0, 0);
        AlarmUpdatePillActivity edit = Robolectric.buildActivity(AlarmUpdatePillActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        // The medicine catalog loads asynchronously; the spinner needs it before selection.
        TestSupport.waitFor("medicines", () -> edit.pills != null);
        TestSupport.click(edit.findViewById(R.id.lyTime));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are 0-23, so 21 is 9 pm.
        time.updateTime(21, 5);
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("21:05", edit.txtTime.getText().toString());
        // Position 0 opens the existing first medicine for editing rather than adding one.
        edit.lstPills.performItemClick(null, 0, 0);
        Dialog medicine = ShadowDialog.getLatestDialog();
        ((Spinner) medicine.findViewById(R.id.cbxPills)).setSelection(2);
        ((EditText) medicine.findViewById(R.id.txtDosage)).setText("5");
        medicine.findViewById(R.id.btnOK).performClick();
        // The after-meal choice shows up as meal_after in the ring intent checked below.
        edit.after.setChecked(true);
        TestSupport.click(edit.btnAdd);
        assertEquals(AppUtils.getString(R.string.hint_change_alarm_success), ShadowToast.getTextOfLatestToast());
        // The alarm was off before the edit, so saving must leave nothing scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Reloads the list so the row shows the saved edit.
        list.pause().resume();
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("21:05", ((TextView) row.findViewById(R.id.timeInfo)).getText().toString());
        ((Switch) row.findViewById(R.id.switch_time)).setChecked(true);
        ShadowAlarmManager.ScheduledAlarm set = alarms.peekNextScheduledAlarm();
        // nextAt gives seconds; triggerAtTime is in milliseconds.
        assertEquals(PillAlarmTestData.nextAt(21, 5), set.triggerAtTime / 1000);
        Intent ring = shadowOf(set.operation).getSavedIntent();
        assertEquals(AppUtils.getString(R.string.meal_after), ring.getStringExtra("meal"));
        assertEquals("奥卡西平：5mg ", ring.getStringExtra("pillsInfo"));

        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the deletion work the confirm posted, before the toast and count checks.
        shadowOf(getMainLooper()).idle();
        assertEquals(AppUtils.getString(R.string.hint_delete_alarm_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows.getAdapter().getCount());
        // Deleting must also cancel the alarm that switching on had set.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
