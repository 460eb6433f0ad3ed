/*
 * Drives the picture folder screen end to end against the backend from TestSupport. A dated folder
 * is created for the signed-in patient and the activity opens on it. A picture is picked through a
 * registered content URI and uploaded, and its served URL is fetched over HTTP and shown in the
 * pager activity. The picture is then deleted in edit mode. Each step waits with
 * TestSupport.waitFor because the answers arrive off the main thread. The last check reads the
 * folder's picture list from the backend to confirm the delete reached it.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.control.PagerActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.PhotoDetailListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;

@RunWith(RobolectricTestRunner.class)
public class UploadPicActivityTest {
    /**
     * Fixed picture bytes. They are fed to the content resolver as the picked file and compared
     * byte for byte with what the server returns.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mMwTjvzH4QZYAwAUI4JkV2TqdsAAAAASUVORK5CYII=");

    /** A picked picture is uploaded into the folder, served back and shown in the pager; selected pictures are deleted. */
    @Test
    public void uploadsShowsAndDeletesPictures() throws Exception {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("赵六", "123456");
        // Path of the folder's picture list, read at the end to confirm the backend no longer
        // holds the picture.
        String pictures = "patients/" + pid + "/picture/folder/4/2024-03-01/pictures";
        // The folder must exist first; the activity opens it by the same name passed as
        // PARAM_FOLDER.
        TestSupport.call(WebResult.class, "patients/" + pid + "/picture/folder/4/add", "folderName=2024-03-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPicActivity.class)
                .putExtra(AppConst.PARAM_PICTYPE, AppConst.UPLOAD_TYPE_PIC)
                .putExtra(AppConst.PARAM_FOLDER, "2024-03-01");
        try (ActivityController<UploadPicActivity> c = Robolectric.buildActivity(UploadPicActivity.class, intent).setup()) {
            UploadPicActivity a = c.get();
            GridView grid = (GridView) a.findViewById(R.id.lstPics);
            // An empty folder shows the no-more text, so waiting for it ensures the first load
            // finished before any tap.
            TestSupport.waitFor("the empty folder", () -> a.findViewById(R.id.txtNoMore).getVisibility() == View.VISIBLE);

            // With the folder empty, position 0 is the add cell, so tapping it must start a
            // GET_CONTENT picker.
            grid.performItemClick(null, 0, 0);
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Uri uri = Uri.parse("content://gallery/picture/1");
            // Registering the stream lets the activity read the picked URI through its content
            // resolver as if a gallery had supplied it.
            shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PNG));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
            // A count of 2 is the uploaded picture plus the add cell, which now sits after it.
            TestSupport.waitFor("the uploaded picture", () -> grid.getAdapter().getCount() == 2);
            assertEquals(View.GONE, a.findViewById(R.id.txtNoMore).getVisibility());

            grid.performItemClick(null, 0, 0);
            Intent show = shadowOf(a).getNextStartedActivity();
            assertEquals(PagerActivity.class.getName(), show.getComponent().getClassName());
            ArrayList<String> urls = show.getStringArrayListExtra(AppConst.PARAM_IMG_LIST_URL);
            // Fetching the first URL with the JDK HTTP client shows the backend serves exactly the
            // uploaded bytes.
            HttpResponse<byte[]> served = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create(urls.get(0))).build(), HttpResponse.BodyHandlers.ofByteArray());
            assertArrayEquals(PNG, served.body());
            try (ActivityController<PagerActivity> p = Robolectric.buildActivity(PagerActivity.class, show).setup()) {
                ViewPager pager = (ViewPager) p.get().findViewById(R.id.pager);
                assertEquals(1, pager.getAdapter().getCount());
                // The pager loads its image asynchronously, so the test waits for the first page's
                // ImageView to get a drawable.
                TestSupport.waitFor("the picture shown", () -> ((ImageView) pager.getChildAt(0)).getDrawable() != null);
            }

            // The right title button switches the screen to edit mode and shows the control panel;
            // in that mode the grid tap below selects the picture.
            a.findViewById(R.id.btnRight).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.pnlControl).getVisibility());
            grid.performItemClick(null, 0, 0);
            a.findViewById(R.id.btnDeletePics).performClick();
            TestSupport.waitFor("the picture deleted", () -> grid.getAdapter().getCount() == 1);
            // Idling the main looper runs the UI work posted after the delete, so the no-more text
            // is visible by the next assertion.
            shadowOf(getMainLooper()).idle();
            assertEquals(View.VISIBLE, a.findViewById(R.id.txtNoMore).getVisibility());
            assertEquals(0, TestSupport.call(PhotoDetailListResult.class, pictures, null).data.checkPictures.size());
        }
    }
}
