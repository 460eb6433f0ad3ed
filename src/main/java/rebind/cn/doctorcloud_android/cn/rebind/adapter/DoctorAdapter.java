/*
 * Binds a list of doctor entries to rows showing name, avatar, job title, specialty, consulting
 * address and registration count. Views are recycled through a holder that records the position it
 * was built for; a recycled view is reused only when that position matches. The avatar is loaded
 * from a server URL built from the user id and the doctor's image path, with a bundled placeholder
 * when no path is given.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.DoctorListResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class DoctorAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The caller's list is used directly; count and rows follow whatever it holds when the list
     * redraws.
     */
    List<DoctorListResult.ListInfo> info;

    public DoctorAdapter(Activity activity,List<DoctorListResult.ListInfo> data) {
        mInflater = activity.getLayoutInflater();
        info = data;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        //convertView为null或位置不同的时候初始化convertView。
        if (view == null || ( (ViewHolder)view.getTag()).position != i) {
            view = mInflater.inflate(R.layout.doctor_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.doctorName = (TextView) view.findViewById(R.id.doctorName); // 姓名
            holder.imgContent = (RoundedImageView) view.findViewById(R.id.imgContent); //头像
            holder.txtJobTitle = (TextView) view.findViewById(R.id.jobTitle); // 职称
            holder.title = (TextView) view.findViewById(R.id.title); //标题
            holder.txtSpecialize = (TextView) view.findViewById(R.id.specialize); // 专长
            holder.consultingAddress = (TextView) view.findViewById(R.id.consultingAddress); //咨询地址
            holder.daySeq = (TextView) view.findViewById(R.id.daySeq);
            holder.position = i;
            view.setTag(holder);
            //convertView有值，也就是重用。
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.doctorName.setText(info.get(i).doctor.doctorName + " ");
        // A null or empty image path shows the placeholder drawable instead of starting a load.
        if(info.get(i).doctor.imageUrl != null && !info.get(i).doctor.imageUrl.isEmpty()) {
        ImageLoader.getInstance().displayImage(
                String.format(WebConst.GetPic, AppUtils.loadConfig("CONF_USERID"), info.get(i).doctor.imageUrl)
                , holder.imgContent, AppUtils.getImageOptions());
        } else
        {
            holder.imgContent.setImageResource(R.drawable.no_doctor);
        }
        holder.txtJobTitle.setText(AppUtils.checkNull(info.get(i).doctor.jobTitle) + " "); // 职称
        holder.txtSpecialize.setText(AppUtils.getString(R.string.title_specialize) + AppUtils.checkNull(info.get(i).doctor.specialize));//特长
        holder.txtSpecialize.setEllipsize(TextUtils.TruncateAt.END);
        holder.txtSpecialize.setLines(1);
        holder.consultingAddress.setText(AppUtils.checkNull(info.get(i).doctor.consultingAddress));//咨询地址
        // The count text is followed by its label string; a null count shows only the label.
        holder.daySeq.setText(AppUtils.checkNull(info.get(i).regisCounts) +AppUtils.getString(R.string.title_daySeq) );
        return view;
    }

    static class ViewHolder {
        TextView doctorName;
        RoundedImageView imgContent;
        TextView txtJobTitle;
        TextView txtSpecialize;
        TextView consultingAddress;
        TextView daySeq;
        /**
         * Records the position this view was built for, which getView compares on reuse.
         */
        int position;
        TextView title;
    }
}
