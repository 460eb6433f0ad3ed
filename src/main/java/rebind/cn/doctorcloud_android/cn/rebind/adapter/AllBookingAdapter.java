/*
 * Lists confirmed bookings, one cell per BookingSuccessInfo. Each cell shows an order date, a
 * doctor name and a day sequence number, each built from a string resource. The adapter keeps the
 * Activity and asks it for a layout inflater whenever a new cell is needed; recycled cells reuse a
 * tagged holder.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.BookingSuccessInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class AllBookingAdapter extends BaseAdapter {
    /**
     * Kept for its layout inflater, which is used only when getView inflates a new cell.
     */
    Activity mContext;
    List<BookingSuccessInfoResult.BookingSuccessInfo> info;

    public AllBookingAdapter(Activity calenderAct,List<BookingSuccessInfoResult.BookingSuccessInfo> data) {
        this.mContext = calenderAct;
        this.info=data;
    }

    @Override
    public int getCount() {
        // The row count follows the list size directly, so an empty list gives no rows.
        return info.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the booking at that index; a position outside the list throws from List.get.
        return info.get(position);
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
            v = mContext.getLayoutInflater().inflate(R.layout.all_booking_item_layout, parent, false);
            holder = new ViewHolder();
            // Holder fields are bound by view id. The code below writes the order-date text into
            // txtDaySeq and the day-sequence text into txtOrderDate.
            holder.txtOrderDate = (TextView) v.findViewById(R.id.txtBookingOrderDate);
            holder.txtDoctorName = (TextView) v.findViewById(R.id.txtBookingDoctorName);
            holder.txtDaySeq = (TextView) v.findViewById(R.id.txtBookingDaySeq);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The date and number hints are format patterns filled with one booking field; the doctor
        // hint is followed by the name as it is.
        String dateDaySeq = String.format(AppUtils.getString(R.string.hint_booking), info.get(position).orderDate);
        holder.txtDaySeq.setText(dateDaySeq);
        // Plain concatenation, so the doctor name follows the hint text with no separator added.
        String dateDoctorName = AppUtils.getString(R.string.hint_booking_doctor) +
                info.get(position).doctorName;
        holder.txtDoctorName.setText(dateDoctorName);
        String dateOrderDate = String.format(AppUtils.getString(R.string.hint_booking_seq), info.get(position).daySeq);
        holder.txtOrderDate.setText(dateOrderDate);
        return v;
    }

    static class ViewHolder {
        TextView txtDaySeq;
        TextView txtDoctorName;
        TextView txtOrderDate;
        ImageView imgToggle;
    }
}
