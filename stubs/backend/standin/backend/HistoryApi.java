/*
 * Part of the backend stand-in (see Backend): the medical history and its files: photo folders by
 * record type and their photos (the upload keeps the bytes, GetPic serves them back), the full
 * medical history (edited as GetHistoryResult, viewed as HistoryResult), the treatment periods,
 * and "my records" by month (onset episodes that RecordsApi keeps, and the photos). The rows are
 * kept in History (public fields, read by other areas).
 */
package standin.backend;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import rebind.cn.doctorcloud_android.cn.rebind.model.GetHistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.HistoryResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentMedicineInfo;

public final class HistoryApi implements Area {

    /** Rows per page of the folder list and of the record months (the app loads more with the last row as cursor). */
    public static final int PAGE = 10;

    /** The rows this area keeps: store.data(HistoryApi.History.class, HistoryApi.History::new). */
    public static final class History {
        /** Photo folders (EHistoryUploadActivity, UploadPicActivity), with their photos. */
        public final List<Folder> folders = new ArrayList<>();
        /** The full medical history by patient id; absent until the patient first saves it. */
        public final Map<String, Medical> medical = new LinkedHashMap<>();
        /** Treatment periods (AddTreatmentActivity through AddMedicalDetail, ShowCompleteEHistoryActivity). */
        public final List<Treatment> treatments = new ArrayList<>();

        /** Whether the patient has saved the medical history. */
        public boolean hasMedical(String patientid) {
            return medical.containsKey(patientid);
        }

        /** Whether the patient has at least one photo of that type (AppConst.UPLOAD_TYPE_*: "1" medical record … "7" other). */
        public boolean hasPictures(String patientid, String picType) {
            for (Folder f : folders) {
                if (f.patientid.equals(patientid) && f.picType.equals(picType) && !f.pictures.isEmpty()) {
                    return true;
                }
            }
            return false;
        }

        public Folder folder(String patientid, String picType, String folderName) {
            for (Folder f : folders) {
                if (f.patientid.equals(patientid) && f.picType.equals(picType) && f.folderName.equals(folderName)) {
                    return f;
                }
            }
            return null;
        }
    }

    /** A photo folder: one record type, named by the date the user picked (yyyy-MM-dd). */
    public static final class Folder {
        public String patientid;
        public String picType;
        public String folderName;
        public final List<Picture> pictures = new ArrayList<>();
    }

    /** An uploaded photo and its bytes. */
    public static final class Picture {
        public String pictureid;
        /** The name GetPic serves it under (no thumbnails are made: picThumUrl is the same). */
        public String picUrl;
        public String contentType;
        public byte[] bytes;
    }

    /**
     * The saved medical history: the sections of GetHistoryResult by their field names. The
     * patient fields that base information also has (BaseInfoResult) live in Store.Patient.info,
     * the others in patient.
     */
    public static final class Medical {
        public final Map<String, String> patient = new LinkedHashMap<>();
        public final Map<String, String> epilepsyHistory = new LinkedHashMap<>();
        public List<String> onsetModeIds = new ArrayList<>();
        /** onsetModes as the app sent them: onsetModeID, onsetModeName. */
        public List<Map<String, String>> onsetModes = new ArrayList<>();
        public final Map<String, String> development = new LinkedHashMap<>();
        public final Map<String, String> physicalExam = new LinkedHashMap<>();
        /** yyyy-MM-dd of the first save. */
        public String recordTime;
        public String recordid;
    }

    /** A treatment period: dates yyyy-MM-dd, controlEffect a code_list entry, medicines as TreatmentMedicineInfo. */
    public static final class Treatment {
        public String recordid;
        public String patientid;
        public String beginDate;
        public String endDate;
        public String controlEffect;
        public List<Map<String, String>> medicines = new ArrayList<>();
    }

