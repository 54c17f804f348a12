// Part of the backend stand-in for the clinic backend. This file is the doctor's answer to an appointment
// push (v3/notification-reply, from the call screen or the notification's buttons): the answer is recorded
// on the appointment (Store.APPOINTMENTS, field notify_status).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class Notifications {
    private Notifications() {
    }

    public static void register(Routes r) {
        r.on(Notifications::reply, "v3/notification-reply");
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
