/*
 * Shows one InfoRecord as a fixed list of four title and content rows. Titles come from the
 * allHistory_label string array, read once in the constructor. Contents are built on demand by
 * getItem, which getView calls for each row and writes into a recycled cell. Rows 0 to 2 show a
 * duration with a suffix, or one replacement string once the value passes 60; row 3 shows a count
 * with a suffix.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.InfoRecord;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

public class AddHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] mTitles;
    private InfoRecord info;

    public AddHistoryAdapter(Activity addHistoryAct, InfoRecord illInfo) {
        this.mInflater = addHistoryAct.getLayoutInflater();
        this.info = illInfo;
        this.mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.allHistory_label);
    }

    @Override
    public int getCount() {
        // Fixed at four, so the allHistory_label array needs at least four entries, because
        // getView indexes it by position.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        String content;
        switch (position) {
            case 0:
                // Only a value strictly greater than 60 swaps in the more_than_minutes string: 75
                // gives that string, while 60 gives "60" plus the content_last_time suffix. The
                // suffix branch shows the getter's own text, not the converted number.
                if (Integer.valueOf(AppUtils.checkNullToInt(info.getOccurLast())) > 60) {
                    content = AppUtils.getString(R.string.more_than_minutes);
                } else {
                    content = info.getOccurLast() + AppUtils.getString(R.string.content_last_time);
                }
                break;
            case 1:
                if (Integer.valueOf(AppUtils.checkNullToInt(info.getOccurMaxLast())) > 60) {
                    content = AppUtils.getString(R.string.more_than_minutes);
                } else {
                    content = info.getOccurMaxLast() + AppUtils.getString(R.string.content_last_time);
                }
                break;
            case 2:
                if (Integer.valueOf(AppUtils.checkNullToInt(info.getOccurMinLast())) > 60) {
                    content = AppUtils.getString(R.string.more_than_minutes);
                } else {
                    content = info.getOccurMinLast() + AppUtils.getString(R.string.content_last_time);
                }
                break;
            case 3:
                // The count is shown as it is, followed by the pill_times suffix, with no cap.
                content = info.getOccurTimes() + AppUtils.getString(R.string.pill_times);
                break;
            default:
                // Reached only for positions above 3, which getView never asks for while getCount
                // returns 4.
                content = info.getOccurDate();
                break;
        }
        return content;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;

        // A new cell is inflated only when none is recycled; its two text views are cached in the
        // tag so reused cells skip the lookups.
        if (v == null) {
            v = mInflater.inflate(R.layout.cell_add_ill_history, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            holder.txtContent = (TextView) v.findViewById(R.id.txtContent);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.txtTitle.setText(mTitles[position]);
        holder.txtContent.setText(getItem(position).toString());
        return v;
    }

    static class ViewHolder {
        TextView txtTitle;
        TextView txtContent;
    }
}
