/*
 * Shows a dialog for choosing a pill from a spinner and typing a dosage. On OK it requires a
 * non-empty dosage and refuses a pill whose medicineTypeID is already in the host
 * AddPillHistoryActivity's usePills. Otherwise it appends a PillOnce holding the dosage, type id
 * and type name, notifies the activity's adapter and closes.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.AddPillHistoryActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.PillListAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillOnce;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class AddPillDialog extends Dialog {
    int layoutRes; //布局文件
    AddPillHistoryActivity activity;
    List<PillListResult.Pill> allPills;
    EditText txtDosage;

    public AddPillDialog(AddPillHistoryActivity context,List<PillListResult.Pill> pills) {
        super(context);
        layoutRes = R.layout.dialog_add_pill;
        allPills = pills;
        activity = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        // Final so the OK handler reads the selection at click time; row i of PillListAdapter maps
        // to allPills.get(i).
        final Spinner spinner=(Spinner)findViewById(R.id.cbxPills);
        /************适配器部分 start*****************/
        PillListAdapter adapter=new PillListAdapter(getContext(),allPills);
        spinner.setAdapter(adapter);
        /************适配器部分 end*****************/
        txtDosage = (EditText)findViewById(R.id.txtDosage);
        Button btnAdd = (Button)findViewById(R.id.btnOK);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The trimmed text is tested, so a dosage made only of spaces counts as empty and
                // is rejected.
                if(txtDosage.getText().toString().trim().equals("")){
                    AppUtils.Warning(AppUtils.getString(R.string.hint_no_dosage));
                    return;
                }
                PillListResult.Pill selectPill = allPills.get(spinner.getSelectedItemPosition());
                for (PillOnce po:activity.usePills) {
                    // Duplicates are found by medicineTypeID, so two pills sharing a type id
                    // cannot both be added; a match warns and keeps the dialog open.
                    if ( po.medicineTypeID .equals(selectPill.medicineTypeID)){
                        AppUtils.Warning(AppUtils.getString(R.string.hint_has_added));
                        return;
                    }
                }
                PillOnce po = new PillOnce();
                po.dosage = txtDosage.getText().toString().trim();
                po.medicineTypeID = allPills.get(spinner.getSelectedItemPosition()).medicineTypeID;
                po.medicineTypeName = allPills.get(spinner.getSelectedItemPosition()).medicineTypeName;
                // The list is changed in place before notifyDataSetChanged, so the activity's
                // adapter redraws with the new row.
                activity.usePills.add(po);
                activity.adapter.notifyDataSetChanged();
                // Reached only after a successful add; failed checks return earlier and leave the
                // dialog open.
                dismiss();
            }
        });
    }
}
