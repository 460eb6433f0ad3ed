/*
 * Robolectric test of the medicine picker, which returns the patient's used medicines with
 * effective and worse flags as a JSON array in the MEDICINES result extra. The test waits for six
 * medicine buttons in pnlUsed, taps two, marks one in pnlHasEffect and one in pnlWorse, presses
 * the right button and decodes the result with Gson.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentMedicineInfo;

@RunWith(RobolectricTestRunner.class)
public class EditCompleteEHistoryPillActivityTest {

    /** Tapped medicines are used; of those, the ones tapped below are effective or worse. */
    @Test
    public void tappedMedicinesComeBackWithTheirFlags() {
        TestSupport.backend();
        TestSupport.signedInPatient("吴九", "123456");
        try (ActivityController<EditCompleteEHistoryPillActivity> c = Robolectric.buildActivity(EditCompleteEHistoryPillActivity.class).setup()) {
            EditCompleteEHistoryPillActivity a = c.get();
            ViewGroup used = (ViewGroup) a.findViewById(R.id.pnlUsed);
            // The medicines load asynchronously; six buttons are expected from the backend's list.
            TestSupport.waitFor("the medicines", () -> used.getChildCount() == 6);
            used.getChildAt(0).performClick();
            used.getChildAt(2).performClick();
            ((ViewGroup) a.findViewById(R.id.pnlHasEffect)).getChildAt(0).performClick();
            ((ViewGroup) a.findViewById(R.id.pnlWorse)).getChildAt(1).performClick();
            TestSupport.click(a.findViewById(R.id.btnRight));

            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            TreatmentMedicineInfo[] medicines = new Gson().fromJson(
                    shadowOf(a).getResultIntent().getStringExtra("MEDICINES"), TreatmentMedicineInfo[].class);
            // Only the two medicines tapped in pnlUsed come back, ids 1 and 3 from children 0 and
            // 2; the first pnlHasEffect child and the second pnlWorse child flag those same two,
            // so medicine 1 is effective and not worse and medicine 3 is worse.
            assertEquals(2, medicines.length);
            assertEquals("1", medicines[0].medicineid);
            assertEquals("1", medicines[0].effectiveFlag);
            assertEquals("0", medicines[0].worseFlag);
            assertEquals("3", medicines[1].medicineid);
            assertEquals("1", medicines[1].worseFlag);
        }
    }
}
