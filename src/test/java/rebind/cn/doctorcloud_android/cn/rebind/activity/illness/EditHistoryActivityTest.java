/*
 * Tests editing a recorded day. A day is stored through RecordDateFragmentTest.addDay with
 * URL-encoded parameters. The detail screen for that date shows it, and its right button starts
 * EditHistoryActivity. The edit uses the add-screen helpers, and the day is then read back from
 * the backend. The second test pauses and stops the detail screen while the edit runs, then
 * restarts it to see the new remarks. The third points the detail URL in WebConst at a failing
 * path, so the edit screen opens with no data. It checks that the pickers still open and that a
 * save leaves the screen open.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivityTest.addPill;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivityTest.pick;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivityTest.submitShowing;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.RecordDateFragmentTest.settle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.RecordDateDetailResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

@RunWith(RobolectricTestRunner.class)
public class EditHistoryActivityTest {

    /**
     * A day's detail, its edit button, and an edit that adds a medicine and a seizure: the form
     * remark and the unset longest/shortest durations are kept.
     */
    @Test
    public void editsADayFromItsDetail() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("吴桐", "123456");
        // Values are URL-encoded because the remark is non-ASCII and the medicines are a JSON
        // array: one medicine with id 3, dosage 10, taken twice.
        RecordDateFragmentTest.addDay(pid, "2024-05-02", "&onsetTimes=3&avgDuration=5&onsetModeIDs=1&reasonids=2"
                + "&onsetModeRemark=" + URLEncoder.encode("双眼上翻", StandardCharsets.UTF_8) + "&curWeight=20.5"
                + "&medicines=" + URLEncoder.encode("[{\"medicineid\":\"3\",\"dosage\":\"10\",\"useTimes\":\"2\"}]", StandardCharsets.UTF_8));

        Intent edit;
        // The detail screen reads the day from the DATE extra.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), RecordDateDetailActivity.class).putExtra("DATE", "2024-05-02");
        try (ActivityController<RecordDateDetailActivity> c = Robolectric.buildActivity(RecordDateDetailActivity.class, detail).setup()) {
            RecordDateDetailActivity d = c.get();
            settle();
            // The stored avgDuration of 5 is shown with the minute unit.
            assertEquals("5分钟", d.txtDuration.getText().toString());
            assertEquals("双眼上翻", d.txtOccurFormRemark.getText().toString());
            // One row per stored medicine.
            assertEquals(1, d.pillDetail.getAdapter().getCount());
            d.btnRight.performClick();
            // The right button must start the edit screen; its intent is used to build it.
            edit = shadowOf(d).getNextStartedActivity();
            assertEquals(EditHistoryActivity.class.getName(), edit.getComponent().getClassName());
        }
        try (ActivityController<EditHistoryActivity> c = Robolectric.buildActivity(EditHistoryActivity.class, edit).setup()) {
            EditHistoryActivity e = c.get();
            settle();
            assertEquals("20.5kg", e.txtWeight.getText().toString());
            e.lstPills.performItemClick(null, 1, 1); // the add row after the day's medicine
            // Spinner position 0, once, dosage 5, which makes two medicines in the saved day.
            addPill(0, "1", "5");
            // Row 3 is the seizure count, raised from 3 to 4.
            pick(e.lstIllInfo, 3, 4);
            submitShowing(e, R.string.hint_edit_ill_history_success);
        }
        // The saved day is read straight from the backend's record endpoint.
        RecordDateDetailResult saved = TestSupport.call(RecordDateDetailResult.class, "patients/" + pid + "/record/2024-05-02", null);
        assertEquals("4", saved.data.onsetInfo.onsetTimes);
        assertEquals("双眼上翻", saved.data.onsetInfo.onsetModeRemark);
        // No longest duration was given when the day was stored or during the edit, so maxDuration
        // stays "0".
        assertEquals("0", saved.data.onsetInfo.maxDuration);
        assertEquals(2, saved.data.useMedicineDetails.size());
        // The original reasonids=2 must survive as the first reason.
        assertEquals("2", saved.data.onsetReasons.get(0).reasonid);
    }

    /** Remarks first added in the edit show in the day's detail on return. */
    @Test
    public void remarksAddedInTheEditShowInTheDetail() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("秦川", "123456");
        // The day has only a count, so it has no form or reason remark and both remark rows start
        // hidden.
        RecordDateFragmentTest.addDay(pid, "2024-05-03", "&onsetTimes=1");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), RecordDateDetailActivity.class).putExtra("DATE", "2024-05-03");
        try (ActivityController<RecordDateDetailActivity> c = Robolectric.buildActivity(RecordDateDetailActivity.class, detail).setup()) {
            RecordDateDetailActivity d = c.get();
            settle();
            assertEquals(View.GONE, d.lyOccurFormRemark.getVisibility());
            d.btnRight.performClick();
            Intent edit = shadowOf(d).getNextStartedActivity();
            // Pausing and stopping the detail screen puts it in the background while the edit
            // screen is in front, as happens on a device.
            c.pause().stop();
            try (ActivityController<EditHistoryActivity> ec = Robolectric.buildActivity(EditHistoryActivity.class, edit).setup()) {
                EditHistoryActivity e = ec.get();
                settle();
                e.txtFormTitle.performClick();
                Intent forms = shadowOf(e).getNextStartedActivity();
                try (ActivityController<FormActivity> fc = Robolectric.buildActivity(FormActivity.class, forms).setup()) {
                    settle();
                    fc.get().txtRemark.setText("双眼上翻");
                    fc.get().btnAdd.performClick();
                    // The forms screen's result carries the new form remark back to the edit
                    // screen.
                    shadowOf(e).receiveResult(forms, Activity.RESULT_OK, shadowOf(fc.get()).getResultIntent());
                }
                e.txtRemark.setText("没睡好");
                submitShowing(e, R.string.hint_edit_ill_history_success);
            }
            // The assertions below require the detail screen to show the saved remarks once it is
            // restarted and resumed.
            c.restart().resume();
            settle();
            assertEquals(View.VISIBLE, d.lyOccurFormRemark.getVisibility());
            assertEquals("双眼上翻", d.txtOccurFormRemark.getText().toString());
            assertEquals(View.VISIBLE, d.lyOccurReasonRemark.getVisibility());
            assertEquals("没睡好", d.txtReasonRemark.getText().toString());
        }
    }

    /** The day's record fails to load: the weight, durations and count still open their pickers, and a save is answered. */
    @Test
    public void editOpensItsPickersAfterAFailedLoad() {
        TestSupport.backend();
        TestSupport.signedInPatient("魏然", "123456");
        String url = WebConst.GetPillReasonsDateDetail;
        // The detail URL is a static field shared by every test. Replacing record with none in it
        // makes the load fail, so the original is kept and restored.
        WebConst.GetPillReasonsDateDetail = url.replace("record", "none"); // the stand-in answers 404
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditHistoryActivity.class).putExtra("DATE", "2024-05-04");
        try (ActivityController<EditHistoryActivity> c = Robolectric.buildActivity(EditHistoryActivity.class, edit).setup()) {
            EditHistoryActivity e = c.get();
            settle();
            // Restored once the failed load has settled. The finally block restores it again if
            // anything threw first.
            WebConst.GetPillReasonsDateDetail = url;
            e.weightLayout.performClick();
            Dialog weight = ShadowDialog.getLatestDialog();
            // Cancel closes the weight dialog without setting a weight.
            weight.findViewById(R.id.btnCancel).performClick();
            // Each of the four duration and count rows must still open its picker and accept value
            // 1, although no day was loaded.
            for (int row = 0; row < 4; row++) {
                pick(e.lstIllInfo, row, 1);
            }
            e.btnAdd.performClick();
            settle();
            // After the save has settled, the screen must still be open.
            assertFalse(e.isFinishing());
        } finally {
            WebConst.GetPillReasonsDateDetail = url;
        }
    }
}
