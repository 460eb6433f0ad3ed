/*
 * Lists the medicines used on one record date, one row per medicine showing its name, its type and
 * a dosage line.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.RecordDateDetailActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.RecordDateDetailResult;

public class PillDetailAdapter extends BaseAdapter {

    List<RecordDateDetailResult.Result.UseMedicineDetails> info;

    private RecordDateDetailActivity mContext;

    public PillDetailAdapter(RecordDateDetailActivity pContext, List<RecordDateDetailResult.Result.UseMedicineDetails> data) {
        mContext = pContext;
        info = data;
    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public Object getItem(int i) {
        return info.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated with a null root on every call; the passed view is not reused.
        View v = LayoutInflater.from(mContext).inflate(R.layout.pill_detail_item_layout, null);
        TextView pillName = (TextView)v.findViewById(R.id.pillName);
        TextView pillDosage = (TextView)v.findViewById(R.id.pillDosage);

        // The medicine name and the type name are joined by a hyphen.
        pillName.setText(info.get(i).medicineName + "-" + info.get(i).medicineTypeName);
        // Example: a dosage of 50 and useTimes of 2 give "50mg/2", followed by the pill_times
        // string.
        pillDosage.setText(info.get(i).dosage + "mg/" + info.get(i).useTimes + mContext.getResources().getString(R.string.pill_times));
        return v;
    }
}
