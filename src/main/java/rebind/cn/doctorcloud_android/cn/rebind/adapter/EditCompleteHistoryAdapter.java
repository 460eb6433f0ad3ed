/*
 * Shows a read-only view of a patient's completed history as a five-section expandable list. Each
 * section has a fixed number of key/value rows. Section headers come from a string array loaded
 * when the adapter is built, skipping its first entry. The row keys come from one string array per
 * section, and the row values are built on demand from the GetHistoryResult.Info passed to the
 * constructor. The treatment section header adds a button that opens AddTreatmentActivity. The
 * development section adds age or remark hints to its row keys and greys out some rows.
 */
package rebind.cn.doctorcloud_android.cn.rebind.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.AddTreatmentActivity;
import rebind.cn.doctorcloud_android.cn.rebind.model.GetHistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.OnsetMode;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentMedicineInfo;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.CodeConst;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

/**
 * Implements ExpandableListAdapter directly rather than extending a base adapter, so every
 * interface method is written out here, including several that return constants.
 */
public class EditCompleteHistoryAdapter implements ExpandableListAdapter {


    /**
     * Used as the host Activity: it inflates row layouts, builds views, and receives the result of
     * the add-treatment activity.
     */
    Activity mContext;

    /**
     * Loaded from the application context when the instance is created, before the constructor
     * body runs. Index 0 is never shown: getGroupCount subtracts one and getGroup adds one. For
     * example, a six-entry array yields five groups, titled by entries 1 to 5.
     */
    String[] mTitles = DocApp.getAppContext().getResources().getStringArray(R.array.menu_complete_history);

    /**
     * The only data source for row values. getChildView reads its patient, epilepsyHistory,
     * treatmentMedicine, development and physicalExam parts, so those must be non-null for the
     * sections that get shown.
     */
    GetHistoryResult.Info mHistory;
    ExpandableListView mListView;

    /**
     * Stores the references without copying or checking them. The lv argument is kept but not read
     * by any method shown here.
     */
    public EditCompleteHistoryAdapter(Activity context, ExpandableListView lv,
                                      GetHistoryResult.Info history) {
        mContext = context;
        mHistory = history;
        mListView = lv;
    }

    /**
     * Observers are not stored, so nothing is told when mHistory changes. The list only picks up
     * new values when it asks for views again.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    /**
     * One fewer than the title array, because getGroup skips entry 0. This count must stay at or
     * below the five cases handled in getChildrenCount and getChildView.
     */
    @Override
    public int getGroupCount() {
        return mTitles.length - 1;
    }

    /**
     * The counts are fixed per section and must match the length of the matching mContent array
     * built in getChildView (5, 5, 22, 7, 12). They must not exceed the length of the section's
     * title resource array, or getChildView indexes past its end. Any position outside 0 to 4 gets
     * zero children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int childCount = 0;
        // Switches on the 1-based section number. getChildView's own switch uses the same shift.
        switch (groupPosition + 1) {
            case 1:
                childCount = 5;
                break;
            case 2:
                childCount = 5;
                break;
            case 3:
                childCount = 22;
                break;
            case 4:
                childCount = 7;
                break;
            case 5:
                childCount = 12;
                break;
        }
        return childCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Shifts by one so that group 0 shows title entry 1. The first entry of the resource array
        // is therefore reserved.
        return mTitles[groupPosition + 1];
    }

    /**
     * Child data is never looked up through this method. getChildView builds each row's text
     * directly from mHistory.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Ids are just positions and are not stable, which matches hasStableIds returning false.
     */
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

