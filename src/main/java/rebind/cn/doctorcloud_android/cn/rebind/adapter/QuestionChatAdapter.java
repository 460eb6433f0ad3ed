/*
 * Turns a list of chat entries into list rows, each showing one message as either a doctor bubble
 * or a patient bubble. getView builds a row from the chat layout, keeps its views in a ViewHolder
 * stored as the view's tag, then picks the visible side from the entry's speaker and fills both
 * sides with the same content. The constructor keeps the given list as is, so it must be non-null,
 * and later changes to it show when the list is redrawn.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.QuestionChatResult;

public class QuestionChatAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    List<QuestionChatResult.ChatInfo> info;

    public QuestionChatAdapter(Activity pContext, List<QuestionChatResult.ChatInfo> pList) {
        mInflater = pContext.getLayoutInflater();
        info = pList;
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
        // A recycled view is kept only when its holder was built for this same position. Any other
        // recycled view is dropped and a new row is inflated, so the holder used below always
        // belongs to position i.
        if (view == null || ((ViewHolder)(view.getTag())).position != i) {
            view = mInflater.inflate(R.layout.cell_question_chat_layout, viewGroup, false);
            holder = new ViewHolder();
            holder.txtLeft = (TextView)view.findViewById(R.id.text_left);
            holder.txtRight = (TextView)view.findViewById(R.id.text_right);
            holder.patientName = (TextView)view.findViewById(R.id.patientName);
            holder.doctorName = (TextView)view.findViewById(R.id.doctorName);
            holder.right=(LinearLayout)view.findViewById(R.id.right);
            holder.left=(LinearLayout)view.findViewById(R.id.left);
            holder.position = i;
            view.setTag(holder);
        }

        else
        {
            holder = (ViewHolder)view.getTag();
        }
        // speaker must be non-null. "doctor" hides the right panel and "patient" hides the left
        // one; for any other value neither panel is hidden here.
        if(info.get(i).speaker.equals("doctor")){
            holder.right.setVisibility(View.GONE);
        }
        if(info.get(i).speaker.equals("patient")){
            holder.left.setVisibility(View.GONE);
        }

        // Both sides get the same text, and the speaker check above decides which side is hidden.
        holder.txtLeft.setText(info.get(i).content);
        holder.txtRight.setText(info.get(i).content);
        holder.doctorName.setText(info.get(i).doctorName);
        holder.patientName.setText(info.get(i).patientName);

        return view;
    }

    static class ViewHolder {
        TextView txtLeft;
        TextView txtRight;
        TextView patientName;
        TextView doctorName;
        LinearLayout right;
        LinearLayout left;
        int position;
    }
}
