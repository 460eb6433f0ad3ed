/*
 * Robolectric tests that drive the complete-history editor and its read-only view against a
 * backend and a patient signed in through TestSupport. Most tests open the editor with open(),
 * which waits until gHistory has loaded. They then tap rows with child(), answer the picker, form
 * and choice dialogs that appear, and read results back with value() or text(). Those two inflate
 * a fresh child view from the list's adapter and return its txtValue text. Each click is followed
 * by idling the main looper, so dialogs and callbacks posted by the click exist before the next
 * step uses them.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.activity.illness.FormActivity;
import standin.backend.HistoryApi;
import standin.backend.Store;

@RunWith(RobolectricTestRunner.class)
public class EditCompleteEHistoryActivityTest {

    /**
     * Pickers, the onset forms (FormActivity) and dialogs fill the history; Done saves it; it reads
     * back in the editor (an answer kept when OK is pressed untouched) and in the view.
     */
    @Test
    public void editedHistoryIsSavedAndReadsBack() {
        // Backend and signed-in patient are set up before any activity is built, since open()
        // waits for the history loaded for that patient.
        TestSupport.backend();
        TestSupport.signedInPatient("孙七", "123456");
        try (ActivityController<EditCompleteEHistoryActivity> c = open()) {
            EditCompleteEHistoryActivity a = c.get();
            // Group 0 child 0 opens the onset-age dialog; the two pickers set to 3 and 5 read back
            // later as years and months.
            child(a, 0, 0);
            Dialog first = ShadowDialog.getLatestDialog();
            ((NumberPicker) first.findViewById(R.id.numberPicker)).setValue(3);
            ((NumberPicker) first.findViewById(R.id.numberMonthPicker)).setValue(5);
            first.findViewById(R.id.btnOK).performClick();

            // Child 1 starts FormActivity for a result, which Robolectric does not run, so the
            // test builds it from the captured intent and hands its result back with
            // receiveResult.
            child(a, 0, 1);
            Intent formIntent = shadowOf(a).getNextStartedActivityForResult().intent;
            try (ActivityController<FormActivity> f = Robolectric.buildActivity(FormActivity.class, formIntent).setup()) {
                ListView forms = (ListView) f.get().findViewById(R.id.lstForm);
                // The form list fills in asynchronously, so the click waits until the adapter
                // exists.
                TestSupport.waitFor("the onset forms", () -> forms.getAdapter() != null);
                // Position 2 is the form whose name reads back below as the onset type; the remark
                // typed next is checked on gHistory after reopening.
                forms.performItemClick(null, 2, 2);
                ((EditText) f.get().findViewById(R.id.txtRemark)).setText("双眼上翻");
                f.get().findViewById(R.id.btnRight).performClick();
                shadowOf(a).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(f.get()).getResultIntent());
            }

            // Child 3 opens a single-choice dialog; choose(1) picks the second entry, which reads
            // back below as the yes answer.
            child(a, 0, 3);
            choose(1);
            // Group 3 child 0 is the head circumference picker, set to 48.
            child(a, 3, 0);
            Dialog head = ShadowDialog.getLatestDialog();
            ((NumberPicker) head.findViewById(R.id.numberPicker)).setValue(48);
            head.findViewById(R.id.btnOK).performClick();

            // Done finishes the editor only after the save answers, so the test waits for
            // isFinishing before reading the toast.
            TestSupport.click(a.findViewById(R.id.btnRight));
            TestSupport.waitFor("saved", a::isFinishing);
            assertEquals(a.getString(R.string.hint_save_success), ShadowToast.getTextOfLatestToast());
        }

        // A second editor reloads from the backend, so these reads prove the values were stored
        // and not just held by the first activity.
        try (ActivityController<EditCompleteEHistoryActivity> c = open()) {
            EditCompleteEHistoryActivity a = c.get();
            assertEquals("3岁5个月", value(a, 0, 0));
            assertEquals("失神发作", value(a, 0, 1));
            assertEquals("双眼上翻", a.gHistory.epilepsyHistory.remark);
            assertEquals("48", a.gHistory.physicalExam.headCirc);
            // Reopening the saved choice and pressing OK untouched must keep the stored answer
            // instead of clearing it.
            child(a, 0, 3);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals("是", value(a, 0, 3));
        }

        // The view lists each editor group one place later: editor group 0 shows as group 1, and
        // editor group 3 as group 4, where the head value gains the unit string.
        try (ActivityController<CompleteEHistoryActivity> c = Robolectric.buildActivity(CompleteEHistoryActivity.class).setup()) {
            ExpandableListView list = (ExpandableListView) c.get().findViewById(R.id.lstHistory);
            TestSupport.waitFor("the history", () -> list.getExpandableListAdapter() != null);
            assertEquals("3岁5个月", text(list, 1, 0));
            assertEquals("是", text(list, 1, 3));
            assertEquals("48" + c.get().getString(R.string.unit_head), text(list, 4, 0));
            assertEquals("目前用药", ((TextView) list.getExpandableListAdapter().getChildView(2, 0, false, null, list)
                    .findViewById(R.id.txtKey)).getText().toString());
            // With the history loaded, the view's right button starts the editor.
            TestSupport.click(c.get().findViewById(R.id.btnRight));
            assertEquals(EditCompleteEHistoryActivity.class.getName(),
                    shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A stop date picked in a cancelled frequency dialog is not saved by the next one confirmed untouched. */
    @Test
    public void cancelledStopDateIsNotKept() {
        TestSupport.backend();
        TestSupport.signedInPatient("孙七", "123456");
        try (ActivityController<EditCompleteEHistoryActivity> c = open()) {
            EditCompleteEHistoryActivity a = c.get();
            // Child 2 opens the frequency dialog; a stop date picked there and then cancelled must
            // leave no trace in gHistory.
            child(a, 0, 2);
            AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
            ((RadioButton) rate.findViewById(R.id.onsetStop)).setChecked(true);
            rate.findViewById(R.id.select_onset_stop).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // updateDate takes a zero-based month.
            date.updateDate(2020, 0, 5);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(getMainLooper()).idle();

            // A second frequency dialog confirmed untouched saves its defaults: the first
            // code_list entry and an empty last date.
            child(a, 0, 2);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(a.getResources().getStringArray(R.array.code_list)[0], a.gHistory.epilepsyHistory.sf);
            assertEquals("", a.gHistory.epilepsyHistory.lastDate);
        }
    }

    /** Edit on the history view before its answer came opens nothing. */
    @Test
    public void editBeforeTheHistoryCameOpensNothing() {
        TestSupport.backend();
        TestSupport.signedInPatient("孙七", "123456");
        // Created, started and resumed, then clicked at once, before the history request has
        // answered.
        try (ActivityController<CompleteEHistoryActivity> c = Robolectric.buildActivity(CompleteEHistoryActivity.class).create().start().resume()) {
            TestSupport.click(c.get().findViewById(R.id.btnRight));
            assertNull(shadowOf(c.get()).getNextStartedActivity());
            TestSupport.settle();
        }
    }

    /** The view and the editor list the medicines of the server's latest treatment period, one kept without a control effect. */
    @Test
    public void viewShowsTheLatestPeriodWithoutAnEffect() {
        // The treatment goes straight into the backend store before any activity requests the
        // history.
        Store store = TestSupport.backend().store();
        HistoryApi.Treatment t = new HistoryApi.Treatment();
        t.patientid = TestSupport.signedInPatient("郑十", "123456");
        t.beginDate = "2024-01-10";
        t.endDate = "2024-03-31";
        // The medicine map has no control-effect entry, which is why the effect cells below read
        // empty.
        t.medicines.add(Map.of("medicineid", "3", "medicineName", "左乙拉西坦片", "medicineTypeName", "左乙拉西坦"));
        // The store is shared with the backend serving requests, so it is changed only while
        // holding its lock.
        synchronized (store) {
            store.data(HistoryApi.History.class, HistoryApi.History::new).treatments.add(t);
        }
        try (ActivityController<CompleteEHistoryActivity> c = Robolectric.buildActivity(CompleteEHistoryActivity.class).setup()) {
            ExpandableListView list = (ExpandableListView) c.get().findViewById(R.id.lstHistory);
            TestSupport.waitFor("the history", () -> list.getExpandableListAdapter() != null);
            // View group 2 shows the medicine type name in row 0 and the control effect in row 3.
            assertEquals("左乙拉西坦", text(list, 2, 0));
            assertEquals("", text(list, 2, 3));
        }
        try (ActivityController<EditCompleteEHistoryActivity> c = open()) {
            // In the editor the same empty effect sits at group 1 child 4.
            assertEquals("", value(c.get(), 1, 4));
        }
    }

    /**
     * Builds and sets up the editor, then blocks until gHistory is filled, so callers can read it
     * and tap rows right away.
     */
    static ActivityController<EditCompleteEHistoryActivity> open() {
        ActivityController<EditCompleteEHistoryActivity> c = Robolectric.buildActivity(EditCompleteEHistoryActivity.class).setup();
        TestSupport.waitFor("the history", () -> c.get().gHistory != null);
        return c;
    }

    /**
     * Turns the group and child into a packed position and then into the list's flat position,
     * clicks it, and idles the looper so the dialog or activity start it posts has happened.
     */
    static void child(EditCompleteEHistoryActivity a, int group, int child) {
        ExpandableListView list = a.lstEditCompleteEHistory;
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        shadowOf(getMainLooper()).idle();
    }

    /** Picks an entry of the latest single-choice dialog and presses OK. */
    static void choose(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list click marks the entry and OK applies it.
        dialog.getListView().performItemClick(null, which, which);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads a child's shown value from the editor's list.
     */
    private static String value(EditCompleteEHistoryActivity a, int group, int child) {
        return text(a.lstEditCompleteEHistory, group, child);
    }

    /**
     * Asks the adapter for a new child view rather than a shown row, so the value can be read
     * whether or not the row is on screen.
     */
    private static String text(ExpandableListView list, int group, int child) {
        return ((TextView) list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                .findViewById(R.id.txtValue)).getText().toString();
    }
}
