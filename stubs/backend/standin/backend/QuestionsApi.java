/*
 * Part of the backend stand-in (see Backend): questions to doctors: the hot list and the search
 * over all questions of the disease, the doctors a patient can ask (his doctors: those of his
 * registrations, kept by BookingApi), asking, my questions, a question's thread and the patient's
 * messages in it. The rows are kept in Questions (public fields, read by other areas). Doctors
 * answer from their own system, never from the app: a doctor's message is put into a thread with
 * Questions.add(question, DOCTOR, text).
 */
package standin.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BookingApi.Bookings;
import standin.backend.BookingApi.Registration;

public final class QuestionsApi implements Area {

    /** Message.speaker as QuestionChatAdapter reads it. */
    public static final String DOCTOR = "doctor";
    public static final String PATIENT = "patient";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Every question asked, with its thread. */
    public static final class Questions {
        /** In the order they were asked. */
        public final List<Question> all = new ArrayList<>();
        private final Store store;

        private Questions(Store store) {
            this.store = store;
        }

        /** The questions kept in this store (lock the store outside a handler). */
        public static Questions of(Store store) {
            return store.data(Questions.class, () -> new Questions(store));
        }

        /** The question with this titleid, or null. */
        public Question find(String titleid) {
            for (Question q : all) {
                if (q.titleid.equals(titleid)) {
                    return q;
                }
            }
            return null;
        }

        /** Adds a message (speaker DOCTOR or PATIENT) to the question's thread, timed now. */
        public Message add(Question question, String speaker, String content) {
            Message m = new Message();
            m.contentid = store.nextId("content");
            m.speaker = speaker;
            m.content = content;
            m.recordTime = LocalDateTime.now().format(TIME);
            question.messages.add(m);
            return m;
        }
    }

    /** A question (the app's "title") a patient asked one doctor. */
    public static final class Question {
        public String titleid;
        public String patientid;
        public String doctorid;
        public String doctorName;
        public String title;
        public String questionTime;
        /** "0" open; nothing in the app closes a question. */
        public String closeFlag = "0";
        /** How often the thread was read (the hot list's order). */
        public int visitNo;
        public final List<Message> messages = new ArrayList<>();

        /** "1" once the doctor has answered. */
        public String acceptFlag() {
            for (Message m : messages) {
                if (DOCTOR.equals(m.speaker)) {
                    return "1";
                }
            }
            return "0";
        }
    }

