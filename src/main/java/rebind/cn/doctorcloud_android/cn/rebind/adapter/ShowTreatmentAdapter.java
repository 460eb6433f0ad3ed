/*
 * Builds one row per treatment period. The medicines used, those marked effective and those marked
 * worse appear as tag buttons in three flow panels, alongside the begin date, end date and
 * control-effect text. getView inflates a fresh row on each call and stores its panels and text
 * views in adapter fields, which the next call overwrites. Every medicine goes into the used
 * panel, and addTo adds a further button to the effective or worse panel. The buttons are selected
 * and not clickable, so they only display state.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentMedicineInfo;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.CodeConst;

public class ShowTreatmentAdapter extends BaseAdapter {
    List<TreatmentResult.TreatmentInfo.TreatmentMedicine> resultList;
    /**
     * These hold views of the row most recently built by getView and are only meaningful during
     * that call.
     */
    FlowLayout pnlUsed;
    FlowLayout pnlHasEffect;
    FlowLayout pnlWorse;
    TextView date;
    TextView beginDate;
    TextView control;
    private LayoutInflater mInflater;
    public ShowTreatmentAdapter(Activity pContext, List<TreatmentResult.TreatmentInfo.TreatmentMedicine> pList) {
        mInflater = pContext.getLayoutInflater();
        resultList = pList;
    }
    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.treatment_cell_layout, parent, false);
        pnlUsed = (FlowLayout)view.findViewById(R.id.pnlUsed);
        pnlHasEffect = (FlowLayout)view.findViewById(R.id.pnlHasEffect);
        pnlWorse = (FlowLayout)view.findViewById(R.id.pnlWorse);
        date=(TextView)view.findViewById(R.id.treatmentDate);
        beginDate = (TextView)view.findViewById(R.id.beginTreatmentDate);
        control =(TextView)view.findViewById(R.id.treatmentEffect);
        // treatmentMedicine must be non-null; an empty list leaves all three panels empty. Each
        // panel gets its own TagButton for a medicine, since a view can have only one parent.
        for(TreatmentMedicineInfo ttm:resultList.get(position).treatmentMedicine){
            TagButton tagButton = new TagButton(mInflater.getContext(), ttm);
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            tagButton.setLayoutParams(lp);
            tagButton.setSelected(true);
            tagButton.setClickable(false);
            pnlUsed.addView(tagButton);
            // Only "1" counts for either flag.
            if("1".equals(ttm.effectiveFlag)){
                addTo(pnlHasEffect, ttm);
            }
            if("1".equals(ttm.worseFlag)) {
                addTo(pnlWorse, ttm);
            }
        }

        // The begin date goes to the beginTreatmentDate view and the end date to the treatmentDate
        // view.
        String bDate = AppUtils.checkNull(resultList.get(position).beginDate);
        String eDate = AppUtils.checkNull(resultList.get(position).endDate);
        Log.d("日期:",bDate+eDate);
        beginDate.setText(bDate);
        date.setText(eDate);
        // The controlEffect code is turned into display text by CodeConst.
        control.setText(CodeConst.GetControlEffect(resultList.get(position).controlEffect));
        return view;
    }

    /**
     * Creates a new tag button for pill with 5-pixel margins on each side, selected and not
     * clickable, and appends it to pnl. These are the same settings the used panel's buttons get
     * in getView.
     */
    private void addTo(FlowLayout pnl, TreatmentMedicineInfo pill ) {
        TagButton tagButton = new TagButton(mInflater.getContext(), pill);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);
        tagButton.setLayoutParams(lp);
        tagButton.setSelected(true);
        tagButton.setClickable(false);
        pnl.addView(tagButton);
    }

    static class ViewHolder {
        FlowLayout pnlUsed;
        FlowLayout pnlHasEffect;
        FlowLayout pnlWorse;
        TextView date;
        int position;
    }
}
