/*
 * Lets the user pick onset forms from a list loaded from the server, and returns the choice to the
 * calling activity. onCreate hides or pre-fills the remark box based on the NEEDDISPLAY extra,
 * then fetches all forms. Only a successful response builds the adapter from three lists, installs
 * the row tap handler and reveals the confirm button. Taps toggle a form's selected flag, keep
 * illFormList in step and recompute lastIndex. Confirm turns illFormList, the remark and lastIndex
 * into result extras, saves them as defaults in shared preferences, and finishes.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.FormListAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.FormResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.IllForm;
import rebind.cn.doctorcloud_android.cn.rebind.model.OnsetMode;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class FormActivity extends AppCompatActivity {

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.lstForm)
    UnScrolledListView lstForm;

    @BindView(R.id.txtRemark)
    EditText txtRemark;

    @BindView(R.id.btnRight)
    Button btnAdd;

    /**
     * Created only in the success callback, so it stays null until the forms have loaded.
     */
    FormListAdapter adapter;

    /**
     * Selected forms in tap order; it starts empty and is read when the result is built.
     */
    List<IllForm> illFormList = new ArrayList<>();
    public SharedPreferences.Editor editor;

    /**
     * Counts the empty-ID entries at or before the last tapped row, minus one. It is -1 before any
     * tap and when none precede that row.
     */
    int lastIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        ButterKnife.bind(this);

        txtTitle.setText(strTitle);

        // The editor is opened once here and committed in the confirm handler.
        editor = this.getSharedPreferences(this.getResources().getString(R.string.sharedPreferences_name), this.MODE_PRIVATE).edit();
        String needDisplay = getIntent().getStringExtra("NEEDDISPLAY");

        // "0" hides the remark box; any other value, or no extra at all, pre-fills the box from
        // FORMREMARK.
        if (needDisplay != null && needDisplay.equals("0")) {
            txtRemark.setVisibility(View.GONE);
        } else {
            txtRemark.setText(getIntent().getStringExtra("FORMREMARK"));
        }

        NetworkProgress.show(this);
        AppUtils.getHttpClient().get(WebConst.GetAllForms, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();

                FormResult result = AppUtils.getNewGson().fromJson(responseString, FormResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // The three lists are passed in this fixed order, together with the FORMID
                    // extra.
                    List<List<IllForm>> arrForms = new ArrayList<>();
                    arrForms.add(result.data.compreSpasm);
                    arrForms.add(result.data.partSpasm);
                    arrForms.add(result.data.epilepsySpasm);
                    adapter = new FormListAdapter(FormActivity.this, arrForms, getIntent().getStringExtra("FORMID"));
                    lstForm.setAdapter(adapter);
                    lstForm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            IllForm illForm = adapter.expandIllForms.get(position);
                            // Rows whose onsetModeID is empty cannot be selected, so a tap on them
                            // changes nothing.
                            if (!illForm.onsetModeID.isEmpty()) {
                                if (!illForm.selected) {
                                    illForm.selected = true;
                                    illFormList.add(illForm);
                                    lastIndex = -1;
                                    // Worked case: with empty-ID rows at indices 0, 4 and 9 and a
                                    // tap on row 6, lastIndex goes from -1 to 0 at i=0 and to 1 at
                                    // i=4, and the loop stops at i=9, leaving 1.
                                    for (int i = 0; i < adapter.expandIllForms.size(); i++) {
                                        if(adapter.expandIllForms.get(i).onsetModeID.isEmpty()) {
                                            if(position < i) {
                                                break;
                                            } else {
                                                lastIndex = lastIndex + 1;
                                            }
                                        }
                                    }

                                } else {
                                    // Deselecting recomputes lastIndex from the tapped row just as
                                    // selecting does, so FORMTYPE follows the most recent tap
                                    // either way.
                                    illForm.selected = false;
                                    illFormList.remove(illForm);
                                    lastIndex = -1;
                                    for (int i = 0; i < adapter.expandIllForms.size(); i++) {
                                        if(adapter.expandIllForms.get(i).onsetModeID.isEmpty()) {
                                            if(position < i) {
                                                break;
                                            } else {
                                                lastIndex = lastIndex + 1;
                                            }
                                        }
                                    }
                                }
                                // Redraws the list so that the changed selected flag shows.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // 重设“完成”
                    btnAdd.setText(strAdd);
                    // The confirm button is made visible and wired only here, after a successful
                    // load.
                    btnAdd.setVisibility(View.VISIBLE);
                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();

                            // Names are comma-joined in selection order, with the remark appended
                            // last when it is non-empty: selections A and B with remark r give
                            // "A,B,r", no selections give just "r", and nothing at all gives "".
                            String formNames = "";
                            ArrayList<String> formIDs = new ArrayList<>();
                            ArrayList<String> formNameList = new ArrayList<>();
                            List<OnsetMode> onsetModeList = new ArrayList<>();
                            for (int i = 0; i < illFormList.size(); i++) {
                                IllForm sForm = illFormList.get(i);
                                OnsetMode onsetMode = new OnsetMode();
                                if (!formNames.equals("")) {
                                    formNames = formNames + ",";
                                }
                                formNames = formNames + sForm.onsetModeName;
                                formNameList.add(sForm.onsetModeName);
                                formIDs.add(sForm.onsetModeID);

                                onsetMode.onsetModeName = sForm.onsetModeName;
                                onsetMode.onsetModeID = sForm.onsetModeID;
                                onsetModeList.add(onsetMode);
                            }

                            String remark = txtRemark.getText().toString();
                            if (!remark.equals("")) {
                                if (formNames.equals("")) {
                                    formNames = remark;
                                } else {
                                    formNames = formNames + "," + remark;
                                }
                            }
                            // IDs, names and onset modes are sent as JSON arrays of the selected
                            // forms only; the remark appears in FORMNAME but not in FORMNAMES.
                            intent.putExtra("FORMID", AppUtils.getNewGson().toJson(formIDs));
                            intent.putExtra("FORMNAMES", AppUtils.getNewGson().toJson(formNameList));
                            intent.putExtra("ONSET_MODE_FORM",AppUtils.getNewGson().toJson(onsetModeList));
                            intent.putExtra("FORMNAME", formNames);
                            intent.putExtra("FORMREMARK", txtRemark.getText().toString());
                            // A lastIndex of -1 gives an empty FORMTYPE; otherwise lastIndex
                            // indexes the code_list array, so lastIndex 1 picks its second entry.
                            intent.putExtra("FORMTYPE", lastIndex == -1?"":AppUtils.getStrArr(R.array.code_list)[lastIndex]);
                            setResult(RESULT_OK, intent);

                            // The same selection is stored as defaults and committed synchronously
                            // before finish closes the screen.
                            editor.putString("DEFAULT_FORMNAME",formNames);
                            editor.putString("DEFAULT_FORMNAMES",AppUtils.getNewGson().toJson(formNameList));
                            editor.putString("DEFAULT_FORMID",AppUtils.getNewGson().toJson(formIDs));
                            editor.putString("DEFAULT_FORMREMARK",remark);
                            editor.commit();
                            finish();
                        }
                    });
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    public void back(View v) {
        finish();
    }

    @BindString(R.string.err_network)
    String strNetErr;

    @BindString(R.string.title_select_form)
    String strTitle;

    @BindString(R.string.hint_ok)
    String strAdd;
}
