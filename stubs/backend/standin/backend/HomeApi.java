/*
 * Part of the backend stand-in (see Backend): the home dashboard and what hangs off it: the home
 * data, the seizure chart by half-year, the missing-data detail, the regions and ID document types
 * of the profile, the Q&A web pages, and the questionnaires doctors push (on WebConst.ScienceUrl,
 * Backend.SCIENCE). It keeps only the pushes; the rest is read from the other areas:
 * - the patient's doctor: the doctor of his latest registration not refused (BookingApi.Bookings);
 * - the recent questions and the Q&A pages: QuestionsApi.Questions;
 * - the chart: the daily records (RecordsApi.Records.days): per half-year, the seizures per
 *   day/week/month/quarter and the medicines of those days;
 * - what is missing: seizure records (RecordsApi), the medical history, photos of the medical
 *   record, EEG and MRI types (HistoryApi.History); the data rate is the share of these five that
 *   are there.
 * A doctor pushes his assessment questionnaire once to each patient who came to him (asked him a
 * question or asked him for a date), timed at that first contact; the push appears when the patient
 * next opens the home screen or the push list. Opening it marks it read.
 */
package standin.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.BookingApi.Bookings;
import standin.backend.BookingApi.Registration;
import standin.backend.HistoryApi.History;
import standin.backend.QuestionsApi.Message;
import standin.backend.QuestionsApi.Question;
import standin.backend.QuestionsApi.Questions;
import standin.backend.RecordsApi.Day;
import standin.backend.RecordsApi.DayMedicine;
import standin.backend.RecordsApi.Records;
import standin.backend.Store.Patient;

public final class HomeApi implements Area {

    /** The data rate below which the home screen lists what is missing. */
    public static final double DATA_RATE_STANDARD = 1.0;
    /** Questions on the home screen, newest first. */
    public static final int RECENT_QUESTIONS = 3;
    /** JPushInfo.Data.status: JPushAdapter greys "1". */
    public static final String UNREAD = "0";
    public static final String READ = "1";
    /** Hot questions on the Q&A page. */
    public static final int TOP_QUESTIONS = 10;
    /** The chart's periods (arr_period): a day, a week, a sixth and a half of the half-year. */
    private static final List<String> PERIODS = List.of("day", "week", "month", "quarter");
    /** The five things the data rate counts, as RequiredDetailAdapter shows them. */
    private static final String MEDICAL = "病历详情";
    private static final String RECORDS = "发作记录";
    private static final String EHISTORY_PIC = "病历照片";
    private static final String BRAIN_PIC = "脑电图照片";
    private static final String MRI_PIC = "磁共振照片";

    /** The questionnaires pushed, in the order they were pushed. */
    public static final class Pushes {
        public final List<Push> all = new ArrayList<>();
    }

    /** One pushed questionnaire (model JPushInfo.Data). */
    public static final class Push {
        public String pushID;
        public String patientID;
        public String doctorid;
        public String doctorName;
        public String title;
        public String pushTime;
        /** "1": the doctor's own assessment (the first digit of paperType). */
        public String paperType = "1";
        public String status = UNREAD;
    }

    /** Provinces (children of "1") and their cities, by parent regionid: regionid, regionName. */
    private static final Map<String, List<Map<String, String>>> REGIONS = new LinkedHashMap<>();
    /** CertificateResult: code, name. */
    private static final List<Map<String, String>> CERTIFICATES = new ArrayList<>();

