/*
 * Shows scale entries as rows with name, time and completion text. getView keeps a recycled view
 * only if its ViewHolder was made for the same position. Otherwise it inflates a new row, tags it
 * with a fresh holder and returns that row instead of the passed-in view. The constructor keeps
 * the given list as is, so it must be non-null.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.ScaleResult;

public class ScaleAdapter extends BaseAdapter {
    List<ScaleResult.ScaleInfo> info;

    private LayoutInflater mInflater;

    public ScaleAdapter(Activity pContext, List<ScaleResult.ScaleInfo> pList) {
        mInflater = pContext.getLayoutInflater();
        info = pList;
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
    public int getCount() {
        return info.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Whenever convertView is non-null, its tag must be a ViewHolder. This holds because every
        // row this adapter creates is tagged below.
        if(convertView != null && ((ViewHolder) (convertView.getTag())).position == position) {
            holder = (ViewHolder)convertView.getTag();
        }else {
            view = mInflater.inflate(R.layout.scale_list_item_layout, parent, false);

            holder = new ViewHolder();
            holder.finished = (TextView)view.findViewById(R.id.scaleCompletion);
            holder.scaleName = (TextView)view.findViewById(R.id.scaleName);
            holder.time = (TextView)view.findViewById(R.id.scaleTime);
            holder.position = position;

            view.setTag(holder);
            // Reassigned so the single return below hands back the new row.
            convertView = view;
        }

        holder.scaleName.setText(info.get(position).scaleName);
        holder.time.setText(info.get(position).time);
        holder.finished.setText(info.get(position).finished);

        return convertView;
    }

    static class ViewHolder {
        TextView scaleName;
        TextView finished;
        TextView time;
        int position;
    }
}
