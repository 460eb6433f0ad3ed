/*
 * Lets the user pick the medicines used for an electronic record and returns them to the calling
 * screen as JSON. onCreate fetches the medicine list for a fixed disease id and fills pnlUsed with
 * one toggleable TagButton per medicine. Toggling a tag on adds a matching unselected tag to
 * pnlHasEffect and pnlWorse, and toggling it off removes those tags by medicine id. savePills
 * builds one TreatmentMedicineInfo per selected tag in pnlUsed, then sets effectiveFlag or
 * worseFlag to "1" on entries whose id matches a selected tag in the other two panes. The three
 * panes are the only state savePills reads, and it finishes the activity with RESULT_OK.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentMedicineInfo;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

// 完善电子病历：完善用药
public class EditCompleteEHistoryPillActivity extends AppCompatActivity {

    @BindView(R.id.txtTitle)
    TextView txtTitle;      // 标题

    @BindView(R.id.btnRight)
    Button btnSave;      // 保存

    @BindString(R.string.err_network)
    String strNetErr;

    @BindView(R.id.pnlUsed)
    FlowLayout pnlUsed;     // 用药的 pane

    @BindView(R.id.pnlHasEffect)
    FlowLayout pnlHasEffect;    // 用药有效的 pane

    @BindView(R.id.pnlWorse)
    FlowLayout pnlWorse;    // 用药后加重的 pane

    PillReasonsResult.Info pills;   // 所有的药物信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_complete_ehistory_pill);
        // Binding has to follow setContentView because ButterKnife looks up the bound views in the
        // layout that was just inflated.
        ButterKnife.bind(this);

        txtTitle.setText(AppUtils.getString(R.string.title_heal));
        btnSave.setText(AppUtils.getString(R.string.btnDone));
        btnSave.setVisibility(View.VISIBLE);

        // 获取所有药品
        String diseaseid = "1";
        // The same disease id is formatted into the request URL and also sent as a query
        // parameter.
        RequestParams params = new RequestParams();
        params.add("diseaseid", diseaseid);

        // Each callback dismisses the progress indicator as its first step, so it closes on both
        // success and failure.
        NetworkProgress.show(this);
        AppUtils.getHttpClient().get(String.format(WebConst.GetAllPillReasons, diseaseid), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();

                PillReasonsResult result = AppUtils.getNewGson().fromJson(responseString, PillReasonsResult.class);
                // A reply whose code is not MSG_SUCCESS adds no tags and shows the server's msg
                // text instead.
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    pills = result.data;

                    // 初始化所有的药品 TagButton
                    for (final PillReasonsResult.Info.Pill pill : result.data.medicines) {
                        // Each medicine gets one tag in pnlUsed. The final pill is captured by the
                        // click handler so the handler knows which medicine to mirror into the
                        // other panes.
                        final TagButton tagButton = new TagButton(EditCompleteEHistoryPillActivity.this, pill);
                        // Set the layout params
                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // setMargins takes pixels, so each tag gets 5 px of space on every side.
                        lp.setMargins(5, 5, 5, 5);
                        tagButton.setLayoutParams(lp);

                        // Tags start unselected, so no medicine counts as used until the user taps
                        // it.
                        tagButton.setSelected(false);
                        tagButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The state is flipped first and the branch then reads the new
                                // state: selected adds companion tags to both panes, and
                                // deselected removes them.
                                tagButton.setSelected(!tagButton.isSelected());
                                if (tagButton.isSelected()) {
                                    addTo(pnlHasEffect, pill);
                                    addTo(pnlWorse, pill);
                                } else {
                                    removeFrom(pnlHasEffect, pill);
                                    removeFrom(pnlWorse, pill);
                                }

                            }
                        });

                        pnlUsed.addView(tagButton);
                    }
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    // 返回
    public void back(View view) {
        finish();
    }

    // 指定的 pnl, 添加 pill 的 TagView 组件.
    private void addTo(FlowLayout pnl, PillReasonsResult.Info.Pill pill) {
        // A new TagButton is built for each pane because an Android view can have only one parent,
        // so one tag cannot sit in two panes.
        final TagButton tagButton = new TagButton(EditCompleteEHistoryPillActivity.this, pill);
        // Set the layout params
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);
        tagButton.setLayoutParams(lp);

        // Companion tags are added unselected and get no click listener here.
        tagButton.setSelected(false);
        pnl.addView(tagButton);
    }

    // 指定的 pnl, 删除 pill 的 TagView 组件.
    private void removeFrom(FlowLayout pnl, PillReasonsResult.Info.Pill pill) {
        // Every child is cast to TagButton, so a pane must hold only TagButtons. Children are
        // matched to the pill by medicineid against getEleID.
        for (int i =0; i < pnl.getChildCount(); i++) {
            TagButton tagButton = (TagButton)pnl.getChildAt(i);
            if (pill.medicineid.equals(tagButton.getEleID())) {
                pnl.removeView(tagButton);
            }
        }
    }

    // 保存用药
    @OnClick(R.id.btnRight)
    void savePills() {
        List<TreatmentMedicineInfo> treatmentMedicineInfos = new ArrayList<TreatmentMedicineInfo>();

        // 确定使用的药品
        for (int i=0; i < pnlUsed.getChildCount(); i++) {
            TagButton tagButton = (TagButton)pnlUsed.getChildAt(i);

            // Only tags selected in pnlUsed produce entries, and every later flag lookup goes
            // through this list.
            if (tagButton.isSelected()) {
                TreatmentMedicineInfo treatmentMedicineInfo = new TreatmentMedicineInfo();
                treatmentMedicineInfo.medicineTypeID = tagButton.getEleTypeID();
                treatmentMedicineInfo.medicineid = tagButton.getEleID();
                treatmentMedicineInfo.medicineName = tagButton.getName();
                treatmentMedicineInfo.medicineTypeName = tagButton.getEleTypeName();

                treatmentMedicineInfos.add(treatmentMedicineInfo);
            }
        }

        // 确定有效果的药品
        for (int i=0; i < pnlHasEffect.getChildCount(); i++) {
            // For example, if A and B are selected in pnlUsed and only B's tag is selected here, B
            // gets effectiveFlag "1" and A's flag is left unset.
            TagButton tagButton = (TagButton)pnlHasEffect.getChildAt(i);

            if (tagButton.isSelected()) {
                for (TreatmentMedicineInfo treatmentMedicineInfo : treatmentMedicineInfos) {
                    if (treatmentMedicineInfo.medicineid.equals(tagButton.getEleID())) {
                        treatmentMedicineInfo.effectiveFlag = "1";
                    }
                }
            }
        }

        // 确定副作用严重的药品
        for (int i=0; i < pnlWorse.getChildCount(); i++) {
            // This works like the effect pass. A selected tag whose medicine is not in the list
            // changes nothing.
            TagButton tagButton = (TagButton)pnlWorse.getChildAt(i);

            if (tagButton.isSelected()) {
                for (TreatmentMedicineInfo treatmentMedicineInfo : treatmentMedicineInfos) {
                    if (treatmentMedicineInfo.medicineid.equals(tagButton.getEleID())) {
                        treatmentMedicineInfo.worseFlag = "1";
                    }
                }
            }
        }

        Intent intent = new Intent();
        // The list goes out as a JSON array under "MEDICINES". If no medicine is selected, it is
        // an empty array.
        intent.putExtra("MEDICINES", AppUtils.getNewGson().toJson(treatmentMedicineInfos));
        setResult(RESULT_OK, intent);
        finish();
    }
}
