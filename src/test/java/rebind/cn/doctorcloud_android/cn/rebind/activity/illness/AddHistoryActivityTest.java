/*
 * Tests the screen that adds a day's seizure record, and the forms screen it opens. pick, addPill
 * and submitShowing drive the number pickers, the medicine dialog and the submit button, and the
 * edit tests share them. settle and text come from RecordDateFragmentTest. The main test fills
 * every section and submits in between to meet each validation hint in turn. It then reads the
 * saved day back from the backend and opens a second add screen to see the saved values prefilled.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.RecordDateFragmentTest.settle;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.RecordDateFragmentTest.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.model.HistortRecordDateResult;

@RunWith(RobolectricTestRunner.class)
public class AddHistoryActivityTest {

    /** Taps a row of a durations/count list and picks a value in its number picker. */
    static void pick(ListView list, int row, int value) {
        // The row index serves as both position and id; the click opens a picker dialog, which is
        // then taken as the newest dialog.
        list.performItemClick(null, row, row);
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.numberPicker)).setValue(value);
        d.findViewById(R.id.btnOK).performClick();
    }

    /** Adds a medicine in the open AddPillChangeDialog / EditPillChangeDialog. */
    static void addPill(int position, String times, String dosage) {
        // Works on whichever dialog is newest, so the caller must have just opened the add or edit
        // medicine dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.cbxPills)).setSelection(position);
        ((EditText) d.findViewById(R.id.txtTimes)).setText(times);
        ((EditText) d.findViewById(R.id.txtDosage)).setText(dosage);
        d.findViewById(R.id.btnOK).performClick();
    }

    /**
     * Taps submit, runs the pending work and compares the newest toast with the given string
     * resource. The tests observe both validation refusals and success this way.
     */
    static void submitShowing(Activity a, int hint) {
        a.findViewById(R.id.btnRight).performClick();
        settle();
        assertEquals(text(hint), ShadowToast.getTextOfLatestToast());
    }

    /** A day with durations, count, forms, a trigger, a medicine and weight; its checks; listed; prefills the next. */
    @Test
    public void recordsADayAndPrefillsTheNext() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("周悦", "123456");
        Intent open;
        // The add screen is reached as a user would reach it, from the records tab's add button,
        // to get the intent MainActivity builds.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecordDateFragmentTest.openRecords(c.get()).add.performClick();
            open = shadowOf(c.get()).getNextStartedActivity();
        }
        try (ActivityController<AddHistoryActivity> c = Robolectric.buildActivity(AddHistoryActivity.class, open).setup()) {
            AddHistoryActivity a = c.get();
            // Lets the screen's own loading finish before its lists are used.
            settle();
            pick(a.lstIllInfo, 0, 10);
            pick(a.lstIllInfo, 1, 5);
            // Row 1 set to 5, below row 0's 10, is refused with the max-duration hint.
            submitShowing(a, R.string.hint_error_max_duration);
            // The top picker value clears the max-duration check.
            pick(a.lstIllInfo, 1, 61); // "60以上"
            pick(a.lstIllInfo, 2, 12);
            // Row 2 set to 12, above row 0's 10, is refused with the min-duration hint.
            submitShowing(a, R.string.hint_error_min_duration);
            pick(a.lstIllInfo, 2, 2);
            // Row 3's value 4 is the seizure count, read back later as onsetTimes.
            pick(a.lstIllInfo, 3, 4);

            a.txtFormTitle.performClick();
            Intent formIntent = shadowOf(a).getNextStartedActivity();
            // The forms screen is built from the intent the title tap started, and its result is
            // handed back through receiveResult.
            try (ActivityController<FormActivity> fc = Robolectric.buildActivity(FormActivity.class, formIntent).setup()) {
                FormActivity form = fc.get();
                settle();
                // Tapping row 1's question icon opens an explanation dialog whose text must
                // mention that form.
                form.adapter.getView(1, null, form.lstForm).findViewById(R.id.imgQuest).performClick();
                settle();
                AlertDialog explained = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(((TextView) explained.findViewById(R.id.word)).getText().toString().contains("强直"));
                form.lstForm.performItemClick(null, 1, 1); // row 0 is a group title
                form.txtRemark.setText("双眼上翻");
                form.btnAdd.performClick();
                // Delivers the forms screen's result intent to the add screen as if it had
                // returned, which fills in the chosen form.
                shadowOf(a).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
            }
            ((TagButton) a.lstTags.getChildAt(0)).performClick(); // 发热
            a.txtRemark.setText("夜里");

            a.lstPills.performItemClick(null, 0, 0); // the add row
            // Spinner position 2, taken 2 times at dosage 10.
            addPill(2, "2", "10");
            assertEquals(2, a.lstPills.getCount()); // the list was told: the pill and the add row
            assertEquals("左乙拉西坦片-左乙拉西坦", ((TextView) a.lstPills.getAdapter().getView(0, null, a.lstPills)
                    .findViewById(R.id.txtTitle)).getText().toString());
            // The other fields are now valid, so the missing weight causes the next refusal.
            submitShowing(a, R.string.hint_no_weight);

            a.weightLayout.performClick();
            // Weight uses two pickers, whole part 20 and decimal 5, which the next add screen
            // shows as 20.5kg.
            Dialog w = ShadowDialog.getLatestDialog();
            ((NumberPicker) w.findViewById(R.id.numberPicker)).setValue(20);
            ((NumberPicker) w.findViewById(R.id.doubleNumberPicker)).setValue(5);
            w.findViewById(R.id.btnOK).performClick();
            a.txtPillRemark.setText("饭后服用");
            // With all fields valid the save succeeds and the screen finishes.
            submitShowing(a, R.string.hint_add_ill_history_success);
            assertTrue(a.isFinishing());
        }

        // The saved day is expected under today's date in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The list is read with both query values empty; its first entry must be the day just
        // saved.
        HistortRecordDateResult days = TestSupport.call(HistortRecordDateResult.class,
                "patients/" + pid + "/flag/record/info?recordDate=&recordTime=", null);
        assertEquals(today, days.data.get(0).recordTime);
        assertEquals("4", days.data.get(0).onsetTimes);
        // The medicine added above shows as medicineFlag "1".
        assertEquals("1", days.data.get(0).medicineFlag);

        // A second add screen built without an intent must start from the last saved record:
        // remark, weight, one medicine, the selected trigger tag and the form tag.
        try (ActivityController<AddHistoryActivity> c = Robolectric.buildActivity(AddHistoryActivity.class).setup()) {
            AddHistoryActivity next = c.get();
            settle();
            assertEquals("饭后服用", next.txtPillRemark.getText().toString());
            assertEquals("20.5kg", next.txtWeight.getText().toString());
            assertEquals(1, next.usePills.size());
            assertTrue(next.lstTags.getChildAt(0).isSelected());
            assertEquals("强直-阵挛发作", ((TextView) next.listFormTags.getChildAt(0)).getText().toString());
        }
    }

    /** The form screen done without a form tapped gives no form type. */
    @Test
    public void formsDoneUntappedGiveNoType() {
        TestSupport.backend();
        try (ActivityController<FormActivity> c = Robolectric.buildActivity(FormActivity.class).setup()) {
            settle();
            c.get().btnAdd.performClick();
            // With no form tapped, btnAdd still sets a result, and its FORMTYPE extra is the empty
            // string.
            assertEquals("", shadowOf(c.get()).getResultIntent().getStringExtra("FORMTYPE"));
        }
    }
}
