/*
 * Turns a list of regions into one-line text rows, each showing the region's regionName.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.RegionResult;

/**
 * 省/市列表（CitySelectActivity）的适配器：第position行就是 regions.get(position)，显示地区名。
 */
public class RegionAdapter extends BaseAdapter {
    private Context context;
    private List<RegionResult.Region> regions;

    public RegionAdapter(Context context, List<RegionResult.Region> regions) {
        this.context = context;
        this.regions = regions;
    }

    @Override
    public int getCount() {
        // The list is kept, not copied, so each call reads its current contents; an empty list
        // gives no rows.
        return regions.size();
    }

    @Override
    public Object getItem(int position) {
        return regions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // cell_region is inflated only when no row is offered for reuse, and its root must be
            // a TextView for the cast below.
            view = LayoutInflater.from(context).inflate(R.layout.cell_region, parent, false);
        }
        ((TextView) view).setText(regions.get(position).regionName);
        return view;
    }
}
