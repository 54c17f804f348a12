// Part of the backend stand-in for the clinic backend (prod.app.example, prod.clinicportal.example,
// prod.api.example). This file is the doctor's appointment book: the day's list (v1/get-doc-appointment,
// the appointments tab), the booked slots of a day (v1/check-appointment-availability), booking
// (v3/add-appointment) and the cancel before a reschedule (v4/cancel-appointment-reschedule).
// Records: Store.APPOINTMENTS (see Store).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

public final class Appointments {
    static final String BOOKED = "booked", CANCELLED = "cancelled";

    private Appointments() {
    }

    public static void register(Routes r) {
        r.on(Appointments::dayList, "v1/get-doc-appointment");
        r.on(Appointments::availability, "v1/check-appointment-availability");
        r.on(Appointments::add, "v3/add-appointment");
        r.on(Appointments::cancelForReschedule, "v4/cancel-appointment-reschedule");
    }

    /** The doctor's appointments on a date, by time, with the patient's details. */
    static JsonElement dayList(Req q) {
        List<JsonObject> day = onDate(q.str("did", "doc_id"), q.str("date"), false);
        JsonArray rows = new JsonArray();
        for (JsonObject a : day) {
            JsonObject p = Store.patient(Reply.str(a, "patient_id"));
            JsonObject row = Reply.obj("appointment_id", Reply.str(a, "id"), "patient_id", Reply.str(a, "patient_id"),
                    "date", Reply.str(a, "date"), "time", Reply.str(a, "time"), "status", Reply.str(a, "status"));
            row.add("patient_info", Reply.obj("name", Reply.str(p, "name"), "patient_id", Reply.str(p, "patient_id"),
                    "mobile", Reply.str(p, "mobile"), "age", Reply.str(p, "age"), "gender", Reply.str(p, "gender"),
                    "photo", Reply.str(p, "photo"), "dob", Reply.str(p, "dob"), "mobile_code", Reply.str(p, "mobile_code"),
                    "lastVisit", Reply.str(p, "last_visit")));
            rows.add(row);
        }
        JsonObject data = Reply.obj("total_appointments", rows.size(), "appointment_status", rows);
        return rows.size() == 0 ? Reply.of(0, "No appointments found", data) : Reply.ok("Appointments", data);
    }

    /** 1 with the slots booked on that date (appointment_status[].time); 0 when every slot is free. */
    static JsonElement availability(Req q) {
        JsonArray rows = new JsonArray();
        for (JsonObject a : onDate(q.str("doc_id", "did"), q.str("date"), true)) {
            rows.add(Reply.obj("appointment_id", Reply.str(a, "id"), "patient_id", Reply.str(a, "patient_id"),
                    "date", Reply.str(a, "date"), "time", Reply.str(a, "time"), "status", Reply.str(a, "status")));
        }
        JsonObject data = Reply.obj("appointment_status", rows);
        return rows.size() == 0 ? Reply.of(0, "All slots are free on this date", data) : Reply.ok("Booked slots", data);
    }

    /** Books the slot for the patient, unless the doctor has it booked already. */
    static synchronized JsonElement add(Req q) {
        String doc = q.str("doc_id", "did"), patient = q.str("patient_id", "pat_id");
        String date = q.str("date"), time = q.str("time");
        if (Store.doctor(doc) == null) return Reply.fail("Doctor not found");
        if (Store.patient(patient) == null) return Reply.fail("Patient not found");
        if (date == null || !date.matches("\\d{4}/\\d{2}/\\d{2}") || time == null || !time.matches("\\d{2}:\\d{2}")) {
            return Reply.fail("Please select a date and a time slot");
        }
        for (JsonObject a : onDate(doc, date, true)) {
            if (Reply.str(a, "time").equals(time)) return Reply.fail("This slot is already booked, please choose another");
        }
        return Reply.ok("Appointment booked successfully", Store.addAppointment(doc, patient, date, time));
    }

    /** The old appointment of a reschedule is cancelled: its slot is free again. */
    static JsonElement cancelForReschedule(Req q) {
        String id = q.str("appointment_id");
        JsonObject a = id == null ? null : Store.update(Store.APPOINTMENTS, id, r -> r.addProperty("status", CANCELLED));
        return a == null ? Reply.fail("Appointment not found") : Reply.ok("Appointment cancelled");
    }

    /** The doctor's appointments on the date (only the booked ones if bookedOnly), by time. */
    private static List<JsonObject> onDate(String doc, String date, boolean bookedOnly) {
        List<JsonObject> out = Store.find(Store.APPOINTMENTS, a -> Reply.str(a, "doc_id").equals(doc)
                && date != null && Reply.str(a, "date").equals(date.trim())
                && (!bookedOnly || Reply.str(a, "status").equals(BOOKED)));
        out.sort(Comparator.comparing(a -> Reply.str(a, "time")));
        return out;
    }
}
