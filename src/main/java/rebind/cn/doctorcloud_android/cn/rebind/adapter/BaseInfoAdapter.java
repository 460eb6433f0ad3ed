/*
 * Shows a patient's base information as key and value rows: first an edit row, then a blank
 * spacer, then one row per label in the baseinfo_display_name array. For each label row, getView
 * picks the value by matching the label text against fixed strings. It then formats the matching
 * PatientBaseInfo field as plain text, a sex string, a joined address, an age with a unit suffix,
 * or text from AppUtils.checkNullToBoolean. Labels with no matching case, and null values, show as
 * empty text.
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

public class BaseInfoAdapter  extends BaseAdapter {
    private LayoutInflater mInflater;
    private String[] mTitles;
    private BaseInfoResult.PatientBaseInfo info;

    public BaseInfoAdapter(Activity baseInfoAct, BaseInfoResult.PatientBaseInfo data) {
        this.mInflater = baseInfoAct.getLayoutInflater();
        this.info=data;
        this.mTitles=DocApp.getAppContext().getResources().getStringArray(R.array.baseinfo_display_name);
    }

    @Override
    public int getCount() {
        // Two header rows come before the labels. With 20 labels there are 22 rows, and positions
        // 2 to 21 map to mTitles[0] to mTitles[19].
        return mTitles.length+2;
    }

    @Override
    public Object getItem(int position) {
        // Always null, because getView builds each row from info and mTitles, not from items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;

        if (v == null) {
            v = mInflater.inflate(R.layout.cell_baseinfo, parent, false);
            holder = new ViewHolder();
            holder.txtKey = (TextView) v.findViewById(R.id.txtKey);
            holder.txtValue = (TextView) v.findViewById(R.id.txtValue);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if(position==0){
            holder.txtKey.setText(AppUtils.getString(R.string.btnEdit));
            // Row 0 is the edit row: the btnEdit string, with ">" as its value.
            holder.txtValue.setText(">");
        }else if(position==1){
            // Row 1 is a blank spacer. Both texts are cleared because a recycled cell may still
            // hold a label and a value.
            holder.txtKey.setText("");
            holder.txtValue.setText("");
        }else{
            holder.txtKey.setText(mTitles[position-2]);

            String value="";

            // Matches on the label text, so each array entry must equal a case string exactly. An
            // entry with no case leaves value as the empty string.
            switch (mTitles[position-2]){
                case "用户名":
                    // Taken without checkNull; the null check after the switch turns a null name
                    // into empty text.
                    value=info.patientName;
                    break;
                case "性别":
                    // Null gives empty text, "0" gives the sex_male string, and any other value,
                    // including an empty string, gives sex_female.
                    if(info.sex==null) {
                        value = "";
                    }else{
                        if(info.sex.equals("0")){
                            value=AppUtils.getString(R.string.sex_male);
                        }else {
                            value=AppUtils.getString(R.string.sex_female);
                        }
                    }
                    break;
                case "出生日期":
                    value=AppUtils.checkNull(info.birthday);
                    break;
                case "手机号码":
                    value=AppUtils.checkNull(info.mobile);
                    break;
                case "监护人姓名":
                    value=AppUtils.checkNull(info.guardian);
                    break;
                case "孩子身份证号":
                    value=AppUtils.checkNull(info.childid);
                    break;
                case "居住地址":
                    String city=AppUtils.checkNull(info.city);
                    String province=AppUtils.checkNull(info.province);
                    // Shown only when both parts are non-empty, as province then city: province
                    // "P" and city "C" give "P,C". If either part is empty, the row is blank.
                    if(city.equals("")||province.equals("")){
                        value="";
                    }else{
                        value=String.format("%s,%s",province,city);
                    }
                    break;
                case "患者首次发病年龄":
                    String month=AppUtils.checkNull(info.firstTimeMonth);
                    String year=AppUtils.checkNull(info.firstTimeYear);

                    // An empty month fills only the year_month pattern with the year, even when
                    // the year is also empty. An empty year fills only year_month_day with the
                    // month. Otherwise both patterns are joined and filled in order, so year "2"
                    // and month "3" put 2 in the first pattern and 3 in the second.
                    if(month.equals("")){
                       value=String.format(AppUtils.getString(R.string.year_month),year);
                    }else if(year.equals("")) {
                        value = String.format(AppUtils.getString(R.string.year_month_day), month);
                    }else{
                        value=String.format(AppUtils.getString(R.string.year_month)+
                                        AppUtils.getString(R.string.year_month_day),
                                year,month);
                    }
                    break;
                case "会竖头年龄":
                    // The hint_month suffix is added even when the field is empty, so an unset age
                    // shows the suffix alone.
                    value=AppUtils.checkNull(info.headUp)+AppUtils.getString(R.string.hint_month);
                    break;
                case "会翻身年龄":
                    value=AppUtils.checkNull(info.rollOver)+AppUtils.getString(R.string.hint_month);
                    break;
                case "会独坐年龄":
                    value=AppUtils.checkNull(info.sit)+AppUtils.getString(R.string.hint_month);
                    break;
                case "会爬年龄":
                    value=AppUtils.checkNull(info.crawl)+AppUtils.getString(R.string.hint_month);
                    break;
                case "会独走年龄":
                    value=AppUtils.checkNull(info.walk)+AppUtils.getString(R.string.hint_month);
                    break;
                case "语言表达年龄":
                    value=AppUtils.checkNull(info.langAge)+AppUtils.getString(R.string.hint_month);
                    break;
                case "生产时父亲年龄":
                    // Parent ages take the hint_old suffix instead, and an empty value still shows
                    // it.
                    value=AppUtils.checkNull(info.fatherAge)+AppUtils.getString(R.string.hint_old);
                    break;
                case "生产时母亲年龄":
                    value=AppUtils.checkNull(info.motherAge)+AppUtils.getString(R.string.hint_old);
                    break;
                case "第几胎":
                    value=AppUtils.checkNull(info.birthNo);
                    break;
                case "第几产":
                    value=AppUtils.checkNull(info.birthSeq);
                    break;
                case "足月/早产":
                    // The field and a string array resource are passed to
                    // AppUtils.checkNullToBoolean, and the text it returns is shown.
                    value=AppUtils.checkNullToBoolean(info.prematureBirth,R.array.prematureBirth);
                    break;
                case "出生体重":
                    String weight=AppUtils.checkNull(info.birthWeight);

                        // The weight fills the hint_kg pattern whether or not it is empty.
                        value=String.format(AppUtils.getString(R.string.hint_kg), weight
                        );
                    break;
                case "有无围产期不良":
                    value=AppUtils.checkNullToBoolean(info.perinatalBad,R.array.has_hasnt);
                    break;
                case "有无母孕期不良":
                    value=AppUtils.checkNullToBoolean(info.pregnancyBad,R.array.has_hasnt);
                    break;
                case "有无严重头颅外伤":
                    value=AppUtils.checkNullToBoolean(info.headTraumaBad,R.array.has_hasnt);
                    break;
                case "有无脑疾病":
                    value=AppUtils.checkNullToBoolean(info.brainDiseaseFlag,R.array.has_hasnt);
                    break;
                case "有无家族史":
                    value=AppUtils.checkNullToBoolean(info.fhx,R.array.has_hasnt);
                    break;
            }
            // Turns a null from any branch, such as patientName or a helper result, into empty
            // text before it is shown.
            if(value==null){
                value="";
            }
            holder.txtValue.setText(value);
        }
        return v;
    }
    static class ViewHolder{
        TextView txtKey;
        TextView txtValue;
    }
}
