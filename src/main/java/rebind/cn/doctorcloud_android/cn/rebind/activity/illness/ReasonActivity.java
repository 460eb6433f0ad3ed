/*
 * Lets the user pick reasons from tags loaded from the server and add a free-text remark, then
 * returns the choice to the calling screen. onCreate reads the already chosen IDs from the
 * "REASONID" extra (a JSON string list) and prefills the remark. It then fetches all reasons and
 * adds one TagButton per reason, preselecting those whose id is in that list. The confirm button
 * gathers the selected tags in child order, returns IDs, joined names and remark with RESULT_OK,
 * and also saves them as defaults in shared preferences before finishing.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.model.ReasonResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class ReasonActivity extends AppCompatActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnRight)
    Button btnAdd;
    @BindView(R.id.lstTags)
    FlowLayout lstTags;
    @BindView(R.id.txtRemark)
    EditText txtRemark;

    @BindString(R.string.err_network)
    String strNetwork;
    @BindString(R.string.title_select_reason)
    String strTitle;
    @BindString(R.string.hint_ok)
    String strBtnAdd;

    /**
     * Opened once in onCreate on the app's private preferences file and committed in the confirm
     * handler.
     */
    public SharedPreferences.Editor editor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);

        ButterKnife.bind(this);

        editor = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE).edit();

        // The extra must hold a JSON array of strings. The parsed list is used later in the
        // success callback to preselect tags.
        String strSelectedReasonIDs = getIntent().getStringExtra("REASONID");
        List<String> selectedReasonIDs = AppUtils.getNewGson().fromJson(strSelectedReasonIDs, new TypeToken<List<String>>() {
        }.getType());

        txtTitle.setText(strTitle);
        btnAdd.setText(strBtnAdd);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                // Names are comma-joined with no leading comma. For example, with tags A (id "1")
                // and B (id "3") selected and remark "x", reasonNames becomes "A,B,x" and
                // reasonIDs becomes ["1","3"].
                String reasonNames = "";
                ArrayList<String> reasonIDs = new ArrayList<String>();
                for(int i=0;i<lstTags.getChildCount();i++) {
                    // The cast relies on every child of lstTags being a TagButton; the success
                    // callback below adds only TagButtons.
                    TagButton tagButton = (TagButton)lstTags.getChildAt(i);
                    if(tagButton.isSelected()) {
                        if(!reasonNames.equals("")) reasonNames += ",";
                        reasonNames += tagButton.getEleName();
                        reasonIDs.add(tagButton.getEleID());
                    }
                }

                String remark = txtRemark.getText().toString();
                // The remark is added to the names only, never to the IDs. It is also returned on
                // its own under REASONREMARK.
                if(!remark.equals("")) {
                    if(reasonNames.equals("")) {
                        reasonNames = remark;
                    } else {
                        reasonNames += ("," + remark);
                    }
                }

                intent.putExtra("REASONID", AppUtils.getNewGson().toJson(reasonIDs));
                intent.putExtra("REASONNAMES", reasonNames);
                intent.putExtra("REASONREMARK", remark);
                setResult(RESULT_OK, intent);

                //保存本次填写数据
                editor.putString("DEFAULT_REASONID", AppUtils.getNewGson().toJson(reasonIDs));
                editor.putString("DEFAULT_REASONNAMES", reasonNames);
                editor.putString("DEFAULT_REASONREMARK", remark);
                editor.commit();

                finish();
            }
        });

        // Prefills the remark from the caller's REASONREMARK extra.
        String rMark = getIntent().getStringExtra("REASONREMARK");
        txtRemark.setText(rMark);

        // The request has no parameters. The progress dialog is dismissed in both callbacks.
        NetworkProgress.show(this);
        AppUtils.getHttpClient().get(
                WebConst.GetAllReasons,
                new RequestParams(),
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        NetworkProgress.dismiss();
                        AppUtils.Warning(strNetwork);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        NetworkProgress.dismiss();
                        ReasonResult result = AppUtils.getNewGson().fromJson(
                                responseString, ReasonResult.class);
                        if (result.code.equals(WebConst.MSG_SUCCESS)) {
                            // Tags are added in the order the server lists them, each wrapping its
                            // content with 5-pixel margins.
                            for(ReasonResult.Reason reason : result.data) {
                                TagButton tagButton = new TagButton(ReasonActivity.this, reason);
                                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                                lp.setMargins(5,5,5,5);
                                tagButton.setLayoutParams(lp);
                                // A tag starts selected when its reasonid is in the IDs the caller
                                // passed.
                                tagButton.setSelected(selectedReasonIDs.contains(reason.reasonid));
                                lstTags.addView(tagButton);
                            }
                        } else {
                            AppUtils.Warning(result.msg);
                        }
                    }
                });
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no extras.
     */
    public void back(View view) {
        finish();
    }

    /**
     * On a touch-down that no view consumed, the soft keyboard is hidden before the default
     * handling runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.hiddenKeyBoard(this);
        }
        return super.onTouchEvent(event);
    }
}
