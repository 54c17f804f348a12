// Part of the backend stand-in for the clinic backend (prod.clinicportal.example, prod.api.example,
// api.example, ...). This file is the backend's database, in memory: tables of JSON records by id.
// The tables live in a JDK map in the system properties, with each record kept as JSON text, so
// every class loader in the JVM (Robolectric may make several) sees the same data.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;

/** Records handed out are copies: change one, then put() it back (or use update()). */
public final class Store {
    public static final String DOCTORS = "doctors", PATIENTS = "patients", DOC_PATIENTS = "doc_patients",
            APPOINTMENTS = "appointments", CLINICS = "clinics";

    private Store() {
    }

    /** table -> (id -> record as JSON text), in insertion order; also the lock. */
    private static Map<String, Map<String, String>> db() {
        return StandIn.global("standin.store");
    }

    /** A new id, unique in the JVM: "1001", "1002", ... */
    public static String nextId() {
        AtomicLong ids = (AtomicLong) System.getProperties().computeIfAbsent("standin.ids", k -> new AtomicLong(1000));
        return Long.toString(ids.incrementAndGet());
    }

    /** Saves a new record under its "id", or under a new id if it has none; returns the saved copy. */
    public static JsonObject add(String table, JsonObject record) {
        String id = Reply.str(record, "id");
        return put(table, id.isEmpty() ? nextId() : id, record);
    }

    /** Saves (inserts or replaces) the record under id, setting its "id" field; returns the saved copy. */
    public static JsonObject put(String table, String id, JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.addProperty("id", id);
        Map<String, Map<String, String>> db = db();
        synchronized (db) {
            db.computeIfAbsent(table, k -> new LinkedHashMap<>()).put(id, copy.toString());
        }
        return copy;
    }

    public static JsonObject get(String table, String id) {
        Map<String, Map<String, String>> db = db();
        synchronized (db) {
            return parse(db.getOrDefault(table, Map.of()).get(id));
        }
    }

    /** Changes a stored record in place (atomically); returns the new copy, or null if there is none. */
    public static JsonObject update(String table, String id, Consumer<JsonObject> change) {
        synchronized (db()) {
            JsonObject record = get(table, id);
            if (record == null) return null;
            change.accept(record);
            return put(table, id, record);
        }
    }

    /** Removes the record; returns it, or null if there was none. */
    public static JsonObject remove(String table, String id) {
        Map<String, Map<String, String>> db = db();
        synchronized (db) {
            return parse(db.getOrDefault(table, new LinkedHashMap<>()).remove(id));
        }
    }

    /** Removes every record that matches; returns how many. */
    public static int removeWhere(String table, Predicate<JsonObject> match) {
        synchronized (db()) {
            int n = 0;
            for (JsonObject r : find(table, match)) n += remove(table, Reply.str(r, "id")) != null ? 1 : 0;
            return n;
        }
    }

    public static List<JsonObject> all(String table) {
        return find(table, r -> true);
    }

    public static List<JsonObject> find(String table, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, Map<String, String>> db = db();
        synchronized (db) {
            for (String text : db.getOrDefault(table, Map.of()).values()) {
                JsonObject r = parse(text);
                if (match.test(r)) out.add(r);
            }
        }
        return out;
    }

    /** Records whose field, as a string, equals value. */
    public static List<JsonObject> find(String table, String field, String value) {
        return find(table, r -> value != null && value.equals(Reply.str(r, field)));
    }

    public static JsonObject first(String table, Predicate<JsonObject> match) {
        List<JsonObject> found = find(table, match);
        return found.isEmpty() ? null : found.get(0);
    }

