/*
 * Loads one patient's full medical record from the server and shows it in an expandable list of
 * five sections. The user edits entries through dialogs, and the edited record is posted back.
 * onCreate fetches the record with the stored user id and keeps the parsed GetHistoryResult.Info
 * in gHistory. It then builds the adapter over that same object and installs a child-click router
 * that opens a dialog chosen by group and child position. Each dialog writes its result straight
 * into gHistory on OK and then collapses and re-expands the affected group so the adapter redraws
 * the new value. The form screen and one more screen return results through onActivityResult
 * instead. save() flattens gHistory's sections into form parameters and posts them. The dialogs
 * share several activity fields (selectValue, rateSelect, lastDate, selectValueEdite,
 * numSelectValueEdite and the convulsion fields), and each dialog resets the ones it reads before
 * it opens.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.FormActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.EditCompleteHistoryAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.GetHistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.OnsetMode;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;
import rebind.cn.doctorcloud_android.cn.rebind.utils.MaxLengthWatcher;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 编辑完整电子病历
 */
public class EditCompleteEHistoryActivity extends AppCompatActivity {

    /**
     * Expandable list showing the record; the click router and every dialog address its groups by
     * index 0 to 4, so the adapter's group order must match those indices.
     */
    @BindView(R.id.lstEditCompleteEHistory)
    ExpandableListView lstEditCompleteEHistory;

