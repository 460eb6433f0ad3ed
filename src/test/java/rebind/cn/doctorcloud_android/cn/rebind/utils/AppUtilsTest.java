/*
 * Unit checks for small helpers the app relies on: the stored config read back as empty before it
 * is set, MD5 hashing of passwords, and the mobile-number check in checkTel.
 */
package rebind.cn.doctorcloud_android.cn.rebind.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /** SplashActivity compares loadConfig("FIRST_TIME") with "0": unset must be "", not null. */
    @Test
    public void configIsEmptyUntilSaved() {
        // Robolectric gives each test fresh preferences, so nothing saved earlier can leak into
        // this first read.
        assertEquals("", AppUtils.loadConfig("FIRST_TIME"));
        AppUtils.saveConfig("FIRST_TIME", "0");
        assertEquals("0", AppUtils.loadConfig("FIRST_TIME"));
    }

    /** Login/registration send MD5 of the password as lowercase hex. */
    @Test
    public void md5OfPassword() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5String("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.getMD5String(""));
    }

    @Test
    public void checkTelTakesMainlandMobileNumbersOnly() {
        // Taken together, these cases require exactly 11 digits only, a leading 1, and a second
        // digit other than 2.
        assertTrue(AppUtils.checkTel("13812345678"));
        assertTrue(AppUtils.checkTel("19912345678"));
        assertFalse(AppUtils.checkTel("12812345678"));  // second digit 2
        assertFalse(AppUtils.checkTel("1381234567"));   // 10 digits
        assertFalse(AppUtils.checkTel("138123456789")); // 12 digits
        assertFalse(AppUtils.checkTel("1381234567a"));
        assertFalse(AppUtils.checkTel(""));
    }
}
