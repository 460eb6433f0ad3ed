/*
 * Dialog that lets the user pick a certificate type from a spinner and type its number, then
 * writes both into the info object held by the calling EditBaseInfoActivity's adapter and
 * refreshes that list. The constructor stores the type list and the activity, and onCreate binds
 * the spinner and the OK button.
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
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.EditBaseInfoActivity;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.SelectCertificateAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.model.CertificateResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class SelectCertificateDialog extends Dialog {

    List<CertificateResult.Certificate> certificates;
    int layoutRes = R.layout.dialog_certificate;//自定义布局
    EditBaseInfoActivity baseInfoActivity;
    public SelectCertificateDialog(EditBaseInfoActivity context,List<CertificateResult.Certificate> info) {
        super(context);
        this.certificates = info;
        baseInfoActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        final Spinner spinner = (Spinner)findViewById(R.id.cbxPills);
        SelectCertificateAdapter adapter = new SelectCertificateAdapter(getContext(),certificates);
        spinner.setAdapter(adapter);
        final EditText txtCertificate = (EditText)findViewById(R.id.txtCertificateInfo);
        Button btnAdd = (Button)findViewById(R.id.btnOK);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查输入
                if(AppUtils.checkNull(txtCertificate.getText().toString().trim()).equals("") ||
                        AppUtils.checkNull(txtCertificate.getText().toString().trim()).length()<4){
                    AppUtils.Warning(AppUtils.getString(R.string.wrong_Certificate));
                    return;
                }
                // The spinner's position indexes certificates directly, which lines up because the
                // spinner adapter was built from the same list; the code goes to certificateType
                // and the name to codeName.
                baseInfoActivity.adapter.info.certificateType = certificates.get(spinner.getSelectedItemPosition()).code;
                baseInfoActivity.adapter.info.childid = txtCertificate.getText().toString().trim();
                baseInfoActivity.adapter.info.codeName = certificates.get(spinner.getSelectedItemPosition()).name;
                // Redraws the activity's list with the new values before the dialog closes.
                baseInfoActivity.adapter.notifyDataSetChanged();
                dismiss();
            }
        });
    }
}
