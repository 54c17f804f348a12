// Part of the backend stand-in for the clinic backend. This file is the doctor's answer to an appointment
// push (v3/notification-reply, from the call screen or the notification's buttons): the answer is recorded
// on the appointment (Store.APPOINTMENTS, field notify_status). push() is the backend's side of the push
// itself: the data of the FCM message it sends the doctor for an appointment (delivery is the host's part).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Notifications {
    private Notifications() {
    }

    public static void register(Routes r) {
        r.on(Notifications::reply, "v3/notification-reply");
    }

    /** The push data for a stored appointment, with its patient's details; null if there is no such appointment. */
    public static Map<String, String> push(String appointmentId) {
        JsonObject a = Store.get(Store.APPOINTMENTS, appointmentId);
        if (a == null) return null;
        JsonObject p = Store.get(Store.PATIENTS, Reply.str(a, "patient_id"));
        String time = Reply.str(a, "time"), to = "";
        try {
            to = LocalTime.parse(time).plusMinutes(30).toString();
        } catch (RuntimeException e) {
            // a time that is not "HH:mm" has no end time
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "New appointment");
        data.put("body", Reply.str(p, "name") + " booked " + Reply.str(a, "date") + " " + time);
        data.put("name", Reply.str(p, "name"));
        data.put("age", Reply.str(p, "age"));
        data.put("patient_insurance", Reply.str(p, "insurance_name"));
        data.put("appointment_date", Reply.str(a, "date"));
        data.put("appointment_time", time);
        data.put("appointment_time_to", to);
        data.put("ctype", Reply.str(a, "ctype").isEmpty() ? "Consultation" : Reply.str(a, "ctype"));
        data.put("last_visit", Reply.str(p, "last_visit"));
        data.put("avatr_url", Reply.str(p, "photo"));
        data.put("appointment_id", appointmentId);
        data.put("patient_id", Reply.str(a, "patient_id"));
        data.put("doc_id", Reply.str(a, "doc_id"));
        return data;
    }

    /** notify_status ACCEPT or DECLINE for appointment_id. */
    static JsonElement reply(Req q) {
        String id = q.str("appointment_id"), status = q.str("notify_status");
        if (!"ACCEPT".equals(status) && !"DECLINE".equals(status)) return Reply.fail("Unknown answer " + status);
        JsonObject a = id == null ? null : Store.update(Store.APPOINTMENTS, id, r -> r.addProperty("notify_status", status));
        if (a == null) return Reply.fail("Appointment not found");
        return Reply.ok("Appointment " + status, Reply.obj("appointment_id", id, "notify_status", status));
    }
}
