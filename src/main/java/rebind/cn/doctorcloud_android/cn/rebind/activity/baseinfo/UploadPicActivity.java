/*
 * Shows the pictures of one folder of one picture type in a grid, loaded from the server for the
 * current user, and lets the user add a picture, page through them full size, or select several
 * and delete them. Folder and type come from the starting intent and go into every request. All
 * three requests work on the photos list shared with the grid adapter: loading replaces its
 * contents, uploading appends the returned photo, and deleting removes the selected ones once the
 * server reports success. The editing flag decides whether a tap selects a picture or opens it.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.PhotoListAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.PagerActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.Photo;
import rebind.cn.doctorcloud_android.cn.rebind.model.PhotoDetailListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.PhotoUploadResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 一个文件夹里的图片：上传（选择一张图片）、查看（大图翻页）、编辑时选择并删除
 */
public class UploadPicActivity extends AppCompatActivity {
    /**
     * Request code for the picture chooser, matched in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;

    @BindView(R.id.lstPics)
    GridView grdPics;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtNoMore)
    TextView txtNoMore;
    @BindView(R.id.btnRight)
    Button btnEdit;
    @BindView(R.id.pnlControl)
    LinearLayout pnlControl;
    String strNetErr;

    /**
     * Both are read once from the intent in onCreate; they set the title and go into each
     * request's parameters.
     */
    String picType;
    String folder;
    /**
     * The adapter holds this same list object, so it is only changed in place and the adapter is
     * notified afterwards.
     */
    List<Photo> photos = new ArrayList<>();
    PhotoListAdapter adapter;
    /**
     * 编辑状态下点击图片为选择，否则为查看
     */
    boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_pic);
        ButterKnife.bind(this);

        picType = getIntent().getStringExtra(AppConst.PARAM_PICTYPE);
        folder = getIntent().getStringExtra(AppConst.PARAM_FOLDER);
        txtTitle.setText(folder);

        // The shared right-hand header button is reused here as the edit toggle.
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setText(R.string.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!editing);
            }
        });
        findViewById(R.id.btnDeletePics).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePics();
            }
        });

        adapter = new PhotoListAdapter(this, photos);
        grdPics.setAdapter(adapter);
        grdPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格是添加按钮
                if (position == photos.size()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK);
                } else if (editing) {
                    photos.get(position).isSelected = !photos.get(position).isSelected;
                    adapter.notifyDataSetChanged();
                } else {
                    // Every photo's full URL is passed, not only the tapped one, with the tapped
                    // index as a string, so the pager can start there and swipe to the others.
                    ArrayList<String> urls = new ArrayList<>();
                    String uid = AppUtils.loadConfig("CONF_USERID");
                    for (Photo photo : photos) {
                        urls.add(String.format(WebConst.GetPic, uid, photo.picUrl));
                    }
                    Intent intent = new Intent(UploadPicActivity.this, PagerActivity.class);
                    intent.putStringArrayListExtra(AppConst.PARAM_IMG_LIST_URL, urls);
                    intent.putExtra(AppConst.PARAM_IMG_POSITION, String.valueOf(position));
                    startActivity(intent);
                }
            }
        });

        getPics();
    }

    /**
     * Switches mode, button text and the delete panel together; leaving edit mode clears every
     * selection so a later delete starts from none.
     */
    private void setEditing(boolean edit) {
        editing = edit;
        btnEdit.setText(edit ? R.string.btnDone : R.string.btnEdit);
        pnlControl.setVisibility(edit ? View.VISIBLE : View.GONE);
        if (!edit) {
            for (Photo photo : photos) {
                photo.isSelected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called after each change to photos so the no-pictures text matches the list.
     */
    private void showEmpty() {
        txtNoMore.setVisibility(photos.size() == 0 ? View.VISIBLE : View.GONE);
    }

    //获取文件夹的图片
    private void getPics() {
        String uid = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", uid);
        params.add("picType", picType);
        params.add("folderName", folder);

        NetworkProgress.show(this);
        // User id, type and folder go both into the formatted URL and into the query parameters.
        AppUtils.getHttpClient().get(String.format(WebConst.GetPicDetail, uid, picType, folder), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                // Only a success code replaces the list; otherwise the server message is shown and
                // the old list stays.
                PhotoDetailListResult result = AppUtils.getNewGson().fromJson(responseString, PhotoDetailListResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // Clear plus addAll keeps the adapter's list object while swapping its
                    // contents.
                    photos.clear();
                    photos.addAll(result.data.checkPictures);
                    adapter.notifyDataSetChanged();
                    showEmpty();
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled chooser are ignored.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            try {
                // The chosen content is read as a stream through the content resolver; a URI that
                // cannot be opened shows a warning and nothing is uploaded.
                uploadPic(getContentResolver().openInputStream(data.getData()));
            } catch (FileNotFoundException e) {
                AppUtils.Warning(AppUtils.getString(R.string.hint_pic_not_found));
            }
        }
    }

    //上传图片
    private void uploadPic(InputStream picture) {
        String uid = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", uid);
        params.add("picType", picType);
        params.add("folderName", folder);
        // Sent as a multipart file part named file, with file name picture.jpg and type
        // image/jpeg.
        params.put("file", picture, "picture.jpg", "image/jpeg");

        NetworkProgress.show(this);
        AppUtils.getHttpClient().post(String.format(WebConst.AddPic, uid), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                PhotoUploadResult result = AppUtils.getNewGson().fromJson(responseString, PhotoUploadResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // The server returns the stored photo, which is appended so the grid shows it
                    // without a reload.
                    photos.add(result.data);
                    adapter.notifyDataSetChanged();
                    showEmpty();
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    //批量删除选中的图片
    private void deletePics() {
        // Builds a comma-separated list of selected ids: with photos 3 and 7 selected, ids goes
        // from empty to "3" to "3,7"; the comma is added only once ids is non-empty.
        String ids = "";
        for (Photo photo : photos) {
            if (photo.isSelected) {
                if (!ids.equals("")) ids += ",";
                ids += photo.pictureid;
            }
        }
        // With nothing selected no request is sent, only a hint.
        if (ids.equals("")) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_select_pic));
            return;
        }

        String uid = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", uid);
        params.add("picType", picType);
        params.add("folderName", folder);
        params.add("pictureids", ids);

        NetworkProgress.show(this);
        AppUtils.getHttpClient().post(String.format(WebConst.DelPics, uid, picType, folder), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // Removal goes through the iterator because removing inside a for-each would
                    // throw ConcurrentModificationException.
                    Iterator<Photo> it = photos.iterator();
                    while (it.hasNext()) {
                        if (it.next().isSelected) {
                            it.remove();
                        }
                    }
                    // Leaving edit mode also clears selections and notifies the adapter, which
                    // redraws the shortened list.
                    setEditing(false);
                    showEmpty();
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }
}
