/*
 * Plain holder of a key, its value and a display text.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

//存放列表key value值
public class DisplayKVPair {
    public String value;
    public String display;
    public String key;
}
