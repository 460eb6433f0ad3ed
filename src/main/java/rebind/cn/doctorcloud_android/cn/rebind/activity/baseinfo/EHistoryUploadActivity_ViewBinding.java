/*
 * Connects an EditBaseInfoActivity to its inflated layout. The constructor looks up each annotated
 * view by id, casts it into the activity's field, routes btnRight clicks to addNewFolder and loads
 * the btn_new drawable and err_network string. unbind clears the view fields and the click
 * listener, leaving the drawable and string fields set.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.SliderListView;

public class EHistoryUploadActivity_ViewBinding<T extends EHistoryUploadActivity> implements Unbinder {
    protected T target;

    private View btnAddView;

    @UiThread
    public EHistoryUploadActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
        target.lstDirectories = Utils.findRequiredViewAsType(source, R.id.lstDirectories, "field 'lstDirectories'", SliderListView.class);
        target.hasInfo = Utils.findRequiredViewAsType(source, R.id.hasInfo, "field 'hasInfo'", LinearLayout.class);
        // Fetched once as a plain View so the same object can be cast into btnAdd and kept in
        // btnAddView for removing the listener later.
        View view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addNewFolder'");
        target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
        btnAddView = view;
        // DebouncingOnClickListener discards rapid repeat taps, so one tap opens one date picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addNewFolder();
            }
        });
        target.txtNoMore = Utils.findRequiredViewAsType(source, R.id.txtNoMore, "field 'txtNoMore'", LinearLayout.class);
        target.hasRemindTxt = Utils.findRequiredViewAsType(source, R.id.hasRemindTxt, "field 'hasRemindTxt'", LinearLayout.class);
        target.hastRemindTxt = Utils.findRequiredViewAsType(source, R.id.hastRemindTxt, "field 'hastRemindTxt'", LinearLayout.class);


        Context context  = source.getContext();
        Resources res    = context.getResources();
        Resources.Theme theme = context.getTheme();

        // getDrawable is given the context's theme so themed attributes in the drawable resolve.
        target.imgNew = Utils.getDrawable(res, theme, R.drawable.btn_new);
        target.strNetErr = res.getString(R.string.err_network);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second call fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.txtTitle = null;
        target.lstDirectories = null;
        target.hasInfo = null;
        target.btnAdd = null;
        target.txtNoMore = null;
        target.hasRemindTxt = null;
        target.hastRemindTxt = null;

        // Detaches the listener so the view no longer refers to the activity after unbinding.
        btnAddView.setOnClickListener(null);
        btnAddView = null;

        this.target = null;
    }
}
