/*
 * Holds the package's custom message permission name as a string constant.
 */
package rebind.cn.doctorcloud_android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "rebind.cn.doctorcloud_android.permission.JPUSH_MESSAGE";
  }
}
