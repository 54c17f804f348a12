// Part of the backend stand-in for the clinic backend. This file is the doctor's settings: the clinic
// (v1/get-clinic-details, v5/edit-clinic, v2/add-clinic-files, v2/clinic-location, v4/remove-clinic-file;
// Retrofit), the practice status (v5/get-practice-status, v5/go-practice-online; Volley forms to
// api.clinicapp.example) and the doctor's profile and education (v1/doc-details, v1/doc-edu; RestClient).
// Records: Store.CLINICS (id = the doctor's id, which the app sends as clinic id), CLINIC_FILES (the
// photo's bytes in "uploads"); the practice status and education fields live on the doctor.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Locale;

public final class Clinic {
    public static final String CLINIC_FILES = "clinic_files";
    private static final String[] DOB_FORMATS = {"d-M-yyyy", "yyyy-M-d", "d/M/yyyy", "d-MMM-yyyy", "d MMM yyyy"};

    private Clinic() {
    }

    public static void register(Routes r) {
        r.on(Clinic::details, "v1/get-clinic-details");
        r.on(Clinic::edit, "v5/edit-clinic");
        r.on(Clinic::addFile, "v2/add-clinic-files");
        r.on(Clinic::location, "v2/clinic-location");
        r.on(Clinic::removeFile, "v4/remove-clinic-file");
        r.on(Clinic::practiceStatus, "v5/get-practice-status");
        r.on(Clinic::goOnline, "v5/go-practice-online");
        r.on(Clinic::docDetails, "v1/doc-details");
        r.on(Clinic::docEdu, "v1/doc-edu");
    }

    /**
     * statuscode 1 when the doctor has filled in a clinic, else 0; both carry a whole clinic_details
     * (empty strings, "[]" days, 0 coordinates), which the clinic screens read without a check.
     */
    static JsonElement details(Req q) {
        String id = q.str("clinicid", "clinic_id");
        JsonObject c = id == null ? null : Store.get(Store.CLINICS, id);
        JsonObject timings = Reply.obj("day", c == null || Reply.str(c, "day").isEmpty() ? "[]" : Reply.str(c, "day"),
                "open_time", Reply.str(c, "open_time"), "close_time", Reply.str(c, "close_time"));
        JsonObject clinic = Reply.obj("name", Reply.str(c, "name"), "fee", Reply.str(c, "fee"), "address", Reply.str(c, "address"),
                "lat", coordinate(c, "lat"), "lng", coordinate(c, "lng"), "clinic_timings", timings,
                "clinic_files", Reply.arr(Store.find(CLINIC_FILES, f -> id != null && id.equals(Reply.str(f, "clinic_id")))));
        return Reply.of(c == null ? 0 : 1, c == null ? "No clinic details" : "Clinic details", Reply.obj("clinic_details", clinic));
    }

    /** Name, days ("[MON, WED]"), open/close times ("HH:mm") and fee as typed (currency symbol included). */
    static JsonElement edit(Req q) {
        String id = q.str("clinicid", "clinic_id");
        if (Store.doctor(id) == null) return Reply.fail("Doctor not found");
        JsonObject c = save(id, "name", q.str("name"), "day", q.str("day"), "open_time", q.str("open_time"),
                "close_time", q.str("close_time"), "fee", raw(q, "fee"));
        return Reply.ok("Clinic details updated", Reply.obj("clinic_id", id, "name", Reply.str(c, "name")));
    }

    /** One photo per call: text part clinic_id, file part photo. */
    static JsonElement addFile(Req q) {
        String id = q.str("clinic_id", "clinicid");
        Req.Part photo = q.part("photo");
        if (Store.doctor(id) == null) return Reply.fail("Doctor not found");
        if (photo == null || photo.bytes.length == 0) return Reply.fail("No photo");
        String fileId = Store.nextId();
        // the bytes go where the backend keeps uploaded files (the table History uses too)
        Store.put(History.UPLOADS, fileId, Reply.obj("name", photo.filename, "type", photo.type, "bytes", Base64.getEncoder().encodeToString(photo.bytes)));
        Store.put(CLINIC_FILES, fileId, Reply.obj("clinic_id", id, "file", "https://prod.api.example/uploads/" + fileId + ".jpg"));
        return Reply.ok("Photo uploaded", Reply.obj("id", fileId));
    }

