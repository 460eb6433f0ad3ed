/*
 * Lists onset records for EhistoryDetailActivity, inflating one activity_ehistory_detail_list_item
 * per OnsetRecord. Each bind fills the date, duration and symptom, and shows the onset-mode and
 * reason remarks only when they are non-empty. It also adds one non-clickable TagButton per reason
 * to a flow layout. Views are inflated anew on every call and convertView is never reused, so tags
 * never accumulate across binds.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount.EhistoryDetailActivity;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.model.OnsetRecord;
import rebind.cn.doctorcloud_android.cn.rebind.model.ReasonResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class  EhistoryDetailAdapter extends  BaseAdapter{
    private EhistoryDetailActivity mContext = null;
    private List<OnsetRecord> mList = null;

    public EhistoryDetailAdapter(EhistoryDetailActivity pContext, List<OnsetRecord> pList)
    {
        this.mContext = pContext;
        this.mList = pList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // With a null parent, the item root's own layout attributes are not applied from the list.
        View view = LayoutInflater.from(mContext.getBaseContext()).inflate(R.layout.activity_ehistory_detail_list_item, null);
        TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
        TextView txtDuration = (TextView) view.findViewById(R.id.txtDuration);
        TextView txtOccurFormName = (TextView) view.findViewById(R.id.txtOccurFormName);

        RelativeLayout lyOccurFormRemark = (RelativeLayout) view.findViewById(R.id.lyOccurFormRemark);
        TextView txtOccurFormRemark = (TextView) view.findViewById(R.id.txtOccurFormRemark);

        FlowLayout lstTags = (FlowLayout) view.findViewById(R.id.lstTags);

        RelativeLayout lyOccurReasonRemark = (RelativeLayout) view.findViewById(R.id.lyOccurReasonRemark);
        TextView txtReasonRemark = (TextView) view.findViewById(R.id.txtOccurReasonRemark);

        OnsetRecord ehistoryDetail= mList.get(position);
        // The last five characters of onsetTime are dropped, so a 19-character value displays its
        // first 14. onsetTime must be non-null and at least five characters long.
        txtDate.setText(ehistoryDetail.onsetTime.substring(0,ehistoryDetail.onsetTime.length()-5));
        // The duration is printed as stored, followed by the content_last_time string.
        txtDuration.setText(String.format("%s%s",ehistoryDetail.duration,AppUtils.getString(R.string.content_last_time)));
        txtOccurFormName.setText(ehistoryDetail.symptom);
        // A null or empty remark hides the whole remark row instead of leaving a blank label.
        if (ehistoryDetail.onsetModeRemark != null && !ehistoryDetail.onsetModeRemark.equals("")) {
            txtOccurFormRemark.setText(ehistoryDetail.onsetModeRemark);
        } else {
            lyOccurFormRemark.setVisibility(View.GONE);
        }
        //循环设置发作诱因标签
        for (ReasonResult.Reason reason : ehistoryDetail.reasons) {
            // reasons must be non-null; an empty list leaves the flow layout visible but empty.
            TagButton tagButton = new TagButton(view.getContext(), reason);
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            tagButton.setLayoutParams(lp);
            // Tags are for display only: each is unselected and not clickable.
            tagButton.setSelected(false);
            tagButton.setClickable(false);
            lstTags.addView(tagButton);

            // A single reason with a null name hides the whole tag area, including tags already
            // added before it.
            if (reason.reasonName == null) {
                lstTags.setVisibility(View.GONE);
            }
        }
        if (ehistoryDetail.reasonRemark != null && !ehistoryDetail.reasonRemark.equals("")) {
            txtReasonRemark.setText(ehistoryDetail.reasonRemark);
        } else {
            lyOccurReasonRemark.setVisibility(View.GONE);
        }
        return view;
    }
}
