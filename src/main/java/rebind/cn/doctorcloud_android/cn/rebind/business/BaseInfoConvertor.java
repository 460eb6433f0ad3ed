/*
 * Turns the string array baseinfo_display_name into a list of DisplayKVPair objects, one per array
 * entry and in array order. Only each pair's display text is set, and the array is read through
 * the application returned by DocApp.getApp().
 */
package rebind.cn.doctorcloud_android.cn.rebind.business;

import java.util.ArrayList;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.model.BaseInfoResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.DisplayKVPair;
import rebind.cn.doctorcloud_android.cn.rebind.utils.DocApp;

public class BaseInfoConvertor {
    private ArrayList<DisplayKVPair> displayInfos;

    public BaseInfoConvertor(BaseInfoResult.PatientBaseInfo patientBaseInfo) {
        String[] displays = DocApp.getApp().getResources().getStringArray(R.array.baseinfo_display_name);
        displayInfos = new ArrayList<>();
        for (String displayNames : displays) {
            DisplayKVPair dkv = new DisplayKVPair();
            dkv.display = displayNames;
            displayInfos.add(dkv);
        }
    }
}