    private static final List<String> PATIENT = Store.fields(GetHistoryResult.Patient.class);
    private static final List<String> EPILEPSY = Store.fields(GetHistoryResult.EpilepsyHistory.class);
    private static final List<String> DEVELOPMENT = Store.fields(GetHistoryResult.TDevelop.class);
    private static final List<String> PHYSICAL = Store.fields(GetHistoryResult.PhysicalExam.class);
    private static final List<String> MEDICINE = Store.fields(TreatmentMedicineInfo.class);

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get(Backend.APP + "patients/{patientid}/picture/folder/{type}", this::folders);
        r.post(Backend.APP + "patients/{patientid}/picture/folder/{type}/add", this::addFolder);
        r.post(Backend.APP + "patients/{patientid}/picture/folder/{type}/{folder}/delete", this::deleteFolder);
        r.get(Backend.APP + "patients/{patientid}/picture/folder/{type}/{folder}/pictures", this::pictures);
        r.post(Backend.APP + "patients/{patientid}/picture/folder/{type}/{folder}/pictures/delete", this::deletePictures);
        r.post(Backend.APP + "patients/{patientid}/picture/upload", this::upload);
        r.get(Backend.APP + "patients/{patientid}/picture/picurl", this::picture);

        r.get(Backend.APP + "patients/{patientid}/medical/new/develop", this::medicalDetail);
        r.post(Backend.APP + "patients/{patientid}/medical/newdevelop/add", this::saveMedicalDetail);
        r.get(Backend.APP + "patients/{patientid}/medical/detail", this::historyDetail);

        r.get(Backend.APP + "patients/{patientid}/treatment/all/show", this::treatments);
        r.post(Backend.APP + "patients/{patientid}/treatment/delete", this::deleteTreatment);
        r.get(Backend.APP + "patients/{patientid}/treatment/check/date", this::checkTreatmentDate);

