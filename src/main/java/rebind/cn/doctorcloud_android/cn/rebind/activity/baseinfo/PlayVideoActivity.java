/*
 * Plays a recorded video full-screen in landscape from the VideoRecorder folder at the external
 * storage root, with the file named by the "path" extra. onCreate first collects the permissions
 * not yet granted and asks for them in one request, then sets up the window before setContentView,
 * binds the play and replay buttons and starts playback at once. The play button toggles between
 * pause and play and swaps its icon, completion restores the start icon, and onDestroy suspends
 * the player.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class PlayVideoActivity extends Activity implements View.OnClickListener {
    public static final int MY_PERMISSIONS_REQUEST = 42; // 自定义的权限更改的返回参数。
    /**
     * Joined with the short names below to form full permission strings, such as the prefix plus
     * CAMERA.
     */
    private String PERMISSION = "android.permission.";
    private VideoView videoView;
    private ImageButton play,rePlay;
    String fileName;
    private String CAMERA = "CAMERA";
    private String RECORD_AUDIO = "RECORD_AUDIO";
    private String WRITE_EXTERNAL_STORAGE = "WRITE_EXTERNAL_STORAGE";
    private String READ_EXTERNAL_STORAGE = "READ_EXTERNAL_STORAGE";
    private String INTERNET = "INTERNET";
    private String MOUNT_UNMOUNT_FILESYSTEMS = "MOUNT_UNMOUNT_FILESYSTEMS";
    /** The missing permissions, asked for together: only one request can be pending at a time. */
    private List<String> missing = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, the missing permissions are requested together in one request.
        // Playback below starts without waiting for the user's answers.
        String camera = PERMISSION + CAMERA;
        requestXxPermission(camera, CAMERA);
        String audio = PERMISSION + RECORD_AUDIO;
        String wtire = PERMISSION + WRITE_EXTERNAL_STORAGE;
        String read = PERMISSION + READ_EXTERNAL_STORAGE;
        String internet = PERMISSION + INTERNET;
        String mount = PERMISSION + MOUNT_UNMOUNT_FILESYSTEMS;
        requestXxPermission(audio, RECORD_AUDIO);
        requestXxPermission(wtire, WRITE_EXTERNAL_STORAGE);
        requestXxPermission(read, READ_EXTERNAL_STORAGE);
        requestXxPermission(internet, INTERNET);
        requestXxPermission(mount, MOUNT_UNMOUNT_FILESYSTEMS);
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(PlayVideoActivity.this, missing.toArray(new String[0]), MY_PERMISSIONS_REQUEST);
        }
        // requestWindowFeature throws once content has been set, so initScreen must run before
        // setContentView.
        initScreen();
        setContentView(R.layout.play_video_layout);
        videoView = (VideoView) findViewById(R.id.video_view);
        play = (ImageButton) findViewById(R.id.play);
        rePlay = (ImageButton) findViewById(R.id.rePlay);
        play.setOnClickListener(this);
        rePlay.setOnClickListener(this);
        Intent intent = getIntent();
        // If the extra is absent, fileName is null and the path ends in the text null.
        fileName = intent.getStringExtra("path");
        initVideoPath();
    }

    private void initVideoPath() {
        String pathSD = getSDPath();
        // getSDPath returns null when storage is not mounted, and the path then starts with the
        // text null.
        videoView.setVideoPath(pathSD + "/VideoRecorder/"+fileName);
        videoView.start();
        // The play button shows the stop icon while the video runs and the start icon once it ends
        // or is paused.
        play.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rec_stop));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.rec_start));
            }
        });
    }

    /**
     * Returns the external storage root as text only when the state is MEDIA_MOUNTED; a read-only
     * mount counts as no card and gives null.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
            Log.d("sd卡目录" , sdDir.toString());
            return sdDir.toString();
        }else {Log.d("没有sd卡" , "没有sd卡");}
        return null;
    }

    /**
     * Below API 23 nothing is added, since permissions are granted at install; from 23 only
     * permissions not yet granted go into missing.
     */
    private void requestXxPermission(String name,String info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(PlayVideoActivity.this, name);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // A rationale is due when the user has already declined once. The warning is
                // shown, but the permission is still asked for.
                if (ActivityCompat.shouldShowRequestPermissionRationale(PlayVideoActivity.this, name)) {
                    AppUtils.Warning(AppUtils.getString(R.string.lack_permission));
                }
                missing.add(name);
            }
        }
    }

    /**
     * Hides the title bar and status bar, fixes landscape orientation and sets a translucent pixel
     * format for the video surface.
     */
    public void initScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                // The same button both pauses and resumes, chosen by whether the video is playing
                // right now.
                if(!videoView.isPlaying()){
                    videoView.start();
                    play.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.rec_stop));
                } else {
                    videoView.pause();
                    play.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.rec_start));
                }
                break;
            case R.id.rePlay:
                // Starts playback and then calls resume, setting the icon to stop as for play.
                videoView.start();
                play.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                        R.drawable.rec_stop));
                videoView.resume();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // videoView stays null if onCreate ended before findViewById; suspend releases the player
        // held by the view.
        if (videoView != null) {
            videoView.suspend();
        }
    }
}
