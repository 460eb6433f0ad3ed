/*
 * Adapts a list of pills to spinner rows, turning each entry into one line of text built from its
 * medicine name and type name.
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
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;

/**
 * 选药下拉框（AddPillChangeDialog、EditPillChangeDialog、AddTreatmentPillDialog）的适配器：
 * 第position行就是 pills.get(position)，显示“药名(类别)”。
 * 下拉列表的行用 BaseAdapter 默认的 getDropDownView，即同一个 getView。
 */
public class PillChangeAdapter extends BaseAdapter {
    private Context context;
    private List<PillReasonsResult.Info.Pill> pills;

    public PillChangeAdapter(Context context, List<PillReasonsResult.Info.Pill> pills) {
        this.context = context;
        this.pills = pills;
    }

    @Override
    public int getCount() {
        // The list is stored, not copied, so after the caller changes it the spinner needs
        // notifyDataSetChanged to show the new size.
        return pills.size();
    }

    @Override
    public Object getItem(int position) {
        return pills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cell_spinner_text, parent, false);
        }
        PillReasonsResult.Info.Pill pill = pills.get(position);
        ((TextView) view).setText(pill.medicineName + "(" + pill.medicineTypeName + ")");
        return view;
    }
}
