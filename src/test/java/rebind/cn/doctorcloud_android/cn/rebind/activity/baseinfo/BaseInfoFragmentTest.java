/*
 * Drives the patient profile end to end: the profile tab of BaseFragment lists it, its first row
 * starts EditBaseInfoActivity for a result, each row there opens its own kind of dialog, and Done
 * saves through the backend before the tab reloads. Robolectric only records the screens these
 * start, so the tests build them by hand from the captured intents and hand results back with
 * receiveResult. Smaller tests cover pickers opened over stored or empty answers, a Done the
 * server refuses, and a province tapped twice in the city picker. Rows are found by their titles
 * in the baseinfo_display_name array through row().
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.control.SelectCertificateDialog;
import rebind.cn.doctorcloud_android.cn.rebind.model.BaseInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseInfoFragmentTest {
    /** BaseFragment tab 3 lists the profile; row 0 edits it through every kind of picker; Done saves, the tab reloads. */
    @Test
    public void editedProfileIsSavedAndListed() {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("小明", "secret");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BaseFragment()).commitNow();
        ((TabLayout) host.findViewById(R.id.tab_base)).getTabAt(3).select();
        // The profile arrives asynchronously, so the list and its adapter are polled for; list()
        // looks the view up afresh on each poll.
        TestSupport.waitFor("base info", () -> list(host) != null && list(host).getAdapter() != null);
        // The tab's list places each field two positions below its index in the display-name
        // array, hence the offset of 2; the edit screen's list uses the index itself.
        assertEquals("小明", value(list(host), 2 + row("用户名")));

        list(host).performItemClick(null, 0, 0);
        // The captured request keeps the intent and request code, which are reused at the end to
        // hand the edit result back to the host.
        ShadowActivity.IntentForResult editRequest = shadowOf(host).getNextStartedActivityForResult();
        EditBaseInfoActivity edit = Robolectric.buildActivity(EditBaseInfoActivity.class, editRequest.intent).setup().get();
        TestSupport.waitFor("profile", () -> edit.adapter != null);

        tap(edit, "用户名");
        AlertDialog text = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(text).getView()).setText("小红");
        ok(text);
        tap(edit, "性别");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem(1) picks the second choice; the save stores it as "1", and the reloaded tab
        // lists it under the sex row.
        shadowOf(choice).clickOnItem(1);
        ok(choice);
        tap(edit, "出生日期");
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months in updateDate() count from zero, so month index 2 becomes the "03" in the saved
        // birthday.
        date.updateDate(2015, 2, 7);
        ok(date);
        tap(edit, "会竖头年龄");
        pick(R.id.numberPicker, 4);
        tap(edit, "出生体重");
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.doubleNumberPicker)).setValue(2);
        // Birth weight uses two pickers: the doubleNumberPicker set just above gives the decimal
        // digit and numberPicker gives the whole part, so 2 and 3 are saved as "3.2".
        pick(R.id.numberPicker, 3);

        tap(edit, "居住地址");
        ShadowActivity.IntentForResult cityRequest = shadowOf(edit).getNextStartedActivityForResult();
        CitySelectActivity city = Robolectric.buildActivity(CitySelectActivity.class, cityRequest.intent).setup().get();
        // choose() waits for each list to load, because picking the province swaps the list's
        // regions for that province's cities.
        choose(city, "广东省");
        choose(city, "深圳市");
        assertTrue(city.isFinishing());
        // The city screen's result is passed to the edit screen by hand, under its own request
        // intent, so the address fields fill in.
        shadowOf(edit).receiveResult(cityRequest.intent, Activity.RESULT_OK, shadowOf(city).getResultIntent());

        tap(edit, "孩子身份证号");
        // The document dialog opens only once its types have loaded, so the test waits until a
        // SelectCertificateDialog is the latest dialog.
        TestSupport.waitFor("document types", () -> ShadowDialog.getLatestDialog() instanceof SelectCertificateDialog);
        Dialog document = ShadowDialog.getLatestDialog();
        ((Spinner) document.findViewById(R.id.cbxPills)).setSelection(1);
        ((EditText) document.findViewById(R.id.txtCertificateInfo)).setText("440301201503070011");
        // The dialog's own OK button applies the type at spinner position 1 together with the
        // typed number.
        document.findViewById(R.id.btnOK).performClick();

        // btnRight is Done; the save runs in the background, so the test waits for the screen to
        // finish.
        edit.findViewById(R.id.btnRight).performClick();
        TestSupport.waitFor("saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("小红", AppUtils.loadConfig("CONF_USERNAME"));

        // The stored profile is read back from the backend, and its twelve fields are compared as
        // one list so a mismatch shows every field at once.
        BaseInfoResult.PatientBaseInfo saved = TestSupport.call(BaseInfoResult.class, "user/patients/" + id + "/info", null).data;
        assertEquals(Arrays.asList("小红", "1", "2015-03-07", "4", "3.2", "440000", "广东省", "440300", "深圳市", "1", "身份证",
                "440301201503070011"), Arrays.asList(saved.patientName, saved.sex, saved.birthday, saved.headUp,
                saved.birthWeight, saved.provinceid, saved.province, saved.cityid, saved.city, saved.certificateType,
                saved.codeName, saved.childid));

        // The current adapter object is kept so the reload can be recognised by a new adapter
        // taking its place.
        Object before = list(host).getAdapter();
        // Delivering RESULT_OK to the host for the edit request is what makes the profile tab load
        // again.
        shadowOf(host).receiveResult(editRequest.intent, Activity.RESULT_OK, new Intent());
        TestSupport.waitFor("reload", () -> list(host).getAdapter() != before);
        assertEquals("广东省,深圳市", value(list(host), 2 + row("居住地址")));
        assertEquals("女", value(list(host), 2 + row("性别")));
    }

    /** OK on a choice or the birthday without tapping keeps the stored answer (the pickers start at it). */
    @Test
    public void choiceConfirmedUntouchedKeepsStoredValue() {
        EditBaseInfoActivity edit = editStored("sex=1&birthday=2015-03-07");
        tap(edit, "性别");
        // Confirming without touching the choice must keep "1", which shows the dialog opens with
        // the stored answer selected.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", edit.adapter.info.sex);
        tap(edit, "出生日期");
        // In the same way, the date picker must open at the stored birthday for an untouched OK to
        // keep it.
        ok((DatePickerDialog) ShadowDialog.getLatestDialog());
        assertEquals("2015-03-07", edit.adapter.info.birthday);
    }

    /** Answers stored empty open as unset: the profile, a number picker, the birthday picker at today. */
    @Test
    public void emptyStoredAnswersOpenTheirPickers() {
        // Empty values for sex, head-up age and birthday must still let the profile load and every
        // picker open.
        EditBaseInfoActivity edit = editStored("sex=&headUp=&birthday=");
        tap(edit, "会竖头年龄");
        pick(R.id.numberPicker, 4);
        tap(edit, "出生日期");
        ok((DatePickerDialog) ShadowDialog.getLatestDialog());
        assertEquals("4", edit.adapter.info.headUp);
        // With no stored birthday the picker opens at today, and the saved value takes the
        // yyyy-MM-dd form that LocalDate.toString() gives.
        assertEquals(LocalDate.now().toString(), edit.adapter.info.birthday);
    }

    /** EditBaseInfoActivity over a new patient whose profile the stand-in updated with form. */
    private static EditBaseInfoActivity editStored(String form) {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("小明", "secret");
        // The form is sent to the profile update path before the edit screen opens, so the screen
        // loads these stored answers.
        TestSupport.call(BaseInfoResult.class, "user/patients/" + id + "/info/update", form);
        // No intent extras are given; the screen loads the patient named by the stored
        // CONF_USERID, as the next test relies on.
        EditBaseInfoActivity edit = Robolectric.buildActivity(EditBaseInfoActivity.class).setup().get();
        TestSupport.waitFor("profile", () -> edit.adapter != null);
        return edit;
    }

    /** Done saves only a loaded profile, and only the server's yes closes the screen with the new name. */
    @Test
    public void doneSavesOnlyALoadedProfileAndOnlyOnTheServersYes() {
        TestSupport.backend();
        String id = TestSupport.signedInPatient("小明", "secret");
        AppUtils.saveConfig("CONF_USERID", "0"); // a patient the server doesn't know: no profile loads
        EditBaseInfoActivity failed = Robolectric.buildActivity(EditBaseInfoActivity.class).setup().get();
        TestSupport.settle();
        // With no profile loaded, Done must do nothing, so the screen stays open.
        TestSupport.click(failed.btnDone);
        assertFalse(failed.isFinishing());

        AppUtils.saveConfig("CONF_USERID", id);
        EditBaseInfoActivity edit = Robolectric.buildActivity(EditBaseInfoActivity.class).setup().get();
        TestSupport.waitFor("profile", () -> edit.adapter != null);
        tap(edit, "用户名");
        AlertDialog text = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(text).getView()).setText("小红");
        ok(text);
        // The id is switched only after the profile has loaded, so the load succeeds and only the
        // save is refused; the refusal must keep the screen open, keep the stored name and show
        // the server's message as a toast.
        AppUtils.saveConfig("CONF_USERID", "0");
        TestSupport.click(edit.btnDone);
        // settle() lets the refused save finish before the checks run.
        TestSupport.settle();
        assertFalse(edit.isFinishing());
        assertEquals("小明", AppUtils.loadConfig("CONF_USERNAME"));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    /** A province tapped twice before its cities came still leads on to them. */
    @Test
    public void provinceTappedTwiceLeadsToItsCities() {
        TestSupport.backend();
        CitySelectActivity city = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        // regions stays null until the provinces arrive.
        TestSupport.waitFor("provinces", () -> city.regions != null);
        int province = indexOf(city, "广东省");
        // Both clicks land before the cities load; the second must neither finish the screen nor
        // stop the cities from arriving.
        city.lstCities.performItemClick(null, province, province);
        city.lstCities.performItemClick(null, province, province);
        assertFalse(city.isFinishing());
        choose(city, "深圳市");
        // The result carries region ids, not names, under PROVINCE and CITY.
        assertEquals("440000", shadowOf(city).getResultIntent().getStringExtra("PROVINCE"));
        assertEquals("440300", shadowOf(city).getResultIntent().getStringExtra("CITY"));
    }

    private static int row(String title) {
        // Gives the title's index in the display-name array, or -1 when absent. It serves as the
        // edit screen's list position and, plus 2, as the profile tab's.
        return Arrays.asList(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.baseinfo_display_name)).indexOf(title);
    }

    private static ListView list(Activity host) {
        return (ListView) host.findViewById(R.id.lstBaseInfo);
    }

    private static String value(ListView list, int position) {
        // Builds a fresh row view from the adapter instead of reading a child view, so rows
        // scrolled off screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.txtValue)).getText().toString();
    }

    private static void tap(EditBaseInfoActivity edit, String row) {
        int position = row(row);
        // Rows are tapped by position alone; no row view is passed.
        edit.lstEditBaseInfo.performItemClick(null, position, position);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted, so the new value is applied before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(int picker, int value) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(picker)).setValue(value);
        // Number dialogs close through their own btnOK view rather than a dialog button, and no
        // idle follows.
        d.findViewById(R.id.btnOK).performClick();
    }

    private static void choose(CitySelectActivity city, String name) {
        // Waits until the regions list holds the name, since after a province is chosen its cities
        // replace the provinces asynchronously.
        TestSupport.waitFor(name, () -> city.regions != null && indexOf(city, name) >= 0);
        int position = indexOf(city, name);
        city.lstCities.performItemClick(null, position, position);
    }

    private static int indexOf(CitySelectActivity city, String name) {
        // A linear scan by regionName returns the first match, or -1 when there is none.
        for (int i = 0; i < city.regions.size(); i++) {
            if (city.regions.get(i).regionName.equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