    /**
     * Ignores convertView and builds a fresh header each time. Section 2 gets a RelativeLayout so
     * an add button can be pinned to the right edge. Every other section gets a horizontal
     * LinearLayout with just the title. In both cases the title text goes through
     * spannableStringRed.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Created on every call but returned only by the else branch. Section 2 returns the
        // RelativeLayout built below.
        LinearLayout ll = new LinearLayout(mContext);
        ViewGroup group;
        TextView tv;
        // Matches groupPosition 1, the treatment-medicine section, whose rows read
        // mHistory.treatmentMedicine.
        if (groupPosition + 1 == 2) {
            final RelativeLayout layout = new RelativeLayout(mContext);
            group = layout;

            layout.setBackgroundColor(DocApp.getAppContext().getResources().getColor(R.color.panel_back));

            tv = AppUtils.getTextViewNoColor(mContext);
            String text = getGroup(groupPosition).toString();
            AppUtils.spannableStringRed(tv, text);
            tv.setPadding(10, 0, 0, 0);

            // Uses wrap-content width and the default item height, aligned to the parent's right
            // edge, so the icon sits opposite the left-aligned title.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AppUtils.getDimen(R.dimen.default_item_height));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageView ivAdd = AppUtils.getImageView(mContext);
            ivAdd.setImageResource(R.drawable.add_treatment);
            ivAdd.setPadding(10, 0, 0, 0);
            ivAdd.setLayoutParams(params);
            // The click is handled by the image only, so tapping elsewhere on the header still
            // expands or collapses the group as usual.
            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentForm = new Intent(mContext, AddTreatmentActivity.class);
                    // Uses request code 2, so the new treatment's result arrives in mContext's
                    // onActivityResult tagged with that code. This adapter does not read the
                    // result itself.
                    mContext.startActivityForResult(intentForm, 2);
                }
            });
            layout.addView(tv);
            layout.addView(ivAdd);
        } else {
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setBackgroundColor(DocApp.getAppContext().getResources().getColor(R.color.panel_back));
            tv = AppUtils.getTextViewNoColor(mContext);
            String text = getGroup(groupPosition).toString();
            AppUtils.spannableStringRed(tv, text);
            tv.setPadding(10, 0, 0, 0);
            ll.addView(tv);
            group = ll;
        }


        return group;
    }

    ViewHolder holder;

    /**
     * Builds one key/value row. The row key comes from the section's string array and the value
     * from mHistory, both chosen by the 1-based section number. The development section then
     * rewrites the key as a two-line label and sets text colours. The key array and the value
     * array must line up index by index with the counts in getChildrenCount.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // These start empty, so a section number outside 1 to 5 would leave them at length zero,
        // and the indexing below would then fail.
        String[] mChildTitle = {};
        String[] mContent = {};
        ViewHolder holder;

        // A recycled view is reused only when its holder was made for this exact group and child.
        // Otherwise a new cell_baseinfo row is inflated. Because of this, colours set on a
        // development row are never carried over to a row at another position.
        if (convertView != null && ((ViewHolder) convertView.getTag()).position == childPosition && ((ViewHolder) convertView.getTag()).groupPosition == groupPosition) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated with the parent for layout params but not attached (false), since the list
            // attaches the returned view itself.
            convertView = mContext.getLayoutInflater().inflate(R.layout.cell_baseinfo, parent, false);
            holder = new ViewHolder();
            holder.txtKey = (TextView) convertView.findViewById(R.id.txtKey);
            holder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
            holder.position = childPosition;
            holder.groupPosition = groupPosition;
            convertView.setTag(holder);
        }

        switch (groupPosition + 1) {
            case 1:
                // Joins the year value with the hint_old suffix and the month value with the
                // count_month suffix. checkNullToIntString is given each suffix along with its
                // value.
                String firstTime = AppUtils.checkNullToIntString(mHistory.patient.firstTimeYear, AppUtils.getString(R.string.hint_old)) +
                        AppUtils.checkNullToIntString(mHistory.patient.firstTimeMonth, AppUtils.getString(R.string.count_month));

                // Builds a comma-separated list of onset mode names. A comma is added only once
                // the text is non-empty, so modes A and B give "A,B" with no leading comma. A null
                // list leaves the value empty.
                String onsetModeName = "";
                if (mHistory.epilepsyHistory.onsetModes != null) {
                    for (OnsetMode item : mHistory.epilepsyHistory.onsetModes) {
                        if (!onsetModeName.equals("")) onsetModeName += ",";
                        onsetModeName += item.onsetModeName;
                    }
                }

                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_history_epilepsyHistory);
                // The third value is empty when sf is blank. Otherwise it is the rate label from
                // GetOnSetRate. When that label equals the fixed escaped literal, a space and
                // lastDate are added after it.
                mContent = new String[]{
                        firstTime,
                        onsetModeName,
                        AppUtils.checkNull(mHistory.epilepsyHistory.sf).equals("") ? ""
                                : CodeConst.GetOnSetRate(mHistory.epilepsyHistory.sf).equals("\u75c7\u72b6\u5df2\u505c\u6b62") ? CodeConst.GetOnSetRate(mHistory.epilepsyHistory.sf) + " " + mHistory.epilepsyHistory.lastDate : CodeConst.GetOnSetRate(mHistory.epilepsyHistory.sf),
                        AppUtils.checkNullToBoolean(mHistory.epilepsyHistory.thermosensitivity, R.array.yes_no),
                        AppUtils.checkNull(mHistory.epilepsyHistory.syndrome)};
                break;
            // Only the first entry of treatmentMedicine is read, so that list must hold at least
            // one entry whenever this section is expanded.
            case 2:
                String usedPill = "";
                String hasEffect = "";
                String heavy = "";
                // Null dates become empty strings, so the date row below still shows both labels.
                String bDate = mHistory.treatmentMedicine.get(0).beginDate == null ? "" : mHistory.treatmentMedicine.get(0).beginDate;
                String eDate = mHistory.treatmentMedicine.get(0).endDate == null ? "" : mHistory.treatmentMedicine.get(0).endDate;
                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_history_effect);
                // A null medicine list leaves all three medicine values empty.
                if (mHistory.treatmentMedicine.get(0).treatmentMedicine != null) {
                    for (TreatmentMedicineInfo medicine : mHistory.treatmentMedicine.get(0).treatmentMedicine) {
                        // Every medicine is added to the used list as type(name)dose followed by
                        // the unit and a space. For example, two medicines give "T1(N1)10u
                        // T2(N2)5u " before trim removes the final space.
                        usedPill += AppUtils.checkNull(medicine.medicineTypeName) + "(" + AppUtils.checkNull(medicine.medicineName) + ")" + AppUtils.checkNull(medicine.dosage) + AppUtils.getString(R.string.pill_unit_mg_mk) + " ";
                        // A flag of "1" also adds the medicine to that list; a null flag or
                        // controlEffect counts as unset.
                        if ("1".equals(medicine.worseFlag))
                            heavy += AppUtils.checkNull(medicine.medicineTypeName) + "(" + AppUtils.checkNull(medicine.medicineName) + ")" + AppUtils.checkNull(medicine.dosage) + AppUtils.getString(R.string.pill_unit_mg_mk) + " ";
                        if ("1".equals(medicine.effectiveFlag))
                            hasEffect += AppUtils.checkNull(medicine.medicineTypeName) + "(" + AppUtils.checkNull(medicine.medicineName) + ")" + AppUtils.checkNull(medicine.dosage) + AppUtils.getString(R.string.pill_unit_mg_mk) + " ";
                    }
                }
                // The first value is a two-line text: the start label with bDate, a newline, then
                // the end label with eDate. The last value maps controlEffect through CodeConst
                // only when it is non-blank.
                mContent = new String[]{
                        AppUtils.getString(R.string.treat_date_start)
                                + bDate + "\n"
                                + AppUtils.getString(R.string.treat_date_end)
                                + eDate,
                        usedPill.trim(),
                        hasEffect.trim(),
                        heavy.trim(),
                        AppUtils.checkNull(mHistory.treatmentMedicine.get(0).controlEffect).equals("") ? "" : CodeConst.GetControlEffect(mHistory.treatmentMedicine.get(0).controlEffect)};
                break;
            // Builds 22 values. Rows 0 to 17 alternate between a milestone flag with its age and
            // the matching regression flag with its regression age. Row 18 combines whether
            // convulsions exist with their type and control labels. Row 19 is the free-text
            // remark. Rows 20 and 21 pair the vision and hearing flags with their remarks.
            case 3:
                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_new_develop_history);
                mContent = new String[]{
                        AppUtils.checkNullToBooleanRegress(mHistory.development.talk, mHistory.development.talkAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.talkRegress, mHistory.development.talkRegAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.sport, mHistory.development.sportAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.sportRegress, mHistory.development.sportRegAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.intelligence, mHistory.development.intelligenceAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.intelligenceRegress, mHistory.development.intelligenceRegAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.comprehensive, mHistory.development.comprehensiveAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.comprehensiveRegress, mHistory.development.comprehensiveRegAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.attention, mHistory.development.attentionAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.attentionRegress, mHistory.development.attentionRegAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.smallAction, mHistory.development.smallActionAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.smallActionRegress, mHistory.development.smallActionRegAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.gradesBad, mHistory.development.gradesBadAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.gradesBadRegress, mHistory.development.gradesBadRegAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.interactBad, mHistory.development.interactBadAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.interactBadRegress, mHistory.development.interactBadRegAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.stiffAction, mHistory.development.stiffActionAge, R.array.yes_no),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.stiffActionRegress, mHistory.development.stiffActionRegAge, R.array.yes_no),
                        AppUtils.checkConvulsions(mHistory.development.epilepsiaExist, CodeConst.GetConvulsions(mHistory.development.epilepsiaType), CodeConst.GetConvulsionsControl(mHistory.development.epilepsiaControl, R.array.on_set_convulsions_control), R.array.has_hasnt),
                        AppUtils.checkNull(mHistory.development.dRemark),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.vision, mHistory.development.visionRemark, R.array.has_hasnt),
                        AppUtils.checkNullToBooleanRegress(mHistory.development.hearing, mHistory.development.hearingRemark, R.array.has_hasnt)
                };

                break;
            case 4:
                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_history_physical);
                // Coded exam fields go through their CodeConst lookup only when non-blank, so a
                // blank code shows as empty text.
                mContent = new String[]{
                        AppUtils.checkNullWithUnit(mHistory.physicalExam.headCirc, AppUtils.getString(R.string.unit_head)),
                        AppUtils.checkNull(mHistory.physicalExam.deformity),
                        AppUtils.checkNull(mHistory.physicalExam.ataxia),
                        AppUtils.checkNull(mHistory.physicalExam.animalForce).equals("") ? "" : CodeConst.GetAnimalForce(mHistory.physicalExam.animalForce),
                        AppUtils.checkNull(mHistory.physicalExam.muscularTension).equals("") ? "" : CodeConst.GetMuscularTension(mHistory.physicalExam.muscularTension),
                        AppUtils.checkNull(mHistory.physicalExam.tendonJerk).equals("") ? "" : CodeConst.GetTendonJerk(mHistory.physicalExam.tendonJerk),
                        AppUtils.checkNull(mHistory.physicalExam.pathologicalSign)};
                break;
            case 5:
                mChildTitle = AppUtils.getStrArr(R.array.menu_complete_history_personal);
                // The unit suffixes for the parents' ages, weight and height are added after
                // checkNull, so the suffix still appears when the value is blank. The last five
                // rows pair a has/hasn't flag with its event remark.
                mContent = new String[]{
                        AppUtils.checkNull(mHistory.patient.fatherAge) + AppUtils.getString(R.string.hint_old),
                        AppUtils.checkNull(mHistory.patient.motherAge) + AppUtils.getString(R.string.hint_old),
                        AppUtils.checkNull(mHistory.patient.birthNo),
                        AppUtils.checkNull(mHistory.patient.birthSeq),
                        AppUtils.checkNullToBoolean(mHistory.patient.prematureBirth, R.array.prematureBirth),
                        AppUtils.checkNull(mHistory.patient.birthWeight) + AppUtils.getString(R.string.hint_KG),
                        AppUtils.checkNull(mHistory.patient.birthHeight) + AppUtils.getString(R.string.hint_cm),
                        AppUtils.checkNullToBooleanRemark(mHistory.patient.perinatalBad, mHistory.patient.perinatalEvent, R.array.has_hasnt),
                        AppUtils.checkNullToBooleanRemark(mHistory.patient.pregnancyBad, mHistory.patient.pregnancyEvent, R.array.has_hasnt),
                        AppUtils.checkNullToBooleanRemark(mHistory.patient.headTraumaBad, mHistory.patient.headTraumaEvent, R.array.has_hasnt),
                        AppUtils.checkNullToBooleanRemark(mHistory.patient.brainDiseaseFlag, mHistory.patient.brainDiseaseEvent, R.array.has_hasnt),
                        AppUtils.checkNullToBooleanRemark(mHistory.patient.fhx, mHistory.patient.fhxEvent, R.array.has_hasnt)
                };
                break;
        }

        // A key containing "*" is drawn through spannableStringRed, and any other key is set as
        // plain text. In the development section this key is then replaced below.
        if (mChildTitle[childPosition].contains("*")) {
            AppUtils.spannableStringRed(holder.txtKey, mChildTitle[childPosition]);
        } else {
            holder.txtKey.setText(mChildTitle[childPosition]);
        }

        // Values are indexed by the same childPosition as the keys. Both arrays must be at least
        // as long as the count getChildrenCount reports.
        holder.txtValue.setText(mContent[childPosition]);
        // Uses the 0-based position here, so this matches section case 3, the development group.
        if (groupPosition == 2) {
            // Even rows 0 to 16 and odd rows 1 to 17 all get the find_age hint as a second line of
            // the key. Only odd rows also set colours. Rows 18, 20 and 21 get a type or remark
            // hint, and row 19 keeps the key set above.
            switch (childPosition) {
                case 0:
                case 2:
                case 4:
                case 6:
                case 8:
                case 10:
                case 12:
                case 14:
                case 16:
                    holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                    break;
                case 1:
                    // This row goes grey when talkAge, the age field of the row above, is null or
                    // empty, and dark grey otherwise. Each later odd case follows the same pattern
                    // with its own milestone's age field.
                    if (mHistory.development.talkAge == null || mHistory.development.talkAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                case 3:
                    if (mHistory.development.sportAge == null || mHistory.development.sportAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                case 5:
                    if (mHistory.development.intelligenceAge == null || mHistory.development.intelligenceAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                case 7:
                    if (mHistory.development.comprehensiveAge == null || mHistory.development.comprehensiveAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                case 9:
                    if (mHistory.development.attentionAge == null || mHistory.development.attentionAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                case 11:
                    if (mHistory.development.smallActionAge == null || mHistory.development.smallActionAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                case 13:
                    if (mHistory.development.gradesBadAge == null || mHistory.development.gradesBadAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                case 15:
                    if (mHistory.development.interactBadAge == null || mHistory.development.interactBadAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                case 17:
                    if (mHistory.development.stiffActionAge == null || mHistory.development.stiffActionAge.equals("")) {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.gray_words));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.gray_words));
                    } else {
                        holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.find_age));
                        holder.txtKey.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                        holder.txtValue.setTextColor(AppUtils.getColor(R.color.dark_gray_word));
                    }
                    break;
                // Row 18 is the convulsions row, so its key gets the type hint instead of an age
                // hint.
                case 18:
                    holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.hint_type));
                    break;
                // Rows 20 and 21 are the vision and hearing rows, whose values include an
                // abnormality remark.
                case 20:
                    holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.hint_abnormal_remark));
                    break;
                case 21:
                    holder.txtKey.setText(mChildTitle[childPosition] + "\n\n" + AppUtils.getString(R.string.hint_abnormal_remark));
                    break;
            }
        }

        // Returns the reused or newly inflated view. Its holder tag keeps the group and child it
        // was built for, which the reuse test at the top of this method relies on.
        return convertView;
    }

    /**
     * Caches the two text views and records which group and child the row was built for.
     * getChildView compares those positions before reusing a recycled view.
     */
    static class ViewHolder {
        TextView txtKey;
        TextView txtValue;
        int position;
        int groupPosition;
    }

    /**
     * Every row reports itself selectable, although no child click handling is set up here.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Both combined-id methods return 0 for every item, so these ids do not tell groups or
     * children apart.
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
     * Always reports non-empty, whatever the title array or mHistory contain.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }
}
