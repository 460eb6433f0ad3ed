/*
 * Puts a signed-in patient on tab 1 of ADHDMainActivity and drives the EHistoryFragment grid: the
 * edit cell, the seven folder cells, and the video cell with its permission flow. Permissions are
 * simulated by taking the request Robolectric records, granting or denying in the application
 * shadow, and calling onRequestPermissionsResult with the recorded request code. The second test
 * covers a camera denied with no rationale, which leads to the app settings, and an empty result.
 * Each test closes its ActivityController through try-with-resources.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import java.util.Arrays;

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
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.ADHDMainActivity;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;

@RunWith(RobolectricTestRunner.class)
public class EHistoryFragmentTest {

    /**
     * ADHD tab 1: cell 0 edits the history, cells 1-7 open the folders of their type, cell 8 asks
     * for the missing camera/audio permissions (the answer reaches the panel) before the videos open.
     */
    @Test
    public void cellsOpenTheirScreensAndVideosWaitForThePermissions() {
        try (ActivityController<ADHDMainActivity> c = historyTab()) {
            ADHDMainActivity a = c.get();
            // The grid is reached through the fragment manager's fragments; the last
            // EHistoryFragment found supplies it.
            GridView grid = null;
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof EHistoryFragment) {
                    grid = (GridView) f.getView().findViewById(R.id.gridControlPanel);
                }
            }
            // Nine cells: one editor, seven folder types and the video cell.
            assertEquals(9, grid.getAdapter().getCount());
            ShadowActivity shadow = shadowOf(a);

            grid.performItemClick(null, 0, 0);
            assertEquals(EditCompleteEHistoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            // types[i - 1] is the upload type expected for cell i, in cell order.
            String[] types = {AppConst.UPLOAD_TYPE_EHISTORY, AppConst.UPLOAD_TYPE_SHEET, AppConst.UPLOAD_TYPE_CT,
                    AppConst.UPLOAD_TYPE_PIC, AppConst.UPLOAD_TYPE_MRI, AppConst.UPLOAD_TYPE_ILL, AppConst.UPLOAD_TYPE_OTHER};
            for (int i = 1; i <= 7; i++) {
                grid.performItemClick(null, i, i);
                Intent upload = shadow.getNextStartedActivity();
                assertEquals(EHistoryUploadActivity.class.getName(), upload.getComponent().getClassName());
                assertEquals(types[i - 1], upload.getStringExtra(AppConst.UPLOAD_TYPE));
            }

            grid.performItemClick(null, 8, 8);
            // Without the permissions, the video cell starts nothing and shows an explanation
            // dialog instead.
            assertNull(shadow.getNextStartedActivity());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog's positive button makes the request, and idling runs it so Robolectric
            // records it.
            shadowOf(getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // The requested permissions must match the fragment's PERMISSIONS array exactly, order
            // included.
            assertArrayEquals(EHistoryFragment.PERMISSIONS, request.requestedPermissions);
            // Granting in the application shadow makes later permission checks pass, so the second
            // tap on cell 8 opens the videos.
            shadowOf(a.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The answer goes to the activity with the recorded request code; the success toast
            // shows the fragment handled it.
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            assertEquals(a.getString(R.string.permission_open_success), ShadowToast.getTextOfLatestToast());

            grid.performItemClick(null, 8, 8);
            // With the permissions now held, cell 8 starts the video screen at once.
            assertEquals(ShowVideoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Video permissions: audio granted but the camera denied for good leads to the app's settings,
     * with no success shown; an empty answer (request interrupted) is ignored.
     */
    @Test
    public void cameraDeniedForGoodLeadsToTheSettings() {
        try (ActivityController<ADHDMainActivity> c = historyTab()) {
            ADHDMainActivity a = c.get();
            ((GridView) a.findViewById(R.id.gridControlPanel)).performItemClick(null, 8, 8);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            // This request is answered only in part.
            ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
            shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // With no rationale to show, the camera counts as denied for good, which is what
            // switches the flow to the settings dialog.
            shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // Index 0 is marked granted to match the audio grant above; every other permission
            // answers denied.
            results[0] = PackageManager.PERMISSION_GRANTED;
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
            // Instead of a toast, a dialog offering the app's settings must be showing.
            assertTrue(settings.isShowing());
            settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            // The settings screen is opened through the app-details settings action.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
            assertNull(ShadowToast.getTextOfLatestToast());

            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof EHistoryFragment) {
                    // An empty result, as when a request is interrupted, goes straight to the
                    // fragment with its request code. It must show no new dialog, so the settings
                    // dialog stays the latest.
                    f.onRequestPermissionsResult(EHistoryFragment.MY_PERMISSIONS_REQUEST, new String[0], new int[0]);
                }
            }
            assertEquals(settings, ShadowDialog.getLatestDialog());
        }
    }

    /** A signed-in patient's ADHD screen on its tab 1, the history panel. */
    private static ActivityController<ADHDMainActivity> historyTab() {
        TestSupport.backend();
        TestSupport.signedInPatient("李四", "123456");
        ActivityController<ADHDMainActivity> c = Robolectric.buildActivity(ADHDMainActivity.class).setup();
        ((TabLayout) c.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 and idling lets the pager build the history panel before the controller
        // is returned.
        shadowOf(getMainLooper()).idle();
        return c;
    }
}
