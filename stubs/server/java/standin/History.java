// Part of the backend stand-in for the clinic backend (prod.clinicportal.example, prod.api.example, ...).
// This file is a patient's history as the doctor's app keeps it: prescriptions (medicine lines,
// photos, notes, follow-up date, the follow-up OTP gate), reports with their files, body vitals
// with blood group and height, and an appointment's cancel and follow-up SMS text. Replies carry
// what NewPatientHistoryActivity, the prescription/report/vitals tabs and their sheets read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class History {
    public static final String PRESCRIPTIONS = "prescriptions",  // id, prescription_id (the app's), doc_id, patient_id, title, notes, pat_followup_date, updated_at
            PRES_MEDS = "pres_meds",        // id, pres_id, name, morning_dosage, afternoon_dosage, night_dosage, total_days
            PRES_FILES = "pres_files",      // id, pres_id, file
            REPORTS = "reports",            // id, report_id (the app's), patient_id, doc_id, title, created_at, updated_at
            REPORT_FILES = "report_files",  // id, report_id, file
            VITALS = "body_vitals",         // the vitals as sent, plus body_vitals_id, health_log, doctor_info
            UPLOADS = "uploads";            // id, name, type, bytes (base64): the files behind the URLs above
    /** The blood group ids of VitalsFragment's picker. */
    private static final String[] BLOOD_GROUPS = {"", "A+", "A-", "B+", "B-", "AB+", "O+", "O-", "AB-"};
    private static final String[] FULL_LOG = {"sugar_level", "fasting", "postprandial", "oxygen_saturation", "notes"};

    private History() {
    }

    public static void register(Routes r) {
        r.on(History::prescriptions, "v1/get-patient-prescription");
        r.on(History::presTitle, "v3/update-pres-title");
        r.on(History::isVerified, "v1/is-verified-info");
        r.on(History::otpSend, "v1/get-otp-fly-edit");
        r.on(History::otpVerify, "v1/verify-otp-fly-edit");
        r.on(History::verifyPatient, "v1/update-verify-patient");
        r.on(History::presId, "v3/add-prescription-id");
        r.on(History::presFollowup, "v3/add-pres-followup", "v3/update-pres-notes-date");
        r.on(History::presDosage, "v3/add-prescription-dosages");
        r.on(History::presFile, "v3/add-patient-med-files");
        r.on(History::presRemoveMed, "v4/remove-pres");
        r.on(History::presEditMed, "v5/edit-pres");
        r.on(History::presNotes, "v3/update-pres-notes");
        r.on(History::presRemoveFile, "v4/remove-pres-med-photo");
        r.on(History::presRemove, "v4/remove-pres-data");
        r.on(History::reports, "v1/get-patient-reports");
        r.on(History::reportAdd, "v3/add-patient-reports");
        r.on(History::reportFile, "v3/add-patient-reports-files");
        r.on(History::reportRemoveFile, "v4/remove-pat-report");
        r.on(History::reportTitle, "v3/update-report-title");
        r.on(History::vitals, "v1/get-patient-bodyvitals-full");
        r.on(History::vitalAdd, "v1/add-doc-patient-vitals-full");
        r.on(History::vitalNotes, "v1/update-vital-notes");
        r.on(History::bloodGroup, "v1/get-doc-pat-blood-group");
        r.on(History::bloodGroupSet, "v3/add-patient-blood-group");
        r.on(History::heightSet, "v1/update-pat-height");
        r.on(History::cancelAppointment, "v4/cancel-appointment");
        r.on(History::followupText, "v1/get-followup-text");
    }

    // ---------------------------------------------------------------- prescriptions

    /** statuscode 0 = none; else every prescription of the patient (any doctor), newest first. */
    static JsonElement prescriptions(Req q) {
        String pat = q.str("pat_id", "patient_id"), doc = q.str("doc_id");
        List<JsonObject> list = newestFirst(Store.find(PRESCRIPTIONS, "patient_id", pat));
        if (list.isEmpty()) return Reply.of(0, "No prescription found", new JsonArray());
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            String pid = Reply.str(p, "prescription_id"), owner = Reply.str(p, "doc_id");
            JsonObject followup = Reply.obj("date", Reply.str(p, "pat_followup_date"), "notes", Reply.str(p, "notes"),
                    "doctorName", Reply.str(Store.doctor(owner), "name"));
            JsonArray meds = new JsonArray(), files = new JsonArray();
            for (JsonObject m : Store.find(PRES_MEDS, "pres_id", pid)) {
                m.add("pat_followup", followup);
                meds.add(m);
            }
            for (JsonObject f : Store.find(PRES_FILES, "pres_id", pid)) files.add(Reply.obj("id", Reply.str(f, "id"), "file", Reply.str(f, "file")));
            p.addProperty("pat_followup_doc", owner.equals(doc) ? "Myself" : "Dr. " + Reply.str(Store.doctor(owner), "name"));
            p.add("pres_med", meds);
            p.add("pres_med_files", files);
            out.add(p);
        }
        return Reply.ok("Prescription list", out);
    }

    static JsonElement presTitle(Req q) {
        return change(prescription(q.str("pres_id")), p -> p.addProperty("title", nz(q.str("title"))), "Title updated");
    }

    /** data: the patient's name and mobile, and whether the number is verified ("1"/"0"). */
    static JsonElement isVerified(Req q) {
        JsonObject patient = patient(q.str("pat_id", "patient_id"));
        if (patient == null) return Reply.fail("Patient not found");
        return Reply.ok("Verification info", Reply.obj("name", Reply.str(patient, "name"),
                "verify_status", "1".equals(Reply.str(patient, "is_verified")) ? "1" : "0", "mobile", mobile(patient)));
    }

    static JsonElement otpSend(Req q) {
        String mobile = q.str("mobile");
        if (Otp.key(mobile).length() < 5) return Reply.fail("Invalid mobile number");
        Otp.issue(mobile);
        return Reply.ok("OTP sent to " + mobile);
    }

    static JsonElement otpVerify(Req q) {
        return Otp.check(q.str("mobile"), q.str("otp")) ? Reply.ok("OTP verified") : Reply.fail("Invalid OTP");
    }

    /** Marks the patient's number verified (after the doctor's app checked the OTP sent to it). */
    static JsonElement verifyPatient(Req q) {
        return changePatient(q.str("pat_id", "patient_id"), "is_verified", "1", "Patient verified");
    }

    /** A new prescription under the id the app made up. */
    static JsonElement presId(Req q) {
        String pid = q.str("pres_id"), doc = q.str("doc_id"), pat = q.str("patient_id", "pat_id");
        if (pid == null || doc == null || pat == null) return Reply.fail("Missing prescription details");
        if (prescription(pid) != null) return Reply.fail("Prescription id already used");
        Store.add(PRESCRIPTIONS, Reply.obj("prescription_id", pid, "doc_id", doc, "patient_id", pat, "title", "",
                "status", "1", "notes", "", "pat_followup_date", "", "appointment_id", nz(q.str("appointment_id")), "updated_at", now()));
        return Reply.ok("Prescription created", Reply.obj("pres_id", pid));
    }

    /** Notes and follow-up date ("" keeps the date) of the patient's prescription: create and edit. */
    static JsonElement presFollowup(Req q) {
        JsonObject p = prescription(q.str("pres_id"));
        if (p == null || !Reply.str(p, "patient_id").equals(q.str("patient_id", "pat_id")))
            return Reply.fail("Prescription not found for this patient");
        String date = q.str("date");
        return change(p, x -> {
            x.addProperty("notes", nz(q.str("notes")));
            if (date != null) x.addProperty("pat_followup_date", date);
        }, "Follow-up saved");
    }

    static JsonElement presDosage(Req q) {
        String pid = q.str("pres_id"), name = q.str("name");
        if (prescription(pid) == null) return Reply.fail("Prescription not found");
        if (name == null) return Reply.fail("Please enter the medicine name");
        JsonObject med = Store.add(PRES_MEDS, dosage(q, Reply.obj("pres_id", pid, "name", name)));
        touch(pid);
        return Reply.ok("Medicine added", Reply.obj("id", Reply.str(med, "id")));
    }

    /** A photo of the prescription; a title names the prescription if it has none yet. */
    static JsonElement presFile(Req q) {
        String pid = q.str("pres_id");
        JsonObject p = prescription(pid);
        Req.Part photo = q.part("photo");
        if (p == null) return Reply.fail("Prescription not found");
        if (photo == null || photo.bytes.length == 0) return Reply.fail("Please add a photo");
        JsonObject f = Store.add(PRES_FILES, Reply.obj("pres_id", pid, "file", upload(photo)));
        String title = q.str("title");
        change(p, x -> {
            if (title != null && Reply.str(x, "title").isEmpty()) x.addProperty("title", title);
        }, "");
        return Reply.ok("Photo added", Reply.obj("id", Reply.str(f, "id"), "file", Reply.str(f, "file")));
    }

    static JsonElement presRemoveMed(Req q) {
        JsonObject m = q.str("id") == null ? null : Store.remove(PRES_MEDS, q.str("id"));
        if (m == null) return Reply.fail("Medicine not found");
        touch(Reply.str(m, "pres_id"));
        return Reply.ok("Medicine removed");
    }

    static JsonElement presEditMed(Req q) {
        String id = q.str("id"), name = q.str("name");
        JsonObject m = id == null ? null : Store.get(PRES_MEDS, id);
        if (m == null) return Reply.fail("Medicine not found");
        if (name == null) return Reply.fail("Please enter the medicine name");
        m.addProperty("name", name);
        Store.put(PRES_MEDS, id, dosage(q, m));
        touch(Reply.str(m, "pres_id"));
        return Reply.ok("Medicine updated");
    }

    static JsonElement presNotes(Req q) {
        return change(prescription(q.str("pres_id")), p -> p.addProperty("notes", nz(q.str("notes"))), "Notes updated");
    }

    static JsonElement presRemoveFile(Req q) {
        JsonObject f = q.str("id") == null ? null : Store.remove(PRES_FILES, q.str("id"));
        if (f == null) return Reply.fail("Photo not found");
        touch(Reply.str(f, "pres_id"));
        return Reply.ok("Photo removed");
    }

    static JsonElement presRemove(Req q) {
        JsonObject p = prescription(q.str("pres_id"));
        if (p == null) return Reply.fail("Prescription not found");
        String pid = Reply.str(p, "prescription_id");
        Store.remove(PRESCRIPTIONS, Reply.str(p, "id"));
        Store.removeWhere(PRES_MEDS, m -> pid.equals(Reply.str(m, "pres_id")));
        Store.removeWhere(PRES_FILES, f -> pid.equals(Reply.str(f, "pres_id")));
        return Reply.ok("Prescription removed");
    }

    // ---------------------------------------------------------------- reports

    /** data.report_list in both cases; statuscode 0 when the patient has no report. */
    static JsonElement reports(Req q) {
        JsonArray out = new JsonArray();
        for (JsonObject r : newestFirst(Store.find(REPORTS, "patient_id", q.str("pat_id", "patient_id")))) {
            JsonArray files = new JsonArray();
            for (JsonObject f : Store.find(REPORT_FILES, "report_id", Reply.str(r, "report_id")))
                files.add(Reply.obj("id", Reply.str(f, "id"), "file", Reply.str(f, "file")));
            r.add("report_files", files);
            out.add(r);
        }
        JsonObject data = Reply.obj("report_list", out);
        return out.size() == 0 ? Reply.of(0, "No report found", data) : Reply.ok("Report list", data);
    }

    static JsonElement reportAdd(Req q) {
        String rid = q.str("report_id"), pat = q.str("patient_id", "pat_id"), doc = q.str("doc_id");
        Req.Part photo = q.part("photo");
        if (rid == null || pat == null || doc == null) return Reply.fail("Missing report details");
        if (photo == null || photo.bytes.length == 0) return Reply.fail("Please add a file");
        if (Store.first(REPORTS, "report_id", rid) != null) return Reply.fail("Report id already used");
        String[] at = now().split(" ");
        Store.add(REPORTS, Reply.obj("report_id", rid, "patient_id", pat, "doc_id", doc, "title", "",
                "created_at", now(), "date", at[0], "time", at[1], "updated_at", now()));
        Store.add(REPORT_FILES, Reply.obj("report_id", rid, "file", upload(photo)));
        return Reply.ok("Report added", Reply.obj("report_id", rid));
    }

    static JsonElement reportFile(Req q) {
        String rid = q.str("patient_report_id", "report_id");
        Req.Part photo = q.part("photo");
        if (rid == null || Store.first(REPORTS, "report_id", rid) == null) return Reply.fail("Report not found");
        if (photo == null || photo.bytes.length == 0) return Reply.fail("Please add a file");
        Store.add(REPORT_FILES, Reply.obj("report_id", rid, "file", upload(photo)));
        return Reply.ok("File added");
    }

    static JsonElement reportRemoveFile(Req q) {
        JsonObject f = q.str("id") == null ? null : Store.remove(REPORT_FILES, q.str("id"));
        return f == null ? Reply.fail("File not found") : Reply.ok("File removed");
    }

    static JsonElement reportTitle(Req q) {
        JsonObject r = Store.first(REPORTS, "report_id", q.str("report_id"));
        if (r == null) return Reply.fail("Report not found");
        Store.update(REPORTS, Reply.str(r, "id"), x -> {
            x.addProperty("title", nz(q.str("title")));
            x.addProperty("updated_at", now());
        });
        return Reply.ok("Title updated");
    }

    // ---------------------------------------------------------------- vitals

    /** data.body_vitals_list in both cases; statuscode 0 when the patient has none. */
    static JsonElement vitals(Req q) {
        List<JsonObject> list = newestFirst(Store.find(VITALS, "pat_id", q.str("pat_id", "patient_id")));
        JsonObject data = Reply.obj("body_vitals_list", Reply.arr(list));
        return list.isEmpty() ? Reply.of(0, "No vitals found", data) : Reply.ok("Vitals list", data);
    }

    /** Saves the readings as sent; a record with any full-log reading is a health log ("1"). */
    static JsonElement vitalAdd(Req q) {
        JsonObject v = q.paramsObject();
        String pat = q.str("pat_id"), doc = q.str("doc_id");
        if (pat == null || doc == null) return Reply.fail("Missing patient");
        boolean any = false, full = false;
        for (String k : new String[]{"weight", "bp_high", "bp_low", "temperature", "pulse", "height"}) any |= q.str(k) != null;
        for (String k : FULL_LOG) full |= q.str(k) != null;
        if (!any && !full) return Reply.fail("Please enter at least one vital");
        v.addProperty("health_log", full ? "1" : "0");
        v.addProperty("doctor_info", Reply.str(Store.doctor(doc), "name"));
        v.addProperty("updated_at", now());
        String id = Store.nextId();
        v.addProperty("body_vitals_id", id);
        Store.put(VITALS, id, v);
        return Reply.ok("Vitals added", Reply.obj("body_vitals_id", id));
    }

    static JsonElement vitalNotes(Req q) {
        String id = q.str("vital_id", "id");
        JsonObject v = id == null ? null : Store.update(VITALS, id, x -> x.addProperty("notes", nz(q.str("notes"))));
        return v == null ? Reply.fail("Vitals not found") : Reply.ok("Notes updated");
    }

    /** The patient's blood group label and height (cm); auth_status "1" = a verified patient's record. */
    static JsonElement bloodGroup(Req q) {
        JsonObject patient = patient(q.str("pat_id", "patient_id"));
        if (patient == null) return Reply.fail("Patient not found");
        JsonObject verified = (JsonObject) isVerified(q);
        String auth = Reply.str(verified.getAsJsonObject("data"), "verify_status");
        return Reply.ok("Blood group", Reply.obj("auth_status", auth, "blood_group", Reply.str(patient, "blood_group"),
                "height", Reply.str(patient, "height"), "pat_id", Reply.str(patient, "patient_id")));
    }

    static JsonElement bloodGroupSet(Req q) {
        String id = q.str("blood_group_id");
        int i = id != null && id.matches("[1-8]") ? Integer.parseInt(id) : 0;
        if (i == 0) return Reply.fail("Please select a blood group");
        return changePatient(q.str("patient_id", "pat_id"), "blood_group", BLOOD_GROUPS[i], "Blood group updated");
    }

    static JsonElement heightSet(Req q) {
        String h = q.str("height");
        if (h == null || !h.matches("\\d{2,3}")) return Reply.fail("Please select a height");
        return changePatient(q.str("pat_id", "patient_id"), "height", h, "Height updated");
    }

    // ---------------------------------------------------------------- appointment actions

    static JsonElement cancelAppointment(Req q) {
        JsonObject a = appointment(q.str("appointment_id"));
        if (a == null) return Reply.fail("Appointment not found");
        String status = Reply.str(a, "status");
        if (status.equals("cancelled") || status.equals("checkout")) return Reply.fail("Appointment already " + status);
        Store.update(Store.APPOINTMENTS, Reply.str(a, "id"), x -> x.addProperty("status", "cancelled"));
        return Reply.ok("Appointment cancelled");
    }

    /** statusMessage is the SMS text: the patient's follow-up with this doctor, from the prescriptions or the visit. */
    static JsonElement followupText(Req q) {
        String doc = q.str("doc_id"), pat = q.str("pat_id", "patient_id");
        JsonObject patient = patient(pat), doctor = Store.doctor(doc), a = appointment(q.str("appointment_id"));
        if (patient == null || doctor == null) return Reply.fail("Patient not found");
        String date = "";
        for (JsonObject p : newestFirst(Store.find(PRESCRIPTIONS, r -> Reply.str(r, "patient_id").equals(pat) && Reply.str(r, "doc_id").equals(doc)))) {
            if (date.isEmpty()) date = Reply.str(p, "pat_followup_date");
        }
        String text = "Hello " + Reply.str(patient, "name") + ", this is Dr. " + Reply.str(doctor, "name") + "'s clinic. "
                + (!date.isEmpty() ? "Your follow-up visit is due on " + date + "."
                : "Please book a follow-up visit" + (a != null ? " after your appointment of " + Reply.str(a, "date") : "") + ".");
        return Reply.of(1, text, Reply.obj("text", text));
    }

    // ---------------------------------------------------------------- helpers

    /** A stored file as the backend hands it out: a URL on its host. */
    private static String upload(Req.Part part) {
        String id = Store.nextId();
        Store.put(UPLOADS, id, Reply.obj("name", part.filename, "type", part.type, "bytes", Base64.getEncoder().encodeToString(part.bytes)));
        return "https://prod.api.example/uploads/" + id + ".jpg";
    }

    private static JsonObject dosage(Req q, JsonObject m) {
        for (String k : new String[]{"morning_dosage", "afternoon_dosage", "night_dosage", "total_days"})
            m.addProperty(k, q.str(k) != null ? q.str(k) : Reply.str(m, k).isEmpty() ? "0" : Reply.str(m, k));
        return m;
    }

    public static JsonObject prescription(String presId) {
        return presId == null ? null : Store.first(PRESCRIPTIONS, "prescription_id", presId);
    }

    private static JsonElement change(JsonObject p, java.util.function.Consumer<JsonObject> edit, String msg) {
        if (p == null) return Reply.fail("Prescription not found");
        Store.update(PRESCRIPTIONS, Reply.str(p, "id"), x -> {
            edit.accept(x);
            x.addProperty("updated_at", now());
        });
        return Reply.ok(msg);
    }

    private static void touch(String presId) {
        change(prescription(presId), x -> { }, "");
    }

    /** The patient (PATIENTS, id = patient_id). */
    static JsonObject patient(String patientId) {
        return Store.patient(patientId);
    }

    /** The number with its country code: the one the OTP goes to. */
    private static String mobile(JsonObject patient) {
        return Reply.str(patient, "mobile_code") + Reply.str(patient, "mobile");
    }

    private static JsonElement changePatient(String patientId, String field, String value, String msg) {
        JsonObject p = patient(patientId);
        if (p == null) return Reply.fail("Patient not found");
        Store.update(Store.PATIENTS, Reply.str(p, "id"), x -> x.addProperty(field, value));
        return Reply.ok(msg);
    }

    static JsonObject appointment(String id) {
        if (id == null) return null;
        JsonObject a = Store.get(Store.APPOINTMENTS, id);
        return a != null ? a : Store.first(Store.APPOINTMENTS, "appointment_id", id);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparing((JsonObject o) -> Reply.str(o, "updated_at"))
                .thenComparing(o -> Long.parseLong(Reply.str(o, "id"))).reversed());
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
