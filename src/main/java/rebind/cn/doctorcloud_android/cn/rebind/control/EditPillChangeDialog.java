/*
 * Dialog opened from EditHistoryActivity that adds one medication entry to that activity's lists.
 * The user picks a pill in a spinner backed by PillChangeAdapter over allPills and types a dosage
 * and a number of uses. OK validates the input, rejects a pill already in activity.usePills, then
 * appends to usePills and useMedicine, refreshes the activity's adapter and updates the weight
 * label. The dialog shares state with the activity by writing straight into its public lists.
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
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.EditHistoryActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.PillChangeAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.model.Medicine;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class EditPillChangeDialog extends Dialog {
    /**
     * Bounds for the private setRegion watcher; -1 in either field turns its range checks off.
     */
    private Double MIN_MARK = 0.0d;
    private int MAX_MARK = 1000000;

    int layoutRes = R.layout.dialog_change_pill;
    List<PillReasonsResult.Info.Pill> allPills;
    TextView weightTextView;
    EditHistoryActivity activity;

    EditText txtDosage;
    EditText txtTimes;

    public EditPillChangeDialog(EditHistoryActivity context, List<PillReasonsResult.Info.Pill> pills, TextView textView) {
        super(context);
        this.allPills = pills;
        this.activity = context;
        this.weightTextView = textView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);

        // Spinner positions index allPills directly, so the adapter must list the pills in the
        // same order.
        final Spinner spinner = (Spinner) this.findViewById(R.id.cbxPills);
        PillChangeAdapter pillChangeAdapter = new PillChangeAdapter(this.getContext(), allPills);
        spinner.setAdapter(pillChangeAdapter);

        txtDosage = (EditText) this.findViewById(R.id.txtDosage);
        txtTimes = (EditText) this.findViewById(R.id.txtTimes);

        // The dosage field gets AppUtils.setRegion, not this class's own setRegion.
        AppUtils.setRegion(txtDosage);

        Button btnAdd = (Button) this.findViewById(R.id.btnOK);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Times are checked first, so when both fields are blank the user is told about
                // the missing times.
                if (txtTimes.getText().toString().trim().equals("")) {
                    AppUtils.Warning(AppUtils.getString(R.string.hint_no_times));
                    return;
                }

                // A blank dosage skips this block and falls through to the missing-dosage warning
                // at the end.
                if (!txtDosage.getText().toString().trim().equals("")) {
                    PillReasonsResult.Info.Pill selPill = allPills.get(spinner.getSelectedItemPosition());
                    // Each medicine may only be added once
                    for (PillOnce pillOnce : EditPillChangeDialog.this.activity.usePills) {
                        if (pillOnce.medicineTypeID.equals(selPill.medicineid)) {
                            AppUtils.Warning(AppUtils.getString(R.string.hint_has_added));
                            return;
                        }
                    }

                    // Medicine and PillOnce get the same trimmed dosage, uses and medicine id; the
                    // display name joins name and type, so a pill named A of type B shows as
                    // "A(B)".
                    Medicine medicine = new Medicine();
                    medicine.dosage = txtDosage.getText().toString().trim();
                    medicine.medicineid = allPills.get(spinner.getSelectedItemPosition()).medicineid;
                    medicine.useTimes = txtTimes.getText().toString().trim();

                    PillOnce pillOnce = new PillOnce();
                    pillOnce.dosage = txtDosage.getText().toString().trim();

                    pillOnce.useTimes = txtTimes.getText().toString().trim();
                    pillOnce.medicineTypeID = allPills.get(spinner.getSelectedItemPosition()).medicineid;
                    pillOnce.medicineTypeName = allPills.get(spinner.getSelectedItemPosition()).medicineName+
                            "("+allPills.get(spinner.getSelectedItemPosition()).medicineTypeName+")";

                    // Both lists are appended here in step, so an entry sits at the same index in
                    // each.
                    activity.usePills.add(pillOnce);
                    activity.useMedicine.add(medicine);
                    activity.addPillHistoryAdapter.notifyDataSetChanged();
                    // The red current-weight title is shown while any medicine is listed, and the
                    // plain title otherwise.
                    if (EditPillChangeDialog.this.activity.useMedicine.size() != 0) {
                        String str = AppUtils.getString(R.string.title_cur_weight_red);
                        AppUtils.spannableStringRed(EditPillChangeDialog.this.weightTextView,str);
                    } else {
                        weightTextView.setText(AppUtils.getString(R.string.title_cur_weight));
                    }
                    dismiss();
                    return;
                }

                AppUtils.Warning(AppUtils.getString(R.string.hint_no_dosage));
            }
        });
    }

    /**
     * Watcher that caps the value at MAX_MARK and allows at most five digits after the decimal
     * point.
     */
    private void setRegion(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Range checks run only when the edit starts at the third character or later.
                if (start > 1) {
                    if (MIN_MARK != -1 && MAX_MARK != -1) {
                        double num = Double.parseDouble(s.toString());
                        // For example "2000000" is above 1000000 and is replaced by "1000000";
                        // setText fires the watcher again, but that value is not above the cap, so
                        // it stops there.
                        if (num > MAX_MARK) {
                            String max = String.valueOf(MAX_MARK);
                            et.setText(max);
                        } else if (num < MIN_MARK) {
                            String min = String.valueOf(MIN_MARK);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.equals("")) {
                    return;
                }
                if (MIN_MARK != -1 && MAX_MARK != -1) {
                    String temp = s.toString();
                    int posDot = temp.indexOf(".");
                    try {
                        int num = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                    }
                    // At most five digits after the decimal point
                    if ((temp.length() - posDot - 1) > 5) {
                        AppUtils.Warning(AppUtils.getString(R.string.error_pill_number));
                        s.delete(posDot + 6, posDot + 7);
                    }

                }
            }
        });
    }
}
