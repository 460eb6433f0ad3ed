/*
 * Turns taps on rows of the base-info edit list into editors for the matching field: a text box, a
 * single-choice list, one or two number wheels, a date picker, the city-selection activity, or a
 * certificate list fetched from the server. The row's title, looked up from a string array by the
 * tapped position, picks both the editor and the field of mAdapter.info that receives the result.
 * Each editor writes its result into mAdapter.info as a string, then calls notifyDataSetChanged so
 * the list redraws. For the single-choice rows, the default* fields hold the committed choice
 * indices and the private int fields hold the choice in progress while a dialog is open. Both are
 * seeded from info in the constructor.
 */
package rebind.cn.doctorcloud_android.cn.rebind.listener;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.CitySelectActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.EditBaseInfoActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.EditBaseInfoAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.SelectCertificateDialog;
import rebind.cn.doctorcloud_android.cn.rebind.model.CertificateResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.RegionResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class EditBaseClickListener implements AdapterView.OnItemClickListener {

    /**
     * Host activity; it owns every dialog created here and starts the city-selection activity for
     * a result.
     */
    private EditBaseInfoActivity mContext;

    public EditBaseInfoAdapter mAdapter;
    public AppUtils appUtils;
    /**
     * The editor and the preferences below are opened on the same private preferences file, named
     * by R.string.sharedPreferences_name.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    /**
     * Choice in progress for each single-choice row. showSingleSelector resets all of them to the
     * row's committed index, and only its OK button copies one back into info.
     */
    private int sex;
    private int prematureBirth;
    private int perinatalBad;
    private int pregnancyBad;
    private int headTraumaBad;
    private int brainDiseaseFlag;
    private int fhx;

    /**
     * Committed choice indices for the single-choice rows. Each is the checked item when its
     * dialog opens, and is updated when OK is pressed, so reopening a row shows the last confirmed
     * answer.
     */
    public int defaultSex;
    public int defaultPrematureBirth;
    public int defaultPerinatalBad;
    public int defaultPregnancyBad;
    public int defaultHeadTraumaBad;
    public int defaultBrainDiseaseFlag;
    public int defaultFhx;

    private List<RegionResult.Region> provinces;

    private String[] mTitles;
    private String uid;

    /**
     * The adapter's info must already be filled when the listener is built, because the committed
     * indices are read from it here, once.
     */
    public EditBaseClickListener(EditBaseInfoActivity context, EditBaseInfoAdapter adapter) {
        this.mContext = context;
        this.mAdapter = adapter;
        // Both handles use MODE_PRIVATE, so the file is readable only by this app.
        this.editor = mContext.getSharedPreferences(mContext.getResources().getString(R.string.sharedPreferences_name), mContext.MODE_PRIVATE).edit();
        this.preferences = mContext.getSharedPreferences(mContext.getResources().getString(R.string.sharedPreferences_name), mContext.MODE_PRIVATE);
        // A null or empty string gives index 0, the first choice. Text that is not a whole number
        // makes Integer.valueOf throw NumberFormatException, and construction fails. The same rule
        // applies to each of the seven fields below.
        if (mAdapter.info.sex != null && !mAdapter.info.sex.equals("")){
            defaultSex = Integer.valueOf(mAdapter.info.sex);
        }else {
            defaultSex = 0;
        }
        if (mAdapter.info.prematureBirth != null && !mAdapter.info.prematureBirth.equals("")){
            defaultPrematureBirth = Integer.valueOf(mAdapter.info.prematureBirth);
        }else {
            defaultPrematureBirth = 0;
        }
        if (mAdapter.info.perinatalBad != null && !mAdapter.info.perinatalBad.equals("")){
            defaultPerinatalBad = Integer.valueOf(mAdapter.info.perinatalBad);
        }else {
            defaultPerinatalBad = 0;
        }
        if (mAdapter.info.pregnancyBad != null && !mAdapter.info.pregnancyBad.equals("")){
            defaultPregnancyBad = Integer.valueOf(mAdapter.info.pregnancyBad);
        }else {
            defaultPregnancyBad = 0;
        }
        if (mAdapter.info.headTraumaBad != null && !mAdapter.info.headTraumaBad.equals("")){
            defaultHeadTraumaBad = Integer.valueOf(mAdapter.info.headTraumaBad);
        }else {
            defaultHeadTraumaBad = 0;
        }
        if (mAdapter.info.brainDiseaseFlag != null && !mAdapter.info.brainDiseaseFlag.equals("")){
            defaultBrainDiseaseFlag = Integer.valueOf(mAdapter.info.brainDiseaseFlag);
        }else {
            defaultBrainDiseaseFlag = 0;
        }
        if (mAdapter.info.fhx != null && !mAdapter.info.fhx.equals("")){
            defaultFhx = Integer.valueOf(mAdapter.info.fhx);
        }else {
            defaultFhx = 0;
        }

        // onItemClick indexes this array with the row position, so its order must match the
        // adapter's rows. A position past its end throws ArrayIndexOutOfBoundsException.
        mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.baseinfo_display_name);
        uid = AppUtils.loadConfig("CONF_USERID");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The child ID row does not open an input box directly. It first fetches the list of
        // certificate types from the server.
        if (mTitles[position].equals("孩子身份证号")) {
            //点击孩子身份证号：选择证件类型并输入证件号
            getCertificate();
        } else {
            // Titles not listed in this switch are ignored, so a new row needs a case here and
            // usually one in the matching editor's OK handler.
            switch (mTitles[position]) {
                case "用户名":
                case "监护人姓名":
                    showInputDialog(position, InputType.TYPE_CLASS_TEXT);
                    break;
                case "性别":
                    showSingleSelector(position, R.array.sex, defaultSex);
                    break;
                case "出生日期":
                    showDateSelector();
                    break;
                case "居住地址":
                    // Started with request code 1, so Android delivers the chosen address to
                    // EditBaseInfoActivity's onActivityResult, not to this listener.
                    Intent intent = new Intent(mContext, CitySelectActivity.class);
                    mContext.startActivityForResult(intent, 1);
                    break;
                case "患者首次发病年龄":
                    // Years 0–10 on one wheel and months 0–11 on the other. For example, 2 years 5
                    // months is stored as firstTimeYear "2" and firstTimeMonth "5".
                    showFirstSelector(position, 0, 10, AppUtils.getString(R.string.hint_old), 0, 11, AppUtils.getString(R.string.count_month));
                    break;
                case "会竖头年龄":
                case "会翻身年龄":
                case "会独坐年龄":
                case "会爬年龄":
                case "会独走年龄":
                case "语言表达年龄":
                    // Milestone ages are picked in whole months from 0 to 24 inclusive.
                    showNumSelector(position, 0, 24, AppUtils.getString(R.string.hint_month));
                    break;
                case "生产时父亲年龄":
                case "生产时母亲年龄":
                    // Parents' ages at the birth are limited to 18–50 years inclusive.
                    showNumSelector(position, 18, 50, AppUtils.getString(R.string.hint_old));
                    break;
                case "第几胎":
                case "第几产":
                    // Birth order runs from 1 to 5, with an empty unit label.
                    showNumSelector(position, 1, 5, "");
                    break;
                case "足月/早产":
                    showSingleSelector(position, R.array.prematureBirth, defaultPrematureBirth);
                    break;
                case "出生体重":
                    // Whole kilograms 0–10 plus one decimal digit 0–9. For example, wheels at 3
                    // and 5 store "3.5".
                    showDoubleNumSelector(position, 0, 10, AppUtils.getString(R.string.hint_KG), 0, 9);
                    break;


                case "有无围产期不良":
                    showSingleSelector(position, R.array.has_hasnt, defaultPerinatalBad);
                    break;
                case "有无母孕期不良":
                    showSingleSelector(position, R.array.has_hasnt, defaultPregnancyBad);
                    break;
                case "有无严重头颅外伤":
                    showSingleSelector(position, R.array.has_hasnt, defaultHeadTraumaBad);
                    break;
                case "有无脑疾病":
                    showSingleSelector(position, R.array.has_hasnt, defaultBrainDiseaseFlag);
                    break;
                case "有无家族史":
                    showSingleSelector(position, R.array.has_hasnt, defaultFhx);
                    break;
            }
        }
    }

    /**
     * The index of a choice in the string array arrID is the value stored. For example, picking
     * the second entry of R.array.sex stores sex "1".
     */
    private void showSingleSelector(final int itemIndex, int arrID, final int defaultValue) {
        // 待定的选择从当前值开始，不点选直接确定时保留当前值
        sex = prematureBirth = perinatalBad = pregnancyBad = headTraumaBad = brainDiseaseFlag = fhx = defaultValue;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mTitles[itemIndex]);
        String[] choices = DocApp.getAppContext().getResources().getStringArray(arrID);
        // defaultValue is the checked item when the list appears. A tap only updates the choice in
        // progress; info keeps its old value until OK.
        builder.setSingleChoiceItems(choices, defaultValue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (mTitles[itemIndex]) {
                    case "性别":
                        sex = which;
                        break;
                    case "足月/早产":
                        prematureBirth = which;
                        break;
                    case "有无围产期不良":
                        perinatalBad = which;
                        break;
                    case "有无母孕期不良":
                        pregnancyBad = which;
                        break;
                    case "有无严重头颅外伤":
                        headTraumaBad = which;
                        break;
                    case "有无脑疾病":
                        brainDiseaseFlag = which;
                        break;
                    case "有无家族史":
                        fhx = which;
                        break;
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Commits the choice in progress into info as a decimal string and makes it the new
        // committed index, so the row and the next dialog both reflect it.
        builder.setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (mTitles[itemIndex]) {
                    case "性别":
                        mAdapter.info.sex = String.valueOf(sex);
                        defaultSex = sex;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case "足月/早产":
                        mAdapter.info.prematureBirth = String.valueOf(prematureBirth);
                        defaultPrematureBirth = prematureBirth;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case "有无围产期不良":
                        mAdapter.info.perinatalBad = String.valueOf(perinatalBad);
                        defaultPerinatalBad = perinatalBad;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case "有无母孕期不良":
                        mAdapter.info.pregnancyBad = String.valueOf(pregnancyBad);
                        defaultPregnancyBad = pregnancyBad;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case "有无严重头颅外伤":
                        mAdapter.info.headTraumaBad = String.valueOf(headTraumaBad);
                        defaultHeadTraumaBad = headTraumaBad;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case "有无脑疾病":
                        mAdapter.info.brainDiseaseFlag = String.valueOf(brainDiseaseFlag);
                        defaultBrainDiseaseFlag = brainDiseaseFlag;
                        mAdapter.notifyDataSetChanged();
                        break;
                    case "有无家族史":
                        mAdapter.info.fhx = String.valueOf(fhx);
                        defaultFhx = fhx;
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // Cancel leaves info and the committed index unchanged. The abandoned choice in progress
        // is overwritten the next time a selector opens.
        builder.setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAdapter.notifyDataSetChanged();
            }
        });

        builder.show();
    }

    /**
     * Single-wheel picker for whole numbers in [min, max]. The value is written into the field
     * named by the row title only when OK is pressed.
     */
    private void showNumSelector(final int itemIndex, int min, int max, String hint) {
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_number);
        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView txtTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint);
        txtTitle.setText(mTitles[itemIndex]);
        txtHint.setText(hint);

        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        // The wheel's starting value is 0, and setMinValue lifts it to min, so a row with no
        // stored value opens at the range's lowest value. For example, a parent's age opens at 18.
        np.setMaxValue(max);
        np.setMinValue(min);

        // Preloads the wheel with the stored value. A null or empty field keeps the lowest value,
        // and non-numeric text makes Integer.valueOf throw.
        switch (mTitles[itemIndex]){
            case "会竖头年龄":
                if (mAdapter.info.headUp != null && !mAdapter.info.headUp.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.headUp));
                }
                break;
            case "会翻身年龄":
                if (mAdapter.info.rollOver != null && !mAdapter.info.rollOver.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.rollOver));
                }
                break;
            case "会独坐年龄":
                if (mAdapter.info.sit != null && !mAdapter.info.sit.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.sit));
                }
                break;
            case "会爬年龄":
                if (mAdapter.info.crawl != null && !mAdapter.info.crawl.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.crawl));
                }
                break;
            case "会独走年龄":
                if (mAdapter.info.walk != null && !mAdapter.info.walk.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.walk));
                }
                break;
            case "语言表达年龄":
                if (mAdapter.info.langAge != null && !mAdapter.info.langAge.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.langAge));
                }
                break;
            case "生产时父亲年龄":
                if (mAdapter.info.fatherAge != null && !mAdapter.info.fatherAge.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.fatherAge));
                }
                break;
            case "生产时母亲年龄":
                if (mAdapter.info.motherAge != null && !mAdapter.info.motherAge.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.motherAge));
                }
                break;
            case "第几胎":
                if (mAdapter.info.birthNo != null && !mAdapter.info.birthNo.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.birthNo));
                }
                break;
            case "第几产":
                if (mAdapter.info.birthSeq != null && !mAdapter.info.birthSeq.equals("")){
                    np.setValue(Integer.valueOf(mAdapter.info.birthSeq));
                }
                break;
        }

        // With wrapping off, the wheel stops at its ends instead of cycling, for example from 24
        // back to 0.
        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the wheel only when OK is pressed and stores the number as a plain decimal
                // string, such as "12".
                String value = String.valueOf(np.getValue());
                switch (mTitles[itemIndex]) {
                    case "患者首次发病年龄":
                        mAdapter.info.firstTimeMonth = value;
                        break;
                    case "会竖头年龄":
                        mAdapter.info.headUp = value;
                        break;
                    case "会翻身年龄":
                        mAdapter.info.rollOver = value;
                        break;
                    case "会独坐年龄":
                        mAdapter.info.sit = value;
                        break;
                    case "会爬年龄":
                        mAdapter.info.crawl = value;
                        break;
                    case "会独走年龄":
                        mAdapter.info.walk = value;
                        break;
                    case "语言表达年龄":
                        mAdapter.info.langAge = value;
                        break;
                    case "生产时父亲年龄":
                        mAdapter.info.fatherAge = value;
                        break;
                    case "生产时母亲年龄":
                        mAdapter.info.motherAge = value;
                        break;
                    case "第几胎":
                        mAdapter.info.birthNo = value;
                        break;
                    case "第几产":
                        mAdapter.info.birthSeq = value;
                        break;
                }
                // Refreshes the list before dismissing, so the new value shows as soon as the
                // dialog closes.
                mAdapter.notifyDataSetChanged();
                d.dismiss();
            }
        });

        // Cancel closes the dialog without touching info.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * Two-wheel picker for a number with one decimal digit. The first wheel gives the whole part
     * in [min, max] and the second gives the tenths digit in [minD, maxD].
     */
    private void showDoubleNumSelector(final int itemIndex, int min, int max, String hint, int minD, int maxD) {
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_double_number);
        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView txtTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint_kg);
        txtTitle.setText(mTitles[itemIndex]);
        txtHint.setText(hint);

        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        final NumberPicker npd = (NumberPicker) d.findViewById(R.id.doubleNumberPicker);
        np.setMaxValue(max);
        np.setMinValue(min);

        npd.setMaxValue(maxD);
        npd.setMinValue(minD);

        switch (mTitles[itemIndex]){
            case "出生体重":
                if (mAdapter.info.birthWeight != null && !mAdapter.info.birthWeight.equals("")){
                    // Splits on a literal dot; the character class is needed because a bare "." in
                    // a regex matches any character. "3.5" gives ["3", "5"], which preload the two
                    // wheels. This expects the whole.digit form that the OK handler below writes.
                    String strarray[] = mAdapter.info.birthWeight.split("[.]");
                    np.setValue(Integer.valueOf(strarray[0]));
                    npd.setValue(Integer.valueOf(strarray[1]));
                }
                break;
        }

        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

            }
        });

        npd.setWrapSelectorWheel(false);
        npd.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the wheels with a dot. For example, 3 and 5 give "3.5", and 10 and 0 give
                // "10.0".
                String value = np.getValue()+"."+npd.getValue();
                switch (mTitles[itemIndex]) {
                    case "出生体重":
                        mAdapter.info.birthWeight = value;
                        break;
                }
                mAdapter.notifyDataSetChanged();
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
     * Year-and-month picker for the age at first onset. Its title comes from R.string.first_time
     * rather than from the row title.
     */
    private void showFirstSelector(final int itemIndex, int min, int max, String hint, final int minMonth, final int maxMonth, String hint_month) {
        final Dialog d = new Dialog(mContext);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.picker_first_year);
        Button btnOK = (Button) d.findViewById(R.id.btnOK);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        TextView txtTitle = (TextView) d.findViewById(R.id.title);
        TextView txtHint = (TextView) d.findViewById(R.id.hint);
        txtTitle.setText(R.string.first_time);
        txtHint.setText(hint);

        TextView txtHintMonth = (TextView) d.findViewById(R.id.hint_month);
        txtHintMonth.setText(hint_month);

        final NumberPicker np = (NumberPicker) d.findViewById(R.id.numberPicker);
        np.setMaxValue(max);
        np.setMinValue(min);

        // Year and month are preloaded independently, so either can be present without the other.
        // An empty field leaves that wheel at its minimum.
        if (mAdapter.info.firstTimeYear != null && !mAdapter.info.firstTimeYear.equals("")){
            np.setValue(Integer.valueOf(mAdapter.info.firstTimeYear));
        }

        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            }
        });

        final NumberPicker npm = (NumberPicker) d.findViewById(R.id.numberMonthPicker);
        npm.setMaxValue(maxMonth);
        npm.setMinValue(minMonth);

        if (mAdapter.info.firstTimeMonth != null && !mAdapter.info.firstTimeMonth.equals("")){
            npm.setValue(Integer.valueOf(mAdapter.info.firstTimeMonth));
        }

        npm.setWrapSelectorWheel(false);
        npm.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both wheels are read on OK and written together, so year and month are always
                // saved as a pair from the same confirmation.
                String selectValue = String.valueOf(np.getValue());
                String selectMonthValue = String.valueOf(npm.getValue());
                switch (mTitles[itemIndex]) {
                    case "患者首次发病年龄":
                        mAdapter.info.firstTimeYear = selectValue;
                        mAdapter.info.firstTimeMonth = selectMonthValue;
                        break;
                }
                mAdapter.notifyDataSetChanged();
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

    // 通过反射修改 mShowing，控制点击按钮后对话框是否关闭
    private void canCloseDialog(DialogInterface dialogInterface, boolean close) {
        try {
            // The field is looked up on the direct superclass of the dialog's runtime class, so
            // this works only when that class declares mShowing. Otherwise the exception is
            // printed and the dialog keeps its normal closing behaviour.
            Field field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialogInterface, close);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Free-text editor for the name rows. For the child ID title, the text is validated and
     * confirmed in a second dialog before it is saved.
     */
    private void showInputDialog(final int itemIndex, int inputType) {
        final EditText txtAmount = new EditText(mContext);
        txtAmount.setInputType(inputType);
        // Only the birth weight row adds the decimal flag on top of the given input type, allowing
        // numbers like "3.5".
        if (mTitles[itemIndex].equals("出生体重")) {
            txtAmount.setInputType(inputType | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mTitles[itemIndex]).setIcon(android.R.drawable.ic_dialog_info).setView(txtAmount)
                .setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restores closability, so Cancel closes the dialog even after a failed
                        // validation left it open.
                        canCloseDialog(dialog, true);
                    }
                });
        builder.setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // An ID that fails checkGuardianID shows a warning and keeps the input dialog
                // open, so the user can correct the text rather than retype it.
                if (mTitles[itemIndex].equals("孩子身份证号")) {
                    if (!AppUtils.checkGuardianID(txtAmount.getText().toString())) {
                        AppUtils.Warning(mContext.getResources().getString(R.string.wrong_GuardianID));
                        canCloseDialog(dialog, false);
                    } else {
                        // A valid ID is echoed in a confirmation message, formatted with the
                        // trimmed text, before it is stored.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                        builder1.setMessage(String.format(AppUtils.getString(R.string.mes_childid_commit), txtAmount.getText().toString().trim()));
                        builder1.setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog1, int which) {
                                // Stores the untrimmed text. Then it makes the outer input dialog
                                // closable again through the captured dialog reference, not
                                // through dialog1.
                                String value = txtAmount.getText().toString();
                                mAdapter.info.childid = value;
                                canCloseDialog(dialog, true);
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        builder1.setNegativeButton(AppUtils.getString(R.string.hint_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Here dialog is the confirmation dialog's own parameter, which
                                // shadows the outer input dialog.
                                canCloseDialog(dialog, true);
                            }
                        });
                        // The confirmation cannot be dismissed with Back or an outside tap, so the
                        // user must answer with one of its two buttons.
                        builder1.setCancelable(false);
                        builder1.show();
                    }
                } else {
                    // The raw text is stored as typed, including an empty string when the box is
                    // left blank.
                    String value = txtAmount.getText().toString();
                    switch (mTitles[itemIndex]) {
                        case "用户名":
                            mAdapter.info.patientName = value;
                            break;
                        case "监护人姓名":
                            mAdapter.info.guardian = value;
                            break;
                        case "出生体重":
                            mAdapter.info.birthWeight = value;
                            break;
                    }
                    // Marks the dialog closable again before the button's default handling runs,
                    // in case an earlier failed ID check had blocked it.
                    canCloseDialog(dialog, true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        builder.show();
    }

    private Date dateToTime(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private void showDateSelector() {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // "2015-03-07" opens the picker on 7 March 2015. Text that does not start with
            // year-month-day throws ParseException, and no picker is shown.
            if (mAdapter.info.birthday != null && !mAdapter.info.birthday.equals("")){
                Date date = sdf.parse(mAdapter.info.birthday);
                long time = date.getTime();
                calendar.setTimeInMillis(time);
            }else{
                // With no stored birthday, the picker opens on today's date.
                calendar.setTimeInMillis(System.currentTimeMillis());
            }
            DatePickerDialog pickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are 0-based, hence the +1. %2d pads with spaces, which the
                    // next line turns into zeros. For example, 2015, month index 2, day 7 gives
                    // "2015- 3- 7" and then "2015-03-07", matching the yyyy-MM-dd pattern used to
                    // parse it back.
                    String value = String.format("%2d-%2d-%2d",year,monthOfYear+1,dayOfMonth);
                    mAdapter.info.birthday = value.replace(" ", "0");
                    mAdapter.notifyDataSetChanged();
                }
            },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH) );
            // Caps the picker at the current moment, so a birthday in the future cannot be
            // selected.
            pickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            pickerDialog.show();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //获取证件列表并弹出选择对话框
    public void getCertificate(){
        // The progress indicator shown here is dismissed in both the failure and success
        // callbacks.
        NetworkProgress.show(mContext);
        AppUtils.getHttpClient().get(WebConst.GetCertificate, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                // A network failure only shows a warning; no dialog opens and info is unchanged.
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                CertificateResult result = AppUtils.getNewGson().fromJson(responseString, CertificateResult.class);
                // Any response code other than MSG_SUCCESS ends silently, with no dialog and no
                // message to the user.
                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    // The dialog receives the host activity and the parsed certificate list from
                    // the response's data.
                    SelectCertificateDialog certificateDialog = new SelectCertificateDialog(mContext,result.data);
                    certificateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    certificateDialog.show();
                }
            }
        });
    }
}
