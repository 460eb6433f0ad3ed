/*
 * Loads one day's onset and medication record for the logged-in patient, lets the user edit it,
 * and posts the edited record back. onCreate builds the screen and requests the day's detail. That
 * reply fills infoRecord, the two parallel medicine lists and the form tags, and then starts a
 * second request for every reason tag, preselecting the ones the record already had. The picker
 * dialogs and the form screen's result write into infoRecord. The save handler gathers the
 * selected reason tags, stores drafts in SharedPreferences, checks the weight and duration rules
 * and posts everything. infoRecord, useMedicine and usePills are the state these handlers share.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.AddHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.AddPillHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.EditPillChangeDialog;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.InfoRecord;
import rebind.cn.doctorcloud_android.cn.rebind.model.Medicine;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.RecordDateDetailResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * Activity behind the edit-history screen; its fields are written by the load callbacks and by the
 * dialogs, and read by addIllHistory when saving.
 */
public class EditHistoryActivity extends Activity{
    // 界面控件
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnRight)
    Button btnAdd;
    @BindString(R.string.title_edit_ill_history)
    String title;//标题
    @BindString(R.string.err_network)
    String strNetErr;//网络错误提示
    @BindString(R.string.err_network)
    String strNetwork;
    /**
     * Label put on the top-right button, which addIllHistory handles as save.
     */
    @BindString(R.string.hint_ok)
    String strBtnAdd;
    @BindString(R.string.pill_times)
    String strTimes;//用药次数
    @BindView(R.id.txtFormTitle)
    View txtFormTitle;//发作形式标题
    @BindView(R.id.txtTitle)
    TextView txtTitle;//标题
    @BindView(R.id.illDateLayout)
    RelativeLayout illDateLayout;//发作日期
    @BindView(R.id.txtContentILL)
    TextView txtIll;//发作日期
    @BindView(R.id.lstIllInfo)
    UnScrolledListView lstIllInfo;//历史纪录
    @BindView(R.id.lstPills)
    UnScrolledListView lstPills;
    @BindView(R.id.lstTags)
    FlowLayout lstTags;
    @BindView(R.id.listFormTags)
    FlowLayout listFormTags;
    // 发作形式列表
    List<RecordDateDetailResult.Result.OnsetModes> illFormList = new ArrayList<>();
    // 发作原因
    List<RecordDateDetailResult.Result.OnsetReasons> reasonList = new ArrayList<>();
    @BindView(R.id.txtRemark)
    EditText txtRemark;//发作原因备忘
    @BindView(R.id.txtPillRemark)
    EditText txtPillRemark;//用药备忘
    @BindView(R.id.weightLayout)
    RelativeLayout weightLayout;//体重
    @BindView(R.id.weightTxt)
    TextView weightTxt;
    @BindView(R.id.txtContentWeight)
    TextView txtWeight;
    /**
     * Record id of the onset part, read from the load reply and sent back as onsetInfoRecordID so
     * the server edits that record.
     */
    String onseirecordid;
    // 补录信息记录
    InfoRecord infoRecord;//补录数据
    @BindString(R.string.content_none)
    String strEmpty;
    @BindString(R.string.content_last_time)
    String strMinute;
    // 发作次数
    String illTimes;
    // 发作持续时间
    String duration = "";
    // 当前体重
    String wi = "0",wd = "0";
    /**
     * 当前选择的发作形式名称列表
     */
    ArrayList<String> selectedFormNames;
    public AddHistoryAdapter adapter;
    public AddPillHistoryAdapter addPillHistoryAdapter;
    // 用药信息列表
    public List<PillOnce> usePills;
    //用药name-id-acount列表
    public List<Medicine> useMedicine;
    //参数model属性
    String useMedicineRecordID;
    List<RecordDateDetailResult.Result.UseMedicineDetails> useMedicines;
    /**
     * Longest and shortest duration as loaded; an empty string means unset, and a server value of
     * "0" is turned into empty as well.
     */
    String minDuration = "",maxDuration = "";
    //更改药物选择列表
    List<PillReasonsResult.Info.Pill> pills;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_add_all_history);
        ButterKnife.bind(this);
        // Both handles refer to the same preferences file, named by a string resource.
        editor = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE).edit();
        preferences = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name),Context.MODE_PRIVATE);
        txtTitle.setText(title);
        btnAdd.setText(strBtnAdd);
        btnAdd.setTextSize(15);
        btnAdd.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        infoRecord = new InfoRecord();
        // Empty until the record loads, so a save after a failed load is checked like any other.
        infoRecord.setOccurLast(duration);
        infoRecord.setOccurMaxLast(maxDuration);
        infoRecord.setOccurMinLast(minDuration);
        // The adapter is given infoRecord, so after each setter on infoRecord the code calls
        // notifyDataSetChanged to redraw the rows.
        adapter = new AddHistoryAdapter(EditHistoryActivity.this,infoRecord);
        lstIllInfo.setAdapter(adapter);
        // 用药信息列表
        usePills = new ArrayList<>();
        useMedicine = new ArrayList<>();
        //--------获取当前用药信息记录列表
        final String patientID = AppUtils.loadConfig("CONF_USERID");
        // The day to edit comes in the DATE extra; it is used both in the URL format and as the
        // recordDate parameter.
        final String recordDate =  getIntent().getStringExtra("DATE");
        RequestParams paramsPillInfo = new RequestParams();
        paramsPillInfo.add("patientid", patientID);
        paramsPillInfo.add("recordDate",recordDate );
        //获取用药信息记录
        NetworkProgress.show(EditHistoryActivity.this);
        // The detail request is asynchronous, so the rest of onCreate, including the medicine
        // adapter setup below, runs before this reply is handled.
        AppUtils.getHttpClient().get(String.format(WebConst.GetPillReasonsDateDetail,patientID ,recordDate),paramsPillInfo, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                RecordDateDetailResult recordDateDetailResult = AppUtils.getNewGson().fromJson(responseString,RecordDateDetailResult.class);
                // A code other than MSG_SUCCESS only shows the server message; infoRecord then
                // keeps the empty durations set above and the form IDs stay unset.
                if(recordDateDetailResult.code.equals(WebConst.MSG_SUCCESS)){
                    //从获取到的json中取用药信息赋值到活动显示数据
                    onseirecordid = recordDateDetailResult.data.onsetInfo.recordid;
                    useMedicineRecordID = recordDateDetailResult.data.useMedicine.recordid;
                    //发作备忘
                    txtRemark.setText(recordDateDetailResult.data.onsetInfo.reasonRemark);
                    infoRecord.setOccurFormRemark(recordDateDetailResult.data.onsetInfo.onsetModeRemark);
                    //用药备忘
                    txtPillRemark.setText(recordDateDetailResult.data.useMedicine.remark);
                    //发作日期
                    infoRecord.setOccurDate(recordDateDetailResult.data.onsetInfo.onsetDate);
                    //持续时间
                    duration = recordDateDetailResult.data.onsetInfo.avgDuration==null?"":
                            recordDateDetailResult.data.onsetInfo.avgDuration.equals("0")?"":recordDateDetailResult.data.onsetInfo.avgDuration;
                    Log.d("avg:",String.valueOf(recordDateDetailResult.data.onsetInfo.avgDuration));
                    Log.d("duration:",duration);
                    infoRecord.setOccurLast(duration);
                    maxDuration = recordDateDetailResult.data.onsetInfo.maxDuration==null?"":
                            recordDateDetailResult.data.onsetInfo.maxDuration.equals("0")?"":recordDateDetailResult.data.onsetInfo.maxDuration;
                    minDuration = recordDateDetailResult.data.onsetInfo.minDuration==null?"":
                            recordDateDetailResult.data.onsetInfo.minDuration.equals("0")?"":recordDateDetailResult.data.onsetInfo.minDuration;
                    infoRecord.setOccurMaxLast(maxDuration);
                    infoRecord.setOccurMinLast(minDuration);
                    //发作次数
                    infoRecord.setOccurTimes(recordDateDetailResult.data.onsetInfo.onsetTimes);
                    illTimes = recordDateDetailResult.data.onsetInfo.onsetTimes;
                    //体重
                    String s = recordDateDetailResult.data.useMedicine.curWeight;
                    Log.d("curWeight", s);
                    if (!s.equals("")) {
                        String[] temp = s.split("\\.");
                        if (temp.length == 1) {
                            wi = temp[0];
                            wd = String.valueOf(0);
                        } else {
                            wi = temp[0];
                            wd = temp[1];
                        }
                    } else {
                        wi = String.valueOf(0);
                        wd = String.valueOf(0);
                    }
                    // The weight is rebuilt as wi.wd and left blank only when that text is exactly
                    // 0.00; for example curWeight 0.00 splits into 0 and 00, rebuilds as 0.00 and
                    // is stored as empty.
                    infoRecord.setOccurCurWeight((wi+"."+wd).equals("0.00") ? "" : wi+"."+wd);
                    //初始化发作形式标签
                    for (RecordDateDetailResult.Result.OnsetModes onsetMode : recordDateDetailResult.data.onsetModes) {
                        TagButton tagButton = new TagButton(EditHistoryActivity.this,onsetMode);
                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                                FlowLayout.LayoutParams.WRAP_CONTENT,
                                FlowLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(5, 5, 5, 5);
                        tagButton.setLayoutParams(lp);
                        tagButton.setSelected(true);
                        tagButton.setClickable(false);
                        listFormTags.addView(tagButton);
                    }
                    //发作原因id
                    reasonList = recordDateDetailResult.data.onsetReasons;
                    ArrayList<String> reasonIDs = new ArrayList<>();
                    for(int i=0; i<reasonList.size(); i++) {
                        RecordDateDetailResult.Result.OnsetReasons sReason = reasonList.get(i);
                        reasonIDs.add(sReason.reasonid);
                    }
                    // These IDs must be in infoRecord before the reasons request below is sent,
                    // because its reply preselects tags by checking this list.
                    infoRecord.setOccurReasonIDs(reasonIDs);
                    //用药记录信息
                    useMedicines = recordDateDetailResult.data.useMedicineDetails;
                    // Each detail row yields a Medicine for upload and a PillOnce for display at
                    // the same index; the display name is the medicine name followed by its type
                    // in parentheses.
                    for(int j=0;j<useMedicines.size();j++){
                        RecordDateDetailResult.Result.UseMedicineDetails details = useMedicines.get(j);
                        Medicine medicine = new Medicine();
                        medicine.useTimes = details.useTimes;medicine.medicineid = details.medicineid;medicine.dosage = details.dosage;
                        useMedicine.add(medicine);
                        PillOnce pillOnce = new PillOnce();
                        pillOnce.dosage = details.dosage;pillOnce.useTimes = details.useTimes;
                        pillOnce.medicineTypeID = details.medicineid;pillOnce.medicineTypeName = details.medicineName+"("+details.medicineTypeName+")";
                        usePills.add(pillOnce);
                        // This runs inside the response callback, which comes after onCreate has
                        // created addPillHistoryAdapter a few lines further down.
                        addPillHistoryAdapter.notifyDataSetChanged();
                    }
                    //当前体重
                    if(useMedicine.size()!=0){
                        String text = AppUtils.getString(R.string.title_cur_weight_red);
                        AppUtils.spannableStringRed(weightTxt,text);
                    }else{
                        weightTxt.setText(AppUtils.getString(R.string.title_cur_weight));//当前体重
                    }
                    // 获取发作形式列表
                    illFormList = recordDateDetailResult.data.onsetModes;
                    String formNames = "";
                    ArrayList<String> formIDs = new ArrayList<>();
                    ArrayList<String>formNameList = new ArrayList<>();
                    for(int i=0; i<illFormList.size(); i++) {
                        RecordDateDetailResult.Result.OnsetModes sForm = illFormList.get(i);
                        if (!formNames.equals(""))
                            formNames += ",";
                        formNames += sForm.onsetModeName;
                        formNameList.add(sForm.onsetModeName);
                        formIDs.add(sForm.onsetModeID);
                    }
                    infoRecord.setOccurFormID(formIDs);
                    //获取所有用药原因标签
                    RequestParams param = new RequestParams();
                    // The disease id is fixed at "1", both as a parameter and in the URL format.
                    param.add("diseaseid", "1");
                    AppUtils.getHttpClient().get(String.format(WebConst.GetAllPillReasons, "1"),param, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            NetworkProgress.dismiss();
                            AppUtils.Warning(strNetwork);
                        }
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            // The progress indicator was already dismissed when the detail reply
                            // arrived; dismissing it again here covers both outcomes of this
                            // request.
                            NetworkProgress.dismiss();
                            PillReasonsResult result = AppUtils.getNewGson().fromJson(responseString, PillReasonsResult.class);
                            if(result.code.equals(WebConst.MSG_SUCCESS)){
                                pills = result.data.medicines;
                                //初始化标签原因显示
                                for (PillReasonsResult.Info.Reason reason : result.data.reasons) {
                                    TagButton tagButton = new TagButton(EditHistoryActivity.this,reason);
                                    FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                                            FlowLayout.LayoutParams.WRAP_CONTENT,
                                            FlowLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(5, 5, 5, 5);
                                    tagButton.setLayoutParams(lp);
                                    // A reason tag starts selected only if its reasonid was among
                                    // the reason IDs loaded for this day; these tags stay
                                    // clickable so the user can change the choice.
                                    tagButton.setSelected(infoRecord.getOccurReasonIDs().contains(reason.reasonid));
                                    lstTags.addView(tagButton);
                                }
                            }else{
                                AppUtils.Warning(result.msg);
                            }
                        }
                    });
                    // These lines run right after the reasons request is sent, without waiting for
                    // it, so the date, weight and list rows show before the reason tags appear.
                    adapter.notifyDataSetChanged();
                    txtIll.setText(infoRecord.getOccurDate());
                    // An empty stored weight shows only the kilogram suffix.
                    txtWeight.setText(infoRecord.getOccurCurWeight()+ AppUtils.getString(R.string.hint_KG));
                }else{
                    AppUtils.Warning(recordDateDetailResult.msg);
                }
            }
        });
        // 用药信息列表适配器
        addPillHistoryAdapter = new AddPillHistoryAdapter(this, usePills);
        lstPills.setAdapter(addPillHistoryAdapter);
        // Runs before any reply arrives, so at this point the label reflects the lists as they are
        // before loading.
        if(useMedicine.size()!=0){
            String text = AppUtils.getString(R.string.title_cur_weight_red);
            AppUtils.spannableStringRed(weightTxt,text);
        }else{
            weightTxt.setText(AppUtils.getString(R.string.title_cur_weight));//当前体重
        }
        lstPills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //点击添加用药信息
                if (position == usePills.size()) {
                    // pills stays null until the reasons request succeeds; the dialog also
                    // receives weightTxt.
                    final EditPillChangeDialog editPillDialog = new EditPillChangeDialog(EditHistoryActivity.this,pills,weightTxt);
                    editPillDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    editPillDialog.show();
                }
            }
        });
        //长按删除用药信息
        lstPills.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The position past the last pill has nothing to delete; returning true marks the
                // long press as handled, so no click follows it.
                if (position == usePills.size())
                    return true;
                AlertDialog.Builder builder = new AlertDialog.Builder(EditHistoryActivity.this);
                builder.setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // position is the final value captured from the long press, and the same
                        // index is removed from both lists to keep them aligned.
                        useMedicine.remove(position);
                        usePills.remove(position);
                        addPillHistoryAdapter.notifyDataSetChanged();
                        AppUtils.Warning(getResources().getString(R.string.delete__pill_success));
                        // Recomputes the weight label colour, because removing the last medicine
                        // drops the weight requirement.
                        if(useMedicine.size()!=0){
                            String text = AppUtils.getString(R.string.title_cur_weight_red);
                            AppUtils.spannableStringRed(weightTxt,text);
                        }else{
                            weightTxt.setText(AppUtils.getString(R.string.title_cur_weight));//当前体重
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Nothing to do
                    }
                });
                builder.setMessage(getResources().getString(R.string.delete_pill));
                builder.show();
                return true;
            }
        });
        // selectedFormNames is set only by onActivityResult, and an empty list makes the loop
        // below add no tags.
        if(selectedFormNames==null){
            selectedFormNames = new ArrayList<>();
        }
        //初始化发作形式显示
        for(String formName : selectedFormNames) {
            TagButton tagButton = new TagButton(this, formName);
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            tagButton.setLayoutParams(lp);
            tagButton.setSelected(true);
            tagButton.setClickable(false);
            listFormTags.addView(tagButton);
        }
        /**
         * 体重点击事件
         */
        weightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The weight picker allows 0 to 100 for the integer part and 0 to 9 for the
                // decimal digit. It starts from the wi and wd values parsed when the record
                // loaded, 0 and 0 until then.
                showDoubleNumSelector(0, 100, AppUtils.getString(R.string.hint_KG), 0, 9,Integer.valueOf(wi),Integer.valueOf(wd));
            }
        });
        lstIllInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Empty durations are passed as 0 so that Integer.valueOf does not fail; the count
                // row goes through AppUtils.checkNullToInt instead.
                switch (position) {
                    case 0: { // 持续时间
                        showNumMoreSelector(0, 60,
                                strMinute,Integer.valueOf(duration.equals("")?"0": duration) ,position);
                    }
                    break;
                    case 3: // 发作次数
                        showNumMoreSelector(0, 99, strTimes,Integer.valueOf(AppUtils.checkNullToInt(illTimes)),position);
                        break;
                    case 1: //最长持续
                        showNumMoreSelector(0, 60,
                                strMinute,Integer.valueOf(maxDuration.equals("")?"0":maxDuration),position);
                        break;
                    case 2: //最短持续
                        showNumMoreSelector(0, 60,
                                strMinute,Integer.valueOf(minDuration.equals("")?"0": minDuration),position);
                        break;
                }
            }
        });
        /**
         * 发作形式点击事件监听
         */
        txtFormTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentForm = new Intent(EditHistoryActivity.this, FormActivity.class);
                // Passes the current form IDs and remark so that the form screen can start from
                // them.
                intentForm.putExtra("FORMID", infoRecord.getOccurFormID());
                intentForm.putExtra("FORMREMARK", infoRecord.getOccurFormRemark());
                // Request code 0 is the only case onActivityResult handles.
                EditHistoryActivity.this.startActivityForResult(intentForm, 0);
            }
        });
    }
    /**
     * 选择次数
     */
    private void showNumSelector(int min, int max, String hint,int duration,final int position) {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_number);
        final Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView textTitle = (TextView) d.findViewById(R.id.title);
        final TextView txtHint = (TextView) d.findViewById(R.id.hint);
        // The title follows the same position-to-row mapping as the list click handler; any other
        // position leaves the layout's default title.
        switch (position){
            case 0:
                textTitle.setText(R.string.title_duration);
                break;
            case 1:
                textTitle.setText(R.string.default_max_duration);
                break;
            case 2:
                textTitle.setText(R.string.default_min_duration);
                break;
            case 3:
                textTitle.setText(R.string.ill_times);
        }
        txtHint.setText(hint);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        np.setMaxValue(max);
        np.setMinValue(min);
        // Without wrapping the wheel stops at its ends, so scrolling past max does not come back
        // to min.
        np.setWrapSelectorWheel(false);
        np.setValue(duration);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // The stored text is just the number, for example 12, and the same value is saved
                // as an int under the row's preference key.
                String selectValue = String.valueOf(np.getValue());
                switch (position){
                    case 0: //持续时间
                        infoRecord.setOccurLast(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_duration), np.getValue());
                        editor.commit();
                        break;
                    case 1:
                        infoRecord.setOccurMaxLast(selectValue);//最大持续时间
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_max_duration), np.getValue());
                        editor.commit();
                        break;
                    case 2:
                        infoRecord.setOccurMinLast(selectValue);//最小持续时间
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_min_duration), np.getValue());
                        editor.commit();
                        break;
                    case 3:
                        infoRecord.setOccurTimes(selectValue);//发作次数
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.ill_times), np.getValue());
                        editor.commit();
                }
                d.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                d.dismiss();
            }
        });
        d.show();
    }
    /**
     * Like showNumSelector, but with one extra entry past max, labelled as max followed by a
     * suffix, so the user can pick a value above the range.
     */
    private void showNumMoreSelector(int min, int max, String hint,int duration,final int position) {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_number);
        final Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView textTitle = (TextView) d.findViewById(R.id.title);
        final TextView txtHint = (TextView) d.findViewById(R.id.hint);
        switch (position){
            case 0:
                textTitle.setText(R.string.title_duration);
                break;
            case 1:
                textTitle.setText(R.string.default_max_duration);
                break;
            case 2:
                textTitle.setText(R.string.default_min_duration);
                break;
            case 3:
                textTitle.setText(R.string.ill_times);
        }
        txtHint.setText(hint);
        //对display数据进行更改 最后额外加一个
        ArrayList arrayList = AppUtils.numberArray(min,max);
        arrayList.add(max+"以上");
        String [] arrString = (String[]) arrayList.toArray(new String[arrayList.size()]);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        np.setDisplayedValues(arrString);
        // The picker's maximum is one more than the last numeric entry, so its final index shows
        // the extra label; if numberArray gives 0 through 60, the range is 0 to 61 and picking the
        // extra label stores 61.
        np.setMaxValue(Integer.valueOf(arrString[arrString.length-2])+1);
        np.setMinValue(Integer.valueOf(arrString[0]));
        np.setWrapSelectorWheel(false);
        np.setValue(duration);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // getValue returns the index, not the label, so the extra entry is stored as the
                // number max+1.
                String selectValue = String.valueOf(np.getValue());
                Log.d("选取的数值",selectValue);
                switch (position){
                    case 0: //持续时间
                        infoRecord.setOccurLast(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_duration), np.getValue());
                        editor.commit();
                        break;
                    case 1:
                        infoRecord.setOccurMaxLast(selectValue);//最大持续时间
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_max_duration), np.getValue());
                        editor.commit();
                        break;
                    case 2:
                        infoRecord.setOccurMinLast(selectValue);//最小持续时间
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_min_duration), np.getValue());
                        editor.commit();
                        break;
                    case 3:
                        infoRecord.setOccurTimes(selectValue);//发作次数
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.ill_times), np.getValue());
                        editor.commit();
                }
                d.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                d.dismiss();
            }
        });
        d.show();
    }
    /**
     * 选择体重
     */
    private void showDoubleNumSelector(int min, int max, String hint,
                                       int decimalMin, int decimalMax,
                                       int intPart, int decimalPart) {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_double_number);
        final Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        final TextView txtTitle = (TextView) d.findViewById(R.id.title);
        final TextView txtHint = (TextView) d.findViewById(R.id.hint_kg);
        txtTitle.setText(R.string.title_cur_weight);
        txtHint.setText(hint);

        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        final NumberPicker npd = (NumberPicker) d.findViewById(R.id.doubleNumberPicker);
        // Each wheel gets its maximum before its minimum, and its start value only after the range
        // is set, so that value is checked against the final range.
        np.setMaxValue(max);
        np.setMinValue(min);
        npd.setMaxValue(decimalMax);
        npd.setMinValue(decimalMin);

        np.setWrapSelectorWheel(false);
        np.setValue(intPart);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            }
        });
        npd.setWrapSelectorWheel(false);
        npd.setValue(decimalPart);

        npd.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // An integer of 65 and a digit of 0 give 65.0, which the save check does not treat
                // as missing.
                String selectValue = np.getValue() + "." + npd.getValue();
                infoRecord.setOccurCurWeight(selectValue);//当前体重
                adapter.notifyDataSetChanged();
                // Both parts are saved as separate ints under keys named by string resources.
                editor.putInt(getResources().getString(R.string.cur_weight_int), np.getValue());
                editor.putInt(getResources().getString(R.string.cur_weight_decimal), npd.getValue());
                editor.commit();
                // The label is updated directly from infoRecord because it sits outside the list
                // adapter.
                txtWeight.setText((infoRecord.getOccurCurWeight())+AppUtils.getString(R.string.hint_KG));
                d.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                d.dismiss();
            }
        });
        d.show();
    }
    /**
     * 选择发作日期
     */
    private void showDatePicker(int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // %2d pads single digits with a space, which the replace turns into a zero; for
                // example month index 2 becomes " 3" and then "03".
                String selectDate = String.format("%d-%2d-%2d", year, monthOfYear + 1, dayOfMonth);
                infoRecord.setOccurDate(selectDate.replace(" ", "0"));//发作日期
                adapter.notifyDataSetChanged();
                txtIll.setText(EditHistoryActivity.this.infoRecord.getOccurDate());
            }
        }, year, month, day);
        dialog.show();
    }
    /**
     * 发作形式页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled form screen leaves infoRecord and the tags unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // 发作形式改变了，更新控件显示
                    infoRecord.setOccurForm(data.getStringExtra("FORMNAME"));
                    // FORMID and FORMNAMES come back as JSON arrays of strings; if FORMNAMES is
                    // missing the names become an empty list and no tags are drawn.
                    ArrayList<String> selectedFormIDs = AppUtils.getNewGson().fromJson(data.getStringExtra("FORMID"),
                            new TypeToken<ArrayList<String>>() {}.getType());
                    selectedFormNames = AppUtils.getNewGson().fromJson(data.getStringExtra("FORMNAMES"), new TypeToken<ArrayList<String>>() {}.getType());
                    infoRecord.setOccurFormID(selectedFormIDs);
                    infoRecord.setOccurFormRemark(data.getStringExtra("FORMREMARK"));
                    if(selectedFormNames==null) {
                        selectedFormNames = new ArrayList<>();
                    }
                    //初始化发作形式显示
                    listFormTags.removeAllViews();
                    for(String formName : selectedFormNames) {
                        TagButton tagButton = new TagButton(this, formName);
                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                                FlowLayout.LayoutParams.WRAP_CONTENT,
                                FlowLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(5, 5, 5, 5);
                        tagButton.setLayoutParams(lp);
                        tagButton.setSelected(true);
                        tagButton.setClickable(false);
                        listFormTags.addView(tagButton);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 保存按钮
     */
    @OnClick(R.id.btnRight)
    void addIllHistory() {
        // 重新设置发作原因
        String reasonNames = "";
        ArrayList<String> reasonIDs = new ArrayList<>();
        // Every child of lstTags is cast to TagButton, since only the reasons callback adds views
        // to it.
        for(int i=0; i<lstTags.getChildCount(); i++) {
            TagButton tagButton = (TagButton)lstTags.getChildAt(i);
            if(tagButton.isSelected()){
                if(!reasonNames.equals(""))
                    reasonNames += ",";
                reasonNames += tagButton.getEleName();
                reasonIDs.add(tagButton.getEleID());
            }
        }
        String remark = txtRemark.getText().toString();
        // The free-text remark is appended after the tag names; for example tags A and B plus
        // remark x give A,B,x, and a remark alone gives just x.
        if(!remark.equals("")) {
            if(reasonNames.equals(""))
                reasonNames = remark;
            else
                reasonNames += "," + remark;
        }
        infoRecord.setOccurReasons(reasonNames);
        infoRecord.setOccurReasonIDs(reasonIDs);
        infoRecord.setOccurReasonRemark(remark);

        // 保存用药记录
        editor.putString("USE_MEDICINE", AppUtils.getNewGson().toJson(useMedicine));
        editor.putString("USE_PILL", AppUtils.getNewGson().toJson(usePills));
        editor.putString("DEFAULT_REASONID", AppUtils.getNewGson().toJson(reasonIDs));
        editor.putString("DEFAULT_REASONNAMES", reasonNames);
        editor.putString("DEFAULT_REASONREMARK", remark);
        editor.putString("PILL_REMARK",txtPillRemark.getText().toString());
        editor.commit();

        // A weight is needed only when medicines are listed; String.valueOf(0.00) is "0.0", so an
        // empty weight or 0.0 is refused.
        if(!useMedicine.isEmpty() && (infoRecord.getOccurCurWeight().equals("") || infoRecord.getOccurCurWeight().equals(String.valueOf(0.00)))){
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_weight));
            return;
        }
        // An empty average counts as 0; for example average 30 with longest 20 is refused, and an
        // empty longest skips this check.
        if(!infoRecord.getOccurMaxLast().equals(""))
            if(Integer.valueOf(infoRecord.getOccurLast().equals("")?"0":infoRecord.getOccurLast())>Integer.valueOf(infoRecord.getOccurMaxLast())){
                AppUtils.Warning(AppUtils.getString(R.string.hint_error_max_duration));
                return;
            }
        if(!infoRecord.getOccurMinLast().equals(""))
            if(Integer.valueOf(infoRecord.getOccurLast().equals("")?"0":infoRecord.getOccurLast())<Integer.valueOf(infoRecord.getOccurMinLast())){
                AppUtils.Warning(AppUtils.getString(R.string.hint_error_min_duration));
                return;
            }

        // The progress indicator is shown only after every check passes, so the early returns
        // above never leave it on screen.
        NetworkProgress.show(EditHistoryActivity.this);
        // 上传到服务器
        String patientID = AppUtils.loadConfig("CONF_USERID");
        String reasons = "";
        // Reason IDs come from the tags selected at save time, joined with commas, for example
        // 3,7.
        for(String rid : infoRecord.getOccurReasonIDs()) {
            if(!reasons.equals(""))
                reasons += ",";
            reasons += rid;
        }
        // Form IDs stay null only if the record never loaded and the form screen never answered;
        // an empty list then sends an empty onsetModeIDs.
        if(this.infoRecord.getOccurFormID() == null) {
            ArrayList<String> formIDs = new ArrayList<String>();
            infoRecord.setOccurFormID(formIDs);
        }
        String forms = "";
        for(String fid : infoRecord.getOccurFormID()) {
            if(!forms.equals(""))
                forms += ",";
            forms += fid;
        }
        //修改模型
        RequestParams param = new RequestParams();
        // Both record ids come from the load reply; without a successful load they are still null
        // when sent.
        param.add("onsetInfoRecordID",onseirecordid);
        param.add("useMedicineRecordID",useMedicineRecordID);
        param.add("patientid", patientID);
        param.add("onsetDate", infoRecord.getOccurDate());
        param.add("onsetTimes", infoRecord.getOccurTimes());
        param.add("avgDuration", infoRecord.getOccurLast());
        param.add("maxDuration",infoRecord.getOccurMaxLast());
        param.add("minDuration", infoRecord.getOccurMinLast());
        param.add("onsetModeIDs", forms);
        param.add("reasonids", reasons); //发作原因
        param.add("onsetModeRemark", infoRecord.getOccurFormRemark());
        param.add("reasonRemark", infoRecord.getOccurReasonRemark());
        param.add("curWeight", infoRecord.getOccurCurWeight());
        Log.d("修改体重:",String.valueOf(infoRecord.getOccurCurWeight()));
        param.add("remark",txtPillRemark.getText().toString());//用药备忘
        // The medicines parameter is the JSON of useMedicine, so deletions and additions made on
        // this screen are what the server receives.
        param.add("medicines", AppUtils.getNewGson().toJson(useMedicine));
        //修改用药记录
        AppUtils.getHttpClient().post(String.format(WebConst.EditPillReasonsInfo,patientID,infoRecord.getOccurDate()) ,param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetErr);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                WebResult webResult = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                if (webResult.code.equals(WebConst.MSG_SUCCESS)) {
                    AppUtils.Warning(AppUtils.getString(R.string.hint_edit_ill_history_success));
                    // The screen closes only on a success code; any other code shows the server
                    // message and keeps the edits on screen.
                    EditHistoryActivity.this.finish();
                }else{
                    AppUtils.Warning(webResult.msg);
                }
            }
        });
    }
}
