/*
 * Drives SelectDoctorActivity end to end. A date request over HTTP makes doctor 2 one of the
 * patient's doctors. The test opens the screen, checks that only that doctor is listed, and taps
 * the row twice: first with an empty question, then with text. It finally reads the patient's open
 * questions back over HTTP to confirm that the question was saved against the tapped doctor.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import rebind.cn.doctorcloud_android.TestSupport;
import rebind.cn.doctorcloud_android.cn.rebind.model.DoctorListResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.MyQuestionTitleResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;

@RunWith(RobolectricTestRunner.class)
public class SelectDoctorActivityTest {

    /** My doctors (those I asked for a date) listed; an empty question refused; a question to the tapped one saved. */
    @Test
    public void asksTheTappedDoctor() {
        TestSupport.backend();
        String pid = TestSupport.signedInPatient("陈静", "123456");
        // Booking doctor 2 a week ahead is what puts that doctor on the list. A newly signed-in
        // patient has no other bookings, so no other doctor appears.
        WebResult booked = TestSupport.call(WebResult.class, "user/patients/" + pid + "/registration/apply/date",
                "patientid=" + pid + "&doctorid=2&hopeDate=" + LocalDate.now().plusDays(7));
        assertEquals(booked.msg, "0", booked.code);
        try (ActivityController<SelectDoctorActivity> c = Robolectric.buildActivity(SelectDoctorActivity.class).setup()) {
            SelectDoctorActivity a = c.get();
            TestSupport.waitFor("the doctors", () -> a.adapter != null);
            assertEquals(1, a.doctor.getCount());
            assertEquals("2", a.doctorInfos.get(0).doctor.doctorid);

            // With txtQuest empty, the tap is refused at once with a toast, so the count of 1 is
            // checked without waiting.
            a.doctor.performItemClick(null, 0, 0);
            assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
            assertEquals(1, ShadowToast.shownToastCount());

            a.txtQuest.setText("孩子夜里抽搐要紧吗");
            a.doctor.performItemClick(null, 0, 0);
            // The second toast appears only after the HTTP round trip, hence the wait.
            TestSupport.waitFor("the answer", () -> ShadowToast.shownToastCount() == 2);
            assertEquals("提问成功", ShadowToast.getTextOfLatestToast());

            DoctorListResult.Doctor doctor = a.doctorInfos.get(0).doctor;
            // An empty title filter and closeFlag=0 ask for all of this patient's open questions;
            // exactly one is expected.
            MyQuestionTitleResult mine = TestSupport.call(MyQuestionTitleResult.class, "patients/" + pid + "/title?title=&closeFlag=0", null);
            assertEquals(1, mine.data.size());
            assertEquals("孩子夜里抽搐要紧吗", mine.data.get(0).title);
            assertEquals(doctor.doctorid, mine.data.get(0).doctorid);
            assertEquals(doctor.doctorName, mine.data.get(0).doctorName);
        }
    }
}
