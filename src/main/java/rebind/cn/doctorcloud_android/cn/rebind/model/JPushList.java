/*
 * Reply with a code and a list of strings; no msg field.
 */
package rebind.cn.doctorcloud_android.cn.rebind.model;

import java.util.List;

/**
 * 更新JPush列表
 */

public class JPushList {


    public String code;
    public List<String> data;
}
