/*
 * Shows a dialog where the user picks a pill from a spinner and enters a number of times and a
 * dosage. On OK it checks both fields and rejects a pill already in the host AddHistoryActivity's
 * usePills. Otherwise it appends matching PillOnce and Medicine entries to that activity's
 * usePills and useMedicine lists, refreshes its addPillHistoryAdapter and restyles the weight
 * label passed in. The activity, pill list and label are kept from construction, but the views are
 * only looked up in onCreate, so the click handler depends on onCreate having run.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddHistoryActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.PillChangeAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.model.Medicine;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class AddPillChangeDialog extends Dialog {
    int layoutRes; //布局文件
    AddHistoryActivity activity;
    List<PillReasonsResult.Info.Pill> allPills;
    EditText txtDosage,txtTimes,txtRemark;
    TextView weightTextView;
    private int MAX_MARK;
    private Double MIN_MARK;

    /**
     * Takes the host activity so the OK handler can write into its lists, and the label that the
     * handler restyles after each add.
     */
    public AddPillChangeDialog(AddHistoryActivity context,List<PillReasonsResult.Info.Pill> pills,TextView textView) {
        super(context);
        MIN_MARK = 0d;
        MAX_MARK = 1000000;
        layoutRes = R.layout.dialog_change_pill;
        allPills = pills;
        activity = context;
        weightTextView = textView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        // Final so the click listener below can read the current selection at the moment OK is
        // pressed.
        final Spinner spinner=(Spinner)findViewById(R.id.cbxPills);
        /************适配器部分 start*****************/
        PillChangeAdapter adapter=new PillChangeAdapter(getContext(),allPills);
        // Spinner rows come from PillChangeAdapter over allPills, so spinner position i maps to
        // allPills.get(i) in the handler.
        spinner.setAdapter(adapter);
        /************适配器部分 end*****************/
        txtDosage = (EditText)findViewById(R.id.txtDosage);
        txtTimes = (EditText)findViewById(R.id.txtTimes);
        txtRemark = (EditText)findViewById(R.id.txtRemark);
        // Attaches AppUtils.setRegion to the dosage field only; the times field gets no such
        // listener.
        AppUtils.setRegion(txtDosage);

        Button btnAdd = (Button)findViewById(R.id.btnOK);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Times is checked before dosage, so with both empty only the missing-times
                // warning shows and the dialog stays open.
                if (txtTimes.getText().toString().trim().equals("")) {
                    AppUtils.Warning(AppUtils.getString(R.string.hint_no_times));
                    return;
                }
                if (txtDosage.getText().toString().trim().equals("")) {
                    AppUtils.Warning(AppUtils.getString(R.string.hint_no_dosage));
                    return;
                }
                // With an empty pill list the spinner reports position -1
                // (AdapterView.INVALID_POSITION), and List.get then throws
                // IndexOutOfBoundsException.
                PillReasonsResult.Info.Pill selectPill = allPills.get(spinner.getSelectedItemPosition());
                for (PillOnce po:activity.usePills) {
                    // Entries added here store the pill's medicineid in medicineTypeID, so
                    // comparing against selectPill.medicineid catches a second add of the same
                    // pill. For example, with id "7" already listed, picking it again warns and
                    // returns without changing anything.
                    if (po.medicineTypeID.equals(selectPill.medicineid)) {
                        AppUtils.Warning(AppUtils.getString(R.string.hint_has_added));
                        return;
                    }
                }
                Medicine addMedicine = new Medicine();
                addMedicine.dosage = txtDosage.getText().toString().trim();
                addMedicine.medicineid = allPills.get(spinner.getSelectedItemPosition()).medicineid;
                addMedicine.useTimes = txtTimes.getText().toString().trim();

                // Each accepted add appends one PillOnce to usePills and one Medicine to
                // useMedicine, so both lists grow by one per add.
                PillOnce po = new PillOnce();
                po.dosage = txtDosage.getText().toString().trim();
                po.useTimes = txtTimes.getText().toString().trim();
                po.medicineTypeID = allPills.get(spinner.getSelectedItemPosition()).medicineid;
                // The display name joins the medicine and type names with a dash; for example "A"
                // and "B" give "A-B".
                po.medicineTypeName = allPills.get(spinner.getSelectedItemPosition()).medicineName
                        + "-"
                        + allPills.get(spinner.getSelectedItemPosition()).medicineTypeName;
                activity.usePills.add(po);

                activity.useMedicine.add(addMedicine);

                // The adapter is notified after the list has changed, so the history list redraws
                // with the new row.
                activity.addPillHistoryAdapter.notifyDataSetChanged();

                if(activity.useMedicine.size() != 0){
                    // Redraws the weight label through AppUtils.spannableStringRed using the
                    // title_cur_weight_red string.
                    String text = AppUtils.getString(R.string.title_cur_weight_red);
                    AppUtils.spannableStringRed(weightTextView, text);
                }else{
                    weightTextView.setText(AppUtils.getString(R.string.title_cur_weight_red));
                }


                // Closes only on success; every failed check above returns early and leaves the
                // dialog open for correction.
                dismiss();
            }
        });
    }

    /**
     * 设置文本框中输入的值必须在两个极限数之间
     *
     * @param et 输入控件
     */
    private void setRegion(final EditText et) {
        // 为EditText添加事件监听器
        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !s.equals("")) {
                    if(MIN_MARK != -1 && MAX_MARK != -1) {
                        int posDot = s.toString().indexOf(".");
                        String temp = s.toString();
                        try {
                            int i = Integer.parseInt(s.toString());
                        } catch (NumberFormatException e) {
                        }

                        if (temp.length() - posDot - 1 > 5) {
                            AppUtils.Warning(AppUtils.getString(R.string.error_pill_number));
                            s.delete(posDot + 6, posDot + 7);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (start > 1) {
                    if (MIN_MARK != -1 && MAX_MARK != -1) {
                        double num = Double.parseDouble(s.toString());
                        if (num > MAX_MARK) {
                            String s1 = String.valueOf(MAX_MARK);
                            et.setText(s1);
                            return;
                        } else if (num < MIN_MARK) {
                            String s1 = String.valueOf(MIN_MARK);
                            return;
                        }

                    }
                }
            }
        });
    }
}
