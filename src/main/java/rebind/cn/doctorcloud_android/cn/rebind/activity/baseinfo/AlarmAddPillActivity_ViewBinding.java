/*
 * Connects AlarmAddPillActivity's annotated fields to the views of its layout and loads its
 * network-error string. It also routes clicks on the title-bar button to addNew. Each lookup
 * demands that the view exist with the expected type. unbind reverses the work and may run only
 * once.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class AlarmAddPillActivity_ViewBinding<T extends AlarmAddPillActivity> implements Unbinder {
    protected T target;

    private View btnAddView;

    @UiThread
    public AlarmAddPillActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.selectTime, "field 'radioGroup'", RadioGroup.class);
        target.before = Utils.findRequiredViewAsType(source, R.id.before, "field 'before'", RadioButton.class);
        target.after = Utils.findRequiredViewAsType(source, R.id.after, "field 'after'", RadioButton.class);
        // The button is looked up once and reused as both the field and the click source; it is
        // kept in btnAddView so unbind can detach the listener.
        View view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addNew'");
        target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
        btnAddView = view;
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so a double tap does not run addNew twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) { target.addNew(); }
        });

        target.lstPills = Utils.findRequiredViewAsType(source, R.id.lstPills, "field 'lstPills'", ListView.class);

        Resources res = source.getResources();
        target.strNetErr = res.getString(R.string.err_network);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtTitle = null;
        target.radioGroup = null;
        target.before = null;
        target.after = null;
        target.btnAdd = null;
        target.lstPills = null;

        btnAddView.setOnClickListener(null);
        btnAddView = null;

        this.target = null;
    }
}
