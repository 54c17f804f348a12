// Part of the backend stand-in for the clinic backend (prod.app.example, prod.api.example,
// prod.clinic-api.example, api.clinic-app.example). This file is the doctor's patients: number checks
// and one-time codes for a patient's number, add, edit, unlink, verify, the accounts behind a number,
// the avatar, and each patient's allergies, emergency contact, address and insurance.
// Records: Store.PATIENTS / DOC_PATIENTS (see Store) and the tables below, one record per patient (id = patient id).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

public final class Patients {
    public static final String ALLERGIES = "patient_allergies", CONTACTS = "patient_contacts", ADDRESSES = "patient_addresses",
            INSURANCE = "patient_insurance", PHOTOS = "patient_photos";

    private Patients() {
    }

    public static void register(Routes r) {
        // prod.app.example is the app's Retrofit host; the doctor's own number checks live on the other hosts.
        r.on(Patients::checkMobile, "prod.app.example/v1/check-mobile", "v1/check-mobile-patient");
        // v1/get-otp-fly-edit, v1/verify-otp-fly-edit and v1/update-verify-patient: see History (the same work).
        r.on(Patients::sendOtp, "v1/get-otp-fly", "prod.app.example/v1/get-otp-mobile-update");
        r.on(Patients::checkOtp, "v1/verify-otp-fly", "prod.app.example/v1/check-otp-mobile-update");
        r.on(Patients::add, "v1/add-doc-patient");
        r.on(Patients::edit, "v5/edit-patient");
        r.on(Patients::delink, "v4/delink-patient");
        r.on(Patients::accounts, "v1/get-patient-accounts-facescan");
        r.on(Patients::isDocPatient, "v1/check-if-doc-patient");
        r.on(Patients::sendVerifyOtp, "v1/get-otp-is-verified-patient");
        r.on(Patients::verifyPatient, "v1/verify-is-verified-patient");
        r.on(Patients::avatar, "v2/patient-avatar");
        r.on(Patients::allergies, "v2/get-patient-allergies");
        r.on(Patients::addAllergies, "v3/add-patient-allergies");
        r.on(Patients::contact, "v2/get-patient-contact-info");
        r.on(Patients::addContact, "v3/add-emergency-contact");
        r.on(Patients::address, "v2/get-patient-address");
        r.on(Patients::addAddress, "v3/add-patient-address");
        r.on(Patients::insurance, "v1/fetch-pat-insurance");
        r.on(Patients::addInsurance, "v3/add-patient-insurance");
    }

    /** 1 = a patient has this number (code + number), 0 = it is free. */
    static JsonElement checkMobile(Req q) {
        String mobile = q.str("mobile");
        if (mobile == null) return Reply.fail("Please enter a mobile number");
        return byMobile(mobile).size() > 0 ? Reply.ok("Mobile number already exists") : Reply.fail("Mobile number is available");
    }

    /** Sends a code to the number (code + number). */
    static JsonElement sendOtp(Req q) {
        String mobile = q.str("mobile");
        if (mobile == null || Otp.key(mobile).length() < 6) return Reply.fail("Invalid mobile number");
        Otp.issue(mobile);
        return Reply.ok("OTP sent to " + mobile);
    }

    /** Checks the code of a number, sent whole or as mobile_code + mobile. */
    static JsonElement checkOtp(Req q) {
        String mobile = q.str("mobile"), code = q.str("mobile_code");
        if (mobile != null && code != null && !mobile.startsWith("+")) mobile = code + mobile;
        return Otp.check(mobile, q.str("otp")) ? Reply.ok("OTP verified") : Reply.fail("Invalid OTP");
    }

    /** A new patient of the doctor; data = the patient id. */
    static JsonElement add(Req q) {
        String doc = q.str("ref_doc_id", "doc_id"), mobile = q.str("pat_mobile", "mobile");
        if (Store.doctor(doc) == null) return Reply.fail("Doctor not found");
        String missing = missing(q, mobile);
        if (missing != null) return Reply.fail(missing);
        JsonObject p = Store.addPatient(Reply.obj("name", q.str("name"), "mobile", mobile, "mobile_code", q.str("mobile_code"),
                "dob", q.str("dob"), "gender", q.str("gender"), "is_verified", "1".equals(q.str("is_verified")) ? "1" : "0"));
        String id = Reply.str(p, "patient_id");
        Store.linkPatient(doc, id);
        return Reply.ok("Patient added successfully", Reply.json(id));
    }