    static JsonElement location(Req q) {
        String id = q.str("clinic_id", "clinicid");
        if (Store.doctor(id) == null) return Reply.fail("Doctor not found");
        save(id, "lat", q.str("lat"), "lng", q.str("lng"), "address", q.str("address"));
        return Reply.ok("Location updated", Reply.obj("clinic_id", id));
    }

    static JsonElement removeFile(Req q) {
        String fileId = q.str("img_id");
        if (fileId == null || Store.remove(CLINIC_FILES, fileId) == null) return Reply.fail("Photo not found");
        Store.remove(History.UPLOADS, fileId);
        return Reply.ok("Photo removed", Reply.obj("img_id", fileId));
    }

    /** data.practice_status: "ONLINE" or "OFFLINE" (the default). */
    static JsonElement practiceStatus(Req q) {
        JsonObject d = Store.doctor(q.str("clinic_id", "clinicid"));
        if (d == null) return Reply.fail("Doctor not found");
        return Reply.ok("Practice status", Reply.obj("practice_status", Reply.str(d, "practice_status").isEmpty() ? "OFFLINE" : Reply.str(d, "practice_status")));
    }

    /** online_status "1" goes online, anything else offline. */
    static JsonElement goOnline(Req q) {
        String status = "1".equals(q.str("online_status")) ? "ONLINE" : "OFFLINE";
        JsonObject d = Store.update(Store.DOCTORS, String.valueOf(q.str("clinic_id", "clinicid")), r -> r.addProperty("practice_status", status));
        if (d == null) return Reply.fail("Doctor not found");
        return Reply.ok("You are " + status.toLowerCase(Locale.ROOT), Reply.obj("practice_status", status));
    }

    static JsonElement docDetails(Req q) {
        JsonObject d = Store.doctor(q.str("doc_id", "apikey"));
        if (d == null) return Reply.fail("Doctor not found");
        String id = Reply.str(d, "id");
        return Reply.ok("Doctor details", Reply.obj("avatar_url", Reply.str(d, "avatar_url"), "doc_id", id, "uid", id,
                "name", Reply.str(d, "name"), "gender", Reply.str(d, "gender"), "dob", Reply.str(d, "dob"), "age", age(Reply.str(d, "dob")),
                "mobile", Reply.str(d, "mobile"), "mobile_code", Reply.str(d, "mobile_code"), "mobile_flag", Reply.str(d, "mobile_flag"),
                "created_at", Reply.str(d, "created_at")));
    }

    /** The speciality chosen at sign-up; qualification, registration number and experience as stored on the doctor. */
    static JsonElement docEdu(Req q) {
        JsonObject d = Store.doctor(q.str("doc_id", "apikey"));
        if (d == null) return Reply.fail("Doctor not found");
        return Reply.ok("Doctor education", Reply.obj("id", Reply.str(d, "id"), "specialty", Reply.str(d, "speciality_name"),
                "qualification", Reply.str(d, "qualification"), "reg_no", Reply.str(d, "regno"), "exp", Reply.str(d, "experience"),
                "doc_education_files", new JsonArray()));
    }

    /** Creates or updates the doctor's clinic with the given non-null fields. */
    private static JsonObject save(String id, String... pairs) {
        synchronized (Clinic.class) {
            JsonObject c = Store.get(Store.CLINICS, id);
            if (c == null) c = Reply.obj("doc_id", id);
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] != null) c.addProperty(pairs[i], pairs[i + 1]);
            }
            return Store.put(Store.CLINICS, id, c);
        }
    }

    /** A parameter as sent, spaces kept (the fee carries " $ " before the amount). */
    private static String raw(Req q, String key) {
        JsonElement v = q.json(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static String coordinate(JsonObject c, String key) {
        String v = Reply.str(c, key);
        return v.matches("-?\\d+(\\.\\d+)?") ? v : "0.0";
    }

    /** Whole years since the date of birth, or "" when it is not a date. */
    private static String age(String dob) {
        for (String format : DOB_FORMATS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(format, Locale.ENGLISH);
                f.setLenient(false);
                LocalDate born = f.parse(dob).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                return String.valueOf(Period.between(born, LocalDate.now()).getYears());
            } catch (ParseException e) {
                // try the next format
            }
        }
        return "";
    }
}
