/*
 * Wires a BaseInfoFragment to its view: the constructor looks up the required list view and loads
 * the network error text, and unbind drops the list reference and the target.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class BaseInfoFragment_ViewBinding<T extends BaseInfoFragment> implements Unbinder {
    protected T target;

    @UiThread
    public BaseInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.lstBaseInfo = Utils.findRequiredViewAsType(source, R.id.lstBaseInfo, "field 'lstBaseInfo'", ListView.class);

        target.network_err = source.getResources().getString(R.string.err_network);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lstBaseInfo = null;

        this.target = null;
    }
}
