/*
 * Feeds a grid of menu cells, each pairing a drawable from imgs with the label at the same index
 * in control_menus. getView reuses a recycled cell only when its holder was built for the same
 * position; otherwise it inflates cell_control_panel afresh. It then binds the label and icon and,
 * for four fixed labels, adds a small dot badge at the top right. Both arrays are indexed
 * together, so control_menus needs at least as many entries as imgs.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import rebind.cn.doctorcloud_android.R;

//病历文档适配器
public class EHistoryGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    int[] imgs;
    String[] control_menus;

    public EHistoryGridAdapter(Activity activity, int[] imgsInfo,String[] txtInfo)
    {
        this.mInflater = activity.getLayoutInflater();

        this.imgs=imgsInfo;

        this.control_menus=txtInfo;
    }
    @Override
    public int getCount() {
        return imgs.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable resource id, not the label.
        return imgs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view is taken only if its stored position matches, so each cell view stays
        // tied to one index. The tag must be a ViewHolder for this cast to succeed.
        if (view != null && ((ViewHolder) view.getTag()).position == i) {
            holder = (ViewHolder) view.getTag();
        }else
        {
            view = mInflater.inflate(R.layout.cell_control_panel, parent, false);
            holder = new ViewHolder();
            holder.bgaBadgeImageView = (BGABadgeImageView) view.findViewById(R.id.imgItem);
            holder.textView = (TextView) view.findViewById(R.id.txtItem);
            holder.position = i;
            view.setTag(holder);
        }

        holder.textView.setText(control_menus[i]);
        holder.bgaBadgeImageView.setImageResource(imgs[i]);

        // The badge is a plain circular point with no count, and it is shown only for these four
        // labels, matched on exact text.
        if (control_menus[i].equals("病历拍照") || control_menus[i].equals("脑电图拍照") || control_menus[i].equals("磁共振图拍照") || control_menus[i].equals("病历详情")) {
            holder.bgaBadgeImageView.showCirclePointBadge();
            holder.bgaBadgeImageView.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightTop);//气泡位置
            holder.bgaBadgeImageView.getBadgeViewHelper().setBadgePaddingDp(6);//气泡内的边距
        }


        return view;
    }

    static class ViewHolder
    {
        BGABadgeImageView bgaBadgeImageView;
        TextView textView;
        /**
         * The index this cell was first built for, compared before the view is reused.
         */
        int position;
    }

}
