/*
 * Lists booking requests, one cell per DateInfoHopeDate. Each cell shows the applied date, the
 * hoped-for date, a status name and an optional cancel reason. Row 0 gets a red toggle image and
 * every later row a blue one. Recycled cells reuse a tagged holder, so every visible property is
 * set on each call.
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
import rebind.cn.doctorcloud_android.cn.rebind.model.BookingInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class BookingAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<BookingInfoResult.BookingInfo.Registration.DateInfoHopeDate> info;

    public BookingAdapter(Activity dateAct, List<BookingInfoResult.BookingInfo.Registration.DateInfoHopeDate> data) {
        this.mInflater = dateAct.getLayoutInflater();
        this.info=data;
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
        ViewHolder holder;
        View v = convertView;

        if (v == null) {
            v = mInflater.inflate(R.layout.cell_booking, parent, false);
            holder = new ViewHolder();
            holder.txtOrderDate = (TextView) v.findViewById(R.id.txtOrderDate);
            holder.txtHopeDate = (TextView) v.findViewById(R.id.txtHopeDate);
            holder.txtStatusName = (TextView) v.findViewById(R.id.txtStatusName);
            holder.imgToggle = (ImageView) v.findViewById(R.id.img);
            holder.txtCancelReason = (TextView) v.findViewById(R.id.txtCancelReason);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // The label and the date are joined with no separator.
        holder.txtOrderDate.setText(AppUtils.getString(R.string.apply_booking_date)+info.get(position).orderDate);
        // A null hopeDate shows the hope_booking_date label followed by the unlimited string;
        // otherwise the label is followed by the date itself.
        holder.txtHopeDate.setText(info.get(position).hopeDate==null?
                AppUtils.getString(R.string.hope_booking_date)+
                        AppUtils.getString(R.string.unlimited):
                AppUtils.getString(R.string.hope_booking_date)+info.get(position).hopeDate);
        holder.txtStatusName.setText(info.get(position).statusName);
        // The reason is hidden when checkNull yields empty text and shown with a label otherwise.
        // Visibility is set in both branches so that a reused cell does not keep the state of an
        // earlier row.
        if(AppUtils.checkNull(info.get(position).cancelReason).equals("")){
            holder.txtCancelReason.setVisibility(View.GONE);
        }else{
            holder.txtCancelReason.setText(AppUtils.getString(R.string.cancel_reason)+
                    info.get(position).cancelReason);
            holder.txtCancelReason.setVisibility(View.VISIBLE);
        }
        // Only the first position gets the red toggle; the else branch resets reused cells to
        // blue.
        if(position==0){
            holder.imgToggle.setImageResource(R.drawable.toggle_red);
        }else{
            holder.imgToggle.setImageResource(R.drawable.toggle_blue);
        }
        return v;
    }

    static class ViewHolder {
        TextView txtOrderDate;
        TextView txtHopeDate;
        TextView txtStatusName;
        TextView txtCancelReason;
        ImageView imgToggle;
    }
}