    static {
        province("110000", "北京市", "110100", "北京市");
        province("310000", "上海市", "310100", "上海市");
        province("320000", "江苏省", "320100", "南京市", "320500", "苏州市");
        province("330000", "浙江省", "330100", "杭州市", "330200", "宁波市");
        province("440000", "广东省", "440100", "广州市", "440300", "深圳市");
        String[] names = {"户口簿", "身份证", "军官证", "护照", "台湾居民来往大陆通行证", "其他"};
        for (int i = 0; i < names.length; i++) {
            CERTIFICATES.add(Catalog.row("code", String.valueOf(i), "name", names[i]));
        }
    }

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get(Backend.APP + "patients/{patientid}/home/data", this::homeData);
        r.get(Backend.APP + "patients/{patientid}/{period}/period/record", this::chart);
        r.get(Backend.APP + "user/patients/{patientid}/required/detail/info", this::requiredInfo);
        r.get(Backend.APP + "patients/{patientid}/disease/{diseaseid}/question/top/web", this::topPage);
        r.get(Backend.APP + "patients/{patientid}/title/{titleid}/content/web", this::questionPage);
        r.get(Backend.APP + "regions/{regionid}", this::regions);
        r.get(Backend.APP + "user/patients/certificate", this::certificates);
        r.get(Backend.SCIENCE + "science/paper/answer/{patientid}/push", this::pushes);
        r.post(Backend.SCIENCE + "science/paper/answer/{pushID}/read", this::read);
        r.get(Backend.SCIENCE + "science/paper/{pushID}/web", this::paperPage);
    }

    /* ---------- 首页 ---------- */

    /** HomeData: data {title, doctor, datarateStandard, datarate} and checkRequired beside it. */
    private Object homeData(Request req) {
        Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        pushesOf(p);
        List<Map<String, String>> titles = new ArrayList<>();
        for (Question q : Questions.of(store).all) {
            if (q.patientid.equals(p.id)) {
                titles.add(0, Catalog.row("titleid", q.titleid, "title", q.title, "doctorid", q.doctorid,
                        "questionTime", q.questionTime, "doctorName", q.doctorName, "acceptFlag", q.acceptFlag()));
            }
        }
        Map<String, Boolean> missing = missing(p.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("title", titles.subList(0, Math.min(RECENT_QUESTIONS, titles.size())));
        Map<String, String> doctor = catalog().doctor(doctorOf(p.id));
        if (doctor != null) {
            data.put("doctor", Catalog.row("doctorName", doctor.get("doctorName"), "jobTitle", doctor.get("jobTitle"),
                    "title", doctor.get("title"), "doctorid", doctor.get("doctorid"),
                    "specialize", doctor.get("specialize"), "imageUrl", doctor.get("imageUrl")));
        }
        data.put("datarateStandard", DATA_RATE_STANDARD);
        data.put("datarate", dataRate(missing));
        Map<String, Boolean> required = new LinkedHashMap<>();
        required.put("records", missing.get(RECORDS));
        required.put("medical", missing.get(MEDICAL));
        required.put("eHistory", missing.get(EHISTORY_PIC));
        required.put("brainPic", missing.get(BRAIN_PIC));
        required.put("mriPic", missing.get(MRI_PIC));
        Map<String, Object> answer = Reply.ok("查询成功", data);
        answer.put("checkRequired", required);
        return answer;
    }

    /** The doctor of the patient's latest registration that was not refused, or null. */
    private String doctorOf(String patientid) {
        Bookings bookings = Bookings.of(store);
        bookings.review(LocalDateTime.now());
        String doctorid = null;
        for (Registration r : bookings.all) {
            if (r.patientid.equals(patientid) && !BookingApi.REFUSED.equals(r.statusCode)) {
                doctorid = r.doctorid;
            }
        }
        return doctorid;
    }

    /** The five things counted, in the order of the detail page, each true when missing. */
    private Map<String, Boolean> missing(String patientid) {
        History history = store.data(History.class, History::new);
        boolean records = false;
        for (Day d : store.data(Records.class, Records::new).days) {
            records |= d.patientid.equals(patientid);
        }
        Map<String, Boolean> missing = new LinkedHashMap<>();
        missing.put(MEDICAL, !history.hasMedical(patientid));
        missing.put(RECORDS, !records);
        missing.put(EHISTORY_PIC, !history.hasPictures(patientid, "1"));
        missing.put(BRAIN_PIC, !history.hasPictures(patientid, "4"));
        missing.put(MRI_PIC, !history.hasPictures(patientid, "5"));
        return missing;
    }

    private static double dataRate(Map<String, Boolean> missing) {
        int there = 0;
        for (boolean m : missing.values()) {
            there += m ? 0 : 1;
        }
        return (double) there / missing.size();
    }

    /** RequiredDetailResult: ehistory, record and pic, each {flag, requiredStr, detail[{faultiness, required}]}. */
    private Object requiredInfo(Request req) {
        Patient p = store.patient(req.var("patientid"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Map<String, Boolean> missing = missing(p.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ehistory", section(missing, "*请完善", MEDICAL));
        data.put("record", section(missing, "请添加", RECORDS));
        data.put("pic", section(missing, "请上传：", EHISTORY_PIC, BRAIN_PIC, MRI_PIC));
        return Reply.ok("查询成功", data);
    }

    /**
     * One section as RequiredDetailActivity and its adapter read it: "required" is the item's text,
     * "faultiness" "0" when it is missing (the adapter's wrong icon), "1" when it is there;
     * requiredStr names what is missing after the prompt, "" when nothing is; flag "1" when complete.
     */
    private static Map<String, Object> section(Map<String, Boolean> missing, String prompt, String... items) {
        List<Map<String, String>> detail = new ArrayList<>();
        List<String> lacking = new ArrayList<>();
        for (String item : items) {
            detail.add(Catalog.row("faultiness", missing.get(item) ? "0" : "1", "required", item));
            if (missing.get(item)) {
                lacking.add(item);
            }
        }
        Map<String, Object> section = new LinkedHashMap<>();
        section.put("flag", lacking.isEmpty() ? "1" : "0");
        section.put("requiredStr", lacking.isEmpty() ? "" : prompt + String.join("、", lacking));
        section.put("detail", detail);
        return section;
    }

    /* ---------- 发作频率 ---------- */

    /**
     * ChartResult: one item per half-year (onsetYear, onsetOrder "0" first half / "1" second half)
     * from the half of the patient's first daily record to the current one, oldest first:
     * onsetTimes = the seizures of that half per period (the current half counted up to today),
     * medicines = the catalog medicines of its days.
     */
    private Object chart(Request req) {
        Patient p = store.patient(req.var("patientid"));
        int period = PERIODS.indexOf(req.var("period"));
        if (p == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        if (period < 0) {
            return Reply.fail(Reply.FAIL, "统计周期错误");
        }
        List<Day> days = new ArrayList<>();
        for (Day d : store.data(Records.class, Records::new).days) {
            if (d.patientid.equals(p.id)) {
                days.add(d);
            }
        }
        days.sort(Comparator.comparing((Day d) -> d.date));
        List<Map<String, Object>> items = new ArrayList<>();
        if (days.isEmpty()) {
            return Reply.ok("查询成功", items);
        }
        LocalDate today = LocalDate.now();
        LocalDate last = LocalDate.parse(days.get(days.size() - 1).date);
        LocalDate end = halfStart(last.isAfter(today) ? last : today);
        for (LocalDate half = halfStart(LocalDate.parse(days.get(0).date)); !half.isAfter(end); half = half.plusMonths(6)) {
            LocalDate next = half.plusMonths(6);
            int times = 0;
            Set<String> medicineIds = new LinkedHashSet<>();
            for (Day d : days) {
                LocalDate date = LocalDate.parse(d.date);
                if (!date.isBefore(half) && date.isBefore(next)) {
                    times += d.onsetTimes;
                    for (DayMedicine m : d.medicines) {
                        medicineIds.add(m.medicineid);
                    }
                }
            }
            long halfDays = ChronoUnit.DAYS.between(half, next);
            long counted = today.isBefore(next) && !today.isBefore(half) ? ChronoUnit.DAYS.between(half, today) + 1 : halfDays;
            double unitDays = new double[]{1, 7, halfDays / 6.0, halfDays / 2.0}[period];
            List<Map<String, String>> medicines = new ArrayList<>();
            for (String id : medicineIds) {
                Map<String, String> m = catalog().medicine(id);
                if (m != null) {
                    medicines.add(Catalog.row("medicineTypeID", m.get("medicineTypeID"), "medicineid", m.get("medicineid"),
                            "medicineTypeName", m.get("medicineTypeName"), "medicineName", m.get("medicineName")));
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("onsetOrder", half.getMonthValue() == 1 ? "0" : "1");
            item.put("onsetYear", String.valueOf(half.getYear()));
            item.put("onsetTimes", BigDecimal.valueOf(times * unitDays / counted).setScale(2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString());
            item.put("medicines", medicines);
            items.add(item);
        }
        return Reply.ok("查询成功", items);
    }

    private static LocalDate halfStart(LocalDate date) {
        return LocalDate.of(date.getYear(), date.getMonthValue() <= 6 ? 1 : 7, 1);
    }

    /* ---------- 互动问答网页 ---------- */

    /** InterlocutionFragment: the most read questions of the disease, each linking to its page. */
    private Object topPage(Request req) {
        if (!RecordsApi.DISEASE.equals(req.var("diseaseid"))) {
            return page("互动问答", "<p>没有该疾病的资料</p>");
        }
        List<Question> hot = new ArrayList<>(Questions.of(store).all);
        hot.sort(Comparator.comparingInt((Question q) -> q.visitNo).reversed());
        StringBuilder body = new StringBuilder("<h3>热门问题</h3>");
        if (hot.isEmpty()) {
            body.append("<p>暂无问题</p>");
        }
        body.append("<ul>");
        for (Question q : hot.subList(0, Math.min(TOP_QUESTIONS, hot.size()))) {
            body.append("<li><a href=\"").append(Backend.APP).append("patients/").append(esc(req.var("patientid")))
                    .append("/title/").append(q.titleid).append("/content/web\">").append(esc(q.title))
                    .append("</a> <small>").append(esc(q.doctorName)).append(" 回复 ")
                    .append(replies(q)).append("</small></li>");
        }
        return page("互动问答", body.append("</ul>").toString());
    }

    /** MyQuestionWebActivity and the links of the Q&A page: one question and its thread; counts as a read. */
    private Object questionPage(Request req) {
        Question q = Questions.of(store).find(req.var("titleid"));
        if (q == null) {
            return page("问题", "<p>问题不存在</p>");
        }
        q.visitNo++;
        StringBuilder body = new StringBuilder("<h3>").append(esc(q.title)).append("</h3><p><small>")
                .append(esc(q.questionTime)).append(" 提问 ").append(esc(q.doctorName)).append(" 医生</small></p>");
        if (q.messages.isEmpty()) {
            body.append("<p>医生尚未回复</p>");
        }
        for (Message m : q.messages) {
            body.append("<p><b>").append(QuestionsApi.DOCTOR.equals(m.speaker) ? esc(q.doctorName) + " 医生" : "患者")
                    .append("</b> <small>").append(esc(m.recordTime)).append("</small><br>").append(esc(m.content))
                    .append("</p>");
        }
        return page(q.title, body.toString());
    }

    private static int replies(Question q) {
        int n = 0;
        for (Message m : q.messages) {
            n += QuestionsApi.DOCTOR.equals(m.speaker) ? 1 : 0;
        }
        return n;
    }

    /* ---------- 省市、证件 ---------- */

    /** RegionResult: the children of a region ("1": the provinces). */
    private Object regions(Request req) {
        List<Map<String, String>> children = REGIONS.get(req.var("regionid"));
        if (children == null) {
            return Reply.fail(Reply.FAIL, "没有该地区");
        }
        return Reply.ok("查询成功", children);
    }

    /** CertificateResult. */
    private Object certificates(Request req) {
        return Reply.ok("查询成功", CERTIFICATES);
    }

    /* ---------- 推送问卷 ---------- */

    /** JPushInfo {status, messageList}: the patient's questionnaires, newest first. */
    private Object pushes(Request req) {
        String patientid = req.var("patientid");
        Patient p = store.patient(patientid);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (p == null) {
            answer.put("status", Reply.FAIL);
            answer.put("messageList", new ArrayList<>());
            return answer;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Push push : pushesOf(p)) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("doctorName", push.doctorName);
            m.put("pushID", push.pushID);
            m.put("patientID", push.patientID);
            m.put("url", System.getProperty("doctorcloud.scienceUrl") + "science/paper/" + push.pushID + "/web");
            m.put("patientName", p.name());
            m.put("pushTime", push.pushTime);
            m.put("paperType", push.paperType);
            m.put("title", push.title);
            m.put("status", push.status);
            list.add(0, m);
        }
        answer.put("status", Reply.SUCCESS);
        answer.put("messageList", list);
        return answer;
    }

    /** JPushWebViewActivity: {pushID}. */
    private Object read(Request req) {
        Push push = push(req.var("pushID"));
        if (push == null) {
            return Reply.fail(Reply.FAIL, "推送不存在");
        }
        push.status = READ;
        return Reply.ok("已读");
    }

    /** The questionnaire a push links to. */
    private Object paperPage(Request req) {
        Push push = push(req.var("pushID"));
        if (push == null) {
            return page("问卷不存在", "<p>问卷不存在</p>");
        }
        return page(push.title, "<h3>" + esc(push.title) + "</h3><p>" + esc(push.doctorName) + " 医生 "
                + esc(push.pushTime) + "</p><p>请根据孩子最近的情况填写，完成后交给医生。</p>");
    }

    private Pushes pushData() {
        return store.data(Pushes.class, Pushes::new);
    }

    private Push push(String pushID) {
        for (Push push : pushData().all) {
            if (push.pushID.equals(pushID)) {
                return push;
            }
        }
        return null;
    }

    /** The patient's pushes, after pushing the questionnaire of each doctor the patient came to since. */
    private List<Push> pushesOf(Patient p) {
        List<Map.Entry<String, String>> contacts = new ArrayList<>(doctorContacts(p.id).entrySet());
        contacts.sort(Map.Entry.comparingByValue());
        for (Map.Entry<String, String> contact : contacts) {
            boolean pushed = false;
            for (Push push : pushData().all) {
                pushed |= push.patientID.equals(p.id) && push.doctorid.equals(contact.getKey());
            }
            Map<String, String> doctor = catalog().doctor(contact.getKey());
            if (!pushed && doctor != null) {
                Push push = new Push();
                push.pushID = store.nextId("push");
                push.patientID = p.id;
                push.doctorid = contact.getKey();
                push.doctorName = doctor.get("doctorName");
                push.title = doctor.get("doctorName") + "医生的评估问卷";
                push.pushTime = contact.getValue();
                pushData().all.add(push);
            }
        }
        List<Push> list = new ArrayList<>();
        for (Push push : pushData().all) {
            if (push.patientID.equals(p.id)) {
                list.add(push);
            }
        }
        return list;
    }

    /** doctorid -> the time the patient first came to him (a question or a booking request). */
    private Map<String, String> doctorContacts(String patientid) {
        Map<String, String> first = new LinkedHashMap<>();
        for (Question q : Questions.of(store).all) {
            if (q.patientid.equals(patientid)) {
                first.merge(q.doctorid, q.questionTime, (a, b) -> a.compareTo(b) <= 0 ? a : b);
            }
        }
        for (Registration r : Bookings.of(store).all) {
            if (r.patientid.equals(patientid)) {
                first.merge(r.doctorid, r.applyTime, (a, b) -> a.compareTo(b) <= 0 ? a : b);
            }
        }
        return first;
    }

    /* ---------- helpers ---------- */

    private Catalog catalog() {
        return store.data(Catalog.class, Catalog::new);
    }

    private static Router.Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
        return new Router.Raw("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static void province(String id, String name, String... cities) {
        REGIONS.computeIfAbsent("1", k -> new ArrayList<>()).add(Catalog.row("regionid", id, "regionName", name));
        List<Map<String, String>> list = new ArrayList<>();
        for (int i = 0; i < cities.length; i += 2) {
            list.add(Catalog.row("regionid", cities[i], "regionName", cities[i + 1]));
            REGIONS.put(cities[i], new ArrayList<>());
        }
        REGIONS.put(id, list);
    }
}
