package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rebind.cn.doctorcloud_android.R;

/**
 * 视频记录：列出外部存储 VideoRecorder 目录下的视频，点击播放
 */
public class ShowVideoActivity extends Activity {
    List<String> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_video);

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.title_show_video);
        ListView lstVideos = (ListView) findViewById(R.id.lstVideos);
        TextView txtNoVideo = (TextView) findViewById(R.id.txtNoVideo);

        //视频目录，与 PlayVideoActivity 读取的目录一致；目录不存在时没有文件
        File[] files = new File(Environment.getExternalStorageDirectory(), "VideoRecorder").listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    videos.add(file.getName());
                }
            }
        }
        Collections.sort(videos);
        txtNoVideo.setVisibility(videos.size() == 0 ? View.VISIBLE : View.GONE);

        lstVideos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, videos));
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

    public void back(View view) {
        finish();
    }
}
