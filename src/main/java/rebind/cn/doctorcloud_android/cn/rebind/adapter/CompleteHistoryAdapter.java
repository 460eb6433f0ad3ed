/*
 * Shows a patient's full history, taken from a HistoryResult, as a read-only expandable list.
 * Group titles come from a string array, and each group has a fixed number of key/value rows.
 * getChildView fills a reused cell layout by building, on every call, the title and value arrays
 * for the requested group. The values come from the patient, epilepsy history, latest treatment,
 * development and physical exam sections.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.HistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentMedicineInfo;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.CodeConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

public class CompleteHistoryAdapter implements ExpandableListAdapter {
    /**
     * The group count follows this resource array, while getChildrenCount and getChildView handle
     * only groups 0 to 4, so the array and those switches must stay in step.
     */
    String[] mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.menu_complete_history);
    Activity mContext;
    HistoryResult.Info mHistory;

    /**
     * Only the data section of the result is kept; every group reads its fields from it.
     */
    public CompleteHistoryAdapter(Activity context, HistoryResult history) {
        mContext = context;
        mHistory = history.data;
    }

    /**
     * Observers are not kept, so data changes are never announced; the list shows the history
     * given at construction.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getGroupCount() {
        return mTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Each count must equal the length of both arrays built for that group in getChildView,
        // because rows index both arrays by child position. Groups outside 0 to 4 get no rows.
        int mChildCount = 0;
        switch (groupPosition) {
            case 0: // 患者信息
                mChildCount = 6;
                break;
            case 1: // 癫痫病史
            case 2: //用药疗效
                mChildCount = 4;
                break;
            case 3: // 智力发育
                mChildCount = 3;
                break;
            case 4: // 体格检查
                mChildCount = 7;
                break;
        }
        return mChildCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new header view is built on every call instead of reusing convertView.
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setBackgroundColor(DocApp.getAppContext().getResources().getColor(R.color.panel_back));
        TextView textView = AppUtils.getTextView(mContext);
        textView.setText(getGroup(groupPosition).toString());
        textView.setPadding(10, 0, 0, 0);
        ll.addView(textView);

        return ll;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        String[] mChildTitle = new String[0];
        String[] mContent = new String[0];
        // A cell is inflated only when no recycled view is given; otherwise its holder is taken
        // from the tag.
        if (view == null) {
            view = mContext.getLayoutInflater().inflate(R.layout.cell_baseinfo, viewGroup, false);
            holder = new ViewHolder();
            holder.txtKey = (TextView) view.findViewById(R.id.txtKey);
            holder.txtValue = (TextView) view.findViewById(R.id.txtValue);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        switch (groupPosition) {
            case 0: // 患者信息
                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_history_base);
                mContent = new String[6];
                mContent[0] = AppUtils.checkNull(mHistory.patient.patientid);
                mContent[1] = AppUtils.checkNull(mHistory.patient.patientName);
                // A null sex shows empty, "0" shows the male label, and any other value shows the
                // female label.
                mContent[2] = mHistory.patient.sex == null ? "" : mHistory.patient.sex.equals("0") ? AppUtils.getString(R.string.sex_male) : AppUtils.getString(R.string.sex_female); // 性别
                mContent[3] = AppUtils.checkNull(mHistory.patient.birthday);
                mContent[4] = AppUtils.checkNull(mHistory.patient.mobile);
                mContent[5] = AppUtils.checkNull(mHistory.patient.recordTime);
                break;
            case 1: // 癫痫病史
                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_history_epilepsyHistory);
                // Joins the year part and the month part, each passed with its own unit string,
                // into one text.
                String firstTime = AppUtils.checkNullToIntString(mHistory.epilepsyHistory.firstTimeYear, AppUtils.getString(R.string.hint_old))
                        + AppUtils.checkNullToIntString(mHistory.epilepsyHistory.firstTimeMonth, AppUtils.getString(R.string.count_month));
                mContent = new String[4];
                mContent[0] = firstTime; // 首次发病时间
                // trim removes the joining space when either the type or the mode part is empty.
                mContent[1] = (CodeConst.GetOnSetModeName(mHistory.epilepsyHistory.onsetTypeName) + " " +
                        AppUtils.checkNull(mHistory.epilepsyHistory.onsetModeName)).trim(); //发作形式
                mContent[2] = CodeConst.GetOnSetRate(mHistory.epilepsyHistory.onsetRate);// 发作频率
                mContent[3] = AppUtils.checkNullToBoolean(mHistory.epilepsyHistory.thermosensitivity, R.array.yes_no);// 热敏感
                break;
            case 2: // 治疗药物
                // The array starts with the treatment dates (EditCompleteHistoryAdapter); this group has no date row.
                mChildTitle = Arrays.copyOfRange(AppUtils.getStrArr(R.array.menu_complete_history_effect), 1, 5);
                String usedPill = "";
                String hasEffect = "";
                String heavy = "";
                // The first period of the list is the latest. Every medicine is listed as used. A flag
                // of "1" also lists it as effective or as worsening; the names are space-separated.
                HistoryResult.TreatmentMedicine treatment = mHistory.treatmentMedicine.get(0);
                // For example, medicines A (worseFlag "1") and B (effectiveFlag "1") give "A B" as
                // used, "B" as effective and "A" as worsening.
                for (TreatmentMedicineInfo medicine : treatment.treatmentMedicine) {
                    usedPill += medicine.medicineTypeName + " ";
                    if ("1".equals(medicine.worseFlag)) {
                        heavy += medicine.medicineTypeName + " ";
                    }
                    if ("1".equals(medicine.effectiveFlag)) {
                        hasEffect += medicine.medicineTypeName + " ";
                    }
                }
                mContent = new String[4];
                mContent[0] = usedPill.trim();// "目前用药"
                mContent[1] = hasEffect.trim();// "有效药物"
                mContent[2] = heavy.trim();// "加重药物"
                // An empty or absent effect code is shown empty, not mapped.
                mContent[3] = AppUtils.checkNull(treatment.controlEffect).equals("") ? "" : CodeConst.GetControlEffect(treatment.controlEffect);
                break;

            case 3: // 智力发育
                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_history_develop);
                mContent = new String[3];
                mContent[0] = AppUtils.checkNullToBoolean(mHistory.development.dysgnosia, R.array.yes_no);  // 智力障碍
                mContent[1] = AppUtils.checkNullToBoolean(mHistory.development.retardation, R.array.yes_no); // 发育落后
                mContent[2] =  AppUtils.checkNullToBoolean(mHistory.development.autism, R.array.yes_no);  // 自闭症
                break;
            case 4: // 体格检查
                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_history_physical);
                mContent = new String[7];
                // The unit text is appended even when the measurement is empty.
                mContent[0] = AppUtils.checkNull(mHistory.physicalExam.headCirc) + AppUtils.getString(R.string.unit_head);
                mContent[1] = AppUtils.checkNull(mHistory.physicalExam.deformity);
                mContent[2] = AppUtils.checkNull(mHistory.physicalExam.ataxia);
                mContent[3] = AppUtils.checkNull(mHistory.physicalExam.animalForce);
                mContent[4] = AppUtils.checkNull(mHistory.physicalExam.muscularTension); // 肌张力
                mContent[5] = AppUtils.checkNull(mHistory.physicalExam.tendonJerk);
                mContent[6] = AppUtils.checkNull(mHistory.physicalExam.pathologicalSign); // 病理征
                break;
        }

        // Both arrays are indexed by the same child position, so titles and values must appear in
        // the same order.
        holder.txtKey.setText(mChildTitle[childPosition]);
        holder.txtValue.setText(mContent[childPosition]);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only: none can be selected and not all items report as enabled.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Both combined ids are always 0, and hasStableIds reports false.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Caches the key and value views of a recycled cell so they are not looked up on each bind.
     */
    static class ViewHolder {
        TextView txtKey;
        TextView txtValue;
    }

}
