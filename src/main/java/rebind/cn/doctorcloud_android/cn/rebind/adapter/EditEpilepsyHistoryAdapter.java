/*
 * Builds the rows of an epilepsy-history edit list in code rather than inflating a layout. Each
 * row is a RelativeLayout with a left-aligned title taken from the
 * menu_complete_history_epilepsyHistory array. The first row also gets an age entry box with a
 * unit label on its right. Every getView call creates fresh views and ignores convertView, so
 * nothing carries over between binds.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.HistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class EditEpilepsyHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mTitles;
    private HistoryResult.EpilepsyHistory history;

    public EditEpilepsyHistoryAdapter(Activity activity, HistoryResult.EpilepsyHistory info)
    {
        mContext = activity;
        this.history = info;
        this.mTitles = AppUtils.getStrArr(R.array.menu_complete_history_epilepsyHistory);
    }

    @Override
    public int getCount() {
        // The row count is fixed at four, so the title array needs at least four entries.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return mTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RelativeLayout ll = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(param);

        TextView txtTitle = AppUtils.getTextView(mContext);
        // The id gives the title a handle that sibling views can be positioned against, for
        // example with BELOW.
        txtTitle.setId(R.id.txtEditTitle);
        txtTitle.setText(mTitles[position]);
        txtTitle.setGravity(Gravity.LEFT|Gravity.CENTER);
        txtTitle.setPadding(10,0,0,0);
        ll.addView(txtTitle);

        switch (position) {
            case 0:
                TextView txtUnit = AppUtils.getTextView(mContext);
                // The unit label's id must be set before the edit box below refers to it with
                // LEFT_OF.
                txtUnit.setId(R.id.txtUnitOld);

                RelativeLayout.LayoutParams paramOld = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.WRAP_CONTENT,
                                AppUtils.getDimen(R.dimen.default_item_height));

                // The unit label is pinned to the right edge at the default item height.
                paramOld.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                txtUnit.setLayoutParams(paramOld);
                txtUnit.setText(AppUtils.getString(R.string.hint_old));
                txtUnit.setPadding(0,0,10,0);
                ll.addView(txtUnit);

                EditText txtOld = new EditText(mContext);
                // The edit box is a fixed 180 pixels wide and sits directly left of the unit
                // label, so the unit reads after the typed number.
                RelativeLayout.LayoutParams paramT = new RelativeLayout.LayoutParams
                        (180,AppUtils.getDimen(R.dimen.default_item_height));

                paramT.addRule(RelativeLayout.LEFT_OF, R.id.txtUnitOld);
                txtOld.setLayoutParams(paramT);

                // Phone input type brings up a numeric keypad for typing the age.
                txtOld.setInputType(InputType.TYPE_CLASS_PHONE);
                txtOld.setSingleLine(true);

                ll.addView(txtOld);
                break;

            case 1:
                FlowLayout flowLayout = new FlowLayout(mContext);

                RelativeLayout.LayoutParams paramFlow = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                paramFlow.addRule(RelativeLayout.BELOW, R.id.txtEditTitle);

                break;
        }

        return  ll;
    }
}
