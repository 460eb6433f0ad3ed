/*
 * Lists illness-onset records under a header row. Tapping the header's date column asks the owning
 * IllRecordFragment to change the order. Position 0 is always the header and position p shows
 * record p-1, so counts, items and IDs are all shifted by one.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.IllRecordFragment;
import rebind.cn.doctorcloud_android.cn.rebind.model.IllHistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

/**
 * 发病记录列表的adapter，第一行为表头
 */
public class IllHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private IllRecordFragment mFragment;

    List<IllHistoryResult.IllHistoryGeneral> info;

    public IllHistoryAdapter(IllRecordFragment fragment, List<IllHistoryResult.IllHistoryGeneral> illHistoryGenerals) {
        mInflater = fragment.getActivity().getLayoutInflater();

        info = illHistoryGenerals;
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        // Adds one row for the header, so an empty list still shows the header.
        return info.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : info.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The header gets ID -1, and each record gets its 0-based index in info.
        return position - 1;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A view is reused only when it was built for this same position; otherwise a new one is
        // inflated. This keeps the header's bold text and click listener off record rows.
        if (view == null || ((ViewHolder) (view.getTag())).position != i) {
            view = mInflater.inflate(R.layout.cell_ill_history, viewGroup, false);
            holder = new ViewHolder();
            holder.txtDate = (TextView) view.findViewById(R.id.txtDate);
            holder.txtDuration = (TextView) view.findViewById(R.id.txtDuration);

            holder.position = i;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (i == 0) {
            holder.txtDate.setClickable(true);
            holder.txtDate.setText(AppUtils.getString(R.string.hint_ill_date_time));
            TextPaint tpDate = holder.txtDate.getPaint();
            tpDate.setFakeBoldText(true);
            holder.txtDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mFragment.changeOrder();
                }
            });

            holder.txtDuration.setText(AppUtils.getString(R.string.title_duration));
            TextPaint tpDuration = holder.txtDuration.getPaint();
            tpDuration.setFakeBoldText(true);

        } else {
            // Example: a 21-character onset time keeps its first 16 characters. A time shorter
            // than five characters makes substring throw.
            IllHistoryResult.IllHistoryGeneral general = info.get(i - 1);
            // 去掉时间末尾的5个字符
            holder.txtDate.setText(general.onsetTime.substring(0,general.onsetTime.length()-5));
            // The duration is followed directly by the content_last_time string, with no
            // separator.
            holder.txtDuration.setText(String.format("%s%s", general.duration,AppUtils.getString(R.string.content_last_time)));
        }

        return view;
    }

    static class ViewHolder {
        TextView txtDate;// 发病时间
        TextView txtDuration;// 持续时长

        int position;
    }
}
