/*
 * Lists the files in the VideoRecorder folder of external storage, opens PlayVideoActivity for a
 * tapped name, and records new clips into that folder with the system camera. The list is rebuilt
 * in onResume, so a clip made by record() appears once the camera returns. The videos list is read
 * directly by the adapter, so it is refilled in place and the adapter notified afterwards.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rebind.cn.doctorcloud_android.R;

/**
 * 视频记录：列出外部存储 VideoRecorder 目录下的视频，点击播放；录像保存到该目录
 */
public class ShowVideoActivity extends Activity {
    /**
     * Bare file names, not paths; this same list object backs the adapter, so it is changed in
     * place and never replaced.
     */
    List<String> videos = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView txtNoVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.title_show_video);
        ListView lstVideos = (ListView) findViewById(R.id.lstVideos);
        txtNoVideo = (TextView) findViewById(R.id.txtNoVideo);

        lstVideos.setAdapter(adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videos));
        lstVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //PlayVideoActivity 的 path 是 VideoRecorder 下的文件名
                Intent intent = new Intent(ShowVideoActivity.this, PlayVideoActivity.class);
                intent.putExtra("path", videos.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //每次显示时重新列出，录像返回后显示新视频
        videos.clear();
        //视频目录，与 PlayVideoActivity 读取的目录一致；目录不存在时没有文件
        File[] files = videoDir().listFiles();
        // listFiles returns null when the folder does not exist, which leaves the list empty.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    videos.add(file.getName());
                }
            }
        }
        // Names made by record() have fixed-width fields from year down to second, so this text
        // sort also puts them in recording order.
        Collections.sort(videos);
        // The hint shows only when no file was found.
        txtNoVideo.setVisibility(videos.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private File videoDir() {
        return new File(Environment.getExternalStorageDirectory(), "VideoRecorder");
    }

    //录像：系统相机把视频写到 VideoRecorder 下的新文件
    public void record(View view) {
        File dir = videoDir();
        dir.mkdirs();
        // The name comes from the current time to the second, so a clip started at 14:03:09 ends
        // in _140309.mp4.
        File video = new File(dir, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The camera app writes through a content URI from FileProvider under this authority; the
        // flag grants it write access to that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "rebind.cn.doctorcloud_android.videos", video));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 1);
    }

    public void back(View view) {
        finish();
    }
}
