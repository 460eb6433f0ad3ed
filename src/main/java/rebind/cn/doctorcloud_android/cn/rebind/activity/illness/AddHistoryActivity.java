/*
 * Shows a form for adding one illness-history record, prefilled from values saved in shared
 * preferences, and posts it to the server. onCreate gathers the saved duration, maximum and
 * minimum duration, count, weight, form and reason selections and medicines into a single
 * InfoRecord. It then loads the available medicines and trigger reasons over HTTP and turns each
 * reason into a selectable tag. The picker dialogs and the form-selection screen write back into
 * that record, and the number and weight pickers also save their choice in preferences at once.
 * The confirm button collects the selected reason tags, saves the selections, checks weight and
 * durations, and posts the record; on success it sets preference flags and closes.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import rebind.cn.doctorcloud_android.cn.rebind.control.AddPillChangeDialog;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.TagButton;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.InfoRecord;
import rebind.cn.doctorcloud_android.cn.rebind.model.Medicine;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class AddHistoryActivity extends Activity {

    @BindString(R.string.title_add_ill_history) String title;
    @BindString(R.string.hint_ok) String strBtnAdd;
    /**
     * strNetwork and strNetErr are bound to the same resource, so the load failure and the submit
     * failure show the same message.
     */
    @BindString(R.string.err_network) String strNetwork;
    @BindString(R.string.err_network) String strNetErr;
    @BindString(R.string.content_none) String strEmpty;
    /**
     * Unit label shown beside the three duration pickers; strTimes below is the unit for the count
     * picker.
     */
    @BindString(R.string.content_last_time) String strMinute;
    @BindString(R.string.pill_times) String strTimes;

    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.btnRight) Button btnAdd;
    @BindView(R.id.btnBack) Button btnBack;

    @BindView(R.id.illDateLayout) RelativeLayout illDateLayout;
    @BindView(R.id.weightLayout) RelativeLayout weightLayout;

    @BindView(R.id.illTxt) TextView illTxt;
    @BindView(R.id.weightTxt) TextView weightTxt;


    @BindView(R.id.txtContentILL)TextView txtIll;
    @BindView(R.id.txtContentWeight) TextView txtWeight;

    @BindView(R.id.lstIllInfo) UnScrolledListView lstIllInfo;
    @BindView(R.id.lstTags) FlowLayout lstTags;

    @BindView(R.id.txtFormTitle) View txtFormTitle;
    @BindView(R.id.listFormTags) FlowLayout listFormTags;
    /**
     * Display names of the chosen forms, parsed from JSON saved under DEFAULT_FORMNAMES or
     * returned by FormActivity; onCreate replaces null with an empty list before it builds the
     * tags.
     */
    ArrayList<String> selectedFormNames;

    @BindView(R.id.txtRemark) EditText txtRemark;

    @BindView(R.id.txtPillRemark) EditText txtPillRemark;

    //可选药物
    List<PillReasonsResult.Info.Pill> pills;
    public TextView wTxt = weightTxt;


    public AddHistoryAdapter adapter;

    /**
     * The one record this screen edits; every picker, the form result and the submit step read or
     * write it.
     */
    InfoRecord infoRecord;

    /**
     * Editor and reader point at the same preferences file, so values committed through editor are
     * seen by later reads through preferences.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    public AddPillHistoryAdapter addPillHistoryAdapter;
    //已选药物
    public List<Medicine> useMedicine;
    /**
     * Pills shown in lstPills; this list and useMedicine are removed from by the same index, so
     * the code treats them as aligned entry by entry.
     */
    public List<PillOnce> usePills;

    /**
     * Shows the chosen pills plus one extra row at position usePills.size() that opens the
     * add-pill dialog.
     */
    @BindView(R.id.lstPills) UnScrolledListView lstPills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_all_history);
        // Binding has to come after setContentView, because the views are looked up in that
        // layout, and before any bound field or string is used below.
        ButterKnife.bind(this);

        //初始化
        editor = getSharedPreferences(this.getResources().getString(R.string.sharedPreferences_name), Activity.MODE_PRIVATE).edit();
        //保存当前发病状况的数值
        preferences = getSharedPreferences(this.getResources().getString(R.string.sharedPreferences_name), Activity.MODE_PRIVATE);



        txtTitle.setText(title);
        btnAdd.setText(strBtnAdd);
        btnAdd.setTextSize(15f);
        btnAdd.setVisibility(View.VISIBLE);

        //返回
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddHistoryActivity.this.finish();
            }
        });

        infoRecord = new InfoRecord();
        // A stored 0 is treated as "not set": the durations become an empty string in the record,
        // while the count keeps "0".
        int duration = preferences.getInt(getResources().getString(R.string.default_duration),0);
        int maxDuration = preferences.getInt(getResources().getString(R.string.default_max_duration),0);
        int minDuration = preferences.getInt(getResources().getString(R.string.default_min_duration),0);
        // Weight is stored as two ints, whole kilograms and one decimal digit; 65 and 5 combine to
        // "65.5", and 0 and 0 give "0.0", which the record stores as "".
        int weightI = preferences.getInt(getResources().getString(R.string.cur_weight_int),0);
        int weightD = preferences.getInt(getResources().getString(R.string.cur_weight_decimal),0);
        int illTimes = preferences.getInt(getResources().getString(R.string.ill_times),0);

        //表单的Name与Remark
        String RET_FORM_NAME = preferences.getString("DEFAULT_FORMNAME","");
        // Every key below defaults to "", so a first visit leaves the text boxes empty and skips
        // the JSON parsing branches.
        String RET_FORM_REMARK = preferences.getString("DEFAULT_FORMREMARK","");
        String RET_REASON_NAMES = preferences.getString("DEFAULT_REASONNAMES","");
        String RET_REASON_REMARK = preferences.getString("DEFAULT_REASONREMARK","");
        String DEFAULT_RET_PILL_REMARK = preferences.getString("PILL_REMARK","");

        //将备注赋值到文本框
        txtRemark.setText(RET_REASON_REMARK);

        //将用药备注赋值到文本框
        txtPillRemark.setText(DEFAULT_RET_PILL_REMARK);

        // The ternary mixes String and int, so String.valueOf gets an Object: 0 gives "" and 45
        // gives "45".
        infoRecord.setOccurLast(String.valueOf(duration == 0 ? "" : duration));
        infoRecord.setOccurMaxLast(String.valueOf(maxDuration == 0 ? "" : maxDuration));
        infoRecord.setOccurMinLast(String.valueOf(minDuration == 0 ? "" : minDuration));
        infoRecord.setOccurTimes(String.valueOf(illTimes));
        //名称
        infoRecord.setOccurForm(RET_FORM_NAME);
        //体重
        infoRecord.setOccurCurWeight((String.valueOf(weightI)+"."+String.valueOf(weightD)).equals("0.0") ? "" : (String.valueOf(weightI)+"."+String.valueOf(weightD)));
        //发病方式ID
        if (!preferences.getString("DEFAULT_FORMID","").equals("")){
            // The form IDs are stored as a JSON string array and are only parsed when the key is
            // non-empty; otherwise the record's form ID list is left as InfoRecord makes it.
            ArrayList<String> selectedFormIDs = AppUtils.getNewGson().fromJson(preferences.getString("DEFAULT_FORMID", ""),new TypeToken<ArrayList<String>>(){}.getType());
            infoRecord.setOccurFormID(selectedFormIDs);
        }

        infoRecord.setOccurFormRemark(RET_FORM_REMARK);


        // Saved reason IDs are loaded here so the reason tags built after the network load can
        // show which were picked last time.
        if (!preferences.getString("DEFAULT_REASONID","").equals("")){
            ArrayList<String> selectedReasonIDs = AppUtils.getNewGson().fromJson(preferences.getString("DEFAULT_REASONID", ""),new TypeToken<ArrayList<String>>(){}.getType());
            infoRecord.setOccurReasonIDs(selectedReasonIDs);
        }

        // The joined names string may also contain the reason remark, because addIllHistory
        // appends it before saving.
        infoRecord.setOccurReasons(RET_REASON_NAMES);

        infoRecord.setOccurReasonRemark(RET_REASON_REMARK);

        // Names of previously chosen forms; they become the read-only tags drawn in listFormTags
        // further down.
        if (!preferences.getString("DEFAULT_FORMNAMES","").equals("")){
            selectedFormNames = AppUtils.getNewGson().fromJson(preferences.getString("DEFAULT_FORMNAMES", ""),new TypeToken<ArrayList<String>>(){}.getType());
        }

        // The progress indicator is dismissed in both the failure and the success callback, so it
        // closes whatever the request returns.
        NetworkProgress.show(this);

        RequestParams params = new RequestParams();
        params.add("diseaseid","1");
        //加载发病药物
        AppUtils.getHttpClient().get(String.format(WebConst.GetAllPillReasons,"1"),params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetwork);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                // The result code is checked before data is read; on any other code only the
                // server's message is shown, and pills and lstTags stay as they were.
                PillReasonsResult result = AppUtils.getNewGson().fromJson(responseString,PillReasonsResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS)){
                    //加载药物
                    pills = result.data.medicines;
                    //加载诱因
                    for (PillReasonsResult.Info.Reason reason : result.data.reasons){
                        //根据控件中提供的方法，初始化阵型布局
                        TagButton tagButton = new TagButton(AddHistoryActivity.this,reason);
                        // Each tag wraps content and gets a 5-pixel margin on every side so the
                        // tags wrap across lines in the flow layout.
                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,FlowLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(5, 5, 5, 5);
                        tagButton.setLayoutParams(lp);
                        //判断前面使用的是否有相同的
                        tagButton.setSelected(infoRecord.getOccurReasonIDs().contains(reason.reasonid));
                        // A tag starts selected only when its reasonid is among the IDs restored
                        // from preferences, so earlier choices reappear.
                        lstTags.addView(tagButton);
                    }
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });

        // Both lists start empty so the size checks and the adapter work when nothing was saved; a
        // saved JSON list then replaces them.
        usePills = new ArrayList<PillOnce>();
        useMedicine = new ArrayList<>();


        //获取存入的已选药物与体重
        if (!preferences.getString("USE_MEDICINE","").equals("")){
            //将保存的json转换为药品列表
            ArrayList<Medicine> selectedMedicine = AppUtils.getNewGson().
                    fromJson(preferences.getString("USE_MEDICINE", "") , new TypeToken<ArrayList<Medicine>>(){}.getType());
            // The saved medicine list replaces the empty one; it is written back under
            // USE_MEDICINE when the record is submitted.
            useMedicine = selectedMedicine;
        }

        if (!preferences.getString("USE_PILL","").equals("")){
            ArrayList<PillOnce> selectedPill = AppUtils.getNewGson().
                    fromJson(preferences.getString("USE_PILL","") , new TypeToken<ArrayList<PillOnce>>(){}.getType());
            // Saved pills are restored the same way from USE_PILL, which addIllHistory writes
            // together with USE_MEDICINE.
            usePills = selectedPill;
        }

        // The adapter gets the same list object that the long-click handler later removes from, so
        // notifyDataSetChanged is enough to refresh the rows.
        addPillHistoryAdapter = new AddPillHistoryAdapter(this,usePills);
        lstPills.setAdapter(addPillHistoryAdapter);

        // When any medicine is chosen the weight label is drawn in red, because submitting with
        // medicines requires a weight.
        if (useMedicine.size() != 0){
            String text = AppUtils.getString(R.string.title_cur_weight_red);
            AppUtils.spannableStringRed(weightTxt,text);
        }else {
            weightTxt.setText(AppUtils.getString(R.string.title_cur_weight));
        }

        lstPills.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing row, at index usePills.size(), opens the add-pill dialog; taps
                // on existing pill rows do nothing.
                if(position == usePills.size()){
                    //添加药品
                    AddPillChangeDialog addPillDialog = new AddPillChangeDialog(
                            AddHistoryActivity.this,pills,weightTxt);
                    addPillDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addPillDialog.show();
                }
            }
        });

        lstPills.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The trailing add row cannot be deleted; any other row asks for confirmation
                // before removal.
                if(position != usePills.size()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddHistoryActivity.this);
                    builder.setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The same index is removed from useMedicine and usePills, then the
                            // weight label is recoloured, since deleting the last medicine makes
                            // the weight optional again.
                            useMedicine.remove(position);
                            usePills.remove(position);
                            addPillHistoryAdapter.notifyDataSetChanged();
                            AppUtils.Warning(getResources().getString(R.string.delete__pill_success));
                            if (useMedicine.size() != 0){
                                String text = AppUtils.getString(R.string.title_cur_weight_red);
                                AppUtils.spannableStringRed(weightTxt,text);
                            }else {
                                weightTxt.setText(AppUtils.getString(R.string.title_cur_weight));
                            }
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setMessage(getResources().getString(R.string.delete_pill));
                    builder.show();
                }
                // Returning true consumes the long press, so a normal click does not also fire for
                // that row.
                return true;
            }
        });


        // Guards against the case where DEFAULT_FORMNAMES was empty, so the loop below has a list
        // to iterate.
        if(selectedFormNames == null) {
            selectedFormNames = new ArrayList<>();
        }

        for(String s : selectedFormNames) {
            TagButton tagButton = new TagButton(AddHistoryActivity.this, s);
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(5, 5, 5, 5);
            tagButton.setLayoutParams(lp);
            tagButton.setSelected(true);
            // Form tags are shown selected and not clickable: they only display the result of
            // FormActivity, and changes go through txtFormTitle.
            tagButton.setClickable(false);
            listFormTags.addView(tagButton);
        }

        //赋值日期与体重
        txtIll.setText(infoRecord.getOccurDate());
        // The weight label shows the combined weight followed by the kilogram unit; with no saved
        // weight only the unit appears.
        txtWeight.setText(infoRecord.getOccurCurWeight() + AppUtils.getString(R.string.hint_KG));

        illDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored date must split into exactly three numeric parts; otherwise the tap
                // does nothing. The month is lowered by one because DatePickerDialog counts months
                // from 0.
                String[] dates = infoRecord.getOccurDate().split("-");
                if(dates.length == 3) {
                    showDatePicker(Integer.valueOf(dates[0]), Integer.valueOf(dates[1]) - 1, Integer.valueOf(dates[2]));
                }
            }
        });

        //选择的体重
        weightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole kilograms range 0 to 100 and the decimal digit 0 to 9; both wheels start
                // at the weight parts read when the screen was created.
                showDoubleNumSelector(0,100, AppUtils.getString(R.string.hint_KG), 0,9,weightI,weightD);
            }
        });


        // The info list shows the record's fields; pickers change the record and then call
        // notifyDataSetChanged on this adapter.
        adapter = new AddHistoryAdapter(this,infoRecord);
        lstIllInfo.setAdapter(adapter);

        lstIllInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rows 0 to 3 map to duration, maximum duration, minimum duration and count; the
                // durations use range 0 to 60 in minutes and the count 0 to 99, each starting at
                // the value read in onCreate.
                switch(position) {
                    case 0 :
                        //发病时间
                        showNumMoreSelector(0,60,strMinute,duration,position);
                        break;
                    case 1 :
                        //最大发病时间
                        showNumMoreSelector(0,60,strMinute,maxDuration,position);
                        break;
                    case 2:
                        showNumMoreSelector(0,60,strMinute,minDuration,position);
                        //最小发病时间
                        break;
                    case 3:
                        //发病次数
                        showNumMoreSelector(0,99,strTimes,illTimes,position);
                        break;
                }
            }
        });

        //跳转至选择发病方式的界面
        txtFormTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current form IDs and form remark are passed in so FormActivity can start
                // from them; its reply arrives in onActivityResult with request code 0.
                Intent intentForm = new Intent(AddHistoryActivity.this, FormActivity.class);
                intentForm.putExtra("FORMID", infoRecord.getOccurFormID());
                intentForm.putExtra("FORMREMARK", infoRecord.getOccurFormRemark());
                startActivityForResult(intentForm, 0);
            }
        });
    }

    /**
     * 显示数字选择器
     */
    private void showNumSelector(int min,int max,String hint,int duration,final int position) {
        // Plain numeric picker whose position numbers run 1 to 4 for duration, maximum, minimum
        // and count, one higher than the row indexes used by showNumMoreSelector.
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_number);
        //控件绑定
        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView textTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint);
        //判断按钮
        switch (position){
            // Only positions 1 to 4 set a title; any other position leaves the layout's default
            // title text.
            case 1 :
                textTitle.setText(R.string.title_duration);
                break;
            case 2 :
                textTitle.setText(R.string.default_max_duration);
                break;
            case 3:
                textTitle.setText(R.string.default_min_duration);
                break;
            case 4:
                textTitle.setText(R.string.ill_times);
                break;
            default:
                break;
        }
        txtHint.setText(hint);
        //控件的最大值最小值以及初始值
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        // The wheel runs from min to max without wrapping, starting at the passed value, which
        // must fall inside that range.
        np.setMaxValue(max);
        np.setMinValue(min);
        np.setWrapSelectorWheel(false);
        np.setValue(duration);
        // The change listener does nothing; the value is read only when OK is pressed.
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {


            }
        });

        //事件监听
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen number is stored as text in the record and as an int in preferences,
                // and commit writes it before the dialog closes.
                String selectValue = String.valueOf(np.getValue());
                switch (position){
                    case 1:
                        infoRecord.setOccurLast(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_duration),np.getValue());
                        editor.commit();
                        break;
                    case 2:
                        infoRecord.setOccurMaxLast(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_max_duration),np.getValue());
                        editor.commit();
                        break;
                    case 3:
                        infoRecord.setOccurMinLast(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_min_duration),np.getValue());
                        editor.commit();
                        break;
                    case 4:
                        infoRecord.setOccurTimes(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.ill_times),np.getValue());
                        editor.commit();
                        break;
                    default:
                        break;
                }
                // Cancel and OK both just dismiss the dialog; only OK changes the record.
                d.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Number picker whose last entry is a label reading "max" plus "以上", so one extra choice
     * stands for values above max. The position argument is the row index 0 to 3 from lstIllInfo.
     */
    private void showNumMoreSelector(int min,int max,String hint,int duration,final int position) {
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_number);

        //控件绑定
        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView textTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint);

        //判断按钮
        switch (position){
            case 0 :
                textTitle.setText(R.string.title_duration);
                break;
            case 1 :
                textTitle.setText(R.string.default_max_duration);
                break;
            case 2:
                textTitle.setText(R.string.default_min_duration);
                break;
            case 3:
                textTitle.setText(R.string.ill_times);
                break;
            default:
                break;
        }
        // The unit text, minutes or times, appears beside the wheel.
        txtHint.setText(hint);

        //拿到min到max的数字列表
        ArrayList<String> numberArray = AppUtils.numberArray(min,max);
        //在数组末尾添加“max+以上”
        numberArray.add(String.valueOf(max)+"以上");
        //将numberArray转换成数组，传入
        String[] arrString = numberArray.toArray(new String[numberArray.size()]);

        //控件的最大值最小值以及初始值
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        //设置绑定的数字
        np.setDisplayedValues(arrString);
        //取出素组中最大值
        np.setMaxValue(Integer.valueOf(arrString[arrString.length - 2]) + 1);
        //取出数组最小值
        np.setMinValue(Integer.valueOf(arrString[0]));
        // The wheel's numeric values index the displayed labels: the minimum is the first number
        // in the list and the maximum is one past the last number, so that extra value shows the
        // appended label. If the list runs 0 to 60, value 61 is shown as "60以上".
        np.setWrapSelectorWheel(false);
        // Starts at the saved value, so a value of 61 saved earlier reopens on the "以上" label.
        np.setValue(duration);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {


            }
        });

        //事件监听
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is the wheel's int, not its label; picking "60以上" stores "61"
                // in the record and 61 in preferences.
                String selectValue = String.valueOf(np.getValue());
                Log.d("选取的数值",selectValue);
                switch (position){
                    case 0:
                        infoRecord.setOccurLast(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_duration),np.getValue());
                        editor.commit();
                        break;
                    case 1:
                        infoRecord.setOccurMaxLast(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_max_duration),np.getValue());
                        editor.commit();
                        break;
                    case 2:
                        infoRecord.setOccurMinLast(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.default_min_duration),np.getValue());
                        editor.commit();
                        break;
                    case 3:
                        infoRecord.setOccurTimes(selectValue);
                        adapter.notifyDataSetChanged();
                        editor.putInt(getResources().getString(R.string.ill_times),np.getValue());
                        editor.commit();
                        break;
                    default:
                        break;
                }
                // Each branch of the switch updates the record, refreshes the list and commits the
                // matching preference key before the dialog is closed here.
                d.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }


    /**
     * 体重的浮点选择器
     * @param hint
     */
    private void showDoubleNumSelector(int min,int max,String hint,int minD,int maxD,int intPart,int decimalPart) {
        // Two wheels hold whole kilograms and one decimal digit; OK joins them with a dot, stores
        // the text in the record and saves both ints in preferences.
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_double_number);


        //控件绑定
        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView txtTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint_kg);

        //设置Title
        txtTitle.setText(R.string.title_cur_weight);
        //设置单位kg
        txtHint.setText(hint);

        // np holds the whole part and npd the decimal digit; both come from the
        // picker_double_number layout.
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);

        final NumberPicker npd = (NumberPicker) d.findViewById(R.id.doubleNumberPicker);

        //控件的最大值最小值以及初始值

        np.setMaxValue(max);
        np.setMinValue(min);
        npd.setMaxValue(maxD);
        npd.setMinValue(minD);


        // Wrapping is off on both wheels, so 100 does not roll over to 0 and 9 does not roll over
        // to 0.
        np.setWrapSelectorWheel(false);
        np.setValue(intPart);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {


            }
        });

        npd.setWrapSelectorWheel(false);
        npd.setValue(decimalPart);
        npd.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {


            }
        });


        //事件监听
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The digits are joined as text, so 70 and 0 give "70.0" and 65 and 5 give "65.5";
                // the decimal wheel holds a single digit only.
                String selectValue = np.getValue() + "." + npd.getValue();
                Log.d("selectValue",selectValue);
                Log.d("npd",String.valueOf(npd.getValue()));
                // Both int parts are saved so the next onCreate rebuilds the same weight string,
                // and the record keeps the text form sent as curWeight.
                infoRecord.setOccurCurWeight(selectValue);
                adapter.notifyDataSetChanged();
                editor.putInt(getResources().getString(R.string.cur_weight_int),np.getValue());
                editor.putInt(getResources().getString(R.string.cur_weight_decimal),npd.getValue());
                editor.commit();

                //显示体重
                txtWeight.setText(infoRecord.getOccurCurWeight() + AppUtils.getString(R.string.hint_KG));


                // The weight label and the list adapter are refreshed before closing, so both show
                // the new weight at once.
                d.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();

    }

    /**
     * Takes a zero-based month, as DatePickerDialog does; the chosen date goes only into the
     * record and the date label, not into preferences.
     */
    private void showDatePicker(int year,int month,int day) {
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // %2d pads with a space, which is then turned into a zero: month index 2 and day 7
                // give " 3" and " 7", written as "03" and "07".
                String selectDate = String.format("%d-%2d-%2d",year,monthOfYear + 1,dayOfMonth);
                infoRecord.setOccurDate(selectDate.replace(" ","0"));
                adapter.notifyDataSetChanged();
                txtIll.setText(infoRecord.getOccurDate());
            }
        },year,month,day);

        dialog.show();
    }


    /**
     * Handles the reply from FormActivity, started with request code 0; replies without RESULT_OK
     * leave the record unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case 0 :
                    // FORMID and FORMNAMES arrive as JSON string arrays and are parsed the same
                    // way as the copies in preferences; FORMNAME is the joined display name.
                    infoRecord.setOccurForm(data.getStringExtra("FORMNAME"));
                    ArrayList<String> selectedFormIDs = AppUtils.getNewGson().fromJson(data.getStringExtra("FORMID"), new TypeToken<ArrayList<String>>(){}.getType());
                    selectedFormNames = AppUtils.getNewGson().fromJson(data.getStringExtra("FORMNAMES"), new TypeToken<ArrayList<String>>(){}.getType());

                    infoRecord.setOccurFormID(selectedFormIDs);
                    infoRecord.setOccurFormRemark(data.getStringExtra("FORMREMARK"));

                    // A reply without FORMNAMES parses to null, so an empty list is used and the
                    // tag area ends up empty.
                    if(selectedFormNames == null)
                        selectedFormNames = new ArrayList<>();

                    // Old tags are cleared first so the area shows only the new selection, drawn
                    // the same way as in onCreate.
                    listFormTags.removeAllViews();
                    for(String s : selectedFormNames) {
                        TagButton tagButton = new TagButton(AddHistoryActivity.this, s);
                        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(5, 5, 5, 5);
                        tagButton.setLayoutParams(lp);
                        tagButton.setSelected(true);
                        tagButton.setClickable(false);
                        listFormTags.addView(tagButton);
                    }
                    // The adapter is refreshed because the record's form fields shown in the list
                    // have changed.
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    }

    //添加发病信息逻辑
    @OnClick(R.id.btnRight)
    void addIllHistory() {
        //获取所有诱因
        String reasonNames = "";
        // Reasons are read from the selected state of the tags in lstTags, so tags toggled by the
        // user count as well as those preselected in onCreate.
        ArrayList<String> reasonIDs = new ArrayList<>();
        // Names are joined with commas in tag order; with tags A and C selected, reasonNames
        // becomes "A,C" and reasonIDs holds their two IDs.
        for(int i = 0; i < lstTags.getChildCount(); i++) {
            TagButton tagButton = (TagButton) lstTags.getChildAt(i);
            if(tagButton.isSelected()) {
                if(!reasonNames.equals("")) reasonNames += ",";
                reasonNames += tagButton.getEleName();
                reasonIDs.add(tagButton.getEleID());
            }
        }


        // A non-empty remark is appended to the names: "A,C" with remark "x" becomes "A,C,x", and
        // with no tags selected it is just "x".
        String remark = txtRemark.getText().toString();
        if(!remark.equals("")) {
            if(reasonNames.equals(""))
                reasonNames = remark;
            else
                reasonNames += "," + remark;
        }
        // The record gets the joined names, the IDs and the remark separately; only the IDs and
        // the remark are sent to the server.
        infoRecord.setOccurReasons(reasonNames);
        infoRecord.setOccurReasonIDs(reasonIDs);
        infoRecord.setOccurReasonRemark(remark);

        //保存已选药物
        editor.putString("USE_MEDICINE",AppUtils.getNewGson().toJson(useMedicine));
        // Selections are saved before the checks below, so they are kept for the next visit even
        // when a check fails and nothing is posted.
        editor.putString("USE_PILL",AppUtils.getNewGson().toJson(usePills));


        // Reason IDs are saved as JSON so onCreate can parse them back into a list and reselect
        // the tags.
        editor.putString("DEFAULT_REASONID",AppUtils.getNewGson().toJson(reasonIDs));
        editor.putString("DEFAULT_REASONNAMES",reasonNames);
        editor.putString("DEFAULT_REASONREMARK",remark);
        editor.putString("PILL_REMARK",txtPillRemark.getText().toString());
        // Checks run in order and show only the first failure: weight when medicines are chosen,
        // then duration above the maximum, then duration below the minimum.
        editor.commit();

        //如果发病药物已选则判断体重是否填写，如未选则不判断
        if(useMedicine.size() != 0 && (infoRecord.getOccurCurWeight().equals("") ||
                infoRecord.getOccurCurWeight().equals(String.valueOf(0.0)))) {
            AppUtils.Warning(AppUtils.getString(R.string.hint_no_weight));
        } else if(!infoRecord.getOccurMaxLast().equals("") && !infoRecord.getOccurLast().equals("")
                && (Integer.valueOf(infoRecord.getOccurLast()) > Integer.valueOf(infoRecord.getOccurMaxLast()))) {
            // Compared as integers only when both values are non-empty; a duration of 30 with a
            // maximum of 20 stops here.
            AppUtils.Warning(AppUtils.getString(R.string.hint_error_max_duration));
        } else if(!infoRecord.getOccurMinLast().equals("") && !infoRecord.getOccurLast().equals("")
                && (Integer.valueOf(infoRecord.getOccurLast()) < Integer.valueOf(infoRecord.getOccurMinLast()))) {
            // Same check against the minimum: a duration of 5 with a minimum of 10 stops here.
            AppUtils.Warning(AppUtils.getString(R.string.hint_error_min_duration));

        } else {

            // Runs only when every check passed; the progress indicator stays up until one of the
            // callbacks below dismisses it.
            NetworkProgress.show(this);

            // The patient ID comes from the app's stored config and is used both as a parameter
            // and in the URL.
            String patientID = AppUtils.loadConfig("CONF_USERID");

            // Reason IDs are sent as one comma-separated string, for example "3,7", and an empty
            // string when none is selected.
            String reasons = "";
            for(String rid : infoRecord.getOccurReasonIDs()) {
                if(!reasons.equals("")) reasons += ",";
                reasons += rid;
            }

            // The form ID list may still be null if no forms were saved or chosen, so an empty
            // list is put in before joining it.
            if(infoRecord.getOccurFormID() == null){
                ArrayList<String> formIDs = new ArrayList<>();
                infoRecord.setOccurFormID(formIDs);
            }
            String forms = "";
            for(String fid : infoRecord.getOccurFormID()){
                if(!forms.equals(""))forms += ",";
                forms += fid;
            }

            // Empty durations are sent as empty strings; the medicines go as one JSON array
            // string.
            final RequestParams param = new RequestParams();
            param.add("patientid", patientID);
            param.add("onsetDate", infoRecord.getOccurDate());
            param.add("onsetTimes", infoRecord.getOccurTimes());
            param.add("avgDuration", infoRecord.getOccurLast());
            param.add("maxDuration", infoRecord.getOccurMaxLast());
            param.add("minDuration", infoRecord.getOccurMinLast());
            //发病方式ID
            param.add("onsetModeIDs", forms);
            //发作诱因ID
            param.add("reasonids", reasons);
            //发病方式备注
            param.add("onsetModeRemark", infoRecord.getOccurFormRemark());
            //发作诱因备注
            param.add("reasonRemark", infoRecord.getOccurReasonRemark());

            // Weight is sent as the text built by the weight picker, or as "" when none was set.
            param.add("curWeight", infoRecord.getOccurCurWeight());
            //备注
            param.add("remark",txtPillRemark.getText().toString());
            //用过的药品
            param.add("medicines",AppUtils.getNewGson().toJson(useMedicine));

            // Patient ID and date are also filled into the URL template, alongside the same values
            // in the form parameters.
            AppUtils.getHttpClient().post(String.format(WebConst.AddPillReasonsInfo, patientID, infoRecord.getOccurDate()), param, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(strNetErr);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                    // On a non-success code the server's message is shown and the screen stays
                    // open, so the user can retry.
                    if(result.code.equals(WebConst.MSG_SUCCESS)) {
                        // A fresh editor is taken from the same preferences file before the
                        // success flags are written.
                        editor = AddHistoryActivity.this.getSharedPreferences(AddHistoryActivity.this.getResources().getString(R.string.sharedPreferences_name), Activity.MODE_PRIVATE).edit();

                        AppUtils.Warning(AppUtils.getString(R.string.hint_add_ill_history_success));

                        // If the first-illness flag is unset or true, the first-reminder flag is
                        // set to true.
                        if(preferences.getBoolean(getResources().getString(R.string.hint_first_ill),true)){
                            editor.putBoolean(getResources().getString(R.string.hint_first_remind),true);
                            editor.commit();
                        }

                        // illDelete is set to true just before the screen closes; other screens
                        // can read it from the same preferences file.
                        editor.putBoolean("illDelete",true);
                        editor.commit();
                        AddHistoryActivity.this.finish();
                    } else {
                        AppUtils.Warning(result.msg);
                    }
                }
            });

        }
    }
}
