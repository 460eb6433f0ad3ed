/*
 * Shows a grid of medical-record actions and starts the matching screen for a tapped cell.
 * Position 0 opens editing of the electronic record, positions 1 to 7 open one upload screen that
 * differs only in the upload type extra, and position 8 opens a video screen. On API 23 and up,
 * video needs the recording and camera permissions: a missing one leads to a prompt, then a
 * runtime request, then, if the system will no longer ask, a prompt to open the app settings page.
 * Returning from settings checks the same two permissions again and either repeats the settings
 * prompt or reports success.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.EHistoryGridAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

/**
 * <h3>我的病历</h3>
 */
public class EHistoryFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.gridControlPanel)
    GridView gridControlPanel;
    /**
     * Holds the latest settings prompt so onActivityResult can dismiss it once permissions are
     * granted; each showDialogTipUserGoToAppSettting call replaces it.
     */
    private AlertDialog dialog;

    /*运行时权限*/
    static final String[] PERMISSIONS = new String[]{ //运行时权限集合
            Manifest.permission.RECORD_AUDIO,//录制权限
            Manifest.permission.MODIFY_AUDIO_SETTINGS,//修改音频设置权限
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入外部存储
            Manifest.permission.READ_EXTERNAL_STORAGE//读取存储
    };
    /**
     * Only these two are checked before starting video, after a request and after returning from
     * settings; PERMISSIONS asks for five, but the other three never decide the outcome.
     */
    static final String[] CHECKPERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO,//录制权限
            Manifest.permission.CAMERA,
    };
    /**
     * Request code matched in onRequestPermissionsResult; the return from settings uses the
     * separate literal 123.
     */
    public static final int MY_PERMISSIONS_REQUEST =321;
    /**
     * Reset to 0 whenever a check finds a gap and left at 0 when none does, so each click starts
     * counting from 0. Example: audio granted and camera denied gives 1, which shows the prompt
     * and resets the count.
     */
    int checkPermission = 0;//标志位，没有问题0，有问题+1

    /*控制面板*/
    @BindArray(R.array.control_panel_menu)
    String[] control_menus;

    /**
     * Parallel to control_menus: imgs[i] is the icon for control_menus[i]. imgs needs at least as
     * many entries as the menu array, or the loop below throws ArrayIndexOutOfBoundsException; the
     * grid position is also the switch index in the click listener.
     */
    int[] imgs = {R.drawable.ehistory_new_complete, R.drawable.ehistory_new_upload,R.drawable.blood_new_upload,
            R.drawable.ct_new_upload, R.drawable.pic_new_upload,R.drawable.sheet_new_upload,  R.drawable.ill_upload, R.drawable.file_new_upload, R.drawable.video};

    //获取fragment的布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.fragment_ehistory,container,false);
        // Must run before the loop and the adapter setup, because it fills control_menus and
        // gridControlPanel.
        ButterKnife.bind(this,view);

        ArrayList<HashMap<String, Object>> meumList = new ArrayList<>();
        for (int i = 0; i < control_menus.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("imgItem", imgs[i]);
            map.put("txtItem", control_menus[i]);
            meumList.add(map);
        }
        SimpleAdapter saImagItems = new SimpleAdapter(getActivity(),
                meumList,// 数据来源
                R.layout.cell_control_panel,//GridVieww的ITem布局 XML实现
                new String[]{"imgItem", "txtItem"},// 动态数组与ImageItem对应的子项
                new int[]{R.id.imgItem, R.id.txtItem });// Item布局里的两个控件ID


        // The grid adapter receives imgs and control_menus as they are, so a tap position indexes
        // the same arrays as the switch below.
        EHistoryGridAdapter controlPanelAdapter = new EHistoryGridAdapter(getActivity(), imgs, control_menus);
        gridControlPanel.setAdapter(controlPanelAdapter);
        gridControlPanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built for every tap but used only by cases 1 to 7, which differ only in the
                // value put under AppConst.UPLOAD_TYPE.
                Intent intent = new Intent(getActivity(), EHistoryUploadActivity.class);
                switch (position) {
                    case 0://完善电子病历
                        Intent completeIntent = new Intent(getActivity(), EditCompleteEHistoryActivity.class);
                        startActivity(completeIntent);
                        break;
                        case 1:
                            intent.putExtra(AppConst.UPLOAD_TYPE, AppConst.UPLOAD_TYPE_EHISTORY);
                            startActivity(intent);
                            break;
                        case 2:
                            intent.putExtra(AppConst.UPLOAD_TYPE, AppConst.UPLOAD_TYPE_SHEET);
                            startActivity(intent);
                            break;
                        case 3:
                            intent.putExtra(AppConst.UPLOAD_TYPE, AppConst.UPLOAD_TYPE_CT);
                            startActivity(intent);
                            break;
                    case 4:
                        intent.putExtra(AppConst.UPLOAD_TYPE, AppConst.UPLOAD_TYPE_PIC);
                        startActivity(intent);
                        break;
                    case 5:
                        intent.putExtra(AppConst.UPLOAD_TYPE, AppConst.UPLOAD_TYPE_MRI);
                        startActivity(intent);
                        break;
                        case 6:
                            intent.putExtra(AppConst.UPLOAD_TYPE, AppConst.UPLOAD_TYPE_ILL);
                            startActivity(intent);
                            break;
                        case 7:
                            intent.putExtra(AppConst.UPLOAD_TYPE, AppConst.UPLOAD_TYPE_OTHER);
                            startActivity(intent);
                            break;
                    case 8://上传视频
                        Intent videoIntent = new Intent(getActivity(), ShowVideoActivity.class);
                        // Below API 23 permissions are granted at install time, so the video
                        // screen starts at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            for(int i=0;i<CHECKPERMISSIONS.length;i++) {
                                int result = ContextCompat.checkSelfPermission(getActivity(), CHECKPERMISSIONS[i]);
                                if (result != PackageManager.PERMISSION_GRANTED) {//只要有一个没有授予的权限
                                    checkPermission++;
                                }
                            }
                            // When anything is missing, the video screen is not started on this
                            // tap even if the user then grants everything; the user has to tap the
                            // cell again.
                            if (checkPermission != 0) {
                                checkPermission = 0;//重新申请权限
                                //弹出提示框，由用户决定是否申请权限
                                showDialogTipUserRequestPermission();
                            }
                            else {
                                startActivity(videoIntent);
                            }
                        } else {//6.0才用动态权限
                            startActivity(videoIntent);
                        }

                }
            }
        });

        return view;
    }

    /**
     * 提示对话框
     */

    private void showDialogTipUserRequestPermission() {

        // Not cancelable, so only the two buttons close it; the negative button only closes it,
        // and the positive one starts the runtime request.
        new AlertDialog.Builder(getContext())
                .setTitle(AppUtils.getString(R.string.permission_miss))
                .setPositiveButton(AppUtils.getString(R.string.open_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startRequestPermission();
                    }
                })
                .setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false).show();
    }
    /** 申请权限
     *
     */
    private void startRequestPermission() {
        //申请运行时权限
          requestPermissions(PERMISSIONS, MY_PERMISSIONS_REQUEST);
    }
    /**
     * Decides by calling checkSelfPermission on CHECKPERMISSIONS instead of reading grantResults,
     * because the request covered all five PERMISSIONS and only the two checked ones matter here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==MY_PERMISSIONS_REQUEST)//确认是否是运行时权限请求回到方法
        {
            // An interrupted request answers with empty arrays: nothing was decided.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && grantResults.length > 0) {
                // Counts the checked permissions still not granted after the request.
                int missing = 0;
                for(int i=0;i<CHECKPERMISSIONS.length;i++) {
                    if (ContextCompat.checkSelfPermission(getContext(), CHECKPERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                        missing++;
                    }
                }
                //判断是否勾选禁止后不再询问
                if(missing != 0) {//请求的权限被拒绝的时候
                    // Example: camera denied with "don't ask again" ticked gives temp 1 and the
                    // settings prompt; camera denied without it gives temp 0, nothing is shown,
                    // and the user can try again from the grid.
                    int temp = 0;
                    for(int i=0;i<CHECKPERMISSIONS.length;i++) {
                        // Counts the missing checked permissions that the system will not ask for
                        // again ("don't ask again"). Any nonzero count leads to the settings dialog.
                        boolean showRequest = shouldShowRequestPermissionRationale(CHECKPERMISSIONS[i]);
                        if(!showRequest && ContextCompat.checkSelfPermission(getContext(), CHECKPERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED)temp++;
                    }
                    //只要有一个勾选了不再询问就提示
                    if(temp != 0){
                        showDialogTipUserGoToAppSettting();
                    }
                }
                else{
                    //用户授予权限
                    AppUtils.Warning(AppUtils.getString(R.string.permission_open_success));
                }
            }
        }

    }

    /**
     * 打开权限
     */
    private void showDialogTipUserGoToAppSettting() {
        // Stored in the field as show returns, so a later return from settings can dismiss it.
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(AppUtils.getString(R.string.permission_miss))
                .setMessage(AppUtils.getString(R.string.message_help_text))
                .setPositiveButton(AppUtils.getString(R.string.open_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .setCancelable(false)
                .show();
    }

    /**
     * 跳转到应用设置页面
     */
    private void goToAppSetting() {
        // Opens this app's own details page in system settings. The package name comes from the
        // hosting activity, so getActivity must be non-null when the button is tapped.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // 123 is the request code onActivityResult checks to recognise the return from settings.
        startActivityForResult(intent, 123);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not used; only the new check of the two permissions decides what happens.
        if (requestCode==123) {//从应用设置页返回
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否用户授予权限，用户授予的权限值为0
                int temp=0;
                for(int i=0;i<CHECKPERMISSIONS.length;i++) {
                    int result = ContextCompat.checkSelfPermission(getContext(), CHECKPERMISSIONS[i]);
                    if (result != PackageManager.PERMISSION_GRANTED) {//这个权限被拒绝的时候
                        temp++;
                    }
                }
                // Keeps sending the user back to settings until both checked permissions are
                // granted; the prompt's cancel button ends the loop.
                if(temp !=0){//只要有一个权限没有授予，就继续提示去设置
                    showDialogTipUserGoToAppSettting();
                }else {//用户授予权限
                    // Closes the stored prompt only if it is still on screen.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    AppUtils.Warning(AppUtils.getString(R.string.permission_open_success));
                }

            }
        }
    }


    /**
     * Does nothing beyond the superclass call; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
