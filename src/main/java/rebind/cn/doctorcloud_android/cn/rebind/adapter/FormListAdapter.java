/*
 * Shows illness-history forms as one flat list, grouped under section titles. Selected forms are
 * highlighted, and each form row has a question-mark icon that fetches an explanation of the
 * form's name. The constructor flattens the nested groups into expandIllForms once, and getCount,
 * getItem and getView all read that flat list. Title rows differ from form rows only by their
 * empty onsetModeID.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.IllForm;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class FormListAdapter extends BaseAdapter {
    private Activity parentContext;
    List<List<IllForm>> arrForms;

    /**
     * Holds the same form objects that were passed in, not copies, so a change to a form's
     * selected flag shows on the next redraw.
     */
    public List<IllForm> expandIllForms;
    String[] mTitles;
    String active;
    public FormListAdapter(Activity context, List<List<IllForm>> ills, String selectID) {
        parentContext = context;
        arrForms = ills;
        mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.illHistory_form);
        active = selectID;

        expandIllForms = new ArrayList<>();

        // Each group i becomes a title row named mTitles[i] followed by its forms, so the string
        // array needs at least as many titles as there are groups. Example: groups of sizes 2 and
        // 1 give five rows: title 0, form, form, title 1, form.
        for (int i=0; i<arrForms.size(); i++){
            IllForm illFormTitle = new IllForm();
            // An empty ID marks this entry as a title, and getView keys both the background and
            // the icon on it.
            illFormTitle.onsetModeID = "";
            illFormTitle.onsetModeName = mTitles[i];
            expandIllForms.add(illFormTitle);

            for (IllForm illForm: arrForms.get(i)) {

                expandIllForms.add(illForm);
            }
        }
    }

    @Override
    public int getCount() {
        return expandIllForms.size();
    }

    @Override
    public Object getItem(int position) {
        return expandIllForms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater inflater = parentContext.getLayoutInflater();
            view = inflater.inflate(R.layout.cell_form, parent, false);
            holder = new ViewHolder();
            holder.form = (RelativeLayout) view.findViewById(R.id.formLayout);
            holder.txtKey = (TextView) view.findViewById(R.id.formName);
            holder.imageView = (ImageView) view.findViewById(R.id.imgQuest);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.txtKey.setText(expandIllForms.get(position).onsetModeName);

        // Title rows get the panel background whatever their selected flag; form rows get the
        // accent color when selected and white otherwise.
        holder.form.setBackgroundColor(AppUtils.getColor(expandIllForms.get(position).onsetModeID.isEmpty() ? R.color.panel_back
                : expandIllForms.get(position).selected ? R.color.colorAccent
                : android.R.color.white ));// 判断是否被选中

        holder.imageView.setImageResource(R.drawable.questionmark20);
        // The icon is hidden for titles and shown again for forms, because a recycled view may
        // come from a title row.
        if (expandIllForms.get(position).onsetModeID.isEmpty()) {
            holder.imageView.setVisibility(View.GONE);
        }else {
            holder.imageView.setVisibility(View.VISIBLE);
            // The listener is set on every bind, replacing the one left from the view's previous
            // position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The progress indicator is shown before the request and dismissed first in
                    // both callbacks, so it closes on failure as well as on success.
                    NetworkProgress.show(parentContext);
                    RequestParams params = new RequestParams();
                    String word = expandIllForms.get(position).onsetModeName;
                    params.add("word", word);
                    AppUtils.getHttpClient().get(WebConst.wordExplain, params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            NetworkProgress.dismiss();
                            AppUtils.Warning(parentContext.getResources().getString(R.string.err_network));
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            NetworkProgress.dismiss();
                            WebResult result = AppUtils.getNewGson().fromJson(s, WebResult.class);
                            // Only a code equal to MSG_SUCCESS opens the explanation dialog; any
                            // other code shows result.msg as a warning.
                            if (result.code.equals(WebConst.MSG_SUCCESS)) {
                                // The custom layout is set after show(), because an AlertDialog
                                // installs its own content when it is first shown and would
                                // otherwise replace it.
                                AlertDialog dialog = new AlertDialog.Builder(parentContext).setCancelable(true).show();
                                dialog.setContentView(R.layout.txt_word_info_layout);
                                TextView textView = (TextView) dialog.findViewById(R.id.word);
                                textView.setText(result.msg);
                            } else {
                                AppUtils.Warning(result.msg);
                            }

                        }
                    });
                }
            });
        }

        return view;
    }

    static class ViewHolder {
        RelativeLayout form;
        TextView txtKey;
        ImageView imageView;
    }
}
