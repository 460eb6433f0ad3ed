/*
 * Shows record photos from a list of EhistoryPhoto, plus one extra trailing cell after the photos.
 * Cells for real photos load the thumbnail through Universal Image Loader and, when tapped, open
 * BigImageActivity with the full-size image. The trailing cell hides its image and disables
 * clicks. Both URLs are built by filling WebConst.GetPic with the stored CONF_USERID and the
 * photo's path.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.BigImageActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.EhistoryPhoto;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class EhistoryPhotoListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private List<EhistoryPhoto> list;

    public EhistoryPhotoListAdapter(Context context, List<EhistoryPhoto> _list) {
        super();
        this.list = _list;
        this.mInflater = LayoutInflater.from(context);
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the photo count, so an empty list still yields one cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.cell_ehistory_photo, viewGroup, false);
            holder = new ViewHolder();
            holder.imgContent = (ImageView) view.findViewById(R.id.imgContent);
            holder.imgSelect = (ImageView)view.findViewById(R.id.imgSelect);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Positions below the list size are photos; position list.size() is the trailing cell.
        if (position < list.size()) {
            final EhistoryPhoto photo;
            photo = list.get(position);
            // Visibility is restored on every bind because this recycled view may last have been
            // the hidden trailing cell.
            holder.imgContent.setVisibility(View.VISIBLE);
            holder.imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(String.format(WebConst.GetPic, AppUtils.loadConfig("CONF_USERID"), photo.picThumUrl), holder.imgContent);
            holder.imgContent.setClickable(true);
            // A new listener is attached on each bind, so a recycled view opens the photo now at
            // this position, held in the final local.
            holder.imgContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mInflater.getContext(), BigImageActivity.class);
                    // The full-size picUrl is used here, while the cell itself shows picThumUrl.
                    intent.putExtra(AppConst.PARAM_IMG_URL, String.format(WebConst.GetPic, AppUtils.loadConfig("CONF_USERID"), photo.picUrl));
                    mInflater.getContext().startActivity(intent);
                }
            });
        } else {
            // Turning clickable off keeps taps on the hidden trailing image from doing anything.
            holder.imgContent.setVisibility(View.GONE);
            holder.imgContent.setClickable(false);
        }

        return view;
    }

    static class ViewHolder {
        ImageView imgContent;
        ImageView imgSelect;
    }

}
