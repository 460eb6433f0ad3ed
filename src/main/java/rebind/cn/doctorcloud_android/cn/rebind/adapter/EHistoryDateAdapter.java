/*
 * Shows an array of date strings as a list, with one TextView row per date and row views reused
 * when the list offers them.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;

/**
 * 有记录的日期列表（MeEhistoryActivity）的适配器：每行一个日期。两个筛选都取消时调用方传 null，
 * 这时列表为空。
 */
public class EHistoryDateAdapter extends BaseAdapter {
    private Activity parentContext;
    private String[] dates;

    public EHistoryDateAdapter(Activity context, String[] dates) {
        parentContext = context;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list stays empty and never indexes dates.
        return dates == null ? 0 : dates.length;
    }

    @Override
    public Object getItem(int position) {
        return dates[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // cell_ehistory_date is inflated without attaching it and must have a TextView root,
            // because the row is cast to TextView below.
            view = parentContext.getLayoutInflater().inflate(R.layout.cell_ehistory_date, parent, false);
        }
        ((TextView) view).setText(dates[position]);
        return view;
    }
}
