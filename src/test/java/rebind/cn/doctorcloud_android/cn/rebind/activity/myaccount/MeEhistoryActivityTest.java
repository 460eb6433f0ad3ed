/*
 * Robolectric tests of the medical-history months list and the screens it opens. Seizure records
 * and a photo folder with one uploaded picture are created through the backend before
 * MeEhistoryActivity loads. The list is paged through the XListView footer and filtered by the
 * ill_check box. Tapping a month starts EhistoryDetailActivity with recordDate, and tapping a
 * photo there starts BigImageActivity. rows counts data rows without the list's header and footer,
 * and upload posts a multipart request with the JDK HTTP client to the same backend the app uses.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.MeTabTest;
import rebind.cn.doctorcloud_android.cn.rebind.control.BigImageActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class MeEhistoryActivityTest {

    /**
     * Opened from the Me tab: the months with seizures or photos, ten at a time, filtered to photos
     * only; a month opens with its seizures, or its photos, one of which opens full size.
     */
    @Test
    public void monthsPageFilterAndOpenTheirRecordsAndPhotos() throws Exception {
        Intent open = MeTabTest.fromMe(R.id.me_ehistory);
        assertEquals(MeEhistoryActivity.class.getName(), open.getComponent().getClassName());
        // fromMe has already signed a patient in, so the stored user id belongs to that patient.
        String pid = AppUtils.loadConfig("CONF_USERID");
        // Eleven monthly seizures plus the photo month below give twelve months, two more than the
        // first page of ten holds.
        for (int month = 1; month <= 11; month++) {
            TestSupport.call(WebResult.class, "patients/" + pid + "/onset/add", String.format(
                    "occurDate=2023-%02d-15&occurTime=08:30&occurLast=3&occurFormID=2&occurForm=x&occurReasonIDs=1", month));
        }
        TestSupport.call(WebResult.class, "patients/" + pid + "/picture/folder/1/add", "folderName=2023-12-05");
        upload(pid, "1", "2023-12-05");

        try (ActivityController<MeEhistoryActivity> c = Robolectric.buildActivity(MeEhistoryActivity.class, open).setup()) {
            MeEhistoryActivity a = c.get();
            ListView dates = (ListView) a.findViewById(R.id.ehistory_date);
            TestSupport.waitFor("the first months", () -> rows(dates) == 10);
            // Position 0 is the list header, so the first month sits at position 1; January first
            // means months are listed in ascending order.
            assertEquals("2023-01", dates.getItemAtPosition(1));
            // Clicking the footer loads the next page, bringing the count from 10 to 12.
            a.findViewById(R.id.xlistview_footer_content).performClick();
            TestSupport.waitFor("more months", () -> rows(dates) == 12);

            ((CheckBox) a.findViewById(R.id.ill_check)).setChecked(false);
            // Unchecking ill_check leaves only months with photos, and just one month has any.
            TestSupport.waitFor("the photo months", () -> rows(dates) == 1);
            // Position 1 is the first data row, again because of the header at 0.
            dates.performItemClick(null, 1, 1);
            Intent month = shadowOf(a).getNextStartedActivity();
            assertEquals("2023-12", month.getStringExtra("recordDate"));
            Intent big;
            try (ActivityController<EhistoryDetailActivity> d = Robolectric.buildActivity(EhistoryDetailActivity.class, month).setup()) {
                GridView grid = (GridView) d.get().findViewById(R.id.ehistory_pic);
                TestSupport.waitFor("the photos", () -> grid.getAdapter() != null);
                // The photo month has no seizures, so the record text shows the no-history hint.
                assertEquals(d.get().getString(R.string.hint_no_ill_history), ((TextView) d.get().findViewById(R.id.ill_record)).getText());
                // The first photo's image view is built from the grid adapter and clicked to open
                // it full size.
                grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgContent).performClick();
                big = shadowOf(d.get()).getNextStartedActivity();
            }
            try (ActivityController<BigImageActivity> b = Robolectric.buildActivity(BigImageActivity.class, big).setup()) {
                // The full-size URL must start with the backend base URL and the patient's picurl
                // path.
                assertTrue(big.getStringExtra(AppConst.PARAM_IMG_URL).startsWith(
                        TestSupport.backend().baseUrl() + "patients/" + pid + "/picture/picurl?picurl="));
                ImageView image = (ImageView) b.get().findViewById(R.id.imgBig);
                // The picture loads asynchronously, so the test polls until the image view has a
                // drawable.
                TestSupport.waitFor("the photo shown", () -> image.getDrawable() != null);
            }
        }

        // March is opened directly with a hand-built intent, since the photo filter hid it from
        // the list.
        Intent march = new Intent(RuntimeEnvironment.getApplication(), EhistoryDetailActivity.class).putExtra("recordDate", "2023-03");
        try (ActivityController<EhistoryDetailActivity> d = Robolectric.buildActivity(EhistoryDetailActivity.class, march).setup()) {
            ListView onsets = (ListView) d.get().findViewById(R.id.ehistory_detail);
            TestSupport.waitFor("the seizures", () -> onsets.getAdapter() != null);
            // March has exactly one seizure, shown with its date and time joined by one space.
            assertEquals(1, onsets.getAdapter().getCount());
            assertEquals("2023-03-15 08:30", ((TextView) onsets.getAdapter().getView(0, null, onsets)
                    .findViewById(R.id.txtDate)).getText().toString());
            // March has no photos, so the photo area shows the no-more hint.
            assertEquals(d.get().getString(R.string.hint_no_more_epic), ((TextView) d.get().findViewById(R.id.pic)).getText());
        }
    }

    /** A filter left with no months clears the list; a month added since comes with pulling up. */
    @Test
    public void emptyFilterClearsTheMonthsAndLoadMoreFillsThem() throws Exception {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("郑十一", "123456");
        TestSupport.call(WebResult.class, "patients/" + pid + "/onset/add", "occurDate=2023-01-15&occurTime=08:30&occurLast=3");
        try (ActivityController<MeEhistoryActivity> c = Robolectric.buildActivity(MeEhistoryActivity.class).setup()) {
            MeEhistoryActivity a = c.get();
            ListView dates = (ListView) a.findViewById(R.id.ehistory_date);
            TestSupport.waitFor("the month", () -> rows(dates) == 1);
            ((CheckBox) a.findViewById(R.id.ill_check)).setChecked(false);
            // After the filter changes, settle lets the reload finish, and the list must then be
            // empty.
            TestSupport.settle();
            assertEquals(0, rows(dates));

            // A photo month is added after the list has loaded; only the footer's load-more makes
            // it appear.
            TestSupport.call(WebResult.class, "patients/" + pid + "/picture/folder/1/add", "folderName=2023-12-05");
            upload(pid, "1", "2023-12-05");
            a.findViewById(R.id.xlistview_footer_content).performClick();
            TestSupport.settle();
            assertEquals(1, rows(dates));
            assertEquals("2023-12", dates.getItemAtPosition(1));
        }
    }

    private static int rows(ListView list) {
        // Header and footer are subtracted from the count, so 12 list items mean 10 months; no
        // adapter yet means 0.
        return list.getAdapter() == null ? 0 : list.getCount() - 2;
    }

    /** Uploads a small PNG the way AddPic receives it (multipart/form-data). */
    private static void upload(String pid, String type, String folder) throws Exception {
        // Each part begins with "--" and the boundary, and the body ends with the boundary
        // followed by "--".
        String boundary = "----boundary";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String[] part : new String[][]{{"picType", type}, {"folderName", folder}}) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n"
                    + part[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        // The file part is the raw decoded bytes, written between its headers and the closing
        // boundary.
        body.write(Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mMwTjvzH4QZYAwAUI4JkV2TqdsAAAAASUVORK5CYII="));
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // The response body is discarded and its status is not checked.
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(TestSupport.backend().baseUrl()
                        + "patients/" + pid + "/picture/upload"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.discarding());
    }
}
