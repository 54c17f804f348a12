// Part of the backend stand-in. It stands in for the face-matching service (facescan.clinic-app.example
// train-image-file, facescan.example check-face-with-image): a trained photo is kept as a simple image
// signature (a coarse colour histogram, black padding left out), and a scanned photo matches the
// patients whose signature is close enough to its own, best first.
// Records: table "faces", id = patient id: {patient_id, signature: [64 numbers]}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

public final class Face {
    static final String FACES = "faces";
    /** Share of the histogram two photos of one face have in common at least. */
    static final double MATCH = 0.8;

    private Face() {
    }

    public static void register(Routes r) {
        r.on(Face::train, "facescan.clinic-app.example/train-image-file");
        r.on(Face::check, "facescan.example/check-face-with-image");
    }

    /** Learns the photo as the face of the patient in "name" (the app sends the patient id there). */
    static JsonElement train(Req q) throws IOException {
        String id = q.str("name");
        if (Store.patient(id) == null) return Reply.fail("Patient not found");
        return learn(id, q.file("photo")) ? Reply.ok("Face trained", Reply.obj("patient_id", id)) : Reply.fail("No face found in the photo");
    }

    /** Keeps the photo's signature as the patient's face (also seeding); false if the photo shows nothing. */
    public static boolean learn(String patientId, byte[] photo) throws IOException {
        double[] signature = signature(photo);
        if (signature != null) Store.put(FACES, patientId, Reply.obj("patient_id", patientId, "signature", signature));
        return signature != null;
    }

    /** data = the patients whose trained face matches the photo, best first (an empty list when none does). */
    static JsonElement check(Req q) throws IOException {
        double[] seen = signature(q.file("photo"));
        if (seen == null) return Reply.of(0, "No face found in the picture", new JsonArray());
        List<Object[]> found = new ArrayList<>();
        for (JsonObject f : Store.all(FACES)) {
            JsonObject p = Store.patient(Reply.str(f, "patient_id"));
            double score = similarity(seen, Reply.GSON.fromJson(f.get("signature"), double[].class));
            if (p != null && score >= MATCH) found.add(new Object[]{score, p});
        }
        found.sort(Comparator.comparingDouble(m -> -(double) m[0]));
        JsonArray list = new JsonArray();
        for (Object[] m : found) list.add(Patients.scanResult((JsonObject) m[1]));
        return list.size() > 0 ? Reply.ok("Face matched", list) : Reply.of(0, "No matching patient found", list);
    }

    /** 4 levels per colour channel, as shares of the picture's non-black pixels; null if it has none. */
    static double[] signature(byte[] picture) throws IOException {
        BufferedImage img = picture == null ? null : ImageIO.read(new ByteArrayInputStream(picture));
        if (img == null) return null;
        double[] h = new double[64];
        int n = 0;
        for (int y = 0; y < img.getHeight(); y += 2) {
            for (int x = 0; x < img.getWidth(); x += 2) {
                int rgb = img.getRGB(x, y), r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
                if (r + g + b < 24) continue;  // the black a crop leaves around the face
                h[(r >> 6) * 16 + (g >> 6) * 4 + (b >> 6)]++;
                n++;
            }
        }
        if (n == 0) return null;
        for (int i = 0; i < h.length; i++) h[i] /= n;
        return h;
    }

    /** Histogram intersection: 1 for the same colours in the same shares, 0 for none in common. */
    static double similarity(double[] a, double[] b) {
        double s = 0;
        for (int i = 0; i < a.length; i++) s += Math.min(a[i], b[i]);
        return s;
    }
}
