/*
 * Part of the backend stand-in (see Backend): the server's own reference data that several areas
 * read and the app never creates: the hospital's doctors, the medicine list with the medicine
 * types, the seizure triggers (reasons) and the onset forms by group. Illustrative entries.
 */
package standin.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Catalog {

    /** The hospital's doctors: doctorid, doctorName, title, jobTitle, specialize, imageUrl, consultingAddress, consultingTime, summary. */
    public final List<Map<String, String>> doctors = new ArrayList<>();
    /** medicineid, medicineName, medicineTypeID, medicineTypeName, rGBColor. */
    public final List<Map<String, String>> medicines = new ArrayList<>();
    /** reasonid, reasonName. */
    public final List<Map<String, String>> reasons = new ArrayList<>();
    /** Onset forms by group (FormResult.IllFormList): onsetModeID, onsetModeName. */
    public final Map<String, List<Map<String, String>>> onsetModes = new LinkedHashMap<>();

    Catalog() {
        doctor("1", "王建国", "主任医师", "教授", "儿童癫痫、热性惊厥", "神经内科门诊 3 楼 305", "周一上午、周四下午",
                "从事小儿神经内科临床工作三十年。");
        doctor("2", "李晓梅", "副主任医师", "副教授", "儿童多动症、抽动障碍", "儿童保健门诊 2 楼 210", "周二全天",
                "擅长儿童注意缺陷多动障碍的评估与治疗。");
        doctor("3", "张明", "主治医师", "讲师", "婴儿痉挛症、发育评估", "神经内科门诊 3 楼 307", "周三上午、周五上午",
                "长期从事儿童发育与癫痫随访。");

        medicine("1", "丙戊酸钠口服液", "1", "丙戊酸钠", "#4A90E2");
        medicine("2", "德巴金缓释片", "1", "丙戊酸钠", "#4A90E2");
        medicine("3", "左乙拉西坦片", "2", "左乙拉西坦", "#7ED321");
        medicine("4", "奥卡西平片", "3", "奥卡西平", "#F5A623");
        medicine("5", "拉莫三嗪片", "4", "拉莫三嗪", "#9013FE");
        medicine("6", "托吡酯片", "5", "托吡酯", "#D0021B");

        reason("1", "发热");
        reason("2", "睡眠不足");
        reason("3", "情绪激动");
        reason("4", "漏服药物");
        reason("5", "感冒");
        reason("6", "疲劳");

        onsetModes.put("compreSpasm", new ArrayList<>());
        onsetModes.put("partSpasm", new ArrayList<>());
        onsetModes.put("epilepsySpasm", new ArrayList<>());
        onsetModes.put("unsureSpasm", new ArrayList<>());
        onsetMode("compreSpasm", "1", "强直-阵挛发作");
        onsetMode("compreSpasm", "2", "失神发作");
        onsetMode("compreSpasm", "3", "肌阵挛发作");
        onsetMode("partSpasm", "4", "简单部分性发作");
        onsetMode("partSpasm", "5", "复杂部分性发作");
        onsetMode("epilepsySpasm", "6", "婴儿痉挛");
        onsetMode("epilepsySpasm", "7", "热性惊厥");
        onsetMode("unsureSpasm", "8", "不能确定");
    }

    /** The doctor with this id, or null. */
    public Map<String, String> doctor(String doctorid) {
        return find(doctors, "doctorid", doctorid);
    }

    /** The medicine with this id, or null. */
    public Map<String, String> medicine(String medicineid) {
        return find(medicines, "medicineid", medicineid);
    }

    /** The reason with this id, or null. */
    public Map<String, String> reason(String reasonid) {
        return find(reasons, "reasonid", reasonid);
    }

    /** The onset form with this id, in any group, or null. */
    public Map<String, String> onsetMode(String onsetModeID) {
        for (List<Map<String, String>> group : onsetModes.values()) {
            Map<String, String> m = find(group, "onsetModeID", onsetModeID);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private void doctor(String id, String name, String jobTitle, String title, String specialize, String address,
                        String time, String summary) {
        doctors.add(row("doctorid", id, "doctorName", name, "jobTitle", jobTitle, "title", title,
                "specialize", specialize, "imageUrl", "", "consultingAddress", address, "consultingTime", time,
                "summary", summary));
    }

    private void medicine(String id, String name, String typeId, String typeName, String colour) {
        medicines.add(row("medicineid", id, "medicineName", name, "medicineTypeID", typeId,
                "medicineTypeName", typeName, "rGBColor", colour));
    }

    private void reason(String id, String name) {
        reasons.add(row("reasonid", id, "reasonName", name));
    }

    private void onsetMode(String group, String id, String name) {
        onsetModes.get(group).add(row("onsetModeID", id, "onsetModeName", name));
    }

    /** A row of string columns from key, value pairs. */
    static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
