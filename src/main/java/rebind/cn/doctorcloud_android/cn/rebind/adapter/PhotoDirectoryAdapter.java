/*
 * Adapts a list of photo directories to list rows, each showing the folder name and a formatted
 * picture count. A new row gets a ViewHolder stored as its tag, and a reused row hands that holder
 * back, so findViewById runs only once per row view.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.PhotoListResult;

/**
 * 照片文件夹列表（EHistoryUploadActivity）的适配器：每行显示文件夹名和照片张数。
 * 列表是 SliderListView，带一个头部行，所以调用方用 position - 1 取文件夹。
 */
public class PhotoDirectoryAdapter extends BaseAdapter {
    private Activity parentContext;
    private List<PhotoListResult.PhotoDirectory> directories;

    public PhotoDirectoryAdapter(Activity context, List<PhotoListResult.PhotoDirectory> directories) {
        parentContext = context;
        this.directories = directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public Object getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = parentContext.getLayoutInflater().inflate(R.layout.cell_photo_directory, parent, false);
            holder = new ViewHolder();
            holder.txtFolderName = (TextView) view.findViewById(R.id.txtFolderName);
            holder.txtPicCount = (TextView) view.findViewById(R.id.txtPicCount);
            // Keeping the holder as the tag lets the else branch reach a reused row's two
            // TextViews without another lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PhotoListResult.PhotoDirectory directory = directories.get(position);
        holder.txtFolderName.setText(directory.folderName);
        // photo_directory_count is a format string that takes picCount as its only argument; a
        // count of 12 fills its placeholder with 12.
        holder.txtPicCount.setText(parentContext.getString(R.string.photo_directory_count, directory.picCount));
        return view;
    }

    /**
     * The two TextViews of one row, looked up once when that row is inflated.
     */
    static class ViewHolder {
        TextView txtFolderName;
        TextView txtPicCount;
    }
}
