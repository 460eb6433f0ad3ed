/*
 * Shows a patient's base information as key/value rows, one row per entry of the
 * baseinfo_display_name string array. Each row's title selects, by exact text match, which field
 * of the PatientBaseInfo to read and how to format it: as plain text, mapped through a resource
 * string array, or as a number followed by a unit string. Rows are inflated from cell_baseinfo and
 * recycled through a holder kept in the view tag. The public info field is read on every bind, so
 * replacing it and refreshing the list shows new values.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.BaseInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

public class EditBaseInfoAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private String[] mTitles;
    public BaseInfoResult.PatientBaseInfo info;

    public EditBaseInfoAdapter(Activity activity, BaseInfoResult.PatientBaseInfo data) {
        mInflater = activity.getLayoutInflater();
        info = data;
        // Titles come from the application context, not the passed activity. The row count and
        // every switch label depend on this array's exact strings.
        mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.baseinfo_display_name);
    }

    public int getCount() {
        return mTitles.length;
    }

    /**
     * No row object is exposed; callers read the values from info.
     */
    public Object getItem(int item) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // The holder type is BaseInfoAdapter's, so its txtKey and txtValue must match the views in
        // cell_baseinfo.
        BaseInfoAdapter.ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.cell_baseinfo, viewgroup, false);
            holder = new BaseInfoAdapter.ViewHolder();
            holder.txtKey = (TextView) view.findViewById(R.id.txtKey);
            holder.txtValue = (TextView) view.findViewById(R.id.txtValue);
            view.setTag(holder);
        } else {
            holder = (BaseInfoAdapter.ViewHolder) view.getTag();
        }

        // The key is set before the branches so that the child ID row can overwrite it.
        holder.txtKey.setText(mTitles[i]);

        String strValue = "";
        // For the child ID row, the key shows codeName instead of the array title, and the value
        // goes through checkNullIdentity.
        if (mTitles[i].equals("孩子身份证号")) {
            holder.txtKey.setText(AppUtils.checkNull(info.codeName));
            strValue = AppUtils.checkNullIdentity(info.childid);
        } else {
            // A title that matches no case leaves strValue empty, so that row shows a blank value.
            switch (mTitles[i]) {
                case "用户名":
                    // patientName is the only field assigned here without checkNull; the null
                    // check after the switch covers it.
                    strValue = info.patientName;
                    break;
                case "性别":
                    // The raw sex value is passed with the sex string array resource for
                    // checkNullToBoolean to turn into display text.
                    strValue = AppUtils.checkNullToBoolean(info.sex, R.array.sex);
                    break;

                case "出生日期":
                    strValue = AppUtils.checkNull(info.birthday);
                    // Only the first seven characters are kept, so a non-empty birthday must be at
                    // least that long.
                    if (!strValue.isEmpty())
                        strValue = strValue.substring(0, 7);
                    break;
                case "手机号码":
                    strValue = AppUtils.checkNullPhone(info.mobile);
                    break;

                case "监护人姓名":
                    strValue = AppUtils.checkNull(info.guardian);
                    break;

                case "居住地址":

                    String city = AppUtils.checkNull(info.city);
                    // An empty city leaves the value empty rather than formatting it.
                    if (!city.equals(""))
                        strValue = String.format("%s", city);

                    break;

                case "患者首次发病年龄":

                    String firstTimeMonth = AppUtils.checkNull(info.firstTimeMonth);
                    String firstTimeYear = AppUtils.checkNull(info.firstTimeYear);

                    // Without a month, only the year format is filled. With a month, the year and
                    // month formats are joined and filled in order, year first, then month.
                    if (firstTimeMonth.equals(""))
                        strValue = String.format(AppUtils.getString(R.string.year_month), firstTimeYear);
                    else
                        strValue = String.format(AppUtils.getString(R.string.year_month)
                                + AppUtils.getString(R.string.year_month_day), firstTimeYear, firstTimeMonth);
                    break;

                case "会竖头年龄":
                    // Milestone ages show the stored value followed by the hint_month unit, and
                    // the unit is appended whatever checkNull returns.
                    strValue = AppUtils.checkNull(info.headUp) + AppUtils.getString(R.string.hint_month);
                    break;

                case "会翻身年龄":
                    strValue = AppUtils.checkNull(info.rollOver) + AppUtils.getString(R.string.hint_month);
                    break;

                case "会独坐年龄":
                    strValue = AppUtils.checkNull(info.sit) + AppUtils.getString(R.string.hint_month);
                    break;

                case "会爬年龄":
                    strValue = AppUtils.checkNull(info.crawl) + AppUtils.getString(R.string.hint_month);
                    break;

                case "会独走年龄":
                    strValue = AppUtils.checkNull(info.walk) + AppUtils.getString(R.string.hint_month);
                    break;

                case "语言表达年龄":
                    strValue = AppUtils.checkNull(info.langAge) + AppUtils.getString(R.string.hint_month);
                    break;

                case "生产时父亲年龄":
                    // The parents' ages use the hint_old unit instead of months.
                    strValue = AppUtils.checkNull(info.fatherAge) + AppUtils.getString(R.string.hint_old);
                    break;

                case "生产时母亲年龄":
                    strValue = AppUtils.checkNull(info.motherAge) + AppUtils.getString(R.string.hint_old);
                    break;

                case "第几胎":
                    strValue = AppUtils.checkNull(info.birthNo);
                    break;

                case "第几产":
                    strValue = AppUtils.checkNull(info.birthSeq);
                    break;

                case "足月/早产":
                    strValue = AppUtils.checkNullToBoolean(info.prematureBirth, R.array.prematureBirth);
                    break;

                case "出生体重":

                    String birthWeight = AppUtils.checkNull(info.birthWeight);
                    // The weight is filled into the hint_kg format, so the unit text lives inside
                    // that format string.
                    strValue = String.format(AppUtils.getString(R.string.hint_kg), birthWeight);
                    break;

                case "有无围产期不良":
                    strValue = AppUtils.checkNullToBoolean(info.perinatalBad, R.array.has_hasnt);
                    break;

                case "有无母孕期不良":
                    strValue = AppUtils.checkNullToBoolean(info.pregnancyBad, R.array.has_hasnt);
                    break;

                case "有无严重头颅外伤":
                    strValue = AppUtils.checkNullToBoolean(info.headTraumaBad, R.array.has_hasnt);
                    break;
                case "有无脑疾病":
                    strValue = AppUtils.checkNullToBoolean(info.brainDiseaseFlag, R.array.has_hasnt);
                    break;

                case "有无家族史":
                    strValue = AppUtils.checkNullToBoolean(info.fhx, R.array.has_hasnt);
                    break;
            }
        }

        if (strValue == null)
            strValue = "";
        holder.txtValue.setText(strValue);

        return view;
    }

    //内部类，辅助类
    static class ViewHolder {
        TextView txtKey;
        TextView txtValue;
    }

}
