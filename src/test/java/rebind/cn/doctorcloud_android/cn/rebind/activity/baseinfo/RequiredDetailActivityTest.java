/*
 * Checks the required-information detail screen against a backend prepared through TestSupport. A
 * signed-in patient gets one seizure record for a day. The activity is then built, and the test
 * waits until the picture list has an adapter. After that it compares the hint text of the three
 * sections and the text and icon of chosen rows. assertItem renders one row through its list's
 * adapter. The back button must finish the activity.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;

@RunWith(RobolectricTestRunner.class)
public class RequiredDetailActivityTest {

    /** The home data rate's detail: three sections, each item with its text and a done or missing icon. */
    @Test
    public void listsWhatIsThereAndWhatIsMissing() {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("小明", "secret");
        // The record call must answer code "0". With a record stored, the record hint is empty and
        // its item gets the ok icon, while the history and picture items stay marked wrong.
        assertEquals("0", TestSupport.call(WebResult.class, "patients/" + id + "/2020-05-04/record/add", "onsetTimes=2").code);

        RequiredDetailActivity detail = Robolectric.buildActivity(RequiredDetailActivity.class).setup().get();
        // The picture list's adapter is used as the sign that loading finished, so the other
        // sections are expected to be filled by then.
        TestSupport.waitFor("required info", () -> detail.picList.getAdapter() != null);

        assertEquals("*请完善病历详情", detail.medicalHistoryTxt.getText().toString());
        assertEquals("", detail.recordTxt.getText().toString());
        assertEquals("请上传：病历照片、脑电图照片、磁共振照片", detail.picTxt.getText().toString());
        assertItem(detail.medicalHistoryList, 0, "病历详情", R.drawable.wrong);
        assertItem(detail.recordList, 0, "发作记录", R.drawable.ok);
        assertEquals(3, detail.picList.getCount());
        // Position 2 is the last of the three required picture kinds, matching the last name in
        // the hint.
        assertItem(detail.picList, 2, "磁共振照片", R.drawable.wrong);

        detail.btnBack.performClick();
        assertTrue(detail.isFinishing());
    }

    private static void assertItem(ListView list, int position, String text, int icon) {
        // Passing null as convertView makes the adapter inflate a fresh row, so the row can be
        // checked without laying out the list.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(text, ((TextView) row.findViewById(R.id.requiredTxt)).getText().toString());
        // The shadow of the drawable gives the resource id it was created from, which tells the
        // done and missing icons apart without comparing images.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.faultinessImg)).getDrawable()).getCreatedFromResId());
    }
}
