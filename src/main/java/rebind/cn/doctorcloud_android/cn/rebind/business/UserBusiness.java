/*
 * Offers a login check that returns whether the two given strings are equal.
 */
package rebind.cn.doctorcloud_android.cn.rebind.business;

public class UserBusiness {
    public boolean login(String user, String password){
        return user.equals(password);
    }
}