        r.get(Backend.APP + "patients/{patientid}/activity", this::recordMonths);
        r.get(Backend.APP + "patients/{patientid}/activity/{month}", this::recordsOfMonth);
    }

    private History history() {
        return store.data(History.class, History::new);
    }

    // ---- photo folders and photos ----

    /** PhotoListResult: the type's folders, newest date first, PAGE at a time after the folderName cursor. */
    private Object folders(Request req) {
        String patientid = req.var("patientid");
        String after = req.param("folderName", "");
        List<Folder> list = new ArrayList<>();
        for (Folder f : history().folders) {
            if (f.patientid.equals(patientid) && f.picType.equals(req.var("type"))
                    && (after.isEmpty() || f.folderName.compareTo(after) < 0)) {
                list.add(f);
            }
        }
        list.sort(Comparator.comparing((Folder f) -> f.folderName).reversed());
        List<Map<String, String>> rows = new ArrayList<>();
        for (Folder f : list.subList(0, Math.min(PAGE, list.size()))) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("folderName", f.folderName);
            row.put("picCount", String.valueOf(f.pictures.size()));
            rows.add(row);
        }
        return Reply.ok("查询成功", rows);
    }

    private Object addFolder(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        String name = req.param("folderName", "");
        if (name.isEmpty()) {
            return Reply.fail(Reply.FAIL, "请选择日期");
        }
        if (history().folder(p.id, req.var("type"), name) != null) {
            return Reply.fail(Reply.FAIL, "该日期的文件夹已存在");
        }
        Folder f = new Folder();
        f.patientid = p.id;
        f.picType = req.var("type");
        f.folderName = name;
        history().folders.add(f);
        return Reply.ok("新建成功");
    }

    private Object deleteFolder(Request req) {
        Folder f = history().folder(req.var("patientid"), req.var("type"), req.var("folder"));
        if (f == null) {
            return Reply.fail(Reply.FAIL, "文件夹不存在");
        }
        history().folders.remove(f);
        return Reply.ok("删除成功");
    }

    /** PhotoDetailListResult: data {folderName, checkPictures[{pictureid, picUrl, picThumUrl}]}. */
    private Object pictures(Request req) {
        Folder f = history().folder(req.var("patientid"), req.var("type"), req.var("folder"));
        if (f == null) {
            return Reply.fail(Reply.FAIL, "文件夹不存在");
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Picture pic : f.pictures) {
            list.add(photo(pic));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("folderName", f.folderName);
        data.put("checkPictures", list);
        return Reply.ok("查询成功", data);
    }

    /** DelPics: pictureids, comma-joined. */
    private Object deletePictures(Request req) {
        Folder f = history().folder(req.var("patientid"), req.var("type"), req.var("folder"));
        if (f == null) {
            return Reply.fail(Reply.FAIL, "文件夹不存在");
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String id : req.param("pictureids", "").split(",")) {
            ids.add(id.trim());
        }
        f.pictures.removeIf(pic -> ids.contains(pic.pictureid));
        return Reply.ok("删除成功");
    }

    /** AddPic (multipart): patientid, picType, folderName and the picture as "file"; PhotoUploadResult.data is the Photo. */
    private Object upload(Request req) {
        Folder f = history().folder(req.var("patientid"), req.param("picType", ""), req.param("folderName", ""));
        if (f == null) {
            return Reply.fail(Reply.FAIL, "文件夹不存在");
        }
        Request.Upload file = req.file("file");
        if (file == null || file.bytes.length == 0) {
            return Reply.fail(Reply.FAIL, "没有收到图片");
        }
        Picture pic = new Picture();
        pic.pictureid = store.nextId("picture");
        pic.picUrl = "pic" + pic.pictureid + ".jpg";
        pic.contentType = file.contentType == null ? "image/jpeg" : file.contentType;
        pic.bytes = file.bytes;
        f.pictures.add(pic);
        return Reply.ok("上传成功", photo(pic));
    }

    /** GetPic: the bytes of the patient's picture named picurl. */
    private Object picture(Request req) {
        String patientid = req.var("patientid");
        for (Folder f : history().folders) {
            for (Picture pic : f.pictures) {
                if (f.patientid.equals(patientid) && pic.picUrl.equals(req.param("picurl"))) {
                    return new Router.Raw(pic.contentType, pic.bytes);
                }
            }
        }
        return Reply.fail(Reply.FAIL, "图片不存在");
    }

    private static Map<String, String> photo(Picture pic) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("pictureid", pic.pictureid);
        m.put("picUrl", pic.picUrl);
        m.put("picThumUrl", pic.picUrl);
        return m;
    }

    // ---- the full medical history ----

    /** GetHistoryResult: data {patient, epilepsyHistory, treatmentMedicine[the latest period or an empty one], development, physicalExam}. */
    private Object medicalDetail(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Medical m = history().medical.get(p.id);
        Map<String, Object> epilepsy = new LinkedHashMap<>();
        if (m != null) {
            epilepsy.putAll(m.epilepsyHistory);
        }
        epilepsy.put("onsetModeID", m == null ? new ArrayList<>() : m.onsetModeIds);
        epilepsy.put("onsetModes", m == null ? new ArrayList<>() : m.onsetModes);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("patient", patientSection(p, m, PATIENT));
        data.put("epilepsyHistory", epilepsy);
        data.put("treatmentMedicine", Collections.singletonList(latestTreatment(p.id, true)));
        data.put("development", m == null ? new LinkedHashMap<>() : m.development);
        data.put("physicalExam", m == null ? new LinkedHashMap<>() : m.physicalExam);
        return Reply.ok("查询成功", data);
    }

    /**
     * EditCompleteEHistoryActivity's Done: every top-level field of development, epilepsyHistory,
     * physicalExam and patient as its own param; onsetModeID "id1,id2" and onsetModes JSON; the
     * treatment period beginDate, endDate, controlEffect and medicineDetail JSON (a period with the
     * dates of a kept one replaces it, a new one is added; none when beginDate is empty).
     */
    private Object saveMedicalDetail(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Medical m = history().medical.get(p.id);
        if (m == null) {
            m = new Medical();
            m.recordid = store.nextId("medical");
            m.recordTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            history().medical.put(p.id, m);
        }
        // the sections are replaced by what was sent (a field the app emptied is not sent)
        m.patient.clear();
        m.epilepsyHistory.clear();
        m.development.clear();
        m.physicalExam.clear();
        for (String field : PATIENT) {
            String value = req.param(field);
            if (value == null || field.equals("patientid") || field.equals("recordTime")) {
                continue;
            }
            if (Store.Patient.INFO_FIELDS.contains(field)) {
                p.info.put(field, value);
            } else {
                m.patient.put(field, value);
            }
        }
        copy(req, EPILEPSY, m.epilepsyHistory);
        copy(req, DEVELOPMENT, m.development);
        copy(req, PHYSICAL, m.physicalExam);
        m.epilepsyHistory.put("recordid", m.recordid);
        m.epilepsyHistory.remove("onsetModeID");
        m.epilepsyHistory.remove("onsetModes");
        m.development.put("recordTime", m.recordTime);
        m.physicalExam.put("patientid", p.id);
        m.onsetModeIds = new ArrayList<>();
        for (String id : req.param("onsetModeID", "").split(",")) {
            if (!id.trim().isEmpty()) {
                m.onsetModeIds.add(id.trim());
            }
        }
        List<Map<String, String>> modes = Router.GSON.fromJson(req.param("onsetModes", "[]"),
                new TypeToken<List<Map<String, String>>>() {
                }.getType());
        m.onsetModes = modes == null ? new ArrayList<>() : modes;

        String begin = req.param("beginDate", "");
        if (!begin.isEmpty()) {
            String end = req.param("endDate", "");
            Treatment t = null;
            for (Treatment kept : history().treatments) {
                if (kept.patientid.equals(p.id) && kept.beginDate.equals(begin) && kept.endDate.equals(end)) {
                    t = kept;
                }
            }
            if (t == null) {
                t = new Treatment();
                t.recordid = store.nextId("treatment");
                t.patientid = p.id;
                t.beginDate = begin;
                t.endDate = end;
                history().treatments.add(t);
            }
            t.controlEffect = req.param("controlEffect", "");
            t.medicines = medicines(req.param("medicineDetail"));
        }
        return Reply.ok("保存成功");
    }

    /** The words the view shows for the coded physical-exam findings (the editor stores the index). */
    private static final Map<String, String[]> FINDINGS = Map.of(
            "animalForce", new String[]{"正常", "减弱", "增强"},
            "muscularTension", new String[]{"正常", "增高", "减低"},
            "tendonJerk", new String[]{"正常", "亢进", "减弱", "消失"});

    /** HistoryResult: the same history for viewing; treatmentMedicine lists the latest period (controlEffect, medicines). */
    private Object historyDetail(Request req) {
        Store.Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Medical m = history().medical.get(p.id);
        Map<String, Object> patient = patientSection(p, m, Store.fields(HistoryResult.Patient.class));
        Map<String, Object> epilepsy = new LinkedHashMap<>();
        epilepsy.put("onsetModeID", m == null ? new ArrayList<>() : m.onsetModeIds);
        epilepsy.put("onsetModeName", m == null ? null : m.epilepsyHistory.get("onsetModeName"));
        epilepsy.put("onsetTypeName", "");
        epilepsy.put("onsetRate", m == null ? null : m.epilepsyHistory.get("sf"));
        epilepsy.put("thermosensitivity", m == null ? null : m.epilepsyHistory.get("thermosensitivity"));
        epilepsy.put("firstTimeYear", p.info.get("firstTimeYear"));
        epilepsy.put("firstTimeMonth", p.info.get("firstTimeMonth"));
        Map<String, Object> physical = new LinkedHashMap<>();
        Map<String, Object> development = new LinkedHashMap<>();
        if (m != null) {
            physical.putAll(m.physicalExam);
            for (Map.Entry<String, String[]> finding : FINDINGS.entrySet()) {
                Object code = physical.get(finding.getKey());
                if (code != null && code.toString().matches("\\d+")
                        && Integer.parseInt(code.toString()) < finding.getValue().length) {
                    physical.put(finding.getKey(), finding.getValue()[Integer.parseInt(code.toString())]);
                }
            }
            physical.put("recordid", m.recordid);
            physical.put("recordTime", m.recordTime);
            development.put("recordid", m.recordid);
            development.put("patientid", p.id);
            development.put("recordTime", m.recordTime);
        }
        for (String field : Store.fields(HistoryResult.Development.class)) {
            if (patient.containsKey(field) && !development.containsKey(field)) {
                development.put(field, patient.get(field));
            }
        }
        Map<String, Object> latest = latestTreatment(p.id, false);
        Map<String, Object> treatment = new LinkedHashMap<>();
        treatment.put("controlEffect", latest.get("controlEffect"));
        treatment.put("treatmentMedicine", latest.get("treatmentMedicine"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("patient", patient);
        data.put("epilepsyHistory", epilepsy);
        data.put("physicalExam", physical);
        data.put("development", development);
        data.put("treatmentMedicine", Collections.singletonList(treatment));
        return Reply.ok("查询成功", data);
    }

    /** The patient's fields of a section: base information from the account, the rest as saved. */
    private static Map<String, Object> patientSection(Store.Patient p, Medical m, List<String> names) {
        Map<String, Object> section = new LinkedHashMap<>();
        for (String field : names) {
            String value = Store.Patient.INFO_FIELDS.contains(field) ? p.info.get(field)
                    : m == null ? null : field.equals("recordTime") ? m.recordTime : m.patient.get(field);
            if (value != null) {
                section.put(field, value);
            }
        }
        return section;
    }

    // ---- treatment periods ----

    /** TreatmentResult: data {treatmentMedicine[{recordid, beginDate, endDate, controlEffect, treatmentMedicine[]}]}, newest first. */
    private Object treatments(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Treatment t : treatmentsOf(req.var("patientid"))) {
            list.add(treatment(t, true));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("treatmentMedicine", list);
        return Reply.ok("查询成功", data);
    }

    private Object deleteTreatment(Request req) {
        for (Treatment t : history().treatments) {
            if (t.patientid.equals(req.var("patientid")) && t.recordid.equals(req.param("recordid"))) {
                history().treatments.remove(t);
                return Reply.ok("删除成功");
            }
        }
        return Reply.fail(Reply.FAIL, "记录不存在");
    }

    /**
     * DuplicateDateResult: duplicateBeginDate the kept period holding beginDate, duplicateEndDate
     * the one holding endDate; a kept period inside the new one counts as duplicateBeginDate;
     * beginDate and endDate "" where there is none.
     */
    private Object checkTreatmentDate(Request req) {
        String begin = req.param("beginDate", "");
        String end = req.param("endDate", "");
        Treatment atBegin = null;
        Treatment atEnd = null;
        for (Treatment t : treatmentsOf(req.var("patientid"))) {
            if (t.beginDate.compareTo(begin) <= 0 && t.endDate.compareTo(begin) >= 0
                    || begin.compareTo(t.beginDate) <= 0 && end.compareTo(t.endDate) >= 0) {
                atBegin = atBegin == null ? t : atBegin;
            }
            if (t.beginDate.compareTo(end) <= 0 && t.endDate.compareTo(end) >= 0) {
                atEnd = atEnd == null ? t : atEnd;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("duplicateBeginDate", period(atBegin));
        data.put("duplicateEndDate", period(atEnd));
        return Reply.ok("查询成功", data);
    }

    private static Map<String, String> period(Treatment t) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("beginDate", t == null ? "" : t.beginDate);
        m.put("endDate", t == null ? "" : t.endDate);
        return m;
    }

    private List<Treatment> treatmentsOf(String patientid) {
        List<Treatment> list = new ArrayList<>();
        for (Treatment t : history().treatments) {
            if (t.patientid.equals(patientid)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparing((Treatment t) -> t.beginDate).reversed());
        return list;
    }

    /** The latest period, or an empty one (dates and controlEffect "", no medicines). */
    private Map<String, Object> latestTreatment(String patientid, boolean dates) {
        List<Treatment> list = treatmentsOf(patientid);
        if (!list.isEmpty()) {
            return treatment(list.get(0), dates);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (dates) {
            m.put("beginDate", "");
            m.put("endDate", "");
        }
        m.put("controlEffect", "");
        m.put("treatmentMedicine", new ArrayList<>());
        return m;
    }

    private static Map<String, Object> treatment(Treatment t, boolean withId) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (withId) {
            m.put("recordid", t.recordid);
        }
        m.put("beginDate", t.beginDate);
        m.put("endDate", t.endDate);
        m.put("controlEffect", t.controlEffect);
        m.put("treatmentMedicine", t.medicines);
        return m;
    }

    /** medicineDetail: a JSON list of TreatmentMedicineInfo; the flags "0" when not sent. */
    private static List<Map<String, String>> medicines(String json) {
        List<Map<String, String>> sent = json == null ? null : Router.GSON.fromJson(json,
                new TypeToken<List<Map<String, String>>>() {
                }.getType());
        List<Map<String, String>> list = new ArrayList<>();
        if (sent != null) {
            for (Map<String, String> s : sent) {
                Map<String, String> medicine = new LinkedHashMap<>();
                for (String field : MEDICINE) {
                    if (s.get(field) != null) {
                        medicine.put(field, s.get(field));
                    }
                }
                medicine.putIfAbsent("worseFlag", "0");
                medicine.putIfAbsent("effectiveFlag", "0");
                list.add(medicine);
            }
        }
        return list;
    }

    // ---- my records by month ----

    /**
     * EhistoryDateResult: the months (yyyy-MM) with onset episodes (isOnset "1") or photos
     * (isCheckPicFolder "1"), oldest first, PAGE at a time after the recordDate cursor.
     */
    private Object recordMonths(Request req) {
        String patientid = req.var("patientid");
        String after = req.param("recordDate", "");
        Set<String> months = new TreeSet<>();
        if ("1".equals(req.param("isOnset"))) {
            for (RecordsApi.Episode e : episodes(patientid)) {
                months.add(month(e.date));
            }
        }
        if ("1".equals(req.param("isCheckPicFolder"))) {
            for (Folder f : history().folders) {
                if (f.patientid.equals(patientid) && !f.pictures.isEmpty()) {
                    months.add(month(f.folderName));
                }
            }
        }
        List<String> list = new ArrayList<>();
        for (String m : months) {
            if (after.isEmpty() || m.compareTo(after) > 0) {
                list.add(m);
            }
        }
        return Reply.ok("查询成功", list.subList(0, Math.min(PAGE, list.size())));
    }

    /** EhistoryResult: data {onsetRecord[OnsetRecord], pictureRecord[{pictureid, picUrl, picThumUrl, picType}]} of the month. */
    private Object recordsOfMonth(Request req) {
        String patientid = req.var("patientid");
        String month = req.var("month");
        Catalog catalog = store.data(Catalog.class, Catalog::new);
        List<RecordsApi.Episode> episodes = new ArrayList<>();
        for (RecordsApi.Episode e : episodes(patientid)) {
            if (month(e.date).equals(month)) {
                episodes.add(e);
            }
        }
        episodes.sort(Comparator.comparing((RecordsApi.Episode e) -> e.date + " " + e.time));
        List<Map<String, Object>> onsets = new ArrayList<>();
        for (RecordsApi.Episode e : episodes) {
            List<Map<String, String>> reasons = new ArrayList<>();
            for (String id : e.reasonIds) {
                if (catalog.reason(id) != null) {
                    reasons.add(new LinkedHashMap<>(catalog.reason(id)));
                }
            }
            StringBuilder names = new StringBuilder();
            for (String id : e.onsetModeIds) {
                if (catalog.onsetMode(id) != null) {
                    names.append(names.length() == 0 ? "" : ",").append(catalog.onsetMode(id).get("onsetModeName"));
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("onsetModeName", names.toString());
            row.put("onsetModeRemark", e.onsetModeRemark);
            row.put("onsetTime", e.date + " " + e.time + ":00.0");
            row.put("symptom", e.symptom);
            row.put("duration", e.duration);
            row.put("reasons", reasons);
            row.put("reasonRemark", e.reasonRemark);
            onsets.add(row);
        }
        List<Folder> folders = new ArrayList<>();
        for (Folder f : history().folders) {
            if (f.patientid.equals(patientid) && month(f.folderName).equals(month)) {
                folders.add(f);
            }
        }
        folders.sort(Comparator.comparing((Folder f) -> f.folderName));
        List<Map<String, String>> pictures = new ArrayList<>();
        for (Folder f : folders) {
            for (Picture pic : f.pictures) {
                Map<String, String> row = photo(pic);
                row.put("picType", f.picType);
                pictures.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("onsetRecord", onsets);
        data.put("pictureRecord", pictures);
        return Reply.ok("查询成功", data);
    }

    private List<RecordsApi.Episode> episodes(String patientid) {
        List<RecordsApi.Episode> list = new ArrayList<>();
        for (RecordsApi.Episode e : store.data(RecordsApi.Records.class, RecordsApi.Records::new).episodes) {
            if (e.patientid.equals(patientid)) {
                list.add(e);
            }
        }
        return list;
    }

    private static String month(String date) {
        return date.length() >= 7 ? date.substring(0, 7) : date;
    }

    private static void copy(Request req, List<String> names, Map<String, String> into) {
        for (String field : names) {
            String value = req.param(field);
            if (value != null) {
                into.put(field, value);
            }
        }
    }
}