    /** Changes name, dob, gender and number of the doctor's patient. */
    static JsonElement edit(Req q) {
        String doc = q.str("ref_doc_id", "doc_id"), id = q.str("patId", "pat_id", "patient_id"), mobile = q.str("pat_mobile");
        JsonObject p = Store.patient(id);
        if (p == null || !Store.isLinked(doc, id)) return Reply.fail("Patient not found");
        String missing = missing(q, mobile);
        if (missing != null) return Reply.fail(missing);
        String code = Otp.countryCode(mobile).isEmpty() ? Reply.str(p, "mobile_code") : Otp.countryCode(mobile);
        String number = mobile.startsWith(code) ? mobile.substring(code.length()).trim() : mobile;
        Store.update(Store.PATIENTS, id, r -> {
            for (String k : new String[]{"name", "dob", "gender"}) r.addProperty(k, q.str(k));
            r.addProperty("mobile", number);
            r.addProperty("mobile_code", code);
            r.addProperty("age", Store.age(q.str("dob")));
            if ("1".equals(q.str("is_verified"))) r.addProperty("is_verified", "1");
        });
        return Reply.ok("Patient updated successfully", Reply.obj("patient_id", id));
    }

    static JsonElement delink(Req q) {
        String doc = q.str("docid", "doc_id"), id = q.str("patid", "patient_id");
        int n = Store.removeWhere(Store.DOC_PATIENTS, l -> Reply.str(l, "doc_id").equals(doc) && Reply.str(l, "patient_id").equals(id));
        return n > 0 ? Reply.ok("Patient unlinked") : Reply.fail("Patient not linked to this doctor");
    }

    /** The patients (of any doctor) with this number (code + number); data is always a list. */
    static JsonElement accounts(Req q) {
        JsonArray list = new JsonArray();
        for (JsonObject p : byMobile(q.str("mobile"))) list.add(scanResult(p));
        return list.size() > 0 ? Reply.ok("Accounts found", list) : Reply.of(0, "No account found for this number", list);
    }

    static JsonElement isDocPatient(Req q) {
        return Store.isLinked(q.str("doc_id"), q.str("patient_id")) ? Reply.ok("Patient of this doctor") : Reply.fail("Not a patient of this doctor");
    }

    /** A code to the patient's own number, for a doctor who wants the patient. */
    static JsonElement sendVerifyOtp(Req q) {
        JsonObject p = Store.patient(q.str("patient_id"));
        if (p == null) return Reply.fail("Patient not found");
        Otp.issue(fullMobile(p));
        return Reply.ok("OTP sent to " + fullMobile(p));
    }

    /** A right code makes the patient the doctor's patient. */
    static JsonElement verifyPatient(Req q) {
        JsonObject p = Store.patient(q.str("patient_id"));
        String doc = q.str("doc_id");
        if (p == null || Store.doctor(doc) == null) return Reply.fail("Patient not found");
        if (!Otp.check(fullMobile(p), q.str("otp"))) return Reply.fail("Invalid OTP");
        Store.linkPatient(doc, Reply.str(p, "patient_id"));
        return Reply.ok("Patient verified");
    }

    /** Keeps the photo; the patient's photo is then its address on this backend. */
    static JsonElement avatar(Req q) {
        String id = q.str("patient_id");
        byte[] photo = q.file("photo");
        if (Store.patient(id) == null || photo == null) return Reply.fail("Patient or photo missing");
        Store.put(PHOTOS, id, Reply.obj("bytes", Base64.getEncoder().encodeToString(photo)));
        String url = "https://prod.app.example/photos/" + id + ".jpg";
        Store.update(Store.PATIENTS, id, r -> r.addProperty("photo", url));
        return Reply.ok("Photo uploaded", Reply.obj("photo", url));
    }

