/*
 * Loads the signed-in patient's basic information from the server and shows it in a list. The
 * first row opens the editing screen for a result. When that screen reports success,
 * onActivityResult runs the same request again, so the list shows the saved values. Each load
 * shows a progress indicator, and both callbacks dismiss it.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.BaseInfoAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.BaseInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 基本信息：第0行进入编辑，编辑保存后重新加载
 */
public class BaseInfoFragment extends Fragment {
    /**
     * Request code that ties the edit screen's result back to onActivityResult; results with any
     * other code are ignored there.
     */
    private static final int REQUEST_EDIT = 1;

    @BindView(R.id.lstBaseInfo)
    ListView lstBaseInfo;
    String network_err;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baseinfo, container, false);
        ButterKnife.bind(this, view);
        lstBaseInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only row 0 reacts; taps on the other rows do nothing.
                if (position == 0) {
                    Intent intent = new Intent(getActivity(), EditBaseInfoActivity.class);
                    startActivityForResult(intent, REQUEST_EDIT);
                }
            }
        });
        getBaseInfo();
        return view;
    }

    //获取基本信息
    private void getBaseInfo() {
        // The patient id comes from stored config. It is sent both inside the formatted URL and as
        // the patientid query parameter.
        String patientID = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        NetworkProgress.show(getActivity());
        AppUtils.getHttpClient().get(String.format(WebConst.GetPatientInfo, patientID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                BaseInfoResult result = AppUtils.getNewGson().fromJson(responseString, BaseInfoResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // The response can arrive after the fragment has left its activity. In that
                    // case the list update is skipped, so the views of a detached fragment and a
                    // null activity are never touched.
                    if (!isAdded()) {
                        return;
                    }
                    // Each successful load sets a new adapter, which replaces the old rows instead
                    // of updating them.
                    lstBaseInfo.setAdapter(new BaseInfoAdapter(getActivity(), result.data));
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, meaning any result other than RESULT_OK, keeps the current list and
        // does not reload.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            getBaseInfo();
        }
    }
}
