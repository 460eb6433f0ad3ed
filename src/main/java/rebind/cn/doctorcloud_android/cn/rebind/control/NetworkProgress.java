/*
 * One static ProgressDialog is shared by every caller: show puts up a waiting dialog unless the
 * stored one is already showing, and dismiss closes it and clears the field. Because the field is
 * static, a dismiss from any caller closes a spinner that another caller started.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.app.ProgressDialog;
import android.content.Context;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class NetworkProgress {
    private static ProgressDialog pd;

    public static void show(Context mContext) {
        if (pd == null) {
            pd = new ProgressDialog(mContext);
        }
        // A newly built dialog is not showing, so this branch replaces it with the one that
        // ProgressDialog.show creates and displays.
        if (!pd.isShowing()) {
            pd = ProgressDialog.show(mContext, AppUtils.getString(R.string.hint_waiting_title), AppUtils.getString(R.string.hint_waiting_network));
        }
    }

    public static void show(Context mContext, String msg) {
        if (pd == null) {
            pd = new ProgressDialog(mContext);
        }
        if (!pd.isShowing()) {
            pd = ProgressDialog.show(mContext, AppUtils.getString(R.string.hint_waiting_title), msg);
        }
    }

    public static void dismiss() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }
}
