// Part of the backend stand-in for the clinic backend (prod.app.example and the app's other hosts).
// This file is the doctor's patient list (v1/get-doc-patient-list), read by AllpatientsFragment and
// SelectPatientForAppointment; rows are the app's PatientList (docmod/responce).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class PatientList {
    private PatientList() {
    }

    public static void register(Routes r) {
        r.on(PatientList::docPatientList, "v1/get-doc-patient-list");
    }

    /** 1 with data.patient_list = the doctor's linked patients; 0 (and an empty list) when there are none. */
    static JsonElement docPatientList(Req q) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : Store.patientsOf(q.str("doc_id", "apikey", "did"))) rows.add(row(p));
        JsonObject data = Reply.obj("patient_list", rows);
        return rows.size() == 0 ? Reply.of(0, "No patients found", data) : Reply.ok("Patient list", data);
    }

    /** A PATIENTS record as the app's PatientList: exactly its keys. */
    static JsonObject row(JsonObject patient) {
        JsonObject row = new JsonObject();
        for (String k : Store.PATIENT_KEYS) row.addProperty(k, Reply.str(patient, k));
        return row;
    }
}
