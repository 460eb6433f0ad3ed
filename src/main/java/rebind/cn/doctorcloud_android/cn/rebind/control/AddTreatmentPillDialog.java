/*
 * Shows a dialog for adding a pill to a treatment record: the user picks a pill, enters a dosage
 * and ticks effect and worse boxes, whose states are mirrored into the "1"/"0" strings isEffect
 * and isWorse. On OK it requires a dosage and rejects a pill whose medicineid is already in the
 * host AddTreatmentActivity's usePills. Otherwise it appends a PillOnce carrying the dosage, a
 * fixed use count, both flags and the pill's ids and names, then notifies the activity's adapter
 * and closes.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.AddTreatmentActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.PillChangeAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.model.Medicine;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class AddTreatmentPillDialog extends Dialog {
    int layoutRes; //布局文件
    AddTreatmentActivity activity;
    List<PillReasonsResult.Info.Pill> allPills;
    EditText txtDosage,txtTimes,txtRemark;
    CheckBox hasEffect,worse;
    /**
     * Hold "1" for checked and "0" for unchecked, and are copied into the PillOnce when OK is
     * pressed.
     */
    String isEffect,isWorse;

    public AddTreatmentPillDialog(AddTreatmentActivity context, List<PillReasonsResult.Info.Pill> pills) {
        super(context);
        layoutRes = R.layout.dialog_treatment_pill;
        allPills = pills;
        activity = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        final Spinner spinner=(Spinner)findViewById(R.id.cbxPills);
        /************适配器部分 start*****************/
        PillChangeAdapter adapter=new PillChangeAdapter(getContext(),allPills);
        spinner.setAdapter(adapter);
        /************适配器部分 end*****************/
        txtDosage = (EditText)findViewById(R.id.txtDosage);
        // The dosage field gets the AppUtils.setRegion listener as soon as it is looked up.
        AppUtils.setRegion(txtDosage);
        txtTimes = (EditText)findViewById(R.id.txtTimes);
        // The times field is hidden, and every added entry gets useTimes "1" instead of user
        // input.
        txtTimes.setVisibility(View.GONE);  //隐藏次数
        txtRemark = (EditText)findViewById(R.id.txtRemark);

        hasEffect = (CheckBox)findViewById(R.id.has_effect_check);
        worse = (CheckBox)findViewById(R.id.worse_check);

        // Reset to "0" on each onCreate. The listeners fire only on later changes, so these
        // defaults match the boxes only if the boxes start unchecked.
        isEffect = "0";
        isWorse = "0";

        hasEffect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: ticking then unticking the effect box sets isEffect to "1" and then
                // back to "0".
                if(isChecked){
                    isEffect = "1";
                }else{
                    isEffect = "0";
                }
            }
        });

        worse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isWorse = "1";
                }else{
                    isWorse = "0";
                }
            }
        });

        Button btnAdd = (Button)findViewById(R.id.btnOK);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(txtDosage.getText().toString().trim().equals("")){
                    AppUtils.Warning(AppUtils.getString(R.string.hint_no_dosage));
                    return;
                }
                // An empty pill list makes the spinner position -1, and List.get then throws
                // IndexOutOfBoundsException.
                PillReasonsResult.Info.Pill selectPill = allPills.get(spinner.getSelectedItemPosition());
                for (PillOnce po:activity.usePills) {
                    // Unlike the other pill dialogs, duplicates here are matched by medicineid
                    // rather than medicineTypeID.
                    if ( po.medicineid .equals(selectPill.medicineid)){
                        AppUtils.Warning(AppUtils.getString(R.string.hint_has_added));
                        return;
                    }
                }

                Medicine addMedicine = new Medicine();
                addMedicine.dosage = txtDosage.getText().toString().trim();
                addMedicine.medicineid = allPills.get(spinner.getSelectedItemPosition()).medicineid;
                addMedicine.useTimes = "1";

                PillOnce po = new PillOnce();
                po.dosage = txtDosage.getText().toString().trim();
                po.useTimes = "1";
                // Flags are read at click time, so toggling a box after an earlier failed OK still
                // takes effect.
                po.effectiveFlag = isEffect;
                po.worseFlag = isWorse;
                po.medicineid = allPills.get(spinner.getSelectedItemPosition()).medicineid;
                po.medicineTypeID = allPills.get(spinner.getSelectedItemPosition()).medicineTypeID;
                po.medicineName = allPills.get(spinner.getSelectedItemPosition()).medicineName;
                // Stores both the pill's own id and name and its type id and name on the entry.
                po.medicineTypeName = allPills.get(spinner.getSelectedItemPosition()).medicineTypeName;
                activity.usePills.add(po);

                // The adapter is notified after usePills has grown, so the new row is drawn.
                activity.adapter.notifyDataSetChanged();

                // Closes only after the entry is added; failed checks return earlier with the
                // dialog still open.
                dismiss();
            }
        });
    }
}
