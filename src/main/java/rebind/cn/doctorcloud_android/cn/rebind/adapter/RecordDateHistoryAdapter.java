/*
 * Shows a history of recorded dates as list rows, each with the date, an onset count, an
 * average-duration text and marker images for onset and medicine. getView reuses a row only when
 * its ViewHolder was made for the same position, fills text and images from the entry, and hides a
 * marker whose flag is "0". checkOnsetNull turns missing counts and durations into "0" for
 * display. The inflater comes from the fragment's activity, so the fragment must be attached when
 * the adapter is built.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.RecordDateFragment;
import rebind.cn.doctorcloud_android.cn.rebind.model.HistortRecordDateResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class RecordDateHistoryAdapter extends BaseAdapter {
    private RecordDateFragment mFragment;
    private LayoutInflater mInflater;
    List<HistortRecordDateResult.info> info;
    ArrayList<String> mList;

    public RecordDateHistoryAdapter(RecordDateFragment fragment, List<HistortRecordDateResult.info> pInfo) {
        mInflater = fragment.getActivity().getLayoutInflater();
        info = pInfo;
        mFragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView still index it directly.
        return info != null ? info.size() : 0;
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
        // A recycled view is reused only if its tag was made for this position; otherwise a new
        // row is inflated and tagged, so the holder fields always belong to row i.
        if (view == null || ((ViewHolder)(view.getTag())).position != i) {
            view = mInflater.inflate(R.layout.cell_ill_history_new, viewGroup, false);
            holder = new ViewHolder();
            holder.txtDate = (TextView)view.findViewById(R.id.txtDate);
            holder.illImg = (ImageView)view.findViewById(R.id.illImg);
            holder.pillImg = (ImageView)view.findViewById(R.id.pillImg);
            holder.circle = (ImageView)view.findViewById(R.id.circle);
            holder.onsetTimes =(TextView) view.findViewById(R.id.onsetTimes) ;
            holder.avgDuration =(TextView) view.findViewById(R.id.avgDuration) ;
            holder.position = i;
            view.setTag(holder);
        }

        else
        {
            holder = (ViewHolder)view.getTag();
        }
        holder.txtDate.setText(info.get(i).getRecordTime());
        holder.txtDate.setTextColor(AppUtils.getColor(R.color.dark_word));
        holder.illImg.setImageResource(R.drawable.ill_img);
        holder.pillImg.setImageResource(R.drawable.pill_img);
        holder.circle.setImageResource(R.drawable.circle);
        // Produces ill_times + count + pill_times + "/", for example with a count of "3" the
        // number 3 appears between the two strings; a null or empty count shows as "0".
        holder.onsetTimes.setText(AppUtils.getString(R.string.ill_times) + checkOnsetNull(info.get(i).getOnsetTimes()) + AppUtils.getString(R.string.pill_times) + "/");
        holder.onsetTimes.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
        // Durations above 60 show the more_than_minutes text instead of a number. A value of 60 or
        // less shows as the raw string plus "min", so "45" gives "45min" while "75" gives the
        // more_than_minutes text.
        int avgDurationVale = Integer.valueOf(AppUtils.checkNullToInt(info.get(i).getAvgDuration()));
        String avgDurationStr = "";
        if(avgDurationVale> 60){
            avgDurationStr = AppUtils.getString(R.string.more_than_minutes);
        }else{
            avgDurationStr = checkOnsetNull(info.get(i).getAvgDuration())+ "min";
        }
        holder.avgDuration.setText(AppUtils.getString(R.string.txt_avg) + avgDurationStr);
        holder.avgDuration.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
        // Both flags must be non-null. INVISIBLE hides a marker but keeps its space in the row.
        if(info.get(i).getOnsetFlag().equals("0")){
            holder.illImg.setVisibility(View.INVISIBLE);
        }
        if(info.get(i).getMedicineFlag().equals("0")){
            holder.pillImg.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Returns "0" for a null or empty string and the input unchanged otherwise. It is used for
     * both onset counts and average durations.
     */
    public String checkOnsetNull(String onsetTimes){
        if(onsetTimes == null || onsetTimes.equals("")){
            return "0";
        }else{
            return onsetTimes;
        }
    }

    static class ViewHolder {
        TextView txtDate;
        ImageView illImg;    // 发作标记
        ImageView pillImg;   // 吃药标记
        ImageView circle;
        TextView onsetTimes;   //发作次数
        TextView avgDuration;   //发作平均时长
        int position;
    }
}
