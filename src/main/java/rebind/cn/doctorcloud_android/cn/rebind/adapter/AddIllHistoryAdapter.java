/*
 * Shows one IllHistory as five fixed title and content rows. Titles come from the illHistory_label
 * array, and getItem picks the content for each position. getView reuses recycled cells through a
 * tagged holder and fills both texts on every call. Empty form and reason values are shown as the
 * content_none string rather than as blank text.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.IllHistory;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

//发病信息
public class AddIllHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] mTitles;
    private IllHistory info;

    public AddIllHistoryAdapter(Activity addIllAct, IllHistory info) {
        this.mInflater = addIllAct.getLayoutInflater();
        this.mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.illHistory_label);
        this.info = info;
    }

    @Override
    public int getCount() {
        // Five rows, so the illHistory_label array must have at least five entries, because
        // getView reads mTitles[position].
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Starts as the occurrence date so that the switch, which has no default, still returns a
        // value for positions outside 0 to 4.
        String content = info.getOccurDate();
        switch (position) {
            case 0:
                content = info.getOccurDate();
                break;
            case 1:
                content = info.getOccurTime();
                break;
            case 2:
                // The duration always gets the content_last_time suffix; unlike AddHistoryAdapter,
                // there is no cap at 60.
                content = info.getOccurLast() + AppUtils.getString(R.string.content_last_time);
                break;
            case 3:
                // Only an exactly empty form string is replaced by the content_none text.
                if (info.getOccurForm().equals("")) {
                    content = AppUtils.getString(R.string.content_none);
                } else {
                    content = info.getOccurForm();
                }
                break;

            case 4:
                // Defaults to the content_none text and is overwritten only by a non-empty reasons
                // string. The outcome is the same as case 3, with the test written the other way
                // round.
                content = AppUtils.getString(R.string.content_none);
                if (!info.getOccurReasons().equals("")) {
                    content = info.getOccurReasons();
                }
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
