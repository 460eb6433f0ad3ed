/*
 * Works like AddPillHistoryAdapter: a list of pills plus a trailing add row, in the same cell
 * layout. Here each pill row names both the medicine type and the medicine, and the dosage takes
 * the pill_unit_mg_mk suffix. Rows are read from the list passed in on every call.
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

public class AddPillHistoryRemindAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<PillOnce> pillOnceList;

    public AddPillHistoryRemindAdapter(Activity addPillAct, List<PillOnce> data) {
        this.mInflater = addPillAct.getLayoutInflater();
        this.pillOnceList = data;
    }

    @Override
    public int getCount() {
        // The count includes the add row at index size(), so three pills give four rows, the last
        // being the prompt.
        return pillOnceList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == pillOnceList.size()) {
            // Null marks the add row, so callers must test for it.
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
            // Hidden only when the cell is inflated. Since nothing shows it again, recycled cells
            // stay hidden too.
            holder.imgForward.setVisibility(View.INVISIBLE);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (position == pillOnceList.size()) {
            holder.txtPillName.setText(AppUtils.getString(R.string.hint_add_pill));
            // Emptied because a reused cell may still hold an earlier pill's dosage.
            holder.txtAmount.setText("");
        } else {
            // The type name comes first, with the medicine name in parentheses: type "A" and name
            // "B" give "A(B)".
            holder.txtPillName.setText(pillOnceList.get(position).medicineTypeName + "("
                    + pillOnceList.get(position).medicineName + ")");
            holder.txtAmount.setText(String.format("%s%s", pillOnceList.get(position).dosage,
                    AppUtils.getString(R.string.pill_unit_mg_mk)));
        }
        return v;
    }

    static class ViewHolder {
        TextView txtPillName;
        TextView txtAmount;
        ImageView imgForward;
    }
}
