/*
 * Selectable tag chip: a TextView that flips its own selected flag on each click and swaps between
 * the selected and unselected tag backgrounds. Each constructor takes one kind of model object,
 * copies the identifying fields it needs and builds the label from them, leaving the other fields
 * null. The getters hand the copied data back to whoever holds the tag.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.PillReasonsResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.ReasonResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.RecordDateDetailResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentMedicineInfo;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

public class TagButton extends TextView{
    /**
     * Set by the two medicine constructors and the two reason constructors; the plain-string,
     * onset-mode and onset-reason constructors leave it null.
     */
    private String id;
    /**
     * Label for the string, reason and onset constructors; the medicine constructors fill mName
     * instead, so getEleName returns null for them.
     */
    private String name;
    private  String typeID;
    private  String typeName;
    /**
     * Medicine name passed through AppUtils.checkNull and returned by getName, not by getEleName.
     */
    private String mName;
    private String dosage;
    private String medicationTimes;

    /**
     * Tracks selection itself; isSelected and setSelected are overridden to read and write this
     * field instead of the view's own state.
     */
    private boolean isSelected = false;
    public TagButton(Context context, String value) {
        super(context);

        // Each constructor repeats this setup: clickable, fixed padding, and a listener that flips
        // the selection on every click.
        setClickable(true);
        setPadding(20, 5, 20, 5);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }

        });
        this.name = value;
        this.setText(this.name);
    }

    public TagButton(Context context, PillReasonsResult.Info.Pill pres) {
        super(context);

        setClickable(true);
        setPadding(20, 5, 20, 5);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }

        });

        this.id = pres.medicineid;
        this.typeID = pres.medicineTypeID;
        this.mName = AppUtils.checkNull(pres.medicineName);
        this.typeName = pres.medicineTypeName;
        // Only the medicine name goes through checkNull; a null typeName is concatenated as the
        // text null, giving e.g. null(X).
        this.setText(this.typeName+"("+this.mName+")");
    }

    public TagButton(Context context, PillReasonsResult.Info.Reason pres) {
        super(context);

        setClickable(true);
        setPadding(20, 5, 20, 5);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }

        });

        this.id = pres.reasonid;
        this.name = pres.reasonName;
        this.setText(this.name);

    }
    public TagButton(Context context, ReasonResult.Reason pres) {
        super(context);

        setClickable(true);
        setPadding(20, 5, 20, 5);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }

        });

        this.id = pres.reasonid;
        this.name = pres.reasonName;
        this.setText(this.name);

    }
    public TagButton(Context context, RecordDateDetailResult.Result.OnsetModes pres) {
        super(context);

        setClickable(true);
        setPadding(20, 5, 20, 5);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }

        });

        this.name = pres.onsetModeName;
        this.setText(this.name);

    }

    public TagButton(Context context, RecordDateDetailResult.Result.OnsetReasons pres) {
        super(context);

        setClickable(true);
        setPadding(20, 5, 20, 5);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }

        });

        this.name = pres.reasonName;
        this.setText(this.name);

    }

    public TagButton(Context context, TreatmentMedicineInfo pres) {
        super(context);

        setClickable(true);
        setPadding(20, 5, 20, 5);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(!isSelected());
            }

        });

        this.id = pres.medicineid;
        this.typeID = pres.medicineTypeID;
        this.mName = AppUtils.checkNull(pres.medicineName);
        this.typeName = pres.medicineTypeName;
        this.dosage = AppUtils.checkNull(pres.dosage);
        this.medicationTimes = AppUtils.checkNull(pres.medicationTimes);
        // The label is the type, the name in parentheses, the dosage, then the unit string; e.g.
        // type A, name B and dosage 5 give A(B)5 followed by the unit text.
        this.setText(this.typeName+"("+this.mName+")"+this.dosage+AppUtils.getString(R.string.pill_unit_mg_mk));
    }

    public String getEleID(){
        return id ;
    }
    public String getEleTypeID(){
        return typeID ;
    }
    public String getEleName(){
        return name ;
    }
    public String getEleTypeName(){
        return typeName ;
    }

    public String getName(){
        return mName ;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Also applies the matching background; no constructor calls this, so a tag gets its
     * background only after the first click or an explicit call.
     */
    @Override
    public void setSelected(boolean selected) {
        this.isSelected = selected;
        this.setBackground(DocApp.getAppContext().getResources().getDrawable(isSelected ? R.drawable.tag_selected : R.drawable.tag_unselect));
    }
}
