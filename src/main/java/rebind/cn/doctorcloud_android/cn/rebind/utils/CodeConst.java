/*
 * Maps stored codes to display names. Most getters find the code's index in the shared code_list
 * array and return the name at that index in their own array, so every name array must follow
 * code_list's order. Convulsion type checks two fixed codes, and convulsion control uses the code
 * itself as an index through AppUtils.
 */
package rebind.cn.doctorcloud_android.cn.rebind.utils;

import rebind.cn.doctorcloud_android.R;

/**
 * 代码转文字：代码在 code_list 中的下标即名称数组中的下标
 */
public class CodeConst {

    /**
     * 代码为空时 ""；不在 code_list 中的代码原样返回
     */
    private static String byCodeList(String code, int arrId) {
        if (code == null || code.equals("")) {
            return "";
        }
        String[] codes = AppUtils.getStrArr(R.array.code_list);
        String[] names = AppUtils.getStrArr(arrId);
        // The loop stops at the shorter of the two arrays, so a short name array cannot be
        // overrun. Codes past its end come back unchanged.
        for (int i = 0; i < codes.length && i < names.length; i++) {
            if (codes[i].equals(code)) {
                return names[i];
            }
        }
        return code;
    }

    /* 控制效果 */
    public static String GetControlEffect(String code) {
        return byCodeList(code, R.array.control_effect_names);
    }

    /* 发作频率 */
    public static String GetOnSetRate(String code) {
        return byCodeList(code, R.array.on_set_rate_name);
    }

    /* 发作类型（FormActivity 中发作分类的下标，对应 illHistory_form 的分类） */
    public static String GetOnSetModeName(String code) {
        return byCodeList(code, R.array.illHistory_form);
    }

    /* 获动性 */
    public static String GetAnimalForce(String code) {
        return byCodeList(code, R.array.on_set_animal_force);
    }

    /* 肌张力 */
    public static String GetMuscularTension(String code) {
        return byCodeList(code, R.array.on_set_muscular_tension);
    }

    /* 腱反射 */
    public static String GetTendonJerk(String code) {
        return byCodeList(code, R.array.on_set_tendon_jerk);
    }

    /* 抽搐类型：10 无热抽搐，20 热性抽搐 */
    public static String GetConvulsions(String code) {
        // "10".equals(code) handles a null code without a separate check; null falls through to
        // "".
        if ("10".equals(code)) {
            return AppUtils.getString(R.string.convulsions_afebrile);
        }
        if ("20".equals(code)) {
            return AppUtils.getString(R.string.convulsions_febrile);
        }
        return "";
    }

    /* 抽搐控制：代码即数组下标（0 未控制，1 已控制） */
    public static String GetConvulsionsControl(String code, int arrId) {
        return AppUtils.checkNullToBoolean(code, arrId);
    }
}
