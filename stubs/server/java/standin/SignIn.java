// Part of the backend stand-in for the clinic backend (prod.clinicportal.example, prod.api.example,
// api.example, api.signup-service.example, docprod.api.example/prod). This file is the doctor's
// sign-up and log-in: number look-up, OTPs, the session key ("apikey"), the profile and removal.
// Replies carry what Launcher, LoginFragment, SignUpFragment and SignupDetailsFragment read.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

public final class SignIn {
    /** The stand-in's own speciality catalogue: id, name. */
    private static final String[][] SPECIALITIES = {
            {"1", "General Physician"}, {"2", "Cardiologist"}, {"3", "Dermatologist"}, {"4", "Paediatrician"},
            {"5", "Gynaecologist"}, {"6", "Orthopaedic Surgeon"}, {"7", "ENT Specialist"}, {"8", "Psychiatrist"}};
    private static final String SIGNUPS = "signups";  // pending sign-ups: id = number's digits, mobile_code

    private SignIn() {
    }

    public static void register(Routes r) {
        // prod.app.example/v1/check-mobile (AddNewPatientFragment) asks about a patient: not this one.
        r.on(SignIn::checkMobile, "prod.clinicportal.example/v1/check-mobile", "prod.api.example/v1/check-mobile",
                "api.example/v1/check-mobile", "api.signup-service.example/v1/check-mobile");
        r.on(SignIn::getOtp, "v1/get-otp");
        r.on(SignIn::userSignup, "v1/user-signup");
        r.on(SignIn::checkOtp, "v1/check-otp");
        r.on(SignIn::speciality, "v1/speciality");
        r.on(SignIn::addDoctor, "v2/add-doctor");
        r.on(SignIn::checkDocExists, "v1/check-doc-exists");
        r.on(SignIn::removeDoc, "v1/remove-doc");
    }

    /** 1 = a doctor has this number, 0 = none has. */
    static JsonElement checkMobile(Req q) {
        String mobile = q.str("mobile");
        if (mobile == null) return Reply.fail("Please enter a mobile number");
        return Store.doctorByMobile(mobile) != null ? Reply.ok("Mobile number is registered")
                : Reply.fail("Mobile number not found");
    }

    /** Log-in code: only for a registered number. */
    static JsonElement getOtp(Req q) {
        String mobile = q.str("mobile");
        if (mobile == null || Store.doctorByMobile(mobile) == null) return Reply.fail("Mobile number not registered, please sign up");
        Otp.issue(mobile);
        return Reply.ok("OTP sent to " + mobile);
    }

    /** Sign-up code: 2 if the number is registered already, else the code is sent (1). */
    static JsonElement userSignup(Req q) {
        String mobile = q.str("mobile");
        if (mobile == null || Otp.key(mobile).length() < 5) return Reply.fail("Invalid mobile number");
        if (Store.doctorByMobile(mobile) != null) return Reply.fail(2, "Mobile number already registered, please log in");
        String code = q.str("mobile_code", "mobilecode", "mobileCode");
        Store.put(SIGNUPS, Otp.key(mobile), Reply.obj("mobile", mobile, "mobile_code", code != null ? code : Otp.countryCode(mobile)));
        Otp.issue(mobile);
        return Reply.ok("OTP sent to " + mobile);
    }

    /** A right code opens a session; for a new number it registers the doctor (apikey = doctor id). */
    static JsonElement checkOtp(Req q) {
        String mobile = q.str("mobile");
        if (!Otp.check(mobile, q.str("otp"))) return Reply.fail("Invalid OTP");
        JsonObject doctor = Store.doctorByMobile(mobile);
        if (doctor == null) {
            JsonObject signup = Store.remove(SIGNUPS, Otp.key(mobile));
            doctor = Store.addDoctor(mobile, signup != null ? Reply.str(signup, "mobile_code") : null);
        }
        String id = Reply.str(doctor, "id");
        boolean clinic = Store.first(Store.CLINICS, "doc_id", id) != null;
        return Reply.ok("OTP verified", Reply.obj(
                "mobile", Reply.str(doctor, "mobile"),
                "mobile_code", Reply.str(doctor, "mobile_code"),
                "mobile_flag", flagUrl(Reply.str(doctor, "mobile_code")),
                "apikey", id,
                "doc_status", "1",
                "clinic_status", clinic ? "1" : "0",
                "patient_status", "0",
                "lab_status", "0",
                "hospital_status", "0"));
    }

    static JsonElement speciality(Req q) {
        JsonArray list = new JsonArray();
        for (String[] s : SPECIALITIES) list.add(Reply.obj("id", s[0], "name", s[1]));
        return Reply.ok("Speciality list", list);
    }

    /** The doctor's profile after the OTP: name, dob, gender ("Male"/"male"), speciality id. */
    static JsonElement addDoctor(Req q) {
        String id = q.str("doc_id", "apikey", "did");
        if (Store.doctor(id) == null) return Reply.fail("Doctor not found");
        String name = q.str("name"), dob = q.str("dob"), gender = q.str("gender"), speciality = q.str("speciality");
        if (name == null) return Reply.fail("Please enter your name");
        if (dob == null) return Reply.fail("Please enter your date of birth");
        if (gender == null || !gender.matches("(?i)male|female|other")) return Reply.fail("Please select a gender");
        String specialityName = specialityName(speciality);
        if (specialityName == null) return Reply.fail("Please select a speciality");
        String sid = speciality.replaceFirst("\\.0+$", "");
        String g = gender.substring(0, 1).toUpperCase(Locale.ROOT) + gender.substring(1).toLowerCase(Locale.ROOT);
        JsonObject doctor = Store.update(Store.DOCTORS, id, d -> {
            d.addProperty("name", name);
            d.addProperty("dob", dob);
            d.addProperty("gender", g);
            d.addProperty("speciality", sid);
            d.addProperty("speciality_name", specialityName);
        });
        if (doctor == null) return Reply.fail("Doctor not found");
        return Reply.ok("Doctor added successfully", Reply.obj("apikey", id, "doc_id", id, "name", name, "dob", dob,
                "gender", g, "speciality", sid, "speciality_name", specialityName, "mobile", Reply.str(doctor, "mobile")));
    }

    static JsonElement checkDocExists(Req q) {
        String id = q.str("doc_id", "apikey", "did");
        return Store.doctor(id) != null ? Reply.ok("Doctor exists", Reply.obj("apikey", id)) : Reply.fail("Doctor not found");
    }

    /** Removes the doctor and the doctor's patient links. */
    static JsonElement removeDoc(Req q) {
        String id = q.str("doc_id", "apikey", "did");
        if (id == null || Store.remove(Store.DOCTORS, id) == null) return Reply.fail("Doctor not found");
        Store.removeWhere(Store.DOC_PATIENTS, l -> id.equals(Reply.str(l, "doc_id")));
        return Reply.ok("Doctor removed");
    }

    /** The catalogue name of a speciality id ("3" or "3.0"), or null. */
    public static String specialityName(String id) {
        for (String[] s : SPECIALITIES) {
            if (id != null && id.replaceFirst("\\.0+$", "").equals(s[0])) return s[1];
        }
        return null;
    }

    /** The flag picture of the country code, on the backend's host ("" for a code the app does not know). */
    private static String flagUrl(String code) {
        switch (code) {
            case "+91": return "https://prod.clinicportal.example/flags/in.png";
            case "+1": return "https://prod.clinicportal.example/flags/us.png";
            case "+44": return "https://prod.clinicportal.example/flags/gb.png";
            case "+65": return "https://prod.clinicportal.example/flags/sg.png";
            default: return "";
        }
    }
}