    /** One message of a thread. */
    public static final class Message {
        public String contentid;
        public String speaker;
        public String content;
        public String recordTime;
    }

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get(Backend.APP + "disease/{diseaseid}/question/top", this::hotQuestions);
        r.get(Backend.APP + "disease/{diseaseid}/question", this::searchQuestions);
        r.get(Backend.APP + "patients/{patientid}/doctor", this::questDoctors);
        r.post(Backend.APP + "patients/{patientid}/title/add", this::addQuestion);
        r.get(Backend.APP + "patients/{patientid}/title", this::myQuestions);
        r.get(Backend.APP + "patients/{patientid}/title/{titleid}/content", this::thread);
        r.post(Backend.APP + "patients/title/{titleid}/content/add", this::addContent);
    }

    private Questions questions() {
        return Questions.of(store);
    }

    private Catalog catalog() {
        return store.data(Catalog.class, Catalog::new);
    }

    /** SearchQuestionResult: the most read questions of the disease, at most "top". */
    private Object hotQuestions(Request req) {
        if (!RecordsApi.DISEASE.equals(req.var("diseaseid"))) {
            return Reply.fail(Reply.FAIL, "没有该疾病的资料");
        }
        List<Question> list = byVisits(questions().all);
        int top = Integer.parseInt(req.param("top", "10"));
        return Reply.ok("查询成功", searchRows(list.subList(0, Math.min(top, list.size()))));
    }

    /** SearchQuestionResult: the questions of the disease whose title holds "content", most read first. */
    private Object searchQuestions(Request req) {
        if (!RecordsApi.DISEASE.equals(req.var("diseaseid"))) {
            return Reply.fail(Reply.FAIL, "没有该疾病的资料");
        }
        String content = req.param("content", "");
        List<Question> found = new ArrayList<>();
        for (Question q : questions().all) {
            if (q.title.contains(content)) {
                found.add(q);
            }
        }
        return Reply.ok("查询成功", searchRows(byVisits(found)));
    }

    private static List<Question> byVisits(List<Question> questions) {
        List<Question> list = new ArrayList<>(questions);
        list.sort(Comparator.comparingInt((Question q) -> q.visitNo).reversed());
        return list;
    }

    private static List<Map<String, String>> searchRows(List<Question> questions) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Question q : questions) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("uuid", q.titleid);
            row.put("versionNo", "1");
            row.put("visitNo", String.valueOf(q.visitNo));
            row.put("question", q.title);
            rows.add(row);
        }
        return rows;
    }

    /**
     * DoctorListResult: the patient's doctors, those of his registrations (BookingApi.Bookings), in
     * the catalog's order; regisCounts and lastOrderDate as GetDoctor gives them: the doctor's
     * approved bookings from today on and the latest of their dates.
     */
    private Object questDoctors(Request req) {
        String patientid = req.var("patientid");
        if (store.patient(patientid) == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Bookings bookings = Bookings.of(store);
        bookings.review(LocalDateTime.now());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, String> d : catalog().doctors) {
            boolean mine = false;
            for (Registration r : bookings.all) {
                mine |= r.doctorid.equals(d.get("doctorid")) && r.patientid.equals(patientid);
            }
            if (!mine) {
                continue;
            }
            Map<String, String> doctor = new LinkedHashMap<>();
            for (String key : new String[]{"doctorid", "title", "doctorName", "jobTitle", "specialize", "imageUrl",
                    "consultingAddress"}) {
                doctor.put(key, d.get(key));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("doctor", doctor);
            BookingApi.putCounts(row, bookings, d.get("doctorid"));
            rows.add(row);
        }
        return Reply.ok("查询成功", rows);
    }

    /** SelectDoctorActivity: {patientid, title, doctorid}. */
    private Object addQuestion(Request req) {
        String patientid = req.var("patientid");
        if (store.patient(patientid) == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Map<String, String> doctor = catalog().doctor(req.param("doctorid"));
        if (doctor == null) {
            return Reply.fail(Reply.FAIL, "医生不存在");
        }
        String title = req.param("title", "");
        if (title.trim().isEmpty()) {
            return Reply.fail(Reply.FAIL, "问题不能为空");
        }
        Question q = new Question();
        q.titleid = store.nextId("title");
        q.patientid = patientid;
        q.doctorid = doctor.get("doctorid");
        q.doctorName = doctor.get("doctorName");
        q.title = title;
        q.questionTime = LocalDateTime.now().format(TIME);
        questions().all.add(q);
        return Reply.ok("问题已提交");
    }

    /** MyQuestionTitleResult: the patient's questions whose title holds "title", newest first. */
    private Object myQuestions(Request req) {
        String patientid = req.var("patientid");
        if (store.patient(patientid) == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        String title = req.param("title", "");
        String closeFlag = req.param("closeFlag");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Question q : questions().all) {
            if (q.patientid.equals(patientid) && q.title.contains(title)
                    && (closeFlag == null || closeFlag.equals(q.closeFlag))) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("titleid", q.titleid);
                row.put("title", q.title);
                row.put("doctorName", q.doctorName);
                row.put("doctorid", q.doctorid);
                row.put("acceptFlag", q.acceptFlag());
                row.put("questionTime", q.questionTime);
                rows.add(0, row);
            }
        }
        return Reply.ok("查询成功", rows);
    }

    /** QuestionChatResult: the thread of the patient's question, oldest first; counts as a read. */
    private Object thread(Request req) {
        Question q = questions().find(req.var("titleid"));
        if (q == null || !q.patientid.equals(req.var("patientid"))) {
            return Reply.fail(Reply.FAIL, "问题不存在");
        }
        q.visitNo++;
        String patientName = store.patient(q.patientid).name();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Message m : q.messages) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("content", m.content);
            row.put("contentid", m.contentid);
            row.put("patientName", patientName);
            row.put("acceptFlag", q.acceptFlag());
            row.put("recordTime", m.recordTime);
            row.put("doctorName", q.doctorName);
            row.put("speaker", m.speaker);
            rows.add(row);
        }
        return Reply.ok("查询成功", rows);
    }

    /** QuestionChatActivity: {titleid, patientid, content}, the patient's message. */
    private Object addContent(Request req) {
        Question q = questions().find(req.var("titleid"));
        if (q == null || !q.patientid.equals(req.param("patientid"))) {
            return Reply.fail(Reply.FAIL, "问题不存在");
        }
        String content = req.param("content", "");
        if (content.trim().isEmpty()) {
            return Reply.fail(Reply.FAIL, "内容不能为空");
        }
        questions().add(q, PATIENT, content);
        return Reply.ok("提交成功");
    }
}
