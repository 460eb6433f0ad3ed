package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AddTreatmentActivityTest {

    /**
     * "+" on the treatment group: the dates and medicines are checked (one entry per medicine), the
     * period is saved with the history, an overlapping one is refused, and the list shows the
     * period until it is deleted.
     */
    @Test
    public void periodIsCheckedSavedListedAndDeleted() {
        TestSupport.backend();
        // The signed-in patient gives every screen below a user id to load and save under.
        TestSupport.signedInPatient("周八", "123456");
        Intent show;
        try (ActivityController<EditCompleteEHistoryActivity> e = EditCompleteEHistoryActivityTest.open()) {
            ExpandableListView list = e.get().lstEditCompleteEHistory;
            ((ViewGroup) list.getExpandableListAdapter().getGroupView(1, true, null, list)).getChildAt(1).performClick();
            ShadowActivity.IntentForResult add = shadowOf(e.get()).getNextStartedActivityForResult();
            // The result is handed back below with this same recorded intent, so the screen can
            // match it by request code 2.
            assertEquals(2, add.requestCode);
            EditCompleteEHistoryActivityTest.child(e.get(), 1, 0);
            // Captured now but opened only in the last block, after the save, so the show screen
            // loads the saved period.
            show = shadowOf(e.get()).getNextStartedActivity();

            try (ActivityController<AddTreatmentActivity> c = Robolectric.buildActivity(AddTreatmentActivity.class, add.intent).setup()) {
                AddTreatmentActivity a = c.get();
                TestSupport.waitFor("the medicines", () -> a.pills != null);
                // Each press of done must show the next missing-field hint. Nothing chosen gives
                // the start hint; start 2024-01-10 (month 0 is January) gives the end hint; end
                // 2024-01-05, before the start, gives the wrong-date hint; end 2024-03-31 gives
                // the empty-medicine hint.
                done(a, R.string.hint_select_date_start);
                date(a, R.id.SelectStartDate, 0, 10);
                done(a, R.string.hint_select_date_end);
                date(a, R.id.SelectEndDate, 0, 5);
                done(a, R.string.hint_wrong_date);
                date(a, R.id.SelectEndDate, 2, 31);
                done(a, R.string.hint_empty_medicine);
                pill(a, 2);
                pill(a, 1);
                assertEquals(2, a.usePills.size());
                // Adding catalog entry 2 a second time is refused with a toast, and the list stays
                // at 2.
                pill(a, 2);
                assertEquals(a.getString(R.string.hint_has_added), ShadowToast.getTextOfLatestToast());
                assertEquals(2, a.usePills.size());
                a.findViewById(R.id.controlEffectLayout).performClick();
                // Picks option 1 in the dialog the effect row opened.
                EditCompleteEHistoryActivityTest.choose(1);
                TestSupport.click(a.findViewById(R.id.btnRight));
                // Finishing is the sign that the screen has set its result.
                TestSupport.waitFor("the period returned", a::isFinishing);
                // Robolectric does not return results on its own, so the result intent is
                // delivered to the edit screen by hand with RESULT_OK.
                shadowOf(e.get()).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
            }
            TestSupport.click(e.get().findViewById(R.id.btnRight));
            TestSupport.waitFor("saved", e.get()::isFinishing);
        }

        try (ActivityController<AddTreatmentActivity> c = Robolectric.buildActivity(AddTreatmentActivity.class).setup()) {
            AddTreatmentActivity a = c.get();
            TestSupport.waitFor("the medicines", () -> a.pills != null);
            // 2024-03-01 to 2024-04-30 overlaps the saved range's March days.
            date(a, R.id.SelectStartDate, 2, 1);
            date(a, R.id.SelectEndDate, 3, 30);
            pill(a, 0);
            TestSupport.click(a.findViewById(R.id.btnRight));
            // The expected toast joins the saved range's dates with the two string resources, in
            // exactly this order.
            String overlap = "2024-01-10" + a.getString(R.string.from_to) + "2024-03-31" + a.getString(R.string.hint_already_date);
            TestSupport.waitFor("the overlap refused", () -> overlap.equals(ShadowToast.getTextOfLatestToast()));
            // A refused period must not close the screen.
            assertFalse(a.isFinishing());
        }

        try (ActivityController<ShowCompleteEHistoryActivity> c = Robolectric.buildActivity(ShowCompleteEHistoryActivity.class, show).setup()) {
            ListView periods = (ListView) c.get().findViewById(R.id.allTreatmentRecord);
            TestSupport.waitFor("the period listed", () -> periods.getAdapter() != null);
            // One row: the saved period only, not the refused one.
            assertEquals(1, periods.getAdapter().getCount());
            assertEquals("2024-01-10", ((TextView) periods.getAdapter().getView(0, null, periods)
                    .findViewById(R.id.beginTreatmentDate)).getText().toString());
            periods.getOnItemLongClickListener().onItemLongClick(periods, null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main-thread work the confirm posted before polling for the backend's
            // answer.
            shadowOf(getMainLooper()).idle();
            TestSupport.waitFor("the period deleted", () -> periods.getAdapter().getCount() == 0);
        }
    }

    private static void done(AddTreatmentActivity a, int hint) {
        TestSupport.click(a.findViewById(R.id.btnRight));
        assertEquals(a.getString(hint), ShadowToast.getTextOfLatestToast());
    }

    /**
     * month is zero-based, as DatePicker expects; the year is fixed at 2024.
     */
    private static void date(AddTreatmentActivity a, int row, int month, int day) {
        a.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback the button posted.
        shadowOf(getMainLooper()).idle();
    }

    /** Adds the catalog medicine at that index, 250 mg/kg, effective. */
    private static void pill(AddTreatmentActivity a, int index) {
        ListView pills = (ListView) a.findViewById(R.id.treatmentPillList);
        // Clicks position usePills.size(), the first row past the entries added so far: 0, then 1,
        // then 2.
        pills.performItemClick(null, a.usePills.size(), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.cbxPills)).setSelection(index);
        ((EditText) dialog.findViewById(R.id.txtDosage)).setText("250");
        ((CheckBox) dialog.findViewById(R.id.has_effect_check)).setChecked(true);
        // The catalog index decides which medicine is added, so the expected toasts and counts
        // above depend on the catalog's order.
        dialog.findViewById(R.id.btnOK).performClick();
    }
}