    /** data = a list with the patient's allergies record. */
    static JsonElement allergies(Req q) {
        JsonObject a = Store.get(ALLERGIES, q.str("patient_id"));
        if (a == null) return Reply.of(0, "No allergies found", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(a);
        return Reply.ok("Allergies", list);
    }

    static JsonElement addAllergies(Req q) {
        String id = q.str("patient_id"), text = q.str("allergies");
        if (Store.patient(id) == null || text == null) return Reply.fail("Patient or allergies missing");
        return Reply.ok("Allergies saved", Store.put(ALLERGIES, id, Reply.obj("doc_id", q.str("doc_id") == null ? "" : q.str("doc_id"),
                "patient_id", id, "allergies", text, "last_updated_at", now())));
    }

    static JsonElement contact(Req q) {
        JsonObject c = Store.get(CONTACTS, q.str("patient_id"));
        return c == null ? Reply.fail("No emergency contact") : Reply.ok("Emergency contact", Reply.obj("contact_info", c));
    }

    static JsonElement addContact(Req q) {
        String id = q.str("patient_id"), name = q.str("name"), relation = q.str("relation"), phone = q.str("phone");
        if (Store.patient(id) == null || name == null || relation == null || phone == null) return Reply.fail("Please fill in every field");
        JsonObject old = Store.get(CONTACTS, id);
        String created = old == null ? now() : Reply.str(old, "created_timestamp");
        return Reply.ok("Emergency contact saved", Store.put(CONTACTS, id, Reply.obj("patient_id", id, "name", name,
                "relation", relation, "phone", phone, "created_timestamp", created, "last_updated_at", now())));
    }

    static JsonElement address(Req q) {
        JsonObject a = Store.get(ADDRESSES, q.str("patient_id"));
        return a == null ? Reply.fail("No address") : Reply.ok("Address", Reply.obj("address_data",
                Reply.obj("patient_id", Reply.str(a, "patient_id"), "address", Reply.str(a, "address"))));
    }

    static JsonElement addAddress(Req q) {
        String id = q.str("patient_id"), text = q.str("address");
        if (Store.patient(id) == null || text == null) return Reply.fail("Patient or address missing");
        return Reply.ok("Address saved", Store.put(ADDRESSES, id, Reply.obj("patient_id", id, "address", text)));
    }

    static JsonElement insurance(Req q) {
        JsonObject i = Store.get(INSURANCE, q.str("pat_id", "patient_id"));
        if (i == null) return Reply.fail("No insurance");
        i.add("insurance_files", new JsonArray());
        return Reply.ok("Insurance", i);
    }

    /** Saves the patient's insurer, plan and number (an empty number is government health cover). */
    static JsonElement addInsurance(Req q) {
        String id = q.str("pat_id", "patient_id"), name = q.str("insurance_name"), plan = q.str("insurance_plan_name");
        if (Store.patient(id) == null || name == null || plan == null) return Reply.fail("Please enter the insurance and its plan");
        String number = q.str("insurance_number");
        return Reply.ok("Insurance saved", Store.put(INSURANCE, id, Reply.obj("pat_id", id, "insurance_name", name,
                "insurance_plan_name", plan, "insurance_number", number == null ? "" : number)));
    }

    /** A patient as the app's ScanResult (docmod/fragment/model). */
    static JsonObject scanResult(JsonObject p) {
        JsonObject s = PatientList.row(p);
        s.addProperty("blood_group", Reply.str(p, "blood_group"));
        return s;
    }

    /** The patients whose code + number has the digits of mobile. */
    static java.util.List<JsonObject> byMobile(String mobile) {
        String key = Otp.key(mobile);
        return Store.find(Store.PATIENTS, p -> !key.isEmpty() && key.equals(Otp.key(fullMobile(p))));
    }

    static String fullMobile(JsonObject p) {
        return Reply.str(p, "mobile_code") + Reply.str(p, "mobile");
    }

    private static String missing(Req q, String mobile) {
        if (q.str("name") == null) return "Please enter name";
        if (q.str("dob") == null) return "Please enter date of birth";
        if (q.str("gender") == null || !q.str("gender").matches("(?i)male|female|other")) return "Please select gender";
        if (Otp.key(mobile).length() < 8) return "Please enter a valid mobile number";
        return null;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
