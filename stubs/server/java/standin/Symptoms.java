// Part of the backend stand-in for the clinic backend (prod.app.example, ...). This file is the
// symptom checker: the symptoms, their follow-up questions and the likely conditions, computed from
// the stand-in's own small condition-symptom table (data file standin/symptoms.json). A condition's
// score is how many of its signs ("<question> <answer>") the doctor's answers contain.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Symptoms {
    private static final JsonObject TABLE = load();

    private Symptoms() {
    }

    public static void register(Routes r) {
        r.on(Symptoms::symptoms, "v6/get-symptoms");
        r.on(Symptoms::suggestion, "v6/get-suggestion");
        r.on(Symptoms::finalRatio, "v6/final-ratio");
    }

    private static JsonObject load() {
        try (Reader in = new InputStreamReader(Symptoms.class.getResourceAsStream("/standin/symptoms.json"), StandardCharsets.UTF_8)) {
            return Reply.GSON.fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in: no symptom table", e);
        }
    }

    private static JsonObject symptom(String id) {
        for (JsonElement e : TABLE.getAsJsonArray("symptoms")) if (Reply.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** data.symptom_list [{id (int), symptom_name}]. */
    static JsonElement symptoms(Req q) {
        JsonArray list = new JsonArray();
        for (JsonElement e : TABLE.getAsJsonArray("symptoms")) {
            JsonObject s = e.getAsJsonObject();
            list.add(Reply.obj("id", s.get("id").getAsInt(), "symptom_name", Reply.str(s, "name")));
        }
        return Reply.ok("Symptom list", Reply.obj("symptom_list", list));
    }

    /** The symptom's questions in order: data {"<question>": ["<answer>", ...], ...}. */
    static JsonElement suggestion(Req q) {
        JsonObject s = symptom(q.str("sid"));
        return s == null ? Reply.fail("Symptom not found") : Reply.ok("Questions", s.getAsJsonObject("questions").deepCopy());
    }

    /**
     * query = "<question> <answer>,<question> <answer>,...". Every condition of the symptom, best
     * first: data {"<condition>": "<percent>,<signs matched>,<signs of the condition>", ...}.
     */
    static JsonElement finalRatio(Req q) {
        String sid = q.str("symptom_id");
        if (symptom(sid) == null) return Reply.fail("Symptom not found");
        String query = q.str("query");
        Set<String> answers = new HashSet<>(query == null ? List.of() : Arrays.asList(query.split(",")));
        List<int[]> scores = new ArrayList<>();   // {index, matched, total}
        JsonArray conditions = TABLE.getAsJsonArray("conditions");
        for (int i = 0; i < conditions.size(); i++) {
            JsonObject c = conditions.get(i).getAsJsonObject();
            if (!Reply.str(c, "symptom").equals(sid)) continue;
            int matched = 0, total = c.getAsJsonArray("signs").size();
            for (JsonElement sign : c.getAsJsonArray("signs")) if (answers.contains(sign.getAsString())) matched++;
            scores.add(new int[]{i, matched, total});
        }
        scores.sort(Comparator.<int[]>comparingInt(s -> -s[1]).thenComparingInt(s -> -100 * s[1] / s[2]));
        JsonObject data = new JsonObject();
        for (int[] s : scores) {
            data.addProperty(Reply.str(conditions.get(s[0]).getAsJsonObject(), "name"), 100 * s[1] / s[2] + "," + s[1] + "," + s[2]);
        }
        return Reply.ok("Final ratio", data);
    }
}
