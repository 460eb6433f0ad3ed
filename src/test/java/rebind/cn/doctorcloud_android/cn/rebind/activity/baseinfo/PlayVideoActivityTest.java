/*
 * Robolectric tests of video recording and playback. ShowVideoActivity lists files in the
 * VideoRecorder folder on external storage and starts a capture intent whose output is a content
 * URI. PlayVideoActivity plays a listed file in a VideoView. The first test acts as the camera by
 * writing a small file named after the URI's last path segment while the list is paused, then
 * checks the list on resume. It then drives play, pause, play and replay through ShadowVideoView
 * states. The second test checks that a launch without permissions asks for camera and audio in
 * one request.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import rebind.cn.doctorcloud_android.R;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {

    /**
     * A video recorded from the list (the test plays the camera) is listed on return, opened, and
     * plays, pauses, plays again and replays.
     */
    @Test
    public void recordedVideoIsListedAndPlaysPausesAndReplays() throws Exception {
        // Storage is marked mounted before any activity looks at it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoRecorder");

        Intent play;
        String name;
        try (ActivityController<ShowVideoActivity> c = Robolectric.buildActivity(ShowVideoActivity.class).setup()) {
            ListView list = (ListView) c.get().findViewById(R.id.lstVideos);
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.txtNoVideo).getVisibility());
            c.get().findViewById(R.id.btnRecord).performClick();
            Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The output URI is the app's videos provider path plus a file name; only the name
            // varies, so it is cut off before comparing.
            assertEquals("content://rebind.cn.doctorcloud_android.videos/videos/", output.toString().replace(output.getLastPathSegment(), ""));
            // As on return from the camera, the file appears while the list is paused, and resume
            // must pick it up.
            c.pause();
            // A small non-empty file is written under the name the capture intent chose.
            Files.write(new File(dir, output.getLastPathSegment()).toPath(), new byte[]{0, 0, 0, 24});
            c.resume();
            assertEquals(View.GONE, c.get().findViewById(R.id.txtNoVideo).getVisibility());
            assertEquals(1, list.getCount());
            // The list item is the file name, which must point at the written file.
            name = (String) list.getAdapter().getItem(0);
            assertTrue(new File(dir, name).length() > 0);
            // Clicking the row starts PlayVideoActivity; its intent is kept for the next block.
            list.performItemClick(null, 0, 0);
            play = shadowOf(c.get()).getNextStartedActivity();
        }
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());

        try (ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class, play).setup()) {
            VideoView video = (VideoView) c.get().findViewById(R.id.video_view);
            ShadowVideoView shadow = shadowOf(video);
            // The played path must be the listed file in the VideoRecorder folder.
            assertEquals(new File(dir, name).getPath(), new File(shadow.getVideoPath()).getPath());
            // Playback starts on launch without a tap.
            assertTrue(video.isPlaying());

            // The same play button toggles between pause and play.
            View button = c.get().findViewById(R.id.play);
            button.performClick();
            assertFalse(video.isPlaying());
            assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
            button.performClick();
            assertTrue(video.isPlaying());

            // Replay starts the video over, leaving START and then RESUME as the shadow's last two
            // states.
            c.get().findViewById(R.id.rePlay).performClick();
            assertEquals(ShadowVideoView.START, shadow.getPrevVideoState());
            assertEquals(ShadowVideoView.RESUME, shadow.getCurrentVideoState());
        }
    }

    /** On a first launch the missing permissions are asked in one request (a second would be dropped). */
    @Test
    public void missingPermissionsAreAskedAtOnce() {
        // Only a path extra is given; this test looks at the permission request, not playback.
        Intent play = new Intent().putExtra("path", "VID_1.mp4");
        PlayVideoActivity a = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        // The last request must hold both permissions, since a separate second request would be
        // dropped.
        List<String> asked = Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)));
    }
}
