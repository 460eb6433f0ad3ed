package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivityTest.addPill;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivityTest.pick;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivityTest.submitShowing;
import static rebind.cn.doctorcloud_android.cn.rebind.activity.illness.RecordDateFragmentTest.settle;

import android.content.Intent;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.RecordDateDetailResult;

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
        RecordDateFragmentTest.addDay(pid, "2024-05-02", "&onsetTimes=3&avgDuration=5&onsetModeIDs=1&reasonids=2"
                + "&onsetModeRemark=" + URLEncoder.encode("双眼上翻", StandardCharsets.UTF_8) + "&curWeight=20.5"
                + "&medicines=" + URLEncoder.encode("[{\"medicineid\":\"3\",\"dosage\":\"10\",\"useTimes\":\"2\"}]", StandardCharsets.UTF_8));

        Intent edit;
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), RecordDateDetailActivity.class).putExtra("DATE", "2024-05-02");
        try (ActivityController<RecordDateDetailActivity> c = Robolectric.buildActivity(RecordDateDetailActivity.class, detail).setup()) {
            RecordDateDetailActivity d = c.get();
            settle();
            assertEquals("5分钟", d.txtDuration.getText().toString());
            assertEquals("双眼上翻", d.txtOccurFormRemark.getText().toString());
            assertEquals(1, d.pillDetail.getAdapter().getCount());
            d.btnRight.performClick();
            edit = shadowOf(d).getNextStartedActivity();
            assertEquals(EditHistoryActivity.class.getName(), edit.getComponent().getClassName());
        }
        try (ActivityController<EditHistoryActivity> c = Robolectric.buildActivity(EditHistoryActivity.class, edit).setup()) {
            EditHistoryActivity e = c.get();
            settle();
            assertEquals("20.5kg", e.txtWeight.getText().toString());
            e.lstPills.performItemClick(null, 1, 1); // the add row after the day's medicine
            addPill(0, "1", "5");
            pick(e.lstIllInfo, 3, 4);
            submitShowing(e, R.string.hint_edit_ill_history_success);
        }
        RecordDateDetailResult saved = TestSupport.call(RecordDateDetailResult.class, "patients/" + pid + "/record/2024-05-02", null);
        assertEquals("4", saved.data.onsetInfo.onsetTimes);
        assertEquals("双眼上翻", saved.data.onsetInfo.onsetModeRemark);
        assertEquals("0", saved.data.onsetInfo.maxDuration);
        assertEquals(2, saved.data.useMedicineDetails.size());
        assertEquals("2", saved.data.onsetReasons.get(0).reasonid);
    }
}
