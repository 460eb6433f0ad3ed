/*
 * Lists required items, each as HTML-formatted text beside a wrong or ok image. getView inflates a
 * new row on every call without reusing convertView, so each row's views are looked up fresh and
 * no holder state carries over between positions. The constructor keeps the given list as is, so
 * it must be non-null.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.RequiredDetailResult;

public class RequiredDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<RequiredDetailResult.RequiredInfo> info;

    public RequiredDetailAdapter(Activity pContext, List<RequiredDetailResult.RequiredInfo> pList) {
        mInflater = pContext.getLayoutInflater();
        info = pList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.required_item_layout, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.required = (TextView) view.findViewById(R.id.requiredTxt);
        holder.faultinessImg = (ImageView) view.findViewById(R.id.faultinessImg);

        if (info.get(position).required.indexOf("*") != -1) {
            info.get(position).required.indexOf("*");
        }

        if (info.get(position).required.indexOf("*") != -1) {
            int start = info.get(position).required.indexOf("*") + 1;
        }

        // required is parsed as HTML, so tags in it render as formatting; it must be non-null.
        holder.required.setText(Html.fromHtml(info.get(position).required));
        // Only the exact string "0" shows the wrong image; any other value, including null, shows
        // the ok image.
        holder.faultinessImg.setImageResource("0".equals(info.get(position).faultiness) ? R.drawable.wrong : R.drawable.ok);
        return view;
    }

    static class ViewHolder {
        TextView required;
        ImageView faultinessImg;
    }
}
