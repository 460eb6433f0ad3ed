/*
 * Lists the PillOnce entries it was given, followed by one extra row that prompts adding another
 * pill. Each entry row shows the medicine type name and the dosage with a unit suffix. The
 * trailing row shows the hint_add_pill string and no amount.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class AddPillHistoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<PillOnce> pillOnceList;

    public AddPillHistoryAdapter(Activity addPillAct,List<PillOnce> data) {
        this.mInflater = addPillAct.getLayoutInflater();
        this.pillOnceList=data;
    }

    @Override
    public int getCount() {
        // One row more than the list. With two pills, positions 0 and 1 are pills and position 2
        // is the add row; an empty list gives only the add row.
        return pillOnceList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == pillOnceList.size()) {
            // The add row has no backing item, so callers must check for null before using the
            // result.
            return null;
        } else {
            return pillOnceList.get(position);
        }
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
            holder.txtPillName = (TextView) v.findViewById(R.id.txtTitle);
            holder.txtAmount = (TextView) v.findViewById(R.id.txtContent);
            holder.imgForward = (ImageView) v.findViewById(R.id.imgForward);
            // The forward arrow is hidden once, when the cell is inflated. No path makes it
            // visible again, so reused cells keep it hidden.
            holder.imgForward.setVisibility(View.INVISIBLE);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (position == pillOnceList.size()) {
            holder.txtPillName.setText(AppUtils.getString(R.string.hint_add_pill));
            // Cleared so that a recycled cell does not keep the dosage of an earlier pill row.
            holder.txtAmount.setText("");
        }else{
            holder.txtPillName.setText(pillOnceList.get(position).medicineTypeName);
            // The %s%s pattern joins the dosage and the pill_unit_mg_kg string with nothing
            // between them.
            holder.txtAmount.setText(String.format("%s%s", pillOnceList.get(position).dosage,
                    AppUtils.getString(R.string.pill_unit_mg_kg)));
        }
        return v;
    }

    static class ViewHolder {
        TextView txtPillName;
        TextView txtAmount;
        ImageView imgForward;
    }
}
