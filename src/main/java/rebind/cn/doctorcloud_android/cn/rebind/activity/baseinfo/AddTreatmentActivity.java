/*
 * Screen for entering one past treatment: a date range, the medicines used and a control effect.
 * onCreate wires the date pickers, the effect selector and the pill list, and it fetches the
 * selectable medicines into pills. Pressing the done button runs savePills, which checks the
 * inputs locally and then asks the server through checkDate whether the range overlaps an earlier
 * record. Only when neither end overlaps does checkDate post to handler. The handler copies
 * usePills into a TreatmentInfo and returns it as JSON to the caller through setResult.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.AddPillHistoryRemindAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.AddTreatmentPillDialog;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.DuplicateDateResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentInfo;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentMedicineInfo;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.CodeConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class AddTreatmentActivity extends Activity {
    @BindView(R.id.btnRight)
    Button btnRight;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.treatmentPillList)
    UnScrolledListView lstPill;
    //可选药品列表
    List<PillReasonsResult.Info.Pill> pills;
    //已经使用的药品
    public List<PillOnce> usePills;
    @BindView(R.id.SelectStartDate)
    TextView selectStartDate;
    @BindView(R.id.SelectEndDate)
    TextView selectEndDate;
    @BindView(R.id.showStartDate)
    TextView showStartDate;
    @BindView(R.id.showEndDate)
    TextView showEndDate;
    @BindView(R.id.controlEffectValue)
    TextView controlEffectValue;
    @BindView(R.id.controlEffectLayout)
    LinearLayout controlEffectLayout;
    /**
     * The adapter shares the usePills list object, so rows added to usePills show up once the
     * adapter is refreshed.
     */
    public AddPillHistoryRemindAdapter adapter;
    /**
     * Today's date fields, captured in onCreate, seed both date pickers.
     */
    public int year,monthOfYear,dayOfMonth;

    @BindString(R.string.err_network)
    String strNetwork;

    /**
     * Holds a value taken from the code_list array, not the display text. It stays empty until the
     * effect selector is confirmed.
     */
    String controlEffect="";
    /**
     * beginDate and endDate stay empty until a date is picked, and savePills uses that emptiness
     * to detect a missing date.
     */
    String beginDate="";
    String endDate="";
    DuplicateDateResult dateResult;
    String duplicateBegin="";
    String duplicateEnd="";

    /**
     * Index of the currently highlighted effect choice. It is -1 before any selector has been
     * opened.
     */
    int selectValue=-1;

        /**
         * Runs on the main thread after checkDate finds no overlap, and is the only place the
         * result is set and the screen closed.
         */
        private Handler handler   = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                List<TreatmentMedicineInfo> treatmentMedicineInfos = new ArrayList<>();
                TreatmentInfo treatmentInfo = new TreatmentInfo();

                // Each PillOnce becomes one TreatmentMedicineInfo, with every field passed through
                // checkNull. useTimes is carried over as medicationTimes.
                for (int i = 0; i < usePills.size(); i++) {
                    TreatmentMedicineInfo info = new TreatmentMedicineInfo();
                    info.medicineTypeID = AppUtils.checkNull(usePills.get(i).medicineTypeID);
                    info.medicineid = AppUtils.checkNull(usePills.get(i).medicineid);
                    info.medicineName = AppUtils.checkNull(usePills.get(i).medicineName);
                    info.medicineTypeName = AppUtils.checkNull(usePills.get(i).medicineTypeName);
                    info.dosage = AppUtils.checkNull(usePills.get(i).dosage);
                    info.medicationTimes = AppUtils.checkNull(usePills.get(i).useTimes);
                    info.effectiveFlag = AppUtils.checkNull(usePills.get(i).effectiveFlag);
                    info.worseFlag = AppUtils.checkNull(usePills.get(i).worseFlag);
                    treatmentMedicineInfos.add(info);
                }
                treatmentInfo.treatmentMedicine = treatmentMedicineInfos;
                treatmentInfo.controlEffect = controlEffect;
                treatmentInfo.beginDate = beginDate;
                treatmentInfo.endDate = endDate;

                Intent intent = new Intent();
                // The caller reads the whole treatment back as a JSON string under the key
                // MEDICINES.
                intent.putExtra("MEDICINES", AppUtils.getNewGson().toJson(treatmentInfo));
                setResult(RESULT_OK, intent);
                finish();
            }
        };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_treatment_layout);
        ButterKnife.bind(this);
        btnRight.setText(AppUtils.getString(R.string.btnDone));
        btnRight.setTextSize(15);
        btnRight.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Calendar months are zero-based, so monthOfYear is 0 for January. The date listeners add
        // 1 before formatting.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        monthOfYear = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        selectStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog   sDialog = new DatePickerDialog(AddTreatmentActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Builds a year-month-day string with zero-padded parts. For example,
                        // monthOfYear 2 becomes "3" and then "03". That fixed width is what lets
                        // savePills compare dates as plain strings.
                        beginDate = year + "-" + checkMonth(String.valueOf(monthOfYear + 1)) + "-" + checkMonth(String.valueOf(dayOfMonth));
                                Log.d("看看beginDate:",beginDate);
                        showStartDate.setText(AppUtils.getString(R.string.treat_date_start) + beginDate);

                    }
                }, year, monthOfYear, dayOfMonth);

                DatePicker picker = sDialog.getDatePicker();

                Date date =new Date();
                long time =date.getTime();
                // Capping the picker at the current moment blocks picking a future start date.
                picker.setMaxDate(time);
                sDialog.setTitle(AppUtils.getString(R.string.select_date_start));
                sDialog.show();
            }
        });

        selectEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog eDialog = new DatePickerDialog(AddTreatmentActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        endDate = year + "-" + checkMonth(String.valueOf(monthOfYear + 1)) + "-" + checkMonth(String.valueOf(dayOfMonth));
                        Log.d("看看endDate:",endDate);
                        showEndDate.setText(AppUtils.getString(R.string.treat_date_end) + endDate);
                    }
                }, year, monthOfYear, dayOfMonth);

                DatePicker picker = eDialog.getDatePicker();

                Date date =new Date();
                long time =date.getTime();
                // The end date is capped at now in the same way, so a treatment can only be
                // entered after it has ended.
                picker.setMaxDate(time);
                eDialog.setTitle(AppUtils.getString(R.string.select_date_end));
                eDialog.show();
            }
        });

        controlEffectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The effect can only be chosen once at least one medicine has been added.
                if (usePills.size()!=0){
                    showSingleSelector(R.array.control_effect_names);
                }else
                AppUtils.Warning(getResources().getString(R.string.hint_empty_pill));
            }
        });

        RequestParams params = new RequestParams();
        //设置根据疾病查询因子
        String diseaseid = "1";
        params.add("diseaseid", diseaseid);
        // The disease id is used both in the formatted URL and as a query parameter. Until this
        // request succeeds, pills stays unset.
        AppUtils.getHttpClient().get(String.format(WebConst.GetAllPillReasons,diseaseid), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetwork);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                PillReasonsResult result = AppUtils.getNewGson().fromJson(responseString, PillReasonsResult.class);
                // On a success code the selectable medicines replace pills. On any other code the
                // server's message is shown and pills keeps its previous value.
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    pills = result.data.medicines;
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });

        // usePills is created here in onCreate, after the request is sent. The list click handlers
        // read it later.
        usePills = new ArrayList<>();
        adapter = new AddPillHistoryRemindAdapter(this, usePills);
        lstPill.setAdapter(adapter);

        //点击最后增加按钮，弹出对话框【添加药物】
        lstPill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the row at index usePills.size() opens the dialog. That is the row after
                // the last added medicine, so clicks on existing medicine rows do nothing here.
                if (position == usePills.size()) {
                    AddTreatmentPillDialog addPillDialog = new AddTreatmentPillDialog(AddTreatmentActivity.this,pills);
                    addPillDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    addPillDialog.show();
                }
            }
        });
    }

    /**
     * Shows the names in arrID as a single-choice list. On OK, the chosen index is mapped to the
     * entry at the same index in code_list. The two arrays must therefore be aligned and code_list
     * at least as long.
     */
    private void showSingleSelector(int arrID) {
        final EditText txtSelectorValue;
        txtSelectorValue = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reset to 0 to match the item preselected below, so pressing OK without touching the list
        // picks the first entry.
        selectValue = 0;
        //0：默认选项
        String[] choices = DocApp.getAppContext().getResources().getStringArray(arrID);
        builder.setSingleChoiceItems(choices, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectValue = which;
            }
        });
        builder.setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the code itself for the result and shows the label that GetControlEffect
                // derives from that code.
                controlEffect = AppUtils.getStrArr(R.array.code_list)[selectValue];
                controlEffectValue.setText(CodeConst.GetControlEffect(AppUtils.getStrArr(R.array.code_list)[selectValue]));
            }
        });
        builder.setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Zero-pads a one-digit number string and is used for both month and day. For example, "7"
     * becomes "07", while "12" is returned unchanged. A non-numeric string throws
     * NumberFormatException.
     */
    public String checkMonth(String str){
        if (Integer.valueOf(str)<10){
            return "0"+str;
        }else
        return str;
    }

    /**
     * Checks the inputs in order and shows only the first problem found. Only input that passes
     * every check reaches the server check.
     */
    @OnClick(R.id.btnRight)
    void savePills() {

        if (beginDate.equals("")){
            AppUtils.Warning(AppUtils.getString(R.string.hint_select_date_start));
        }else if (endDate.equals("")){
            AppUtils.Warning(AppUtils.getString(R.string.hint_select_date_end));
        }else if (endDate.compareTo(beginDate)<=0){
            AppUtils.Warning(AppUtils.getString(R.string.hint_wrong_date));
        }else if (usePills.size()==0){
            AppUtils.Warning(AppUtils.getString(R.string.hint_empty_medicine));
        }else {
            checkDate(beginDate,endDate);
        }
    }

    /**
     * Asks the server whether the range overlaps an existing treatment for the stored user id.
     * These parameters shadow the fields of the same name.
     */
    public void checkDate(String beginDate,String endDate){
        NetworkProgress.show(this);
        // The patient id comes from the saved config entry CONF_USERID and is sent both in the URL
        // and as a parameter.
        String patientID = AppUtils.loadConfig("CONF_USERID");
        RequestParams params = new RequestParams();
        params.add("patientid", patientID);
        params.add("beginDate", AppUtils.checkNull(beginDate));
        params.add("endDate", AppUtils.checkNull(endDate));

        AppUtils.getHttpClient().get(String.format(WebConst.TreatmentCheckDate,patientID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(strNetwork);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                Log.d("check访问成功：","ss");

                // An empty beginDate inside duplicateBeginDate or duplicateEndDate means no
                // overlap was found for that end of the range.
                dateResult = AppUtils.getNewGson().fromJson(responseString, DuplicateDateResult.class);
                if (!dateResult.data.duplicateBeginDate.beginDate.equals("")){
                    duplicateBegin = dateResult.data.duplicateBeginDate.beginDate+AppUtils.getString(R.string.from_to)+dateResult.data.duplicateBeginDate.endDate;
                    Log.d("checkDuplicateBegin执行:",duplicateBegin);
                    // Both warnings can show in one response if both ends of the range overlap
                    // existing records.
                    AppUtils.Warning(duplicateBegin+AppUtils.getString(R.string.hint_already_date));
                }
                if (!dateResult.data.duplicateEndDate.beginDate.equals("")){
                    duplicateEnd = dateResult.data.duplicateEndDate.beginDate+AppUtils.getString(R.string.from_to)+dateResult.data.duplicateEndDate.endDate;
                    Log.d("checkDuplicateEnd执行:",duplicateEnd);
                    AppUtils.Warning(duplicateEnd+AppUtils.getString(R.string.hint_already_date));
                }
                // The result is returned only when neither end overlaps. Otherwise the user stays
                // on the screen to change the dates.
                if (dateResult.data.duplicateEndDate.beginDate.equals("") && dateResult.data.duplicateBeginDate.beginDate.equals("")){
                        handler.sendEmptyMessage(0);
                }


            }
        });
    }
}
