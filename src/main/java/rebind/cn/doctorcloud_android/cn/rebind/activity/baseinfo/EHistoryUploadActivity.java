/*
 * Shows one category of a patient's uploaded picture folders as a paged list and lets the user
 * open, add or delete folders. The category comes from the launching intent and goes into every
 * request URL and parameter set, as well as choosing the title. onResume always reloads the first
 * page through getNewDirectories, and onLoadMore appends further pages by passing the last loaded
 * folder name. Adding a folder means picking a date, posting it as the new folder name, reloading
 * and opening UploadPicActivity for that folder. Deleting a folder needs a confirmation dialog and
 * a successful server reply before the local list shrinks.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Calendar;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.PhotoDirectoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.BugFixedDatePickerDialog;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.SliderListView;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.PhotoListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class EHistoryUploadActivity extends AppCompatActivity implements XListView.IXListViewListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.lstDirectories)
    SliderListView lstDirectories;

    @BindView(R.id.hasInfo)
    LinearLayout hasInfo;

    @BindView(R.id.btnRight)
    Button btnAdd;

    @BindView(R.id.txtNoMore)
    LinearLayout txtNoMore;

    @BindView(R.id.hasRemindTxt)
    LinearLayout hasRemindTxt;

    @BindView(R.id.hastRemindTxt)
    LinearLayout hastRemindTxt;

    @BindDrawable(R.drawable.btn_new)
    Drawable imgNew;

    @BindString(R.string.err_network)
    String strNetErr;

    /**
     * Default category, overwritten in onCreate by the UPLOAD_TYPE intent extra before any request
     * is made.
     */
    String uploadType = AppConst.UPLOAD_TYPE_OTHER;
    /**
     * Stays -1 when the passed type is not one of uploadTypes.
     */
    int index = -1;
    /**
     * Kept in the same order as titles, so a type's position here picks its title resource there.
     */
    String[] uploadTypes = new String[]{AppConst.UPLOAD_TYPE_EHISTORY,
            AppConst.UPLOAD_TYPE_SHEET,
            AppConst.UPLOAD_TYPE_CT,
            AppConst.UPLOAD_TYPE_PIC,
            AppConst.UPLOAD_TYPE_MRI,
            AppConst.UPLOAD_TYPE_ILL,
            AppConst.UPLOAD_TYPE_OTHER};

    int[] titles = new int[]{R.string.title_ehistory_upload,
            R.string.title_blood_upload,
            R.string.title_ct_upload,
            R.string.title_pic_upload,
            R.string.title_mri_upload,
            R.string.title_ill_upload,
            R.string.title_other_upload};

    /**
     * Shared with the adapter, so changing this list in place and calling notifyDataSetChanged
     * updates the rows; an init load replaces it outright.
     */
    List<PhotoListResult.PhotoDirectory> directories;
    PhotoDirectoryAdapter adapter;

    /**
     * Paging cursor: the name of the last folder currently loaded. An init load sends an empty
     * name instead.
     */
    String folderName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ehistory_upload);
        ButterKnife.bind(this);

        // Only manual pull-up paging is on; with pull-down refresh off, new data arrives through
        // onResume and onLoadMore.
        lstDirectories.setPullLoadEnable(true);
        lstDirectories.setAutoLoadEnable(false);
        lstDirectories.setPullRefreshEnable(false);
        lstDirectories.setXListViewListener(EHistoryUploadActivity.this);

        lstDirectories.setOnItemDeleteListener(new SliderListView.OnItemDeleteListener() {
            @Override
            public void onItemDelete(final int selectedItem) {
                // List positions run one ahead of the data, so selectedItem 1 maps to directories
                // index 0.
                final PhotoListResult.PhotoDirectory directory = directories.get(selectedItem - 1);
                new AlertDialog.Builder(EHistoryUploadActivity.this)
                        .setTitle(AppUtils.getString(R.string.hint_hint))
                        .setMessage(String.format(AppUtils.getString(R.string.hint_delete_dir_confirm), directory.folderName))
                        .setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                final String uid = AppUtils.loadConfig("CONF_USERID");
                                RequestParams params = new RequestParams();
                                // The same uid, type and folder also fill the DelPicDirectory URL
                                // template.
                                params.add("patientid", uid);
                                params.add("picType", uploadType);
                                params.add("folderName", directory.folderName);

                                NetworkProgress.show(EHistoryUploadActivity.this);
                                AppUtils.getHttpClient().post(String.format(WebConst.DelPicDirectory, uid, uploadType, directory.folderName), params, new TextHttpResponseHandler() {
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
                                            // selectedItem is the value captured when the delete
                                            // was requested, so the row removed is the one named
                                            // in the dialog.
                                            directories.remove(selectedItem - 1);
                                            adapter.notifyDataSetChanged();

                                            // Deleting the last folder swaps the list area for the
                                            // no-data view.
                                            if (directories.size() == 0) {
                                                hasInfo.setVisibility(View.GONE);
                                                txtNoMore.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            AppUtils.Warning(result.msg);
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
            }
        });

        lstDirectories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same one-row offset as the delete handler: position 1 is directories.get(0).
                PhotoListResult.PhotoDirectory directory = directories.get(position - 1);
                Intent intent = new Intent(EHistoryUploadActivity.this, UploadPicActivity.class);
                // The picture type is the same upload type the folder calls use.
                intent.putExtra(AppConst.PARAM_PICTYPE, uploadType);
                intent.putExtra(AppConst.PARAM_FOLDER, directory.folderName);
                startActivity(intent);
            }
        });

        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setBackground(imgNew);

        // Every request and check from here on reads this value.
        uploadType = getIntent().getStringExtra(AppConst.UPLOAD_TYPE);

        // Remind texts are only kept for the e-history, picture and MRI types.
        if (uploadType.equals(uploadTypes[0]) || uploadType.equals(uploadTypes[3]) || uploadType.equals(uploadTypes[4])) {
        } else {
            hasRemindTxt.setVisibility(View.GONE);
            hastRemindTxt.setVisibility(View.GONE);
        }

        // Find the index of the upload type
        for (int i = 0; i < uploadTypes.length; ++i) {
            if (uploadTypes[i].equals(uploadType)) {
                index = i;
            }
        }

        // Set the title only for a known type
        if (index != -1) {
            txtTitle.setText(AppUtils.getString(titles[index]));
        }
    }

    /**
     * Message 2 ends both the refresh and load-more indicators and stamps the refresh time; both
     * outcomes of a list request post it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    lstDirectories.stopRefresh();
                    lstDirectories.stopLoadMore();
                    lstDirectories.setRefreshTime(AppUtils.getTime());
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from the first page each time the screen returns, including after
        // UploadPicActivity closes, so folders added elsewhere show up.
        getNewDirectories(true);
    }

    // If init is true, the list is reloaded from the start, otherwise more items are appended
    private void getNewDirectories(final boolean init) {
        String uid = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", uid);
        params.add("picType", uploadType);
        // Example: with folders A, B, C loaded, folderName is C, so a load-more request sends C,
        // while init sends an empty name.
        params.add("folderName", init ? "" : folderName);

        NetworkProgress.show(this);
        AppUtils.getHttpClient().get(String.format(WebConst.GetPicDirectory, uid, uploadType), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();

                // Posted on failure too, so the list never stays stuck in its loading state.
                handler.sendEmptyMessage(2);
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();

                handler.sendEmptyMessage(2);
                PhotoListResult result = AppUtils.getNewGson().fromJson(responseString, PhotoListResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // An init load replaces the list; when the server returns no folders, the
                    // adapter is not rebuilt and only the empty view is shown.
                    if (init) {
                        directories = result.data;
                        if (directories.size() != 0) {
                            adapter = new PhotoDirectoryAdapter(EHistoryUploadActivity.this, directories);
                            lstDirectories.setAdapter(adapter);
                            // Taken from the new last row; the next load-more sends it.
                            folderName = directories.get(directories.size() - 1).folderName;

                            txtNoMore.setVisibility(View.GONE);
                            hasInfo.setVisibility(View.VISIBLE);
                        } else {
                            txtNoMore.setVisibility(View.VISIBLE);
                            hasInfo.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty page keeps the current rows and folderName and only warns that
                        // there is no more.
                        if (result.data.size() > 0) {
                            directories.addAll(result.data);
                            adapter.notifyDataSetChanged();
                            folderName = directories.get(directories.size() - 1).folderName;
                        } else {
                            AppUtils.Warning(AppUtils.getString(R.string.hint_no_more_directory));
                        }

                        // Visibility is recomputed from the full list after the append, not from
                        // the page that just arrived.
                        if (directories.size() == 0) {
                            txtNoMore.setVisibility(View.VISIBLE);
                            hasInfo.setVisibility(View.GONE);
                        } else {
                            txtNoMore.setVisibility(View.GONE);
                            hasInfo.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    public void back(View view) {
        this.finish();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Appends the next page after folderName rather than reloading.
        getNewDirectories(false);
    }

    @OnClick(R.id.btnRight)
    void addNewFolder() {
        // The picker opens on today's date; Calendar.MONTH is zero-based, as the dialog expects.
        Calendar calendar = Calendar.getInstance();
        showDatePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void showDatePicker(int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog datePicker = new BugFixedDatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. %2d pads with a space and
                        // replace turns it into a zero, so month index 2 becomes " 3" and then
                        // "03", and day 9 becomes "09".
                        String selectDate = String.format("%d-%2d-%2d", year, (monthOfYear + 1), dayOfMonth).replace(" ", "0");
                        String uid = AppUtils.loadConfig("CONF_USERID");

                        RequestParams params = new RequestParams();
                        params.add("patientid", uid);
                        params.add("picType", uploadType);
                        params.add("folderName", selectDate);

                        NetworkProgress.show(EHistoryUploadActivity.this);
                        // The chosen date string is the new folder's name and is sent as
                        // folderName.
                        AppUtils.getHttpClient().post(String.format(WebConst.AddPicDirectory, uid, uploadType), params,
                                new TextHttpResponseHandler() {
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
                                    // The list reload and the upload screen for the new folder
                                    // start together, and onResume reloads again on return.
                                    getNewDirectories(true);
                                    Intent intent = new Intent(EHistoryUploadActivity.this, UploadPicActivity.class);
                                    intent.putExtra(AppConst.PARAM_PICTYPE, uploadType);
                                    intent.putExtra(AppConst.PARAM_FOLDER, selectDate);
                                    startActivity(intent);
                                } else {
                                    AppUtils.Warning(result.msg);
                                }
                            }
                        });
                    }
                },
                year,
                monthOfYear,
                dayOfMonth);
        datePicker.setTitle(AppUtils.getString(R.string.hint_add_new_directory));
        datePicker.show();
    }
}
