/*
 * Shows the current patient's doctors in a list fetched from the server, and opens BookingActivity
 * for the tapped doctor. The view is built in onCreateView; the request runs from lazyLoad, and
 * its success handler stores the list, sets the adapter and toggles the empty hint. The doctors
 * field is shared between that handler and the click listener, which indexes it by row.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.DoctorAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.DoctorListResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 医生列表：点击医生进入预约界面
 */
public class DoctorFragment extends LazyFragment {
    ListView lstDoctor;
    TextView txtEmpty;
    /**
     * Null until a successful load; rows exist only once the adapter is set in that same step, so
     * a click always finds it set.
     */
    List<DoctorListResult.ListInfo> doctors;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor, container, false);
        lstDoctor = (ListView) view.findViewById(R.id.lstDoctor);
        txtEmpty = (TextView) view.findViewById(R.id.txtEmptyDoctor);
        lstDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BookingActivity.class);
                // The row position matches the list index because the adapter is built from this
                // same list.
                intent.putExtra("doctorid", doctors.get(position).doctor.doctorid);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {
        getDoctors();
    }

    //获取医生列表
    private void getDoctors() {
        // The patient id comes from saved config and is sent both in the formatted URL and as a
        // parameter.
        String patientid = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientid);
        // Progress is shown on the host activity and dismissed first in both callbacks, before the
        // result is examined.
        NetworkProgress.show(getActivity());
        AppUtils.getHttpClient().get(String.format(WebConst.GetDoctor, patientid), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                DoctorListResult result = AppUtils.getNewGson().fromJson(responseString, DoctorListResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // 返回时页面可能已离开
                    if (!isAdded()) {
                        return;
                    }
                    // Views and getActivity() are touched only past the isAdded check, so a
                    // detached fragment skips the update.
                    doctors = result.data;
                    lstDoctor.setAdapter(new DoctorAdapter(getActivity(), doctors));
                    // The empty hint shows only for a zero-length list.
                    txtEmpty.setVisibility(doctors.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }
}
