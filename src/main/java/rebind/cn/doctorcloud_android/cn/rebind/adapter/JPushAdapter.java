/*
 * Lists pushed questionnaire notices, each with its title, a fixed type label and its push time.
 * The title and time are grayed for entries whose status is "1".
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
import rebind.cn.doctorcloud_android.cn.rebind.model.JPushInfo;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class JPushAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    List<JPushInfo.Data> info;

    public JPushAdapter(Activity activity, List<JPushInfo.Data> data) {
        mInflater = activity.getLayoutInflater();
        info = data;
    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return info.get(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the passed view is ignored, so gray text set
        // for one entry never carries over to another.
        View v = mInflater.inflate(R.layout.jpush_list_item_layout, viewGroup, false);
        TextView pushTitle = (TextView)v.findViewById(R.id.pushTitle);
        TextView paperType = (TextView) v.findViewById(R.id.paperType);
        TextView pushTime = (TextView) v.findViewById(R.id.pushTime);
        pushTitle.setText(info.get(i).title);
        paperType.setText("问卷");
        pushTime.setText(info.get(i).pushTime);
        // Status is compared as a string; any value other than "1" keeps the layout's default
        // colors.
        if (info.get(i).status.equals("1")) {
            pushTitle.setTextColor(AppUtils.getColor(R.color.gray_words));
            pushTime.setTextColor(AppUtils.getColor(R.color.gray_words));
        }
        return v;
    }
}
