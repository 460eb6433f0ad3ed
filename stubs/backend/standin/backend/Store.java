/*
 * Part of the backend stand-in (see Backend): the data shared by all areas, in memory.
 * Patients have numeric-string ids (the app does Integer.valueOf on ids); nextId gives such ids
 * for any other kind of row. An area keeps its own rows in a class of its own, got with
 * data(MyRows.class, MyRows::new). Handlers already hold the lock; other code locks the store.
 */
package standin.backend;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import rebind.cn.doctorcloud_android.cn.rebind.model.BaseInfoResult;

public final class Store {

    /** A patient account with its base information. */
    public static final class Patient {
        /** The names of BaseInfoResult.PatientBaseInfo, the shape of info. */
        public static final List<String> INFO_FIELDS;

        static {
            INFO_FIELDS = Collections.unmodifiableList(fields(BaseInfoResult.PatientBaseInfo.class));
        }

        public final String id;
        /** As the app sends it: the MD5 of the password. */
        public String password;
        /** Base information by the field names of INFO_FIELDS; unset fields are absent (null). */
        public final Map<String, String> info = new LinkedHashMap<>();

        Patient(String id, String mobile, String patientName, String password) {
            this.id = id;
            this.password = password;
            info.put("patientid", id);
            info.put("patientName", patientName);
            info.put("mobile", mobile);
        }

        public String mobile() {
            return info.get("mobile");
        }

        public String name() {
            return info.get("patientName");
        }
    }

    /** The app version the stand-in offers, and the oldest one it still serves (Version check). */
    public String currentVersion = "2.4.6";
    public String oldestVersion = "2.0.0";

    private final Map<String, Patient> patients = new LinkedHashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<Class<?>, Object> areaData = new HashMap<>();

    /** The next numeric id of a kind of row ("patient", "record", ...), from 1001 on. */
    public String nextId(String kind) {
        int id = lastIds.getOrDefault(kind, 1000) + 1;
        lastIds.put(kind, id);
        return String.valueOf(id);
    }

    public Patient addPatient(String mobile, String patientName, String password) {
        Patient p = new Patient(nextId("patient"), mobile, patientName, password);
        patients.put(p.id, p);
        return p;
    }

    /** The patient with this id, or null. */
    public Patient patient(String id) {
        return id == null ? null : patients.get(id);
    }

    /** The patient with this phone number, or null. */
    public Patient patientByMobile(String mobile) {
        if (mobile == null) {
            return null;
        }
        for (Patient p : patients.values()) {
            if (mobile.equals(p.mobile())) {
                return p;
            }
        }
        return null;
    }

    /** The JSON field names of a model class (its instance fields). */
    static List<String> fields(Class<?> type) {
        List<String> names = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (!f.isSynthetic() && !Modifier.isStatic(f.getModifiers())) {
                names.add(f.getName());
            }
        }
        return names;
    }

    /** The rows one area keeps, made on first use. */
    public <T> T data(Class<T> type, Supplier<T> make) {
        return type.cast(areaData.computeIfAbsent(type, k -> make.get()));
    }
}
