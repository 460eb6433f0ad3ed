/*
 * Backs a photo grid that shows the user's photo thumbnails followed by one add-photo cell.
 * Positions below list.size() show photos loaded through ImageLoader, each with its selection
 * mark. The final position shows the add drawable and has no item.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.UploadPicActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.Photo;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class PhotoListAdapter extends BaseAdapter {
	private List<Photo> list;

	private UploadPicActivity activity;

	private LayoutInflater mInflater;

	public PhotoListAdapter(UploadPicActivity upact, List<Photo> _list) {
		list = _list;
		this.activity = upact;
		mInflater = LayoutInflater.from(upact);
	}

	/**
	 * Example: three photos give a count of four, with positions 0 to 2 as photos and position 3
	 * as the add cell.
	 */
	@Override
	public int getCount() {
		// 加上一格添加按钮
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// 最后一格是添加按钮，没有对应的photo
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;

		// Square sizing and the holder lookup run only when a view is first inflated; recycled
		// views keep both.
		if (view == null) {
			view = mInflater.inflate(R.layout.cell_photo, viewGroup, false);
			// 不要更改这段代码，可以保证图像的长宽一致
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			lp.height = lp.width;
			// 不要更改这段代码
			view.setLayoutParams(lp);

			holder = new ViewHolder();
			holder.imgContent = (ImageView) view.findViewById(R.id.imgContent);
			holder.imgSelect = (ImageView) view.findViewById(R.id.imgSelect);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// photo数量小于gridview数量时，最后一格显示添加按钮
		if (position < list.size()) {
			Photo photo = list.get(position);
			// 不可拉伸，居中显示，占满父view
            holder.imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The URL fills WebConst.GetPic with the stored CONF_USERID value and the photo's
            // thumbnail path; ImageLoader loads it asynchronously into the reused ImageView.
            ImageLoader.getInstance().displayImage(String.format(WebConst.GetPic, AppUtils.loadConfig("CONF_USERID"),photo.picThumUrl), holder.imgContent,  AppUtils.getImageOptions());

			// The mark is set in both directions because a recycled cell may still show the
			// previous photo's mark.
			if (!photo.isSelected)
				holder.imgSelect.setVisibility(View.GONE);
			else
				holder.imgSelect.setVisibility(View.VISIBLE);
		} else {
            // A recycled photo cell becoming the add button must lose its selection mark as well
            // as its image and the image's pending load.
            ImageLoader.getInstance().cancelDisplayTask(holder.imgContent);
            holder.imgContent.setImageDrawable(AppUtils.getDrawable(R.drawable.add_photo));
			holder.imgSelect.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Only calls the superclass, so observers are notified exactly as BaseAdapter does it.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView imgContent;
		ImageView imgSelect;
	}
}
