/*
 * Lists searched questions, each with its title and a read-count label built from visitNo.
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
import rebind.cn.doctorcloud_android.cn.rebind.model.SearchQuestionResult;

public class QuestionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    List<SearchQuestionResult.Question> info;

    public QuestionAdapter(Activity activity, List<SearchQuestionResult.Question> data) {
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

        // A view is reused only when its holder was built for this position; otherwise a new one
        // is inflated and tagged with the position.
        if (view == null || ((ViewHolder) (view.getTag())).position != i) {
            view = mInflater.inflate(R.layout.cell_qustion_layout, viewGroup, false);
            holder = new ViewHolder();
            holder.txtQuestionTitle = (TextView)view.findViewById(R.id.txtQuestionTitle);
            holder.visitTimes = (TextView) view.findViewById(R.id.visitTimes);

            holder.position = i;

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtQuestionTitle.setText(info.get(i).question);
        // The label puts visitNo in full-width parentheses after the read prefix; for example, a
        // visitNo of 12 shows the prefix followed by （12）.
        holder.visitTimes.setText("阅读（" + info.get(i).visitNo + "）");
        return view;
    }

    static class ViewHolder {
        TextView txtQuestionTitle;
        TextView visitTimes;
        /**
         * The position this view was inflated for, compared before reuse.
         */
        int position;
    }
}
