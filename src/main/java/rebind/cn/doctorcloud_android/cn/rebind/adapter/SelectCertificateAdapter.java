/*
 * Shows a list of certificate types as spinner rows, one line each, using each entry's name field.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.CertificateResult;

/**
 * 证件类型下拉框（SelectCertificateDialog）的适配器：第position行就是 certificates.get(position)，
 * 显示证件名。下拉列表的行用 BaseAdapter 默认的 getDropDownView，即同一个 getView。
 */
public class SelectCertificateAdapter extends BaseAdapter {
    private Context context;
    private List<CertificateResult.Certificate> certificates;

    public SelectCertificateAdapter(Context context, List<CertificateResult.Certificate> certificates) {
        this.context = context;
        this.certificates = certificates;
    }

    @Override
    public int getCount() {
        // The row count follows the stored list, so an empty list gives an empty spinner.
        return certificates.size();
    }

    @Override
    public Object getItem(int position) {
        return certificates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id stays tied to an item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A reused row keeps its view and only gets new text; cell_spinner_text must have a
            // TextView root.
            view = LayoutInflater.from(context).inflate(R.layout.cell_spinner_text, parent, false);
        }
        ((TextView) view).setText(certificates.get(position).name);
        return view;
    }
}
