package rebind.cn.doctorcloud_android.cn.rebind.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rebind.cn.doctorcloud_android.R;

@RunWith(RobolectricTestRunner.class)
public class CodeConstTest {

    /** The code a picker stores (code_list at the chosen index) reads back as the name at that index. */
    @Test
    public void storedCodesReadBackAsTheChosenNames() {
        String[] codes = AppUtils.getStrArr(R.array.code_list);
        // rateSelect 4 is the "stopped" button: EditCompleteHistoryAdapter appends lastDate for it
        assertEquals("症状已停止", CodeConst.GetOnSetRate(codes[4]));
        assertEquals("每日发作", CodeConst.GetOnSetRate(codes[0]));
        String[] effects = AppUtils.getStrArr(R.array.control_effect_names);
        assertEquals(codes.length, effects.length);
        for (int i = 0; i < effects.length; i++) {
            assertEquals(effects[i], CodeConst.GetControlEffect(codes[i]));
        }
        assertEquals("亢进", CodeConst.GetTendonJerk(codes[1]));
        assertEquals("", CodeConst.GetOnSetRate(null));
    }

    /** epilepsiaType "10"/"20" and epilepsiaControl "0"/"1" as typeSelect stores them. */
    @Test
    public void convulsionCodes() {
        assertEquals("无热抽搐", CodeConst.GetConvulsions("10"));
        assertEquals("热性抽搐", CodeConst.GetConvulsions("20"));
        assertEquals("", CodeConst.GetConvulsions(null));
        assertEquals("已控制", CodeConst.GetConvulsionsControl("1", R.array.on_set_convulsions_control));
        assertEquals("", CodeConst.GetConvulsionsControl(null, R.array.on_set_convulsions_control));
    }
}
