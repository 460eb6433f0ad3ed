/*
 * Lists medication records. Each row shows the record's time and one line per medicine, with the
 * medicine type name on the left and the dosage plus unit on the right. getView builds these lines
 * as views at bind time inside the row's FlowLayout, using the PillFragment's activity as their
 * context.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.PillFragment;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillRecordResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

public class PillHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    List<PillRecordResult.PillRecord> info;

    private PillFragment mFragment;

    public PillHistoryAdapter(PillFragment fragment, List<PillRecordResult.PillRecord> records) {
        mInflater = fragment.getActivity().getLayoutInflater();

        info = records;
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PillRecordResult.PillRecord pillRecord = info.get(i);
        ViewHolder holder = null;

        // A view is reused only when it was built for this same position, so a reused view already
        // holds that record's medicine lines.
        if (view == null || ((ViewHolder) (view.getTag())).position != i) {
            view = mInflater.inflate(R.layout.cell_pill_history, viewGroup, false);
            holder = new ViewHolder();
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            holder.pnlPillInfos = (FlowLayout) view.findViewById(R.id.pnlPillHistory);

            holder.position = i;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // An empty date text marks a row that is not yet filled. A fresh row is filled once, and a
        // reused one skips this block so its medicine lines are not added a second time. This
        // holds only while the trimmed time is non-empty, that is, while pillTime is longer than
        // five characters.
        if (holder.txtDate.getText().toString().equals("")) {
            // Each PillOnce becomes its own full-width line; a record with two entries adds two
            // lines, in order, to the flow panel.
            for (PillOnce pillOnce : pillRecord.medicineRecords) {
                RelativeLayout relativieLayout = new RelativeLayout(mFragment.getActivity());
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativieLayout.setLayoutParams(param);
                // 药名
                TextView txtPillName = AppUtils.getTextView(mFragment.getActivity());
                RelativeLayout.LayoutParams lpLeft = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Left and right parent alignment keeps the name and the amount at opposite edges
                // of the same line.
                lpLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                txtPillName.setLayoutParams(lpLeft);
                txtPillName.setText(pillOnce.medicineTypeName);
                txtPillName.setGravity(Gravity.CENTER_VERTICAL);
                // A default_margin padding on the name's left and on the amount's right keeps both
                // texts off the line's edges.
                txtPillName.setPadding(DocApp.getAppContext().getResources()
                        .getDimensionPixelOffset(R.dimen.default_margin), 0, 0, 0);
                relativieLayout.addView(txtPillName);
                // 剂量
                TextView txtAmount = AppUtils.getTextView(mFragment.getActivity());
                RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                txtAmount.setLayoutParams(lpRight);
                txtAmount.setGravity(Gravity.CENTER_VERTICAL);
                // The dosage and the pill_unit string are joined with no space.
                txtAmount.setText(String.format("%s%s", pillOnce.dosage, AppUtils.getString(R.string.pill_unit)));
                txtAmount.setPadding(0, 0, DocApp.getAppContext().getResources().getDimensionPixelOffset(R.dimen.default_margin), 0);
                relativieLayout.addView(txtAmount);

                holder.pnlPillInfos.addView(relativieLayout);
            }

            // 去掉时间末尾的5个字符
            holder.txtDate.setText(pillRecord.pillTime.substring(0,pillRecord.pillTime.length()-5));
        }
        return view;
    }

    static class ViewHolder {
        TextView txtDate;// 服药时间
        FlowLayout pnlPillInfos;

        /**
         * The position this view was inflated for, checked before reuse.
         */
        int position;
    }
}
