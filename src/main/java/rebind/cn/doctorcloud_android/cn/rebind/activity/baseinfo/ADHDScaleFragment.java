/*
 * Shows the scale screen: it inflates the layout, gives the scales list to a ScaleAdapter for the
 * non-scrolling list, and turns three rows into links to other activities. Nothing is fetched
 * here, so the list shows whatever scales holds when the adapter is created.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.ScaleAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.ScaleResult;

/**
 * 量表管理：新增量表、未完成量表、量表提醒，以及量表列表
 */
public class ADHDScaleFragment extends Fragment {
    @BindView(R.id.scaleList) UnScrolledListView scaleList;
    @BindView(R.id.addScale) RelativeLayout addScale;     //新增量表
    @BindView(R.id.unfinishedScale) RelativeLayout unfinished;   //未完成量表
    @BindView(R.id.alarmScale) RelativeLayout alarmScale;   //量表提醒

    /**
     * 没有接口返回量表（ScaleResult），列表为空
     */
    List<ScaleResult.ScaleInfo> scales = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adhd_scale, container, false);
        // Binding has to come before any use of the annotated fields, which are null until then.
        ButterKnife.bind(this, view);

        scaleList.setAdapter(new ScaleAdapter(getActivity(), scales));

        //新增量表：先选择填表人关系
        addScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity with a bare intent and asks for no result, so this fragment
                // does not refresh when the user comes back.
                startActivity(new Intent(getActivity(), SelectRelationshipActivity.class));
            }
        });
        //未完成量表：继续答题
        unfinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ScaleQuestionnairePageActivity.class));
            }
        });
        //量表提醒：医生推送的评估问卷
        alarmScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), JPushListActivity.class));
            }
        });
        // The view is returned with its listeners attached. The Unbinder returned by bind is not
        // kept, so the bindings are never cleared from here.
        return view;
    }
}
