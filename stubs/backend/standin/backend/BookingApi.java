/*
 * Part of the backend stand-in (see Backend): doctors and booking: the hospital's doctors (from
 * Catalog), a patient's date requests to one doctor, withdrawing a request or a booking, the days a
 * doctor takes no bookings, asking for a date, and the approved bookings. The rows are kept in
 * Bookings (public fields, read by other areas: the patient's doctors are the doctorids of his
 * registrations).
 *
 * The doctor's side (the doctor works in his own system, never in the app): a request arrives
 * untreated (statusCode "-1", the app's status_code_untreated); the doctor handles requests in the
 * order they came, once they have waited Bookings.reviewDelay, whenever an endpoint of this area
 * is called (or when Bookings.review is called). He approves a request for the hoped-for date when
 * he consults on that weekday (the 周一..周日 named in his consultingTime) and has fewer than
 * Bookings.dailyQuota approved bookings that day: statusCode "0" (status_code_success), orderDate =
 * hopeDate, daySeq = his approved bookings that day + 1. Otherwise he refuses it: statusCode "1"
 * with a cancelReason (a refused request can't be withdrawn in the app).
 */
package standin.backend;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BookingApi implements Area {

    /** statusCode values (the app's status_code_untreated / status_code_success) and the refusal. */
    public static final String UNTREATED = "-1";
    public static final String SUCCESS = "0";
    public static final String REFUSED = "1";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] WEEKDAYS = {"一", "二", "三", "四", "五", "六", "日"};

    /** Every registration (date request, then booking), in the order they came. */
    public static final class Bookings {
        public final List<Registration> all = new ArrayList<>();
        /** How long a request waits before the doctor handles it. */
        public Duration reviewDelay = Duration.ofMinutes(5);
        /** Approved bookings a doctor takes per day. */
        public int dailyQuota = 20;
        private final Store store;

        private Bookings(Store store) {
            this.store = store;
        }

        /** The registrations kept in this store (lock the store outside a handler). */
        public static Bookings of(Store store) {
            return store.data(Bookings.class, () -> new Bookings(store));
        }

        /** The doctor's side: handles the untreated requests applied at or before now - reviewDelay. */
        public void review(LocalDateTime now) {
            for (Registration r : all) {
                if (!UNTREATED.equals(r.statusCode)
                        || LocalDateTime.parse(r.applyTime, TIME).plus(reviewDelay).isAfter(now)) {
                    continue;
                }
                Map<String, String> doctor = store.data(Catalog.class, Catalog::new).doctor(r.doctorid);
                LocalDate day = LocalDate.parse(r.hopeDate);
                int booked = approvedOn(r.doctorid, r.hopeDate);
                if (!consultsOn(doctor, day)) {
                    refuse(r, "医生当日不出诊");
                } else if (booked >= dailyQuota) {
                    refuse(r, "当日预约已满");
                } else {
                    r.statusCode = SUCCESS;
                    r.statusName = "预约成功";
                    r.orderDate = r.hopeDate;
                    r.daySeq = String.valueOf(booked + 1);
                }
            }
        }

        /** The doctor's approved bookings on a day (yyyy-MM-dd). */
        public int approvedOn(String doctorid, String date) {
            int n = 0;
            for (Registration r : all) {
                if (SUCCESS.equals(r.statusCode) && r.doctorid.equals(doctorid) && date.equals(r.orderDate)) {
                    n++;
                }
            }
            return n;
        }

        private static void refuse(Registration r, String reason) {
            r.statusCode = REFUSED;
            r.statusName = "未通过";
            r.cancelReason = reason;
        }
    }

    /** A patient's request for a date with one doctor, and the booking it becomes. */
    public static final class Registration {
        public String registrationid;
        public String patientid;
        public String doctorid;
        public String doctorName;
        /** When the request came (yyyy-MM-dd HH:mm:ss); its date is the "orderDate" of ordersHope. */
        public String applyTime;
        public String hopeDate;
        /** Set when approved (yyyy-MM-dd), with daySeq, the place in that day's queue. */
        public String orderDate;
        public String daySeq;
        public String statusCode = UNTREATED;
        public String statusName = "已提交";
        public String cancelReason;
    }

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get(Backend.APP + "hospital/{patientid}/doctor", this::doctors);
        r.get(Backend.APP + "registration/{doctorid}/{patientid}/info/hope/date", this::bookingInfo);
        r.post(Backend.APP + "patients/{patientid}/registration/{registrationid}/revoke", this::revoke);
        r.get(Backend.APP + "patients/registration/holiday", this::holidays);
        r.post(Backend.APP + "user/patients/{patientid}/registration/apply/date", this::apply);
        r.get(Backend.APP + "patients/{patientid}/registration/auditorder", this::approved);
    }

    private Bookings bookings() {
        Bookings b = Bookings.of(store);
        b.review(LocalDateTime.now());
        return b;
    }

    private Catalog catalog() {
        return store.data(Catalog.class, Catalog::new);
    }

    /** DoctorListResult: every doctor of the hospital with his coming bookings. */
    private Object doctors(Request req) {
        if (store.patient(req.var("patientid")) == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        Bookings b = bookings();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> d : catalog().doctors) {
            Map<String, String> doctor = new LinkedHashMap<>(d);
            doctor.remove("summary");
            doctor.remove("consultingTime");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("doctor", doctor);
            putCounts(item, b, d.get("doctorid"));
            list.add(item);
        }
        return Reply.ok("查询成功", list);
    }

    /** regisCounts: the doctor's approved bookings from today on; lastOrderDate: the latest of them. */
    static void putCounts(Map<String, Object> into, Bookings b, String doctorid) {
        String today = LocalDate.now().toString();
        int count = 0;
        String last = null;
        for (Registration r : b.all) {
            if (SUCCESS.equals(r.statusCode) && r.doctorid.equals(doctorid) && r.orderDate.compareTo(today) >= 0) {
                count++;
                last = last == null || r.orderDate.compareTo(last) > 0 ? r.orderDate : last;
            }
        }
        into.put("regisCounts", String.valueOf(count));
        into.put("lastOrderDate", last);
    }

    /** BookingInfoResult: the doctor, and this patient's requests (newest first) and bookings with him. */
    private Object bookingInfo(Request req) {
        String patientid = req.var("patientid");
        Map<String, String> doctor = catalog().doctor(req.var("doctorid"));
        if (store.patient(patientid) == null || doctor == null) {
            return Reply.fail(Reply.FAIL, doctor == null ? "没有该医生" : "用户不存在");
        }
        Bookings b = bookings();
        List<Map<String, String>> orders = new ArrayList<>();
        List<Map<String, String>> ordersHope = new ArrayList<>();
        for (Registration r : b.all) {
            if (!r.patientid.equals(patientid) || !r.doctorid.equals(doctor.get("doctorid"))) {
                continue;
            }
            Map<String, String> hope = new LinkedHashMap<>();
            hope.put("registrationid", r.registrationid);
            hope.put("orderDate", r.applyTime.substring(0, 10));
            hope.put("hopeDate", r.hopeDate);
            hope.put("statusCode", r.statusCode);
            hope.put("statusName", r.statusName);
            hope.put("cancelReason", r.cancelReason);
            ordersHope.add(0, hope);
            if (SUCCESS.equals(r.statusCode)) {
                Map<String, String> order = new LinkedHashMap<>();
                order.put("registrationid", r.registrationid);
                order.put("orderDate", r.orderDate);
                order.put("statusCode", r.statusCode);
                order.put("statusName", r.statusName);
                orders.add(order);
            }
        }
        Map<String, Object> registration = new LinkedHashMap<>();
        putCounts(registration, b, doctor.get("doctorid"));
        registration.put("orders", orders);
        registration.put("ordersHope", ordersHope);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("doctor", new LinkedHashMap<>(doctor));
        data.put("registration", registration);
        return Reply.ok("查询成功", data);
    }

    /** Withdraws an untreated request or cancels a booking of this patient: it is gone. */
    private Object revoke(Request req) {
        Bookings b = bookings();
        for (Registration r : b.all) {
            if (r.registrationid.equals(req.var("registrationid")) && r.patientid.equals(req.var("patientid"))) {
                if (!UNTREATED.equals(r.statusCode) && !SUCCESS.equals(r.statusCode)) {
                    return Reply.fail(Reply.FAIL, "该预约当前状态不能取消");
                }
                b.all.remove(r);
                return Reply.ok("取消成功");
            }
        }
        return Reply.fail(Reply.FAIL, "没有该预约");
    }

    /**
     * JPushList: the days from today to two months ahead (the app's bookable window) on which the
     * doctor (doctorId) takes no bookings: he doesn't consult or his day is full; without doctorId,
     * the days on which no doctor consults.
     */
    private Object holidays(Request req) {
        String doctorId = req.param("doctorId");
        Map<String, String> doctor = doctorId == null ? null : catalog().doctor(doctorId);
        if (doctorId != null && doctor == null) {
            return Reply.fail(Reply.FAIL, "没有该医生");
        }
        Bookings b = bookings();
        List<String> days = new ArrayList<>();
        LocalDate end = LocalDate.now().plusMonths(2);
        for (LocalDate day = LocalDate.now(); !day.isAfter(end); day = day.plusDays(1)) {
            boolean closed;
            if (doctor != null) {
                closed = !consultsOn(doctor, day) || b.approvedOn(doctorId, day.toString()) >= b.dailyQuota;
            } else {
                closed = true;
                for (Map<String, String> d : catalog().doctors) {
                    closed &= !consultsOn(d, day);
                }
            }
            if (closed) {
                days.add(day.toString());
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", Reply.SUCCESS);
        answer.put("data", days);
        return answer;
    }

    /** A request for a hoped-for date (yyyy-MM-dd) with one doctor; it waits for the doctor. */
    private Object apply(Request req) {
        String patientid = req.var("patientid");
        Map<String, String> doctor = catalog().doctor(req.param("doctorid"));
        if (store.patient(patientid) == null || doctor == null) {
            return Reply.fail(Reply.FAIL, doctor == null ? "没有该医生" : "用户不存在");
        }
        String hopeDate = req.param("hopeDate", "");
        try {
            if (LocalDate.parse(hopeDate).isBefore(LocalDate.now())) {
                return Reply.fail(Reply.FAIL, "期望日期已过");
            }
        } catch (DateTimeParseException e) {
            return Reply.fail(Reply.FAIL, "期望日期格式错误");
        }
        Bookings b = bookings();
        for (Registration r : b.all) {
            if (r.patientid.equals(patientid) && r.doctorid.equals(doctor.get("doctorid")) && r.hopeDate.equals(hopeDate)
                    && (UNTREATED.equals(r.statusCode) || SUCCESS.equals(r.statusCode))) {
                return Reply.fail(Reply.FAIL, "该日期已提交过预约申请");
            }
        }
        Registration r = new Registration();
        r.registrationid = store.nextId("registration");
        r.patientid = patientid;
        r.doctorid = doctor.get("doctorid");
        r.doctorName = doctor.get("doctorName");
        r.applyTime = LocalDateTime.now().format(TIME);
        r.hopeDate = hopeDate;
        b.all.add(r);
        return Reply.ok("预约申请已提交，请等待医生审核");
    }

    /** BookingSuccessInfoResult: the patient's approved bookings from today on, by date. */
    private Object approved(Request req) {
        String patientid = req.var("patientid");
        if (store.patient(patientid) == null) {
            return Reply.fail(Reply.FAIL, "用户不存在");
        }
        String today = LocalDate.now().toString();
        List<Registration> mine = new ArrayList<>();
        for (Registration r : bookings().all) {
            if (r.patientid.equals(patientid) && SUCCESS.equals(r.statusCode) && r.orderDate.compareTo(today) >= 0) {
                mine.add(r);
            }
        }
        mine.sort((x, y) -> x.orderDate.compareTo(y.orderDate));
        List<Map<String, String>> list = new ArrayList<>();
        for (Registration r : mine) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("registrationid", r.registrationid);
            m.put("orderDate", r.orderDate);
            m.put("daySeq", r.daySeq);
            m.put("doctorName", r.doctorName);
            list.add(m);
        }
        return Reply.ok("查询成功", list);
    }

    /** The doctor consults on the weekdays his consultingTime names (周一..周日); on every day when it names none. */
    static boolean consultsOn(Map<String, String> doctor, LocalDate day) {
        String time = doctor == null ? "" : doctor.get("consultingTime");
        Set<DayOfWeek> days = EnumSet.noneOf(DayOfWeek.class);
        for (int i = 0; i < WEEKDAYS.length; i++) {
            if (time.contains("周" + WEEKDAYS[i]) || (i == 6 && time.contains("周天"))) {
                days.add(DayOfWeek.of(i + 1));
            }
        }
        return days.isEmpty() || days.contains(day.getDayOfWeek());
    }
}
