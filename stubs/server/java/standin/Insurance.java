// Part of the backend stand-in for the clinic backend (prod.app.example, ...). This file is the
// insurance catalogue (insurers and their plans, read from the stand-in's data file
// standin/insurance.json) and the insurers and plans each doctor accepts: listed, added and removed
// as InsuranceActivity, InsurancePlan, AddInsParentFragment and AddInsSubPlanFragment ask.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Insurance {
    /** The doctor's accepted plans: {doc_id, insurance_id, plan_id}. */
    public static final String DOC_PLANS = "doc_insurance_plans";
    private static final JsonArray CATALOGUE = load();

    private Insurance() {
    }

    public static void register(Routes r) {
        r.on(Insurance::all, "v1/get-all-insurance");
        r.on(Insurance::allPlans, "v1/get-all-insurance-plan");
        r.on(Insurance::add, "v1/add-doc-insurance");
        r.on(Insurance::docInsurers, "v1/get-doc-insurance");
        r.on(Insurance::docPlans, "v1/get-doc-insurance-plans");
        r.on(Insurance::removeInsurer, "v1/remove-doc-insurance");
    }

    private static JsonArray load() {
        try (Reader in = new InputStreamReader(Insurance.class.getResourceAsStream("/standin/insurance.json"), StandardCharsets.UTF_8)) {
            return Reply.GSON.fromJson(in, JsonArray.class);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in: no insurance catalogue", e);
        }
    }

    private static JsonObject insurer(String id) {
        for (JsonElement e : CATALOGUE) if (Reply.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject plan(JsonObject insurer, String planId) {
        for (JsonElement e : insurer.getAsJsonArray("plans")) if (Reply.str(e.getAsJsonObject(), "id").equals(planId)) return e.getAsJsonObject();
        return null;
    }

    private static boolean has(String doc, String insurerId, String planId) {
        return Store.first(DOC_PLANS, p -> doc.equals(Reply.str(p, "doc_id")) && insurerId.equals(Reply.str(p, "insurance_id"))
                && (planId == null || planId.equals(Reply.str(p, "plan_id")))) != null;
    }

    private static JsonObject list(List<JsonElement> items) {
        return Reply.obj("insurance_list", Reply.arr(items));
    }

    /** Every insurer of the catalogue: data.insurance_list [{id, name}]. */
    static JsonElement all(Req q) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : CATALOGUE) out.add(Reply.obj("id", Reply.str(e.getAsJsonObject(), "id"), "name", Reply.str(e.getAsJsonObject(), "name")));
        return Reply.ok("Insurance list", list(out));
    }

    /** The insurer's plans, each with status = the doctor accepts it: data [{insurance_plans_id, insurance_plans, status}]. */
    static JsonElement allPlans(Req q) {
        String doc = q.str("doc_id");
        JsonObject insurer = insurer(q.str("insurance_id"));
        if (doc == null || insurer == null) return Reply.of(0, "Insurance not found", new JsonArray());
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : insurer.getAsJsonArray("plans")) {
            String id = Reply.str(e.getAsJsonObject(), "id");
            out.add(Reply.obj("insurance_plans_id", id, "insurance_plans", Reply.str(e.getAsJsonObject(), "name"),
                    "status", has(doc, Reply.str(insurer, "id"), id)));
        }
        return Reply.ok("Plan list", Reply.arr(out));
    }

    /** The doctor accepts one more plan (once). */
    static JsonElement add(Req q) {
        String doc = q.str("doc_id"), insurerId = q.str("insurance_id"), planId = q.str("plan_id");
        JsonObject insurer = insurer(insurerId);
        if (Store.doctor(doc) == null) return Reply.fail("Doctor not found");
        if (insurer == null || plan(insurer, planId) == null) return Reply.fail("Plan not found");
        if (!has(doc, insurerId, planId)) Store.add(DOC_PLANS, Reply.obj("doc_id", doc, "insurance_id", insurerId, "plan_id", planId));
        return Reply.ok("Insurance added");
    }

    /** The insurers of which the doctor accepts a plan, in catalogue order: data.insurance_list [{id, name}]. */
    static JsonElement docInsurers(Req q) {
        String doc = q.str("doc_id");
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : CATALOGUE) {
            JsonObject insurer = e.getAsJsonObject();
            if (doc != null && has(doc, Reply.str(insurer, "id"), null)) out.add(Reply.obj("id", Reply.str(insurer, "id"), "name", Reply.str(insurer, "name")));
        }
        return Reply.ok("Doctor insurance list", list(out));
    }

    /** The plans of one insurer that the doctor accepts: data.insurance_list [{id, name}]. */
    static JsonElement docPlans(Req q) {
        String doc = q.str("doc_id");
        JsonObject insurer = insurer(q.str("insurance_id"));
        List<JsonElement> out = new ArrayList<>();
        if (doc != null && insurer != null) {
            for (JsonElement e : insurer.getAsJsonArray("plans")) {
                String id = Reply.str(e.getAsJsonObject(), "id");
                if (has(doc, Reply.str(insurer, "id"), id)) out.add(Reply.obj("id", id, "name", Reply.str(e.getAsJsonObject(), "name")));
            }
        }
        return Reply.ok("Doctor plan list", list(out));
    }

    /** The doctor no longer accepts this insurer (any of its plans). */
    static JsonElement removeInsurer(Req q) {
        String doc = q.str("doc_id"), insurerId = q.str("insurance_id");
        if (doc == null || insurerId == null) return Reply.fail("Insurance not found");
        int n = Store.removeWhere(DOC_PLANS, p -> doc.equals(Reply.str(p, "doc_id")) && insurerId.equals(Reply.str(p, "insurance_id")));
        return n > 0 ? Reply.ok("Insurance removed") : Reply.fail("Insurance not found");
    }
}