    @BindView(R.id.btnBack)
    Button btnBack;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.btnRight)
    Button btnRight;

    @BindString(R.string.err_network)
    String strNetwork;

    /**
     * The record being edited. It is null until the GET in onCreate succeeds; every dialog mutates
     * it in place and save() serializes it. The adapter holds the same reference, which is why a
     * collapse and expand is enough to show an edit.
     */
    GetHistoryResult.Info gHistory;
    /**
     * Title array reused by the number-picker dialogs; each call reloads it before indexing it
     * with the item position.
     */
    private String[] mTitles;

    /**
     * Raw response wrapper from the GET; only its code, msg and data are read.
     */
    GetHistoryResult result;

    /**
     * JSON text of result.data, kept so it can be parsed a second time as a typed
     * GetHistoryResult.Info.
     */
    String para;

    /**
     * Opened in onCreate on the private preferences file named by the sharedPreferences_name
     * string.
     */
    SharedPreferences preferences;
    /**
     * Editor on the same preferences file as preferences, created in onCreate.
     */
    public SharedPreferences.Editor editor;

    /**
     * Stop date picked in the seizure-rate dialog, formatted as year-MM-dd through checkMonth, or
     * "" when no stop date applies; copied into epilepsyHistory.lastDate on OK.
     */
    String lastDate;

    //获取当前年月日
    public int year;
    /**
     * Month of today's date, zero-based as Calendar returns it; refreshed each time a rate dialog
     * opens and used as the DatePickerDialog's starting month.
     */
    public int monthOfYear;
    /**
     * Day of today's date; together with year and monthOfYear it seeds the DatePickerDialog so it
     * opens on today.
     */
    public int dayOfMonth;

    // 子item 个人模块
    private final int Rate = 0;
    /**
     * Item codes that showSingleSelector's first switch matches against its itemIndex. For group 4
     * the same method also gets raw child positions, which its second switch matches. A new code
     * that equals one of those child positions would run both branches.
     */
    private final int Sensitivy = 1;
    private final int Dysgnosia = 2;
    private final int Retardation = 3;
    private final int Autism = 4;
    private final int ControlEffect = 5;

    //查体
    private final int HeadCirc = 6;
    /**
     * Physical-exam codes; the click router passes AnimalForce, MuscularTension and TendonJerk to
     * showSingleSelector for children 3, 4 and 5 of group 3.
     */
    private final int Deformity = 7;
    private final int Ataxia = 8;
    private final int AnimalForce = 9;
    private final int MuscularTension = 10;
    private final int TendonJerk = 11;
    private final int PathologicalSign = 12;

    //辅助检查
    private final int LangAbility = 13;
    /**
     * Assessment codes in the same int space as the codes above.
     */
    private final int LangUnderstanding = 14;
    private final int IQ = 15;

    /**
     * selectValue is the list index chosen in showSingleSelector. It is set to the preselected
     * index each time that dialog opens.
     */
    int selectValue = -1;

    /**
     * Lower bound checked by setRegion; setting either bound to -1 switches off every range check
     * there.
     */
    private int MIN_MARK = 0; //最小限制
    /**
     * Upper bound checked by setRegion; a whole number typed above it is replaced with this value.
     */
    private int MAX_MARK = 1000; //最大限制

    /**
     * Builds the screen, then fetches the record; the list and its click router are only wired
     * after a successful response, so no dialog can run while gHistory is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_complete_ehistory);
        Log.d("执行onCreate", "onCreate");

        ButterKnife.bind(this);
        // Preferences file named by a string resource and opened in private mode.
        preferences = this.getSharedPreferences(this.getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE);

        //Editor写入
        SharedPreferences share = this.getSharedPreferences(this.getResources().getString(R.string.sharedPreferences_name), Context.MODE_PRIVATE);
        // Editor obtained from a second handle on the same preferences file as preferences.
        editor = share.edit();

        txtTitle.setText(AppUtils.getString(R.string.title_edit_complete_ehistory));
        // The right-hand title button becomes the done button; its click is bound to save()
        // through @OnClick.
        btnRight.setText(AppUtils.getString(R.string.btnDone));
        btnRight.setVisibility(View.VISIBLE);

        // Back finishes the activity without saving, so any edits held in gHistory are dropped.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Progress indicator stays up until one of the two callbacks below dismisses it.
        NetworkProgress.show(this);

        // GET for the record, with the stored CONF_USERID substituted into the GetMedicalDetail
        // format string.
        AppUtils.getHttpClient().get(String.format(WebConst.GetMedicalDetail, AppUtils.loadConfig("CONF_USERID")), null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Logs the raw response text through the app's debug helper before parsing.
                AppUtils.DebugLog(responseString);
                NetworkProgress.dismiss();

                // Parsed into GetHistoryResult first so that the code and msg fields can be
                // checked before the payload is used.
                result = AppUtils.getNewGson().fromJson(responseString, GetHistoryResult.class);
                // Only a code equal to WebConst.MSG_SUCCESS builds the list; any other code shows
                // the server's msg and leaves the list empty.
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // result.data is written back to JSON so it can be read again with the
                    // concrete Info type below, whatever type the first parse gave it.
                    para = AppUtils.getNewGson().toJson(result.data);

                    // Typed record that every dialog and save() read and write from here on.
                    gHistory = AppUtils.getNewGson().fromJson(para, GetHistoryResult.Info.class);

                    // Adapter is built on gHistory itself, not a copy, so later field changes
                    // appear after a group is redrawn.
                    EditCompleteHistoryAdapter adapter = new EditCompleteHistoryAdapter(EditCompleteEHistoryActivity.this, lstEditCompleteEHistory, gHistory);
                    lstEditCompleteEHistory.setAdapter(adapter);

                    // Read before any group is expanded, when the flat item count of the list
                    // equals its number of groups.
                    int groupCount = lstEditCompleteEHistory.getCount();
                    // Every group starts expanded; together with the group-click handler below,
                    // the groups stay open for the whole session.
                    for (int i = 0; i < groupCount; i++)
                        lstEditCompleteEHistory.expandGroup(i);

                    //禁止分组折叠
                    lstEditCompleteEHistory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            return true;
                        }
                    });

                    // Routes a tapped row to its editor by group then child position; each
                    // position here must match the row order the adapter draws.
                    lstEditCompleteEHistory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // Group 0 is the epilepsy history, 1 the treatment, 2 development, 3
                            // the physical exam and 4 the personal and health history.
                            switch (groupPosition) {
                                case 0: //癫痫史
                                    switch (childPosition) {

                                        // First onset is picked as years 0 to 16 plus months 0 to
                                        // 11; both values are saved into patient.firstTimeYear and
                                        // firstTimeMonth.
                                        case 0: //首次发病时间
                                            showFirstSelector(0, 16, AppUtils.getString(R.string.hint_old), 0, 11, AppUtils.getString(R.string.count_month));
                                            break;
                                        case 1: //发病形式
                                            // Form picker receives the current onset-mode ids as
                                            // JSON and the remark; its answer comes back through
                                            // onActivityResult with request code 0.
                                            Intent intentForm = new Intent(EditCompleteEHistoryActivity.this, FormActivity.class);
                                            intentForm.putExtra("FORMID", AppUtils.getNewGson().toJson(gHistory.epilepsyHistory.onsetModeID));
                                            intentForm.putExtra("FORMREMARK", gHistory.epilepsyHistory.remark);
                                            startActivityForResult(intentForm, 0);
                                            break;
                                        case 2: //发作频率
                                            // Seizure frequency uses its own radio dialog, with an
                                            // optional stop date, not the plain list selector.
                                            RateSingleSelect();
                                            break;
                                        case 3: //热敏感
                                            // Heat sensitivity is a plain two-choice list whose
                                            // chosen index is stored as text.
                                            showSingleSelector(Sensitivy, 0, R.array.yes_no);
                                            break;
                                        case 4: //综合征
                                            // Syndrome is free text, at most 50 characters, stored
                                            // into epilepsyHistory.syndrome.
                                            showInputDialog(childPosition, 0, InputType.TYPE_CLASS_TEXT);
                                            break;

                                    }
                                    break;

                                // Group 1 rows do not edit in place; any row opens the treatment
                                // screen, which is started without asking for a result.
                                case 1:

                                    Intent intentForm = new Intent(EditCompleteEHistoryActivity.this, ShowCompleteEHistoryActivity.class);
                                    startActivity(intentForm);

                                    break;
                                case 2: //智能/发育史
                                    // Development rows come in pairs. Each even child is a yes/no
                                    // with an onset age, and the odd child after it records
                                    // recurrence. The odd row opens only when the even row's age
                                    // text is non-empty.
                                    switch (childPosition) {

                                        case 0:
                                            developSelect(groupPosition, childPosition);
                                            break;
                                        case 1:
                                            // Opening this row needs talkAge, which developSelect
                                            // leaves null when talk is answered no; this gate
                                            // keeps the recurrence dialog from reading a null
                                            // talkRegress.
                                            if (gHistory.development.talkAge != null && !gHistory.development.talkAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;
                                        case 2:
                                            developSelect(groupPosition, childPosition);
                                            break;
                                        case 3:
                                            if (gHistory.development.sportAge != null && !gHistory.development.sportAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;
                                        case 4:
                                            developSelect(groupPosition, childPosition);
                                            break;
                                        case 5:
                                            if (gHistory.development.intelligenceAge != null && !gHistory.development.intelligenceAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;
                                        case 6:
                                            developSelect(groupPosition, childPosition);
                                            break;
                                        case 7:
                                            if (gHistory.development.comprehensiveAge != null && !gHistory.development.comprehensiveAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;
                                        case 8:
                                            developSelect(groupPosition, childPosition);
                                            break;
                                        case 9:
                                            if (gHistory.development.attentionAge != null && !gHistory.development.attentionAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;
                                        case 10:
                                            developSelect(groupPosition, childPosition);
                                            break;
                                        case 11:
                                            if (gHistory.development.smallActionAge != null && !gHistory.development.smallActionAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;

                                        case 12:
                                            developSelect(groupPosition, childPosition);
                                            break;
                                        case 13:
                                            if (gHistory.development.gradesBadAge != null && !gHistory.development.gradesBadAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;
                                        case 14:
                                            developSelect(groupPosition, childPosition);
                                            break;
                                        case 15:
                                            if (gHistory.development.interactBadAge != null && !gHistory.development.interactBadAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;
                                        case 16:
                                            developSelect(groupPosition, childPosition);

                                            break;
                                        case 17:
                                            if (gHistory.development.stiffActionAge != null && !gHistory.development.stiffActionAge.equals(""))
                                                developSelect(groupPosition, childPosition);
                                            break;
                                        case 18: //癫痫类型
                                            // Child 18 opens the epilepsy presence, type and
                                            // control dialog, which writes only to
                                            // gHistory.development.
                                            typeSelect(groupCount, childPosition);
                                            break;
                                        case 19:
                                            // Child 19 is the development remark, free text stored
                                            // into development.dRemark.
                                            showInputDialog(childPosition, 2, InputType.TYPE_CLASS_TEXT);
                                            break;
                                        case 20:
                                            // Children 20 and 21 are vision and hearing: yes/no
                                            // with a remark shown only for yes.
                                            SingleSelectorEdit(childPosition, groupPosition);
                                            break;
                                        case 21:
                                            SingleSelectorEdit(childPosition, groupPosition);
                                            break;

                                    }
                                    break;

                                case 3: //查体
                                    switch (childPosition) {
                                        case 0: //头围
                                            // Head circumference is picked from 20 to 60 through
                                            // the five-argument showNumSelector overload, which
                                            // opens at 35.
                                            showNumSelector(20, 60, EditCompleteEHistoryActivity.this.getResources().getString(R.string.hint_cm), childPosition, 3);
                                            break;

                                        case 1:
                                            // Children 1 and 2 of the physical exam are free text
                                            // saved into deformity and ataxia.
                                            showInputDialog(childPosition, 3, InputType.TYPE_CLASS_TEXT);
                                            break;

                                        case 2:
                                            showInputDialog(childPosition, 3, InputType.TYPE_CLASS_TEXT);
                                            break;

                                        case 3:  //获动性
                                            // These three answers are list indices that the OK
                                            // handler maps through the code_list array before
                                            // storing.
                                            showSingleSelector(AnimalForce, 3, R.array.on_set_animal_force);
                                            break;

                                        case 4: //肌张力
                                            showSingleSelector(MuscularTension, 3, R.array.on_set_muscular_tension);
                                            break;

                                        case 5:  //腱反射
                                            showSingleSelector(TendonJerk, 3, R.array.on_set_tendon_jerk);
                                            break;

                                        // Pathological signs are typed as free text here, even
                                        // though showSingleSelector also has a PathologicalSign
                                        // branch.
                                        case 6:   //病理征
                                            showInputDialog(childPosition, 3, InputType.TYPE_CLASS_TEXT);
                                            break;
                                    }
                                    break;

                                case 4: //健康史
                                    switch (childPosition) {
                                        case 0://父亲
                                        case 1://母亲
                                            // Father's and mother's ages are picked from 18 to 50
                                            // years; titleGroup 4 makes the dialog take its title
                                            // from the personal-history titles.
                                            showNumSelector(childPosition, 4, 18, 50, AppUtils.getString(R.string.hint_old), 4);
                                            break;

                                        case 2:
                                        case 3:
                                            // Birth number and birth order are picked from 1 to 5,
                                            // with no unit shown.
                                            showNumSelector(childPosition, 4, 1, 5, "", 4);
                                            break;

                                        case 4:
                                            // Premature birth passes the raw child position 4,
                                            // which showSingleSelector's group-4 switch stores
                                            // into patient.prematureBirth.
                                            showSingleSelector(childPosition, 4, R.array.prematureBirth);
                                            break;

                                        case 5://出生体重

                                            // Birth weight is a whole part 0 to 10 plus one
                                            // decimal digit 0 to 9, stored as text such as "3.5".
                                            showDoubleNumSelector(childPosition, groupPosition, 0, 10, AppUtils.getString(R.string.hint_KG), 0, 9);
                                            break;

                                        case 6://出生身高
                                            // Birth height is a whole part 30 to 70 plus one
                                            // decimal digit; an empty record opens at 50.0.
                                            showDoubleNumSelector(childPosition, groupPosition, 30, 70, AppUtils.getString(R.string.hint_cm), 0, 9);
                                            break;

                                        case 7://出生后无缺氧和窒息史
                                            // Children 7 to 10 are yes/no answers with a remark;
                                            // SingleSelectorEdit maps child positions 7 to 10 to
                                            // the perinatal, pregnancy, head-trauma and
                                            // brain-disease fields.
                                            SingleSelectorEdit(childPosition, 4);
                                            break;
                                        case 8://无自身感染史
                                            SingleSelectorEdit(childPosition, 4);
                                            break;

                                        case 9://无外伤史
                                            SingleSelectorEdit(childPosition, 4);
                                            break;

                                        case 10://脑部疾患
                                            SingleSelectorEdit(childPosition, 4);
                                            break;

                                        case 11://家族史（遗传史）
                                            // Family history uses the variant with its own layout
                                            // but the same save logic.
                                            SingleSelectorEditFHx(childPosition, 4);
                                            break;

                                    }
                                    break;


                            }
                            // Returning false leaves the click unconsumed so the list's default
                            // child-click handling still runs.
                            return false;
                        }
                    });
                } else {
                    // The server's message is shown and the list stays without an adapter, so no
                    // row can be tapped.
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    /**
     * Ignores every result except RESULT_OK, so a cancelled sub-screen leaves gHistory unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 0:
                    // Request code 0 comes from the form picker launched by group 0, child 1.
                    // Name, remark, ids and mode objects are all replaced together so they stay
                    // consistent.
                    gHistory.epilepsyHistory.onsetModeName = data.getStringExtra("FORMNAME");
                    gHistory.epilepsyHistory.remark = data.getStringExtra("FORMREMARK");
                    // FORMID carries the chosen ids as a JSON string list, the same shape that was
                    // sent out when the picker opened.
                    ArrayList<String> selectedFormIDs = AppUtils.getNewGson().fromJson(data.getStringExtra("FORMID"),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());

                    gHistory.epilepsyHistory.onsetModeID = selectedFormIDs;

                    // ONSET_MODE_FORM carries the full OnsetMode objects; save() builds the
                    // comma-joined onsetModeID parameter from these, not from onsetModeID.
                    List<OnsetMode> selectedForm = AppUtils.getNewGson().fromJson(data.getStringExtra("ONSET_MODE_FORM"), new TypeToken<List<OnsetMode>>() {
                    }.getType());
                    gHistory.epilepsyHistory.onsetModes = selectedForm;
                    // Collapsing and re-expanding group 0 makes the list rebuild its rows so the
                    // new form text shows.
                    lstEditCompleteEHistory.collapseGroup(0);
                    lstEditCompleteEHistory.expandGroup(0);
                    break;

                case 2:
                    // Request code 2 carries one serialized TreatmentMedicine under MEDICINES.
                    String medicines = data.getStringExtra("MEDICINES");
                    GetHistoryResult.TreatmentMedicine medicineInfo = AppUtils.getNewGson().fromJson(medicines, new TypeToken<GetHistoryResult.TreatmentMedicine>() {
                    }.getType());
                    // Only the first treatmentMedicine entry is updated, so the record must hold
                    // at least one entry or get(0) throws.
                    gHistory.treatmentMedicine.get(0).treatmentMedicine = medicineInfo.treatmentMedicine;
                    // Dates and control effect pass through AppUtils.checkNull before they are
                    // stored on the first entry.
                    gHistory.treatmentMedicine.get(0).beginDate = AppUtils.checkNull(medicineInfo.beginDate);
                    gHistory.treatmentMedicine.get(0).endDate = AppUtils.checkNull(medicineInfo.endDate);
                    gHistory.treatmentMedicine.get(0).controlEffect = AppUtils.checkNull(medicineInfo.controlEffect);
                    // Group 1 is redrawn because it shows the treatment fields just changed.
                    lstEditCompleteEHistory.collapseGroup(1);
                    lstEditCompleteEHistory.expandGroup(1);
                    break;
            }
    }

    /**
     * 数字选择
     *
     * @param itemIndex
     * @param parent
     * @param min
     * @param max
     * @param hint
     */
    private void showNumSelector(final int itemIndex, final int parent, int min, int max, String hint, int titleGroup) {


        // Single-wheel picker for ages and counts. The title comes from the personal titles when
        // titleGroup is 4 and from the development titles otherwise. On OK the picked integer is
        // written as text into gHistory.patient, chosen by parent and itemIndex. In this file it
        // is called only with parent 4 and items 0 to 3.
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_number);

        final Button btnOK = (Button) d.findViewById(R.id.btnOK); //确定
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel); //取消
        TextView txtTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint);


        // Arrays are loaded through the application context, so titles follow the app's current
        // resources.
        if (titleGroup == 4) {
            mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.menu_complete_history_personal);
        } else {
            mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.menu_complete_history_develop);

        }


        // Asterisks in a title are removed for display; for example a title "*X" is shown as "X".
        txtTitle.setText(mTitles[itemIndex].contains("*") ? mTitles[itemIndex].replace("*", "") : mTitles[itemIndex]);

        txtHint.setText(hint);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);

        // Max is set before min; a fresh picker's value is clamped into the range, so when no
        // stored value matches below it opens at min, for example 18 for parents' ages.
        np.setMaxValue(max);
        np.setMinValue(min);


        // Preselection matches the title text against six fixed development titles, not the item
        // index. A title that matches none of them, such as a parent's age, is not preset.
        switch (mTitles[itemIndex]) {

            case "会竖头年龄":
                if (gHistory.patient.headUp != null && !gHistory.patient.headUp.equals("")) {
                    // Integer.valueOf throws NumberFormatException if the stored age is not a
                    // plain integer.
                    np.setValue(Integer.valueOf(gHistory.patient.headUp));
                }
                break;
            case "会翻身年龄":
                if (gHistory.patient.rollOver != null && !gHistory.patient.rollOver.equals("")) {
                    np.setValue(Integer.valueOf(gHistory.patient.rollOver));
                }
                break;
            case "会独坐年龄":
                if (gHistory.patient.sit != null && !gHistory.patient.sit.equals("")) {
                    np.setValue(Integer.valueOf(gHistory.patient.sit));
                }
                break;
            case "会爬年龄":
                if (gHistory.patient.crawl != null && !gHistory.patient.crawl.equals("")) {
                    np.setValue(Integer.valueOf(gHistory.patient.crawl));
                }
                break;
            case "会独走年龄":
                if (gHistory.patient.walk != null && !gHistory.patient.walk.equals("")) {
                    np.setValue(Integer.valueOf(gHistory.patient.walk));
                }
                break;
            case "语言表达年龄":
                if (gHistory.patient.langAge != null && !gHistory.patient.langAge.equals("")) {
                    np.setValue(Integer.valueOf(gHistory.patient.langAge));
                }
        }


        // Without wrapping the wheel stops at min and max instead of cycling around.
        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picked value is stored as its decimal text, for example 25 becomes "25".
                String selectValue = np.getValue() + "";

                // Parent 2 writes the development milestone ages (items 3 to 8); parent 4 writes
                // the parents' ages and birth number and order (items 0 to 3).
                switch (parent) {
                    case 2:

                        switch (itemIndex) {
                            case 3:
                                gHistory.patient.headUp = selectValue; //会竖头年龄
                                // Collapse and expand of the same group makes the adapter redraw
                                // the changed row.
                                lstEditCompleteEHistory.collapseGroup(parent);
                                lstEditCompleteEHistory.expandGroup(parent);
                                break;

                            case 4:
                                gHistory.patient.rollOver = selectValue; //会翻身年龄
                                lstEditCompleteEHistory.collapseGroup(parent);
                                lstEditCompleteEHistory.expandGroup(parent);
                                break;

                            case 5:
                                gHistory.patient.sit = selectValue; //会独坐年龄
                                lstEditCompleteEHistory.collapseGroup(parent);
                                lstEditCompleteEHistory.expandGroup(parent);
                                break;

                            case 6:
                                gHistory.patient.crawl = selectValue; //会爬年龄
                                lstEditCompleteEHistory.collapseGroup(parent);
                                lstEditCompleteEHistory.expandGroup(parent);
                                break;
                            case 7:
                                gHistory.patient.walk = selectValue; //会独走年龄
                                lstEditCompleteEHistory.collapseGroup(parent);
                                lstEditCompleteEHistory.expandGroup(parent);
                                break;
                            case 8:
                                gHistory.patient.langAge = selectValue; //语言表达
                                lstEditCompleteEHistory.collapseGroup(parent);
                                lstEditCompleteEHistory.expandGroup(parent);
                                break;
                        }
                        break;

                    case 4: //健康史
                        switch (itemIndex) {

                            case 0: //父亲年龄
                                // Child 0 of the health history is the father's age, stored into
                                // patient.fatherAge.
                                gHistory.patient.fatherAge = selectValue;
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;

                            case 1: //母亲年龄
                                gHistory.patient.motherAge = selectValue;
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;

                            case 2:
                                gHistory.patient.birthNo = selectValue;
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 3:
                                gHistory.patient.birthSeq = selectValue;
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                        }
                }

                // Dismisses after any parent or item, including combinations that write nothing.
                d.dismiss();
            }
        });

        // Cancel closes without touching gHistory.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * 体重和身高选择
     */

    private void showDoubleNumSelector(final int itemIndex, final int groupPosition, int min, int max, String hint, final int minD, final int maxD) {


        // Two-wheel picker for a value with one decimal digit: np holds the whole part and npd the
        // tenth. The stored text is split on the dot to preset both wheels, and on OK it is
        // rebuilt as whole, dot, digit. Only group 4, items 5 (birth weight) and 6 (birth height),
        // are written.
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_double_number);

        final Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView txtTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint_kg);



        // Title always comes from the personal-history array indexed by itemIndex, so itemIndex
        // must be in range for that array.
        mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.menu_complete_history_personal);
        txtTitle.setText(mTitles[itemIndex].contains("*") ? mTitles[itemIndex].replace("*", "") : mTitles[itemIndex]);
        txtHint.setText(hint);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);

        final NumberPicker npd = (NumberPicker) d.findViewById(R.id.doubleNumberPicker);

        // Whole part and decimal digit have separate ranges, for example 0 to 10 and 0 to 9 for
        // weight.
        np.setMaxValue(max);
        np.setMinValue(min);
        npd.setMaxValue(maxD);
        npd.setMinValue(minD);


          switch (groupPosition) {


                  case 4: //个人史
                      switch (itemIndex) {
                          case 5:

                            if (gHistory.patient.birthWeight != null && !gHistory.patient.birthWeight.equals("")) {
                                // Splitting on the dot turns "1.8" into "1" and "8". The pattern
                                // is the character class "[.]" because a bare "." would match any
                                // character.
                                String[] strarray = gHistory.patient.birthWeight.split("[.]"); //例如：1.8
                                if (strarray.length > 1) {
                                    np.setValue(Integer.valueOf(strarray[0]));
                                    npd.setValue(Integer.valueOf(strarray[1]));
                                } else {
                                    np.setValue(Integer.valueOf(strarray[0]));
                                    npd.setValue(0);
                                }
                            }

                              break;
                          case 6:
                              // Height is preset the same way; unlike weight, an empty height
                              // opens at 50.0.
                              if (gHistory.patient.birthHeight != null && !gHistory.patient.birthHeight.equals("")) {
                                  String[] strarray = gHistory.patient.birthHeight.split("[.]"); //例如：50.3
                                  if (strarray.length > 1) {
                                      np.setValue(Integer.valueOf(strarray[0]));
                                      npd.setValue(Integer.valueOf(strarray[1]));
                                  } else {
                                      np.setValue(Integer.valueOf(strarray[0]));
                                      npd.setValue(0);
                                  }
                              }
                              else{
                                  np.setValue(50); //用于出身记录为空时,显示50.0
                                  npd.setValue(0);
                              }
                              break;

                      }
                      break;
              }

        // Both wheels stop at their ends instead of wrapping.
        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            }
        });
        npd.setWrapSelectorWheel(false);
        npd.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the wheels with a dot: whole 3 and digit 5 give "3.5"; whole 50 and digit
                // 0 give "50.0".
                String selectValue = np.getValue() + "" + "." + npd.getValue();
                switch (groupPosition) { //判断所选的组
                    case 4: //健康
                        switch (itemIndex) { //判断所选的项
                            case 5:  //5 出生体重
                                // Weight is saved as text and group 4 is redrawn to show it.
                                gHistory.patient.birthWeight = selectValue; //出生体重
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                d.dismiss();
                                // Each case dismisses and returns, so the trailing dismiss below
                                // runs only for groups other than 4.
                                return;

                            case 6: //6 出生身高
                                gHistory.patient.birthHeight = selectValue; //出生身高
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                d.dismiss();
                                return;
                            default:
                                d.dismiss();
                                return;
                        }


                    default:
                        break;
                }
                // Reached for any group except 4, so the dialog still closes without writing
                // anything.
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

    //头围选择
    private void showNumSelector(int min, int max, String hint, int itemIndex, int parentIndex) {
        // Picker for head circumference. The title comes from the physical-exam array when
        // parentIndex is 3. It always opens at 35, whatever is stored, and on OK saves the picked
        // integer as text into physicalExam.headCirc.
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_number);


        TextView txtTitle = (TextView) d.findViewById(R.id.title); //标题
        // mTitles is reloaded only for parentIndex 3; any other value keeps whatever array the
        // previous dialog loaded.
        switch (parentIndex) {


            case 3: //查体
                   mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.menu_complete_history_physical);
                break;

        }
          txtTitle.setText(mTitles[itemIndex].contains("*") ? mTitles[itemIndex].replace("*", "") : mTitles[itemIndex]);

        final Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView txtHint = (TextView) d.findViewById(R.id.hint);


        txtHint.setText(hint);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);

        // Max before min, as in the other pickers, so the value is clamped into the new range
        // before the preset below.
        np.setMaxValue(max);
        np.setMinValue(min);


        switch (parentIndex) {
            case 3: //头围默认显示
                switch (itemIndex) {
                    case 0:
                        // Fixed starting value of 35, inside the 20 to 60 range passed by the
                        // router.
                        np.setValue(35);
                        break;
                }
        }

        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer value saved as text, for example 42 becomes "42".
                String selectValue = np.getValue() + "";
                gHistory.physicalExam.headCirc = selectValue; //查体
                // Groups 0 and 2 are collapsed and re-expanded after the head circumference is
                // saved.
                lstEditCompleteEHistory.collapseGroup(0);
                lstEditCompleteEHistory.expandGroup(0);
                lstEditCompleteEHistory.collapseGroup(2);
                lstEditCompleteEHistory.expandGroup(2);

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


    //发病年龄选择
    private void showFirstSelector(int min, int max, String hint, int minMonth, int maxMonth, String hint_month) {
        // First-onset picker with a year wheel and a month wheel, both preset from the stored
        // values when present. OK writes both back as text and redraws group 0.
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_first_year);

        final Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView txtTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint);
        // Title is a fixed string resource, not taken from a title array.
        txtTitle.setText(R.string.first_time);

        txtHint.setText(hint);
        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);

        np.setMaxValue(max);
        np.setMinValue(min);

        // An empty or null stored year leaves the wheel at its minimum; a non-numeric value makes
        // Integer.valueOf throw.
        if (gHistory.patient.firstTimeYear != null && !gHistory.patient.firstTimeYear.equals("")) {
            np.setValue(Integer.valueOf(gHistory.patient.firstTimeYear));
        }

        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

            }
        });

        //month
        TextView txtHintMonth = (TextView) d.findViewById(R.id.hint_month);
        txtHintMonth.setText(hint_month);

        // Month wheel range comes from the caller, 0 to 11 from the router, so a full year is
        // entered as one more year, not as month 12.
        final NumberPicker npm = (NumberPicker) d.findViewById(R.id.numberMonthPicker);
        npm.setMaxValue(maxMonth);
        npm.setMinValue(minMonth);

        if (gHistory.patient.firstTimeMonth != null && !gHistory.patient.firstTimeMonth.equals("")) {
            npm.setValue(Integer.valueOf(gHistory.patient.firstTimeMonth));
        }

        npm.setWrapSelectorWheel(false);
        npm.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Year and month are saved together, so pressing OK also saves the month wheel's
                // value even if only the year was changed.
                String selectValue = np.getValue() + "";
                String selectMonthValue = npm.getValue() + "";
                gHistory.patient.firstTimeYear = selectValue; //首次发病时间
                gHistory.patient.firstTimeMonth = selectMonthValue; //首次发病时间，月份

                lstEditCompleteEHistory.collapseGroup(0);
                lstEditCompleteEHistory.expandGroup(0);
                // Closed after the redraw; cancel closes without writing.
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


    //单选
    private void showSingleSelector(final int itemIndex, final int parent, int arrID) {
        // Single-choice list dialog over the string array arrID. The preselected index comes from
        // the stored value for the rate, heat-sensitivity and control-effect codes and is 0
        // otherwise. On OK the chosen index in selectValue is written to gHistory. Some fields get
        // the index as text, others get the code_list entry at that index. A second switch on
        // parent handles the health-history rows.
        int defaultValue = 0;
        final EditText et = new EditText(this);
        switch (itemIndex) {
            case Rate: //发作频率
                // The stored text is parsed as an int and used directly as the preselected list
                // index.
                if (gHistory.epilepsyHistory.sf != null && !gHistory.epilepsyHistory.sf.equals("")) {
                    defaultValue = Integer.valueOf(gHistory.epilepsyHistory.sf);
                } else {
                    defaultValue = 0;
                }
                break;
            case Sensitivy: //有无热敏感
                // no=0, yes=1
                if (gHistory.epilepsyHistory.thermosensitivity != null && !gHistory.epilepsyHistory.thermosensitivity.equals("")) {
                    defaultValue = Integer.valueOf(gHistory.epilepsyHistory.thermosensitivity);
                } else {
                    defaultValue = 0;
                }
                break;
            case ControlEffect: //控制效果
                // Control effect is read from the first treatmentMedicine entry, which must exist.
                if (gHistory.treatmentMedicine.get(0).controlEffect != null && !gHistory.treatmentMedicine.get(0).controlEffect.equals("")) {
                    defaultValue = Integer.valueOf(gHistory.treatmentMedicine.get(0).controlEffect);
                } else {
                    defaultValue = 0;
                }
                break;

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);

        // et starts hidden; it is only attached through the has_hasnt branch below.
        et.setHint(this.getResources().getString(R.string.hint_ill_remark));
        et.setVisibility(View.GONE);

        // selectValue is a shared field written by the list listener. It starts at the preselected
        // index on every open so a choice from an earlier dialog does not carry over.
        selectValue = defaultValue;

        // Taken only when arrID is the has_hasnt array; choice 0 attaches et to the builder and
        // any other choice clears and hides it.
        if (arrID == R.array.has_hasnt) {
            String[] choices = DocApp.getAppContext().getResources().getStringArray(arrID);
            builder.setSingleChoiceItems(choices, defaultValue, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        builder.setView(et);
                        selectValue = which;
                    } else {
                        et.setText("");
                        et.setVisibility(View.GONE);
                        selectValue = which;
                    }
                }
            });
        }
        // Taken when arrID is the rate array: resets rateSelect and lastDate and adds the same
        // radio layout that RateSingleSelect uses.
        if (arrID == R.array.on_set_rate_name) {
            rateSelect = 0;
            lastDate = "";

            LayoutInflater inflater = LayoutInflater.from(this);
            View views = inflater.inflate(R.layout.pick_rate_layout, null);
            final RadioGroup radioGroup = (RadioGroup) views.findViewById(R.id.select);
            final RadioButton onsetDay = (RadioButton) views.findViewById(R.id.onsetDay); //日发作
            final RadioButton onsetWeek = (RadioButton) views.findViewById(R.id.onsetWeek); //周发作
            final RadioButton onsetMonth = (RadioButton) views.findViewById(R.id.onsetMonth); //月发作
            final RadioButton onsetMonthMore = (RadioButton) views.findViewById(R.id.onsetMonthMore); //多月发作
            final RadioButton onsetStop = (RadioButton) views.findViewById(R.id.onsetStop);
            final TextView select = (TextView) views.findViewById(R.id.select_onset_stop);

            // Today's date, used as the starting date of the stop-date picker and stored in the
            // year, monthOfYear and dayOfMonth fields.
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);                //获取年月日
            monthOfYear = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接创建一个DatePickerDialog对话框实例，并将它显示出来
                    DatePickerDialog sDialog = new DatePickerDialog(EditCompleteEHistoryActivity.this.getApplicationContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            lastDate = year + "-" + checkMonth(String.valueOf(monthOfYear + 1)) + "-" + checkMonth(String.valueOf(dayOfMonth));
                        }
                    }, year, monthOfYear, dayOfMonth);

                    // 在DatePickerDialog对象创建后，对对象的某些属性进行设置
                    final DatePicker picker = sDialog.getDatePicker();

                    // 获取当前的系统时间，并将它设置成DatePicker对象的最大日期
                    Date date = new Date();

                    long time = date.getTime();
                    picker.setMaxDate(time);
                    sDialog.setTitle(AppUtils.getString(R.string.select_date_start));
                    sDialog.show();
                }
            });

            // The stop-date link is hidden until the stop option is chosen.
            select.setVisibility(View.GONE);
            builder.setView(views);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing stop sets rateSelect 4 and shows the date link; the other four
                    // options set 0 to 3 and hide it. The checked option gets the theme colour and
                    // the rest the default colour.
                    if (onsetStop.getId() == checkedId) {
                        rateSelect = 4;
                        onsetStop.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        onsetDay.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetWeek.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetMonth.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                        select.setVisibility(View.VISIBLE);
                    }
                    else if (onsetDay.getId() == checkedId) {
                        rateSelect = 0;
                        onsetDay.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        onsetStop.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetWeek.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetMonth.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                        select.setVisibility(View.GONE);
                    }
                    else if (onsetWeek.getId() == checkedId) {
                        rateSelect = 1;
                        onsetWeek.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        onsetStop.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetDay.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetMonth.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                        select.setVisibility(View.GONE);
                    }
                    else if (onsetMonth.getId() == checkedId) {
                        rateSelect = 2;
                        onsetMonth.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        onsetStop.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetWeek.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetDay.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                        select.setVisibility(View.GONE);
                    }
                    else if (onsetMonthMore.getId() == checkedId) {
                        rateSelect = 3;
                        onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        onsetStop.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetWeek.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetMonth.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                        onsetDay.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                        select.setVisibility(View.GONE);
                    }
                }
            });

        }


        // Tapping an entry only records its index; nothing is saved until OK.
        final String[] choices = DocApp.getAppContext().getResources().getStringArray(arrID);
        builder.setSingleChoiceItems(choices, defaultValue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectValue = which;

            }
        });

        // OK runs two switches in turn, first on itemIndex against the item codes, then on parent
        // for group-4 rows; a pair that matches neither writes nothing.
        builder.setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (itemIndex) {
                    case Rate: //发作频率
                        // rateSelect 0 to 4 indexes code_list, so code_list needs at least five
                        // entries.
                        gHistory.epilepsyHistory.sf = AppUtils.getStrArr(R.array.code_list)[rateSelect];
                        gHistory.epilepsyHistory.lastDate = lastDate;

                        lstEditCompleteEHistory.collapseGroup(0);
                        lstEditCompleteEHistory.expandGroup(0);
                        break;
                    case Sensitivy: //有无热敏感
                        // Heat sensitivity is stored as the raw index in text form, for example
                        // "1".
                        gHistory.epilepsyHistory.thermosensitivity = String.valueOf(selectValue);
                        lstEditCompleteEHistory.collapseGroup(0);
                        lstEditCompleteEHistory.expandGroup(0);
                        break;

                    case ControlEffect: //控制效果
                        // Index is mapped through code_list: choosing the third entry, index 2,
                        // stores code_list[2].
                        gHistory.treatmentMedicine.get(0).controlEffect = AppUtils.getStrArr(R.array.code_list)[selectValue];
                        lstEditCompleteEHistory.collapseGroup(1);
                        lstEditCompleteEHistory.expandGroup(1);
                        break;

                    case Deformity:
                        // Deformity, ataxia and pathological sign store the index as text, unlike
                        // the three code-mapped exam fields below.
                        gHistory.physicalExam.deformity = String.valueOf(selectValue);
                        lstEditCompleteEHistory.collapseGroup(3);
                        lstEditCompleteEHistory.expandGroup(3);
                        break;
                    case Ataxia:
                        gHistory.physicalExam.ataxia = String.valueOf(selectValue);
                        lstEditCompleteEHistory.collapseGroup(3);
                        lstEditCompleteEHistory.expandGroup(3);
                        break;

                    case AnimalForce: //查体的获动性
                        // Mobility stores the code_list entry for the chosen index, so code_list
                        // must be at least as long as the on_set_animal_force array.
                        gHistory.physicalExam.animalForce = AppUtils.getStrArr(R.array.code_list)[selectValue];
                        lstEditCompleteEHistory.collapseGroup(3);
                        lstEditCompleteEHistory.expandGroup(3);
                        break;

                    case MuscularTension: //肌张力
                        gHistory.physicalExam.muscularTension = AppUtils.getStrArr(R.array.code_list)[selectValue];
                        lstEditCompleteEHistory.collapseGroup(3);
                        lstEditCompleteEHistory.expandGroup(3);
                        break;

                    case TendonJerk: //腱反射

                        gHistory.physicalExam.tendonJerk = AppUtils.getStrArr(R.array.code_list)[selectValue];
                        lstEditCompleteEHistory.collapseGroup(3);
                        lstEditCompleteEHistory.expandGroup(3);
                        break;

                    case PathologicalSign: //病理征
                        gHistory.physicalExam.pathologicalSign = String.valueOf(selectValue);
                        lstEditCompleteEHistory.collapseGroup(3);
                        lstEditCompleteEHistory.expandGroup(3);

                        break;

                }

                // Second switch for group 4, keyed on the raw child position; the router sends
                // child 4 (premature birth) here.
                switch (parent) {
                    case 4: //个人史
                        switch (itemIndex) {
                            case 4:
                                // Premature birth stores the chosen index of the prematureBirth
                                // array as text.
                                gHistory.patient.prematureBirth = String.valueOf(selectValue);
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 6:
                                gHistory.patient.perinatalBad = String.valueOf(selectValue);//出生后无缺氧和窒息史
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 7:
                                gHistory.patient.pregnancyBad = String.valueOf(selectValue); //无自身感染史
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;

                            case 8:
                                gHistory.patient.headTraumaBad = String.valueOf(selectValue); //无外伤史
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;

                            case 9:
                                gHistory.patient.brainDiseaseFlag = String.valueOf(selectValue); //脑部疾患
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 10:
                                gHistory.patient.fhx = String.valueOf(selectValue); //家族史（遗传史）
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                        }

                }
            }
        });
        // Cancel writes nothing, and selectValue is reset to the preselected index when the dialog
        // next opens.
        builder.setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Frequency option from the rate radio group: 0 daily, 1 weekly, 2 monthly, 3 every few
     * months, 4 stopped. It is used as an index into code_list on OK.
     */
    int rateSelect;

    private void RateSingleSelect() {
        // rateSelect starts at 0 on each open, so pressing OK without touching a button stores the
        // daily code, with no stop date.
        rateSelect = 0;
        lastDate = "";
        // Builds the frequency dialog from the pick_rate_layout radio group plus a stop-date row
        // that is hidden until the stop option is chosen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View views = inflater.inflate(R.layout.pick_rate_layout, null);
        final RadioGroup radioGroup = (RadioGroup) views.findViewById(R.id.select);
        final RadioButton onsetDay = (RadioButton) views.findViewById(R.id.onsetDay); //日发作
        final RadioButton onsetWeek = (RadioButton) views.findViewById(R.id.onsetWeek); //周发作
        final RadioButton onsetMonth = (RadioButton) views.findViewById(R.id.onsetMonth); //月发作
        final RadioButton onsetMonthMore = (RadioButton) views.findViewById(R.id.onsetMonthMore); //多月发作
        final RadioButton onsetStop = (RadioButton) views.findViewById(R.id.onsetStop);
        // select opens the date picker; stopDate echoes the chosen date; onsetStopLayout holds
        // both and is shown only for the stop option.
        final TextView select = (TextView) views.findViewById(R.id.select_onset_stop);
        final TextView stopDate = (TextView) views.findViewById(R.id.onset_stop_date);
        final LinearLayout onsetStopLayout = (LinearLayout) views.findViewById(R.id.onset_stop_layout);

        // Today's date is stored in the year, monthOfYear and dayOfMonth fields and seeds the date
        // picker below.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);                //获取年月日
        monthOfYear = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接创建一个DatePickerDialog对话框实例，并将它显示出来
                DatePickerDialog sDialog = new DatePickerDialog(EditCompleteEHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Month arrives zero-based and gets 1 added; checkMonth pads both parts,
                        // so month index 2 and day 5 give the parts "03" and "05".
                        lastDate = year + "-" + checkMonth(String.valueOf(monthOfYear + 1)) + "-" + checkMonth(String.valueOf(dayOfMonth));
                        stopDate.setText(lastDate);
                    }
                }, year, monthOfYear, dayOfMonth);

                // 在DatePickerDialog对象创建后，对对象的某些属性进行设置
                final DatePicker picker = sDialog.getDatePicker();

                // 获取当前的系统时间，并将它设置成DatePicker对象的最大日期
                Date date = new Date();

                long time = date.getTime();
                // The picker's maximum is the current time, so a future stop date cannot be
                // chosen.
                picker.setMaxDate(time);
                sDialog.setTitle(AppUtils.getString(R.string.select_date_start));
                sDialog.show();
            }
        });

        // Stop-date row hidden at open, matching the daily default in rateSelect.
        onsetStopLayout.setVisibility(View.GONE);
        builder.setView(views);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the stop option shows the date row; each other option hides it and clears
                // lastDate, so a date picked before switching away is not saved.
                if (onsetStop.getId() == checkedId) {
                    rateSelect = 4;
                    onsetStop.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    onsetDay.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetWeek.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetMonth.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                    onsetStopLayout.setVisibility(View.VISIBLE);
                }
                else if (onsetDay.getId() == checkedId) {
                    rateSelect = 0;
                    onsetDay.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    onsetStop.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetWeek.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetMonth.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                    lastDate = "";
                    onsetStopLayout.setVisibility(View.GONE);
                }
                else if (onsetWeek.getId() == checkedId) {
                    rateSelect = 1;
                    onsetWeek.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    onsetStop.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetDay.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetMonth.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                    lastDate = "";
                    onsetStopLayout.setVisibility(View.GONE);
                }
                else if (onsetMonth.getId() == checkedId) {
                    rateSelect = 2;
                    onsetMonth.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    onsetStop.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetWeek.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetDay.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                    lastDate = "";
                    onsetStopLayout.setVisibility(View.GONE);
                }
                else if (onsetMonthMore.getId() == checkedId) {
                    rateSelect = 3;
                    onsetMonthMore.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    onsetStop.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetWeek.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetMonth.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    onsetDay.setBackgroundColor(getResources().getColor(R.color.colorDefault));

                    lastDate = "";
                    onsetStopLayout.setVisibility(View.GONE);
                }
            }
        });

        // OK stores the frequency code and the stop date together and redraws group 0; cancel
        // leaves both record fields as they were.
        builder.setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: choosing weekly sets rateSelect to 1, so sf becomes code_list[1].
                gHistory.epilepsyHistory.sf = AppUtils.getStrArr(R.array.code_list)[rateSelect];
                // lastDate is a field, not local to this dialog. It holds the date picked here
                // while onsetStop is chosen, and "" otherwise (it is cleared on each open).
                gHistory.epilepsyHistory.lastDate = lastDate;

                lstEditCompleteEHistory.collapseGroup(0);
                lstEditCompleteEHistory.expandGroup(0);
            }
        });
        builder.setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    //小于10，前加“0”
    public String checkMonth(String month) {
        if (Integer.valueOf(month) < 10)
            return "0" + month;
        return month;

    }

    //单选-编辑 1 是，0 否
    int selectValueEdite;  //是否

    /**
     * Yes/no dialog with a remark field that appears only for yes. Selecting no hides the field
     * and clears it. OK writes the answer and remark into development (vision, hearing) or patient
     * (health-history rows 4 and 7 to 11), chosen by parent and itemIndex.
     */
    private void SingleSelectorEdit(final int itemIndex, final int parent) {
        selectValueEdite = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View views = inflater.inflate(R.layout.cell_single_select, null);
        builder.setView(views);
        final EditText editText = (EditText) views.findViewById(R.id.et);
        final RadioGroup radioGroup = (RadioGroup) views.findViewById(R.id.select);
        final RadioButton has = (RadioButton) views.findViewById(R.id.has);
        final RadioButton hasnt = (RadioButton) views.findViewById(R.id.hasnt);
        editText.setVisibility(View.GONE);

        // Hint and input type depend on the row: parent 2 item 2 takes digits only, other
        // development rows take an abnormality remark, and every other row takes an illness
        // remark.
        if (parent == 2 && itemIndex == 2) {
            editText.setHint(this.getResources().getString(R.string.hint_autismScore));
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);//输入只能是数字
        } else if (parent == 2) {
            editText.setHint(this.getResources().getString(R.string.hint_abnormal_remark));
        } else if (parent == 4 && itemIndex == 11) {
            editText.setHint(this.getResources().getString(R.string.hint_ill_remark));
        } else {
            editText.setHint(this.getResources().getString(R.string.hint_ill_remark));
        }

        // The checked button gets the theme colour and the other the default colour; yes also
        // reveals the remark field.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (has.getId() == checkedId) {
                    selectValueEdite = 1;
                    has.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    hasnt.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    editText.setVisibility(View.VISIBLE);
                } else if (hasnt.getId() == checkedId) {
                    selectValueEdite = 0;
                    hasnt.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    has.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    editText.setVisibility(View.GONE); //无
                    // Clearing the text on no means a remark typed before switching to no is not
                    // saved.
                    editText.setText("");
                }
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (parent) {

                    case 2:
                        switch (itemIndex) {

                            case 20: //视力
                                gHistory.development.vision = String.valueOf(selectValueEdite);
                                // Vision remark is forced to "" when the answer is no, whatever
                                // the field holds.
                                gHistory.development.visionRemark = (selectValueEdite == 0 ? "" : editText.getText().toString().trim());
                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;

                            case 21: //听力
                                gHistory.development.hearing = String.valueOf(selectValueEdite);
                                gHistory.development.hearingRemark = (selectValueEdite == 0 ? "" : editText.getText().toString().trim());
                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                        }
                        break;

                    case 4: //健康史
                        switch (itemIndex) {
                            case 4:
                                gHistory.patient.prematureBirth = String.valueOf(selectValueEdite);
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 7: //出生后无缺氧和窒息史
                                gHistory.patient.perinatalBad = String.valueOf(selectValueEdite);
                                // Health-history remarks are saved from the field as trimmed text;
                                // after a no the field is empty, so an empty remark is saved.
                                gHistory.patient.perinatalEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 8: //无自身感染史
                                gHistory.patient.pregnancyBad = String.valueOf(selectValueEdite);
                                gHistory.patient.pregnancyEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 9: //无外伤史
                                gHistory.patient.headTraumaBad = String.valueOf(selectValueEdite);
                                gHistory.patient.headTraumaEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 10: //脑部疾患
                                gHistory.patient.brainDiseaseFlag = String.valueOf(selectValueEdite);
                                gHistory.patient.brainDiseaseEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 11: //家族史（遗传史）
                                gHistory.patient.fhx = String.valueOf(selectValueEdite);
                                gHistory.patient.fhxEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                        }
                        break;


                }
            }
        });
        // Cancel writes nothing; selectValueEdite keeps its value until the next open resets it.
        builder.setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Same yes/no-with-remark logic as SingleSelectorEdit but built on the cell_single_select_fhx
     * layout with a single illness-remark hint; the router uses it for family history, group 4
     * child 11.
     */
    private void SingleSelectorEditFHx(final int itemIndex, final int parent) {
        selectValueEdite = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View views = inflater.inflate(R.layout.cell_single_select_fhx, null);
        builder.setView(views);
        final EditText editText = (EditText) views.findViewById(R.id.et);
        final RadioGroup radioGroup = (RadioGroup) views.findViewById(R.id.select);
        final RadioButton has = (RadioButton) views.findViewById(R.id.has);
        final RadioButton hasnt = (RadioButton) views.findViewById(R.id.hasnt);
        // Remark field starts hidden and only the yes button reveals it.
        editText.setVisibility(View.GONE);

        editText.setHint(this.getResources().getString(R.string.hint_ill_remark));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (has.getId() == checkedId) {
                    selectValueEdite = 1;
                    has.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    hasnt.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    editText.setVisibility(View.VISIBLE);
                } else if (hasnt.getId() == checkedId) {
                    selectValueEdite = 0;
                    hasnt.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    has.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    editText.setVisibility(View.GONE); //无
                    editText.setText("");
                }
            }
        });

        builder.setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (parent) {

                    case 2:
                        switch (itemIndex) {

                            case 20: //视力
                                gHistory.development.vision = String.valueOf(selectValueEdite);
                                gHistory.development.visionRemark = (selectValueEdite == 0 ? "" : editText.getText().toString().trim());
                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;

                            case 21: //听力
                                gHistory.development.hearing = String.valueOf(selectValueEdite);
                                gHistory.development.hearingRemark = (selectValueEdite == 0 ? "" : editText.getText().toString().trim());
                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                        }
                        break;

                    case 4: //健康史
                        switch (itemIndex) {
                            case 4:
                                gHistory.patient.prematureBirth = String.valueOf(selectValueEdite);
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 7: //出生后无缺氧和窒息史
                                gHistory.patient.perinatalBad = String.valueOf(selectValueEdite);
                                gHistory.patient.perinatalEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 8: //无自身感染史
                                gHistory.patient.pregnancyBad = String.valueOf(selectValueEdite);
                                gHistory.patient.pregnancyEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 9: //无外伤史
                                gHistory.patient.headTraumaBad = String.valueOf(selectValueEdite);
                                gHistory.patient.headTraumaEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 10: //脑部疾患
                                gHistory.patient.brainDiseaseFlag = String.valueOf(selectValueEdite);
                                gHistory.patient.brainDiseaseEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                            case 11: //家族史（遗传史）
                                // Family-history flag and remark, the only pair the router reaches
                                // in this method.
                                gHistory.patient.fhx = String.valueOf(selectValueEdite);
                                gHistory.patient.fhxEvent = editText.getText().toString().trim();
                                lstEditCompleteEHistory.collapseGroup(4);
                                lstEditCompleteEHistory.expandGroup(4);
                                break;
                        }
                        break;


                }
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
     * Yes/no answer shared by developSelect and typeSelect: 1 yes, 0 no. Each resets it to 0 on
     * open.
     */
    int numSelectValueEdite;  //会
    /**
     * Convulsion type from typeSelect: 10 for the first option, 20 for the febrile option.
     */
    int convulsionsTypeValue; //发热性抽搐
    /**
     * 1 when the controlled box is ticked, 0 otherwise; set by typeSelect's checkbox.
     */
    int convulsionsControl; //已控制

    /**
     * 发育单选-能 会 不会
     *
     * @param parent
     * @param itemIndex
     */
    private void developSelect(final int parent, final int itemIndex) {
        // Development milestone dialog: yes/no plus an age in years, months and days whose pickers
        // are shown only for yes. Even items store the main answer and its age text and clear the
        // recurrence pair on no. Odd items store the recurrence answer and its age. The title
        // comes from menu_complete_new_develop_history by itemIndex.
        numSelectValueEdite = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View views = inflater.inflate(R.layout.pick_single_age_layout, null);
        builder.setView(views);

        TextView title = (TextView) views.findViewById(R.id.pickTitle);
        // itemIndex indexes the new development title array, so that array needs an entry for
        // every development row.
        title.setText(AppUtils.getStrArr(R.array.menu_complete_new_develop_history)[itemIndex]);
        final RadioGroup radioGroup = (RadioGroup) views.findViewById(R.id.select);
        final RadioButton has = (RadioButton) views.findViewById(R.id.has);
        final RadioButton hasnt = (RadioButton) views.findViewById(R.id.hasnt);
        NumberPicker npy = (NumberPicker) views.findViewById(R.id.numberPickerYear);
        NumberPicker npm = (NumberPicker) views.findViewById(R.id.numberPickerMonth);
        NumberPicker npd = (NumberPicker) views.findViewById(R.id.numberPickerDay);
        final LinearLayout regressLayout = (LinearLayout) views.findViewById(R.id.numberPickerRegress_layout);

        // Age pickers cover 0 to 18 years, 0 to 11 months and 0 to 30 days, none wrapping.
        npy.setMaxValue(18);
        npy.setMinValue(0);
        npy.setWrapSelectorWheel(false);
        npy.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        npm.setMaxValue(11);
        npm.setMinValue(0);
        npm.setWrapSelectorWheel(false);
        npm.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        npd.setMaxValue(30);
        npd.setMinValue(0);
        npd.setWrapSelectorWheel(false);
        npd.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        // Age pickers start hidden, matching the default answer of 0 (no).
        regressLayout.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Yes shows the age pickers, no hides them; the picker values are kept either way,
                // but on OK they are only used when the answer is yes.
                if (has.getId() == checkedId) {
                    numSelectValueEdite = 1;
                    has.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    hasnt.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    regressLayout.setVisibility(View.VISIBLE);
                } else if (hasnt.getId() == checkedId) {
                    numSelectValueEdite = 0;
                    hasnt.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    has.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    regressLayout.setVisibility(View.GONE); //无
                }


            }
        });

        builder.setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only parent 2 writes anything; the router passes groupPosition, which is 2 for
                // all development rows.
                switch (parent) {

                    //发育史
                    case 2:
                        switch (itemIndex) {
                            //能说话（语言）
                            case 0:

                                gHistory.development.talk = String.valueOf(numSelectValueEdite);
                                // Age text is years, hint_old, months, hint_month, days, hint_day:
                                // pickers at 2, 6 and 15 give "2", hint_old, "6", hint_month,
                                // "15", hint_day joined. It is null when the answer is no.
                                gHistory.development.talkAge = gHistory.development.talk.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);
                                // Answering no clears the recurrence pair too, so the odd row
                                // cannot keep a recurrence for a milestone now marked absent.
                                if (gHistory.development.talk.equals("0")) {
                                    gHistory.development.talkRegress = null;
                                    gHistory.development.talkRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能说话重现年龄
                            case 1:
                                // Recurrence becomes null if talk is "0"; the router opens this
                                // row only when talkAge is non-empty, which this dialog sets only
                                // with a non-"0" answer. That keeps talkRegress non-null for the
                                // equals call next.
                                gHistory.development.talkRegress = gHistory.development.talk.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                // Recurrence age uses the same text format as the main age and is
                                // null when the recurrence answer is "0".
                                gHistory.development.talkRegAge = !gHistory.development.talkRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能运动（动作）
                            case 2:
                                // Motor milestone, same pattern as talk: flag, age text when yes,
                                // recurrence pair cleared when no.
                                gHistory.development.sport = String.valueOf(numSelectValueEdite);
                                gHistory.development.sportAge = gHistory.development.sport.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);
                                if (gHistory.development.sport.equals("0")) {
                                    gHistory.development.sportRegress = null;
                                    gHistory.development.sportRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能运动重现年龄
                            case 3:
                                // Motor recurrence, reached through the router only when sportAge
                                // is non-empty.
                                gHistory.development.sportRegress = gHistory.development.sport.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                gHistory.development.sportRegAge = !gHistory.development.sportRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能智力（智力）
                            case 4:
                                // Intelligence milestone with the same flag, age and clear-on-no
                                // rules.
                                gHistory.development.intelligence = String.valueOf(numSelectValueEdite);
                                gHistory.development.intelligenceAge = gHistory.development.intelligence.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);
                                if (gHistory.development.intelligence.equals("0")) {
                                    gHistory.development.intelligenceRegress = null;
                                    gHistory.development.intelligenceRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能智力重现年龄
                            case 5:
                                gHistory.development.intelligenceRegress = gHistory.development.intelligence.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                gHistory.development.intelligenceRegAge = !gHistory.development.intelligenceRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //综合智力能力改善
                            case 6:
                                // Comprehensive improvement, stored with the same flag and age
                                // rules.
                                gHistory.development.comprehensive = String.valueOf(numSelectValueEdite);
                                gHistory.development.comprehensiveAge = gHistory.development.comprehensive.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);
                                if (gHistory.development.comprehensive.equals("0")) {
                                    gHistory.development.comprehensiveRegress = null;
                                    gHistory.development.comprehensiveRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //综合智力能力改善年龄
                            case 7:
                                gHistory.development.comprehensiveRegress = gHistory.development.comprehensive.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                gHistory.development.comprehensiveRegAge = !gHistory.development.comprehensiveRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能注意力（注意力）
                            case 8:
                                // Attention milestone, stored the same way.
                                gHistory.development.attention = String.valueOf(numSelectValueEdite);
                                gHistory.development.attentionAge = gHistory.development.attention.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);
                                if (gHistory.development.attention.equals("0")) {
                                    gHistory.development.attentionRegress = null;
                                    gHistory.development.attentionRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能注意力重现年龄
                            case 9:
                                gHistory.development.attentionRegress = gHistory.development.attention.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                gHistory.development.attentionRegAge = !gHistory.development.attentionRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能小肌肉运动（动作）
                            case 10:
                                // Fine-motor milestone, stored the same way.
                                gHistory.development.smallAction = String.valueOf(numSelectValueEdite);
                                gHistory.development.smallActionAge = gHistory.development.smallAction.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);

                                if (gHistory.development.smallAction.equals("0")) {
                                    gHistory.development.smallActionRegress = null;
                                    gHistory.development.smallActionRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //能小肌肉运动重现年龄
                            case 11:
                                gHistory.development.smallActionRegress = gHistory.development.smallAction.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                gHistory.development.smallActionRegAge = !gHistory.development.smallActionRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //成绩不良
                            case 12:
                                // Poor grades, stored with the same flag and age rules.
                                gHistory.development.gradesBad = String.valueOf(numSelectValueEdite);
                                gHistory.development.gradesBadAge = gHistory.development.gradesBad.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);

                                if (gHistory.development.gradesBad.equals("0")) {
                                    gHistory.development.gradesBadRegress = null;
                                    gHistory.development.gradesBadRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //成绩不良重现年龄
                            case 13:
                                gHistory.development.gradesBadRegress = gHistory.development.gradesBad.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                gHistory.development.gradesBadRegAge = !gHistory.development.gradesBadRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //人际交往不良
                            case 14:
                                // Poor social interaction, stored the same way.
                                gHistory.development.interactBad = String.valueOf(numSelectValueEdite);
                                gHistory.development.interactBadAge = gHistory.development.interactBad.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);

                                if (gHistory.development.interactBad.equals("0")) {
                                    gHistory.development.interactBadRegress = null;
                                    gHistory.development.interactBadRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //人际交往不良重现年龄
                            case 15:
                                gHistory.development.interactBadRegress = gHistory.development.interactBad.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                gHistory.development.interactBadRegAge = !gHistory.development.interactBadRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //笨拙动作（动作）
                            case 16:
                                // Clumsy movement, the last pair; child 16 writes the flag and
                                // child 17 the recurrence.
                                gHistory.development.stiffAction = String.valueOf(numSelectValueEdite);
                                gHistory.development.stiffActionAge = gHistory.development.stiffAction.equals("0") ? null :
                                        String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                                AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day);

                                if (gHistory.development.stiffAction.equals("0")) {
                                    gHistory.development.stiffActionRegress = null;
                                    gHistory.development.stiffActionRegAge = null;
                                }

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            //笨拙动作重现年龄
                            case 17:
                                gHistory.development.stiffActionRegress = gHistory.development.stiffAction.equals("0") ? null : String.valueOf(numSelectValueEdite);
                                gHistory.development.stiffActionRegAge = !gHistory.development.stiffActionRegress.equals("0") ? (String.valueOf(npy.getValue()) + AppUtils.getString(R.string.hint_old) + String.valueOf(npm.getValue()) +
                                        AppUtils.getString(R.string.hint_month) + String.valueOf(npd.getValue()) + AppUtils.getString(R.string.hint_day)) : null;

                                lstEditCompleteEHistory.collapseGroup(2);
                                lstEditCompleteEHistory.expandGroup(2);
                                break;
                            // Any other item index writes nothing and the list is not redrawn.
                            default:
                                break;
                        }
                        break;

                }
            }
        });

        // Cancel writes nothing to gHistory.
        builder.setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();

    }

    /**
     * 癫痫-有、无
     *
     * @param parent
     * @param itemIndex
     */
    private void typeSelect(final int parent, final int itemIndex) {
        // Epilepsy presence dialog. The answer starts at no, the type at 10 and control at 0, so
        // OK without touching anything saves "0" with null type and control. Yes reveals the type
        // radios and the controlled checkbox.
        numSelectValueEdite = 0;
        convulsionsTypeValue = 10; //发热性抽搐
        convulsionsControl = 0; //已控制

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View views = inflater.inflate(R.layout.pick_single_type_layout, null);
        builder.setView(views);

        TextView title = (TextView) views.findViewById(R.id.pickTitle);
        // Title comes from the development title array at itemIndex, which is 18 when the router
        // opens it.
        title.setText(AppUtils.getStrArr(R.array.menu_complete_new_develop_history)[itemIndex]);
        final RadioGroup radioGroup = (RadioGroup) views.findViewById(R.id.select);
        final RadioButton has = (RadioButton) views.findViewById(R.id.has);
        final RadioButton hasnt = (RadioButton) views.findViewById(R.id.hasnt);
        final RadioGroup selectType = (RadioGroup) views.findViewById(R.id.selectType);
        final RadioButton convulsions = (RadioButton) views.findViewById(R.id.convulsions);
        final RadioButton hotConvulsions = (RadioButton) views.findViewById(R.id.hotConvulsions);

        final CheckBox control = (CheckBox) views.findViewById(R.id.control);
        final LinearLayout regressLayout = (LinearLayout) views.findViewById(R.id.layout);
        // Type and control controls stay hidden until yes is chosen.
        regressLayout.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (has.getId() == checkedId) {
                    numSelectValueEdite = 1;
                    has.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    hasnt.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    regressLayout.setVisibility(View.VISIBLE);
                } else if (hasnt.getId() == checkedId) {
                    numSelectValueEdite = 0;
                    hasnt.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    has.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                    regressLayout.setVisibility(View.GONE); //无
                }


            }
        });

        selectType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // First option sets type 10, febrile sets 20; the chosen button gets the yellow
                // colour and the other the default.
                if (convulsions.getId() == checkedId) {
                    convulsionsTypeValue = 10;
                    convulsions.setBackgroundColor(getResources().getColor(R.color.btn_yellow));
                    hotConvulsions.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                }
                else if (hotConvulsions.getId() == checkedId) {
                    convulsionsTypeValue = 20;
                    hotConvulsions.setBackgroundColor(getResources().getColor(R.color.btn_yellow));
                    convulsions.setBackgroundColor(getResources().getColor(R.color.colorDefault));
                }
            }
        });

        // Ticking the box stores 1 in convulsionsControl, unticking stores 0.
        control.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)  //勾上是1，否则是0
                    convulsionsControl = 1;
                else
                    convulsionsControl = 0;

            }
        });


        builder.setPositiveButton(getResources().getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Example: yes, febrile and ticked saves "1", "20" and "1". With no, type and
                // control are set to null so earlier values do not survive.
                gHistory.development.epilepsiaExist = String.valueOf(numSelectValueEdite);
                gHistory.development.epilepsiaType = numSelectValueEdite == 0 ? null : String.valueOf(convulsionsTypeValue);
                gHistory.development.epilepsiaControl = numSelectValueEdite == 0 ? null : String.valueOf(convulsionsControl);
                    // Group 2 is redrawn because the epilepsy rows belong to the development
                    // section.
                    lstEditCompleteEHistory.collapseGroup(2);
                    lstEditCompleteEHistory.expandGroup(2);


            }
        });
        // Cancel leaves the record as it was.
        builder.setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * 对话框编辑返回
     *
     * @param itemIndex
     * @param parent
     * @param inputType
     */
    private void showInputDialog(final int itemIndex, final int parent, int inputType) {
        // Only parent 2, item 11 gets decimal input and the range watcher. Every other field is
        // capped at 50 characters by MaxLengthWatcher.
        final EditText txtAmount = new EditText(this);
        // Caller's input type is applied first; for parent 2 item 11 it is replaced below with the
        // same type plus the decimal flag.
        txtAmount.setInputType(inputType);
        if (parent == 2 && itemIndex == 11) {
            txtAmount.setInputType(inputType | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            setRegion(txtAmount); //限制输入范围
        } else {
            txtAmount.addTextChangedListener(new MaxLengthWatcher(50, txtAmount));
        }

        // Dialog title is the row's name with asterisks removed, taken from the array that matches
        // parent; a parent and item pair outside these cases gets no title.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (parent) {
            case 0:
                switch (itemIndex) {
                    case 4: //综合症或癫性
                        // Group 0 row 4 takes its title from the epilepsy-history titles.
                        builder.setTitle(AppUtils.getStrArr(R.array.menu_complete_history_epilepsyHistory)[itemIndex].contains("*") ? AppUtils.getStrArr(R.array.menu_complete_history_epilepsyHistory)[itemIndex].replace("*", "") : AppUtils.getStrArr(R.array.menu_complete_history_epilepsyHistory)[itemIndex]);
                        break;
                }

                break;

            case 2:
                switch (itemIndex) {
                    case 19: //备注
                        // Group 2 row 19 takes its title from the new development titles.
                        builder.setTitle(AppUtils.getStrArr(R.array.menu_complete_new_develop_history)[itemIndex].contains("*") ?
                                AppUtils.getStrArr(R.array.menu_complete_new_develop_history)[itemIndex].replace("*", "") : AppUtils.getStrArr(R.array.menu_complete_new_develop_history)[itemIndex]);
                        break;
                }

                break;
            case 3:
                switch (itemIndex) {
                    case 1:
                        // Physical-exam rows 1, 2 and 6 take their titles from the physical-exam
                        // titles.
                        builder.setTitle(AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex].contains("*") ? AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex].replace("*", "") : AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex]);
                        break;
                    case 2:
                        builder.setTitle(AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex].contains("*") ? AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex].replace("*", "") : AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex]);
                        break;
                    case 6: //病理征
                        builder.setTitle(AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex].contains("*") ? AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex].replace("*", "") : AppUtils.getStrArr(R.array.menu_complete_history_physical)[itemIndex]);

                        break;

                }
                break;


        }

        // Negative button has no listener, so cancel only closes the dialog and discards the text.
        builder.setIcon(android.R.drawable.ic_dialog_info).setView(txtAmount).setNegativeButton(AppUtils.getString(R.string.hint_cancel), null);
        builder.setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Text is stored exactly as typed, untrimmed; an empty box stores "".
                String value = txtAmount.getText().toString();
                switch (parent) {
                    case 0:
                        switch (itemIndex) {
                            case 4: //综合症
                                // Syndrome text goes to the epilepsy history.
                                gHistory.epilepsyHistory.syndrome = value;
                                break;
                        }
                        break;
                    case 2:
                        switch (itemIndex) {
                            case 19:
                                // Development remark text goes to development.dRemark.
                                gHistory.development.dRemark = value;
                                break;
                        }
                        break;

                    case 3: //查体
                        switch (itemIndex) {
                            case 1:
                                // Deformity and ataxia from this dialog are free text, replacing
                                // any index text set by the list selector.
                                gHistory.physicalExam.deformity = value;
                                break;
                            case 2:
                                gHistory.physicalExam.ataxia = value;
                                break;
                            case 6: //病理征
                                gHistory.physicalExam.pathologicalSign = value;
                                break;
                        }

                }
                // Group 3 is collapsed and re-expanded after every OK, whichever parent was
                // edited.
                lstEditCompleteEHistory.collapseGroup(3);
                lstEditCompleteEHistory.expandGroup(3);
            }
        });
        builder.show();
    }

    /**
     * 限制输入范围
     */

    private void setRegion(EditText et) {
        // Range guard for a numeric field, driven by MIN_MARK and MAX_MARK. Both checks are
        // skipped when either bound is -1.
        et.addTextChangedListener(new TextWatcher() {
            // 编辑框的文字发生改变之前调用的方法
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only once the change starts past index 1, so a large value entered digit by
                // digit is capped from its third character on.
                if (start > 1 && MIN_MARK != -1 && MAX_MARK != -1) {
                    // Parsed as a double so a decimal entry can be compared with the bounds.
                    Double num = Double.parseDouble(s.toString());
                    if (num > MAX_MARK) {
                        String s1 = String.valueOf(MAX_MARK);
                        // A value above MAX_MARK is replaced with it, for example 1500 becomes
                        // "1000".
                        et.setText(s1);
                    } else if (num < MIN_MARK) {
                        String s1 = String.valueOf(MIN_MARK);
                    }
                }
            }
            // 编辑框的文字发生改变之后调用的方法
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !s.equals("")) {

                    if (MIN_MARK != -1 && MAX_MARK != -1) {

                        String temp = s.toString();
                        // 小数点后最多跟2位
                        int posDot = temp.indexOf(".");          //若无小数点则为-1
                        int markVal = 0;
                        try {
                            // Only a whole-number text parses here; a decimal leaves markVal at 0,
                            // so the size check below applies to whole numbers only.
                            markVal = Integer.parseInt(s.toString());
                        } catch (NumberFormatException e) {
                            // 非整数时不做大小判断
                        }

                        if (markVal > MAX_MARK) {
                            AppUtils.Warning(AppUtils.getString(R.string.error_number));
                            // Over the limit, a warning is shown and the text is reset to
                            // MAX_MARK.
                            et.setText(String.valueOf(MAX_MARK));
                        }


                        if (posDot > 0) {//存在小数点，需要判断小数点后最多有几位
                            // Digits after the dot are length minus dot position minus one:
                            // "12.345" has 6 - 2 - 1 = 3.
                            if (temp.length() - posDot - 1 > 2) {
                                AppUtils.Warning(AppUtils.getString(R.string.error_number));
                                // Deletes the third decimal digit only, so "12.345" becomes
                                // "12.34"; one deletion per change keeps at most two decimals as
                                // the user types.
                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                    }

                }
            }
        });

    }




        /**
         * Done button handler, bound by ButterKnife.
         */
        @OnClick(R.id.btnRight)
    void save() {
        // Builds a form post from the current gHistory. Fields of development, epilepsyHistory,
        // physicalExam and patient are added in that order, then the onset modes, then the first
        // treatment medicine. The activity closes only after the server reports success.
        try {
            NetworkProgress.show(this);
            RequestParams params = new RequestParams();

            // The same stored user id goes both into the patientid parameter and into the
            // AddMedicalDetail URL.
            String uid = AppUtils.loadConfig("CONF_USERID");
            params.add("patientid", uid);
            // Each section goes to JSON with Gson and back into a JSONObject so its top-level keys
            // can be walked as parameter names.
            JSONObject jsonObject = new JSONObject(AppUtils.getNewGson().toJson(gHistory.development));
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString gives the text form of each value, so nested objects and arrays are
                // sent as JSON text.
                String value = jsonObject.getString(key);
                params.add(key, value);
            }
            JSONObject jsonObject2 = new JSONObject(AppUtils.getNewGson().toJson(gHistory.epilepsyHistory));
            Iterator<String> iterator2 = jsonObject2.keys();
            while (iterator2.hasNext()) {
                String key = iterator2.next();
                String value = jsonObject2.getString(key);
                params.add(key, value);
            }
            JSONObject jsonObject3 = new JSONObject(AppUtils.getNewGson().toJson(gHistory.physicalExam));
            Iterator<String> iterator3 = jsonObject3.keys();
            while (iterator3.hasNext()) {
                String key = iterator3.next();
                String value = jsonObject3.getString(key);
                params.add(key, value);
            }

            JSONObject jsonObject4 = new JSONObject(AppUtils.getNewGson().toJson(gHistory.patient));
            Iterator<String> iterator4 = jsonObject4.keys();
            while (iterator4.hasNext()) {
                String key = iterator4.next();
                String value = jsonObject4.getString(key);
                params.add(key, value);
            }
            // An absent mode list is replaced with an empty one so the loop below and the JSON
            // below both work; it then yields "" and "[]".
            if (gHistory.epilepsyHistory.onsetModes == null)
                gHistory.epilepsyHistory.onsetModes = new ArrayList<>();

            String forms = "";

            // Joins mode ids with commas and no leading comma: ids 3 and 7 give "3,7".
            for (OnsetMode onsetMode : gHistory.epilepsyHistory.onsetModes) {
                if (!forms.equals(""))
                    forms += ",";

                forms += onsetMode.onsetModeID;
            }
            // The remove before each add drops whatever the epilepsy-history walk put under the
            // same key, so only the rebuilt value is posted.
            params.remove("onsetModeID");
            params.add("onsetModeID", forms);
            params.remove("onsetModes");
            params.add("onsetModes", AppUtils.getNewGson().toJson(gHistory.epilepsyHistory.onsetModes));
            // Treatment fields come only from the first treatmentMedicine entry, which must exist
            // or get(0) throws.
            params.add("controlEffect", gHistory.treatmentMedicine.get(0).controlEffect);
            params.add("beginDate", AppUtils.checkNull(gHistory.treatmentMedicine.get(0).beginDate));
            params.add("endDate", AppUtils.checkNull(gHistory.treatmentMedicine.get(0).endDate));
            // The medicine list is sent as one JSON string under medicineDetail.
            params.add("medicineDetail", AppUtils.getNewGson().toJson(gHistory.treatmentMedicine.get(0).treatmentMedicine));
            // POST to AddMedicalDetail; the progress shown above is dismissed in both callbacks.
            AppUtils.getHttpClient().post(String.format(WebConst.AddMedicalDetail, uid), params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    NetworkProgress.dismiss();
                    AppUtils.Warning(AppUtils.getString(R.string.err_network));
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    NetworkProgress.dismiss();
                    // Response parsed as a WebResult; only a code equal to MSG_SUCCESS counts as
                    // saved.
                    WebResult result = AppUtils.getNewGson().fromJson(responseString, WebResult.class);

                    if (result.code.equals(WebConst.MSG_SUCCESS)) {
                        AppUtils.Warning(AppUtils.getString(R.string.hint_save_success));
                        // Closing after success returns the user to the previous screen.
                        EditCompleteEHistoryActivity.this.finish();
                    } else
                        AppUtils.Warning(result.msg);
                }
            });

        } catch (Exception e) {
            // Any exception while building the request, such as a JSONException from a section,
            // shows the network error and dismisses the progress, so the screen stays usable.
            AppUtils.Warning(AppUtils.getString(R.string.err_network));
            NetworkProgress.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Only logs; no state is reloaded on resume, so gHistory keeps any unsaved edits.
        super.onResume();
        Log.d("执行onResume", "执行onResume");

    }

    @Override
    protected void onDestroy() {
        // Only logs; nothing is released here.
        super.onDestroy();
        Log.d("执行onDestroy", "执行onDestroy");
    }

    @Override
    protected void onStop() {
        // Only logs; nothing is saved or stopped here.
        super.onStop();
        Log.d("执行onStop", "执行onStop");
    }

}
