/*
 * Part of the backend stand-in (see Backend): the illness records: the catalog lists the record
 * screens choose from (Catalog's triggers, medicines and onset forms), the daily records by date
 * (seizures and medicines of a day), single seizure episodes, medicine taken, and the term
 * explanations. The rows are kept in Records (public fields, read by other areas).
 */
package standin.backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordsApi implements Area {

    /** The one disease the catalog describes (the app asks for "1" everywhere). */
    public static final String DISEASE = "1";
    /** Rows per page of the three record lists (the app loads more with the last row as cursor). */
    public static final int PAGE = 10;

    /** The rows this area keeps: store.data(RecordsApi.Records.class, RecordsApi.Records::new). */
    public static final class Records {
        /** Daily records (RecordDateFragment, AddHistoryActivity, EditHistoryActivity), one per patient and date. */
        public final List<Day> days = new ArrayList<>();
        /** Single seizure episodes (IllRecordFragment, AddIllHistoryActivity). */
        public final List<Episode> episodes = new ArrayList<>();
        /** Medicine taken (PillFragment, AddPillHistoryActivity). */
        public final List<PillRecord> pillRecords = new ArrayList<>();

        /** The patient's daily record of that date (yyyy-MM-dd), or null. */
        public Day day(String patientid, String date) {
            for (Day d : days) {
                if (d.patientid.equals(patientid) && d.date.equals(date)) {
                    return d;
                }
            }
            return null;
        }
    }

    /** One day's record: its seizures (onsetInfo) and its medicines (useMedicine). */
    public static final class Day {
        public String patientid;
        /** yyyy-MM-dd */
        public String date;
        /** onsetInfo.recordid and useMedicine.recordid. */
        public String onsetRecordId;
        public String useMedicineRecordId;
        /** Minutes; 0 when not given; 61 stands for "more than 60". */
        public int avgDuration;
        public int maxDuration;
        public int minDuration;
        /** Number of seizures; 100 stands for "more than 99". */
        public int onsetTimes;
        /** Catalog onsetModeIDs and reasonids. */
        public List<String> onsetModeIds = new ArrayList<>();
        public List<String> reasonIds = new ArrayList<>();
        public String onsetModeRemark = "";
        public String reasonRemark = "";
        /** kg as the app sends it ("62.5"), "" when not given. */
        public String curWeight = "";
        /** The medicine remark. */
        public String remark = "";
        public List<DayMedicine> medicines = new ArrayList<>();
    }

    /** A medicine of a day (model Medicine): the catalog medicineid, dosage, useTimes (times a day). */
    public static final class DayMedicine {
        public String medicineid;
        public String dosage;
        public String useTimes;
    }

    /** One seizure episode. */
    public static final class Episode {
        public String recordid;
        public String patientid;
        /** yyyy-MM-dd and HH:mm. */
        public String date;
        public String time;
        /** Minutes. */
        public String duration;
        public List<String> onsetModeIds = new ArrayList<>();
        /** The forms as the user chose and described them (FormActivity's FORMNAME). */
        public String symptom = "";
        public String onsetModeRemark = "";
        public List<String> reasonIds = new ArrayList<>();
        public String reasonRemark = "";
    }

    /** Medicine taken at one time. */
    public static final class PillRecord {
        public String recordid;
        public String patientid;
        /** yyyy-MM-dd HH:mm */
        public String pillTime;
        public List<PillTaken> medicines = new ArrayList<>();
    }

    /** One medicine type taken (model PillOnce): medicineTypeID, medicineTypeName, dosage (mg). */
    public static final class PillTaken {
        public String medicineTypeID;
        public String medicineTypeName;
        public String dosage;
    }

    /** Explanations of the onset forms' terms (wordExplain), by the catalog's onsetModeName. */
    private static final Map<String, String> WORDS = new LinkedHashMap<>();

    static {
        WORDS.put("强直-阵挛发作", "发作时先全身肌肉强直，随后出现节律性抽动，常伴意识丧失。");
        WORDS.put("失神发作", "突然短暂的意识中断，动作停止、两眼凝视，数秒后恢复，事后不能回忆。");
        WORDS.put("肌阵挛发作", "突然、短暂、触电样的肌肉收缩，可累及全身或某一部位。");
        WORDS.put("简单部分性发作", "发作起于大脑一侧的局部，意识保持清楚。");
        WORDS.put("复杂部分性发作", "发作起于大脑局部，伴有意识改变，常有自动症。");
        WORDS.put("婴儿痉挛", "婴儿期起病的成串点头、弯腰、举手样痉挛，多在睡醒时出现。");
        WORDS.put("热性惊厥", "发热时出现的惊厥，多见于6个月至5岁的儿童。");
        WORDS.put("不能确定", "发作形式无法归入以上类型，请向医生详细描述发作过程。");
    }

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get(Backend.APP + "system/disease/{diseaseid}/resource", this::pillReasons);
        r.get(Backend.APP + "patients/disease/{diseaseid}/medicine/all", this::pills);
        r.get(Backend.APP + "patients/onsetmode/all", this::forms);
        r.get(Backend.APP + "patients/reason/all", this::reasons);
        r.get(Backend.APP + "word/info", this::word);

        r.get(Backend.APP + "patients/{patientid}/flag/record/info", this::days);
        r.post(Backend.APP + "patients/{patientid}/{date}/record/add", this::addDay);
        r.get(Backend.APP + "patients/{patientid}/record/{date}", this::dayDetail);
        r.post(Backend.APP + "patients/{patientid}/{date}/record/modify", this::editDay);
        r.post(Backend.APP + "patients/{patientid}/record/{date}/delete", this::deleteDay);

        r.get(Backend.APP + "patients/{patientid}/onset/record", this::episodes);
        r.get(Backend.APP + "patients/{patientid}/onset/{recordid}/detail", this::episode);
        r.post(Backend.APP + "patients/{patientid}/onset/add", this::addEpisode);
        r.post(Backend.APP + "patients/{patientid}/onset/{recordid}/mark", this::deleteEpisode);

        r.get(Backend.APP + "patients/{patientid}/medicinerecord/all", this::pillRecords);
        r.post(Backend.APP + "patients/{patientid}/medicinerecord/add", this::addPillRecord);
        r.post(Backend.APP + "patients/{patientid}/medicinerecord/{recordid}/mark", this::deletePillRecord);
    }

    private Records records() {
        return store.data(Records.class, Records::new);
    }

    private Catalog catalog() {
        return store.data(Catalog.class, Catalog::new);
    }

    /** PillReasonsResult: data {reasons[{reasonid, reasonName}], medicines[{medicineid, medicineName, medicineTypeID, medicineTypeName}]}. */
    private Object pillReasons(Request req) {
        if (!DISEASE.equals(req.var("diseaseid"))) {
            return Reply.fail(Reply.FAIL, "没有该疾病的资料");
        }
        Catalog c = catalog();
        List<Map<String, String>> medicines = new ArrayList<>();
        for (Map<String, String> m : c.medicines) {
            Map<String, String> pill = new LinkedHashMap<>();
            pill.put("medicineid", m.get("medicineid"));
            pill.put("medicineName", m.get("medicineName"));
            pill.put("medicineTypeID", m.get("medicineTypeID"));
            pill.put("medicineTypeName", m.get("medicineTypeName"));
            medicines.add(pill);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("reasons", copy(c.reasons));
        data.put("medicines", medicines);
        return Reply.ok("查询成功", data);
    }

    /**
     * PillListResult: the medicine types (the medicine records and pill alarms keep one entry per
     * medicineTypeID): medicineTypeID, medicineTypeName, rGBColor, medicineName (the medicines of
     * the type).
     */
    private Object pills(Request req) {
        if (!DISEASE.equals(req.var("diseaseid"))) {
            return Reply.fail(Reply.FAIL, "没有该疾病的资料");
        }
        Map<String, Map<String, String>> types = new LinkedHashMap<>();
        for (Map<String, String> m : catalog().medicines) {
            Map<String, String> type = types.get(m.get("medicineTypeID"));
            if (type == null) {
                type = new LinkedHashMap<>();
                type.put("medicineTypeID", m.get("medicineTypeID"));
                type.put("medicineTypeName", m.get("medicineTypeName"));
                type.put("rGBColor", m.get("rGBColor"));
                type.put("medicineName", m.get("medicineName"));
                types.put(m.get("medicineTypeID"), type);
            } else {
                type.put("medicineName", type.get("medicineName") + "、" + m.get("medicineName"));
            }
        }
        return Reply.ok("查询成功", new ArrayList<>(types.values()));
    }

    /** FormResult: data {compreSpasm, partSpasm, epilepsySpasm, unsureSpasm}[{onsetModeID, onsetModeName}]. */
    private Object forms(Request req) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, String>>> group : catalog().onsetModes.entrySet()) {
            data.put(group.getKey(), copy(group.getValue()));
        }
        return Reply.ok("查询成功", data);
    }

    /** ReasonResult: data [{reasonid, reasonName}]. */
    private Object reasons(Request req) {
        return Reply.ok("查询成功", copy(catalog().reasons));
    }

    /** wordExplain: the explanation in msg. */
    private Object word(Request req) {
        String text = WORDS.get(req.param("word", ""));
        if (text == null) {
            return Reply.fail(Reply.FAIL, "暂无该词的解释");
        }
        return Reply.ok(text);
    }

    // ---- daily records ----

    /**
     * HistortRecordDateResult: the patient's days, newest first, PAGE at a time: recordDate (when
     * not empty) keeps that day only, recordTime (when not empty) continues after that day.
     */
    private Object days(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        String date = req.param("recordDate", "");
        String after = req.param("recordTime", "");
        List<Day> list = new ArrayList<>();
        for (Day d : records().days) {
            if (d.patientid.equals(p.id) && (date.isEmpty() || d.date.equals(date))
                    && (after.isEmpty() || d.date.compareTo(after) < 0)) {
                list.add(d);
            }
        }
        list.sort(Comparator.comparing((Day d) -> d.date).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Day d : list.subList(0, Math.min(PAGE, list.size()))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("recordTime", d.date);
            row.put("onsetFlag", d.onsetTimes > 0 ? "1" : "0");
            row.put("medicineFlag", d.medicines.isEmpty() ? "0" : "1");
            row.put("onsetTimes", String.valueOf(d.onsetTimes));
            row.put("avgDuration", String.valueOf(d.avgDuration));
            rows.add(row);
        }
        return Reply.ok("查询成功", rows);
    }

    /** AddHistoryActivity: a new day; a date that already has a record is refused (it is edited instead). */
    private Object addDay(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        String date = req.param("onsetDate", req.var("date"));
        if (records().day(p.id, date) != null) {
            return Reply.fail(Reply.FAIL, date + " 已有记录，请在列表中点击该日期修改");
        }
        Day d = new Day();
        d.patientid = p.id;
        d.date = date;
        d.onsetRecordId = store.nextId("onsetInfo");
        d.useMedicineRecordId = store.nextId("useMedicine");
        fill(d, req);
        records().days.add(d);
        return Reply.ok("添加成功");
    }

    /** EditHistoryActivity: the day of onsetInfoRecordID gets the posted values, the date in the path included. */
    private Object editDay(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Day d = null;
        for (Day x : records().days) {
            if (x.patientid.equals(p.id) && x.onsetRecordId.equals(req.param("onsetInfoRecordID"))) {
                d = x;
            }
        }
        if (d == null) {
            return Reply.fail(Reply.FAIL, "记录不存在");
        }
        String date = req.param("onsetDate", req.var("date"));
        Day other = records().day(p.id, date);
        if (other != null && other != d) {
            return Reply.fail(Reply.FAIL, date + " 已有记录");
        }
        d.date = date;
        fill(d, req);
        return Reply.ok("修改成功");
    }

    /** The form of AddPillReasonsInfo / EditPillReasonsInfo. */
    private static void fill(Day d, Request req) {
        d.onsetTimes = number(req.param("onsetTimes"));
        d.avgDuration = number(req.param("avgDuration"));
        d.maxDuration = number(req.param("maxDuration"));
        d.minDuration = number(req.param("minDuration"));
        d.onsetModeIds = ids(req.param("onsetModeIDs"));
        d.reasonIds = ids(req.param("reasonids"));
        d.onsetModeRemark = req.param("onsetModeRemark", "");
        d.reasonRemark = req.param("reasonRemark", "");
        d.curWeight = req.param("curWeight", "");
        d.remark = req.param("remark", "");
        List<DayMedicine> medicines = Router.GSON.fromJson(req.param("medicines", "[]"),
                new TypeToken<List<DayMedicine>>() { }.getType());
        d.medicines = medicines == null ? new ArrayList<>() : medicines;
    }

    /** RecordDateDetailResult. */
    private Object dayDetail(Request req) {
        Day d = records().day(req.var("patientid"), req.var("date"));
        if (d == null) {
            return Reply.fail(Reply.FAIL, "该日期没有记录");
        }
        Catalog c = catalog();
        Map<String, String> onsetInfo = new LinkedHashMap<>();
        onsetInfo.put("recordid", d.onsetRecordId);
        onsetInfo.put("onsetDate", d.date);
        onsetInfo.put("avgDuration", String.valueOf(d.avgDuration));
        onsetInfo.put("maxDuration", String.valueOf(d.maxDuration));
        onsetInfo.put("minDuration", String.valueOf(d.minDuration));
        onsetInfo.put("onsetTimes", String.valueOf(d.onsetTimes));
        onsetInfo.put("onsetModeRemark", d.onsetModeRemark);
        onsetInfo.put("reasonRemark", d.reasonRemark);
        Map<String, String> useMedicine = new LinkedHashMap<>();
        useMedicine.put("recordid", d.useMedicineRecordId);
        useMedicine.put("useDate", d.date);
        useMedicine.put("curWeight", d.curWeight);
        useMedicine.put("remark", d.remark);
        List<Map<String, String>> details = new ArrayList<>();
        for (DayMedicine m : d.medicines) {
            Map<String, String> medicine = c.medicine(m.medicineid);
            Map<String, String> row = new LinkedHashMap<>();
            row.put("medicineid", m.medicineid);
            row.put("medicineName", medicine == null ? "" : medicine.get("medicineName"));
            row.put("medicineTypeName", medicine == null ? "" : medicine.get("medicineTypeName"));
            row.put("dosage", m.dosage);
            row.put("useTimes", m.useTimes);
            details.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("onsetInfo", onsetInfo);
        data.put("useMedicine", useMedicine);
        data.put("onsetModes", onsetModes(d.onsetModeIds));
        data.put("onsetReasons", reasons(d.reasonIds));
        data.put("useMedicineDetails", details);
        return Reply.ok("查询成功", data);
    }

    private Object deleteDay(Request req) {
        Day d = records().day(req.var("patientid"), req.var("date"));
        if (d == null) {
            return Reply.fail(Reply.FAIL, "该日期没有记录");
        }
        records().days.remove(d);
        return Reply.ok("删除成功");
    }

    // ---- seizure episodes ----

    /**
     * IllHistoryResult: order ASC or DESC by onset time, PAGE at a time; onsetDate (when not empty)
     * keeps that day only, onsetTime (a row's onsetTime, when not empty) continues after that row.
     */
    private Object episodes(Request req) {
        String patientid = req.var("patientid");
        boolean asc = "ASC".equals(req.param("order"));
        String date = req.param("onsetDate", "");
        String after = req.param("onsetTime", "");
        List<Episode> list = new ArrayList<>();
        for (Episode e : records().episodes) {
            int c = onsetTime(e).compareTo(after);
            if (e.patientid.equals(patientid) && (date.isEmpty() || e.date.equals(date))
                    && (after.isEmpty() || (asc ? c > 0 : c < 0))) {
                list.add(e);
            }
        }
        Comparator<Episode> byTime = Comparator.comparing(RecordsApi::onsetTime);
        list.sort(asc ? byTime : byTime.reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Episode e : list.subList(0, Math.min(PAGE, list.size()))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("recordid", e.recordid);
            row.put("onsetTime", onsetTime(e));
            row.put("duration", e.duration);
            rows.add(row);
        }
        return Reply.ok("查询成功", rows);
    }

    /** As a timestamp column prints it ("yyyy-MM-dd HH:mm:ss.0"); the lists drop the last 5 characters. */
    private static String onsetTime(Episode e) {
        return e.date + " " + e.time + ":00.0";
    }

    /** IllHistoryDetailResult: onsetModeName the chosen forms, symptom as the user described them. */
    private Object episode(Request req) {
        Episode e = episode(req.var("patientid"), req.var("recordid"));
        if (e == null) {
            return Reply.fail(Reply.FAIL, "记录不存在");
        }
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> mode : onsetModes(e.onsetModeIds)) {
            names.append(names.length() == 0 ? "" : ",").append(mode.get("onsetModeName"));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("onsetModeName", names.toString());
        data.put("onsetTime", onsetTime(e));
        data.put("symptom", e.symptom);
        data.put("duration", e.duration);
        data.put("onsetModeRemark", e.onsetModeRemark);
        data.put("reasonRemark", e.reasonRemark);
        data.put("reasons", reasons(e.reasonIds));
        return Reply.ok("查询成功", data);
    }

    /** AddIllHistoryActivity's form (IllHistory's fields). */
    private Object addEpisode(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Episode e = new Episode();
        e.recordid = store.nextId("onset");
        e.patientid = p.id;
        e.date = req.param("occurDate", "");
        e.time = req.param("occurTime", "");
        e.duration = req.param("occurLast", "");
        e.onsetModeIds = ids(req.param("occurFormID"));
        e.symptom = req.param("occurForm", "");
        e.onsetModeRemark = req.param("occurFormRemark", "");
        e.reasonIds = ids(req.param("occurReasonIDs"));
        e.reasonRemark = req.param("occurReasonRemark", "");
        records().episodes.add(e);
        return Reply.ok("添加成功");
    }

    private Object deleteEpisode(Request req) {
        Episode e = episode(req.var("patientid"), req.var("recordid"));
        if (e == null) {
            return Reply.fail(Reply.FAIL, "记录不存在");
        }
        records().episodes.remove(e);
        return Reply.ok("删除成功");
    }

    private Episode episode(String patientid, String recordid) {
        for (Episode e : records().episodes) {
            if (e.patientid.equals(patientid) && e.recordid.equals(recordid)) {
                return e;
            }
        }
        return null;
    }

    // ---- medicine taken ----

    /**
     * PillRecordResult: order ASC or DESC by time, PAGE at a time; pillDate (when not empty) keeps
     * that day only, pillTime (a row's pillTime, when not empty) continues after that row.
     */
    private Object pillRecords(Request req) {
        String patientid = req.var("patientid");
        boolean asc = "ASC".equals(req.param("order"));
        String date = req.param("pillDate", "");
        String after = req.param("pillTime", "");
        List<PillRecord> list = new ArrayList<>();
        for (PillRecord r : records().pillRecords) {
            int c = pillTime(r).compareTo(after);
            if (r.patientid.equals(patientid) && (date.isEmpty() || r.pillTime.startsWith(date + " "))
                    && (after.isEmpty() || (asc ? c > 0 : c < 0))) {
                list.add(r);
            }
        }
        Comparator<PillRecord> byTime = Comparator.comparing(RecordsApi::pillTime);
        list.sort(asc ? byTime : byTime.reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (PillRecord r : list.subList(0, Math.min(PAGE, list.size()))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("recordid", r.recordid);
            row.put("pillTime", pillTime(r));
            row.put("medicineRecords", r.medicines);
            rows.add(row);
        }
        return Reply.ok("查询成功", rows);
    }

    private static String pillTime(PillRecord r) {
        return r.pillTime + ":00.0";
    }

    /** AddPillHistoryActivity: pillTime "yyyy-MM-dd HH:mm", medicines the JSON of PillOnce entries. */
    private Object addPillRecord(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        List<PillTaken> medicines = Router.GSON.fromJson(req.param("medicines", "[]"),
                new TypeToken<List<PillTaken>>() { }.getType());
        if (medicines == null || medicines.isEmpty()) {
            return Reply.fail(Reply.FAIL, "请添加药品");
        }
        PillRecord r = new PillRecord();
        r.recordid = store.nextId("medicineRecord");
        r.patientid = p.id;
        r.pillTime = req.param("pillTime", "");
        r.medicines = medicines;
        records().pillRecords.add(r);
        return Reply.ok("添加成功");
    }

    private Object deletePillRecord(Request req) {
        for (PillRecord r : records().pillRecords) {
            if (r.patientid.equals(req.var("patientid")) && r.recordid.equals(req.var("recordid"))) {
                records().pillRecords.remove(r);
                return Reply.ok("删除成功");
            }
        }
        return Reply.fail(Reply.FAIL, "记录不存在");
    }

    // ---- helpers ----

    /** [{onsetModeID, onsetModeName}] of the catalog's forms with these ids. */
    private List<Map<String, Object>> onsetModes(List<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> mode = catalog().onsetMode(id);
            if (mode != null) {
                list.add(new LinkedHashMap<>(mode));
            }
        }
        return list;
    }

    /** [{reasonid, reasonName}] of the catalog's reasons with these ids. */
    private List<Map<String, Object>> reasons(List<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> reason = catalog().reason(id);
            if (reason != null) {
                list.add(new LinkedHashMap<>(reason));
            }
        }
        return list;
    }

    /** "1,2" -> [1, 2]; "" or null -> []. */
    private static List<String> ids(String joined) {
        List<String> list = new ArrayList<>();
        if (joined != null) {
            for (String id : Arrays.asList(joined.split(","))) {
                if (!id.trim().isEmpty()) {
                    list.add(id.trim());
                }
            }
        }
        return list;
    }

    /** A whole number as the pickers send it; "" or null (not given) is 0. */
    private static int number(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> rows) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> row : rows) {
            list.add(new LinkedHashMap<>(row));
        }
        return list;
    }
}
