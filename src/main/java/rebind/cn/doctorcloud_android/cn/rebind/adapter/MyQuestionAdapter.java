/*
 * Binds each element to a title text and a time text, choosing the model class per element with
 * instanceof, so one list may mix both types.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.HomeData;
import rebind.cn.doctorcloud_android.cn.rebind.model.MyQuestionTitleResult;

/**
 * Lists question titles with their question times: the home page's HomeData.Doctors.TitleInfo or
 * MyQuestionTitleActivity's MyQuestionTitleResult.TitleInfo.
 */
public class MyQuestionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Left untyped so both title models fit; an element of any other class reaches the cast in
     * getView and throws ClassCastException.
     */
    List<?> info;

    public MyQuestionAdapter(Activity activity, List<?> data) {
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
        ViewHolder holder = null;

        // A view is reused only when its holder was built for this position. Any other view is
        // replaced by a freshly inflated one, so a row that scrolls to a new position is inflated
        // again.
        if (view == null || ((ViewHolder) (view.getTag())).position != i) {
            view = mInflater.inflate(R.layout.cell_title_qustion_layout, viewGroup, false);
            holder = new ViewHolder();
            holder.txtQuestionTitle = (TextView)view.findViewById(R.id.txtQuestionTitle);
            holder.txtQuestionTime = (TextView) view.findViewById(R.id.questionTime);

            holder.position = i;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (info.get(i) instanceof MyQuestionTitleResult.TitleInfo) {
            MyQuestionTitleResult.TitleInfo item = (MyQuestionTitleResult.TitleInfo) info.get(i);
            holder.txtQuestionTitle.setText(item.title);
            holder.txtQuestionTime.setText(item.questionTime);
        } else {
            HomeData.Doctors.TitleInfo item = (HomeData.Doctors.TitleInfo) info.get(i);
            holder.txtQuestionTitle.setText(item.title);
            holder.txtQuestionTime.setText(item.questionTime);
        }

        return view;
    }

    static class ViewHolder {
        TextView txtQuestionTitle;
        TextView txtQuestionTime;
        /**
         * The position this view was inflated for, checked before reuse.
         */
        int position;
    }
}