    public static JsonObject first(String table, String field, String value) {
        List<JsonObject> found = find(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Forgets everything (ids keep counting). */
    public static void clear() {
        Map<String, Map<String, String>> db = db();
        synchronized (db) {
            db.clear();
        }
    }

    // Doctors: {id, apikey (= id), mobile, mobile_code, name, dob, gender, speciality, speciality_name}

    public static JsonObject doctor(String id) {
        return id == null ? null : get(DOCTORS, id);
    }

    /** The doctor with this number; numbers are compared by their digits ("+91 98..." = "+9198..."). */
    public static JsonObject doctorByMobile(String mobile) {
        String key = Otp.key(mobile);
        return key.isEmpty() ? null : first(DOCTORS, d -> key.equals(Otp.key(Reply.str(d, "mobile"))));
    }

    /** Registers a doctor with this number (or returns the one already there), as sign-up does. */
    public static JsonObject addDoctor(String mobile) {
        return addDoctor(mobile, null);
    }

    /** mobileCode: "+91" etc.; when null it is taken from the number's start. */
    public static JsonObject addDoctor(String mobile, String mobileCode) {
        synchronized (db()) {
            JsonObject there = doctorByMobile(mobile);
            if (there != null) return there;
            String id = nextId();
            String code = mobileCode != null ? mobileCode : Otp.countryCode(mobile);
            return put(DOCTORS, id, Reply.obj("apikey", id, "mobile", mobile, "mobile_code", code,
                    "name", "", "dob", "", "gender", "", "speciality", "", "speciality_name", ""));
        }
    }

    // Patients: PATIENTS records carry the keys of the app's PatientList (docmod/responce), id = patient_id:
    // {name, patient_id, mobile (without its code), age, gender, photo, mobile_code, mobile_flag, is_verified,
    // last_visit, dob ("d-M-yyyy", as the app sends it)}. DOC_PATIENTS links a doctor to a patient:
    // {doc_id, patient_id}. APPOINTMENTS: {appointment_id (= id), doc_id, patient_id, date ("yyyy/MM/dd"),
    // time ("HH:mm"), status ("booked", "cancelled", ...)}.

    public static final String[] PATIENT_KEYS = {"name", "patient_id", "mobile", "age", "gender", "photo",
            "mobile_code", "mobile_flag", "is_verified", "last_visit", "dob"};

    public static JsonObject patient(String id) {
        return id == null ? null : get(PATIENTS, id);
    }

    /**
     * Stores a new patient from these fields (PatientList keys; a "mobile" that starts with its country
     * code is split into mobile_code and mobile); every other key is "", age is worked out from dob.
     */
    public static JsonObject addPatient(JsonObject fields) {
        JsonObject p = new JsonObject();
        for (String k : PATIENT_KEYS) p.addProperty(k, Reply.str(fields, k));
        String mobile = Reply.str(p, "mobile"), code = Reply.str(p, "mobile_code");
        if (code.isEmpty()) code = Otp.countryCode(mobile);
        if (!code.isEmpty() && mobile.startsWith(code)) mobile = mobile.substring(code.length()).trim();
        p.addProperty("mobile", mobile);
        p.addProperty("mobile_code", code);
        if (Reply.str(p, "age").isEmpty()) p.addProperty("age", age(Reply.str(p, "dob")));
        String id = nextId();
        p.addProperty("patient_id", id);
        return put(PATIENTS, id, p);
    }

    /** Links the patient to the doctor (once); returns the link. */
    public static JsonObject linkPatient(String docId, String patientId) {
        synchronized (db()) {
            JsonObject there = first(DOC_PATIENTS, l -> isLink(l, docId, patientId));
            return there != null ? there : add(DOC_PATIENTS, Reply.obj("doc_id", docId, "patient_id", patientId));
        }
    }

    public static boolean isLinked(String docId, String patientId) {
        return first(DOC_PATIENTS, l -> isLink(l, docId, patientId)) != null;
    }

    /** The doctor's patients (PATIENTS records), in the order they were linked. */
    public static List<JsonObject> patientsOf(String docId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : find(DOC_PATIENTS, "doc_id", docId)) {
            JsonObject p = patient(Reply.str(l, "patient_id"));
            if (p != null) out.add(p);
        }
        return out;
    }

    /** Seeding: a new patient (born 1-1-1990, Male) linked to the doctor; mobile with its code, e.g. "+919812345678". */
    public static JsonObject addPatientFor(String docId, String name, String mobile) {
        JsonObject p = addPatient(Reply.obj("name", name, "mobile", mobile, "dob", "1-1-1990", "gender", "Male",
                "is_verified", "1"));
        linkPatient(docId, Reply.str(p, "patient_id"));
        return p;
    }

    /** Seeding (and booking): a "booked" appointment; returns it. */
    public static JsonObject addAppointment(String docId, String patientId, String date, String time) {
        String id = nextId();
        return put(APPOINTMENTS, id, Reply.obj("appointment_id", id, "doc_id", docId, "patient_id", patientId,
                "date", date, "time", time, "status", "booked"));
    }

    private static boolean isLink(JsonObject link, String docId, String patientId) {
        return Reply.str(link, "doc_id").equals(docId) && Reply.str(link, "patient_id").equals(patientId);
    }

    /** Whole years since a "d-M-yyyy" date of birth, or "" if it is not one. */
    static String age(String dob) {
        try {
            java.time.LocalDate born = java.time.LocalDate.parse(dob, java.time.format.DateTimeFormatter.ofPattern("d-M-yyyy"));
            return Long.toString(java.time.temporal.ChronoUnit.YEARS.between(born, java.time.LocalDate.now()));
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JsonObject parse(String text) {
        return text == null ? null : Reply.GSON.fromJson(text, JsonObject.class);
    }
}
