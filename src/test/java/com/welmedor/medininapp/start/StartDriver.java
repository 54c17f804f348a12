package com.welmedor.medininapp.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welmedor.medininapp.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

/**
 * Opens the manifest's launcher activity with the backend stand-in running, and reads commands from stdin:
 * show | tap ID-OR-TEXT | type ID TEXT | wait TEXT | back | shot FILE.png | quit. Screen and touch are the
 * device's part; everything behind them is the app's own code. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDriver {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        TestSupport.launch(launcher, main.setClassName(app, launcher.getName()));
        settle();
        System.out.println("started " + launcher.getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            try {
                System.out.println(command(line));
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    private static String command(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "show":
                StringBuilder out = new StringBuilder();
                for (View root : TestSupport.windows()) {
                    show(root, "", out);
                }
                return out.append("top: ").append(TestSupport.top() == null ? "none" : TestSupport.top().getClass().getSimpleName()).toString();
            case "tap":
                View v = view(arg);
                if (v == null) {
                    v = TestSupport.findText(arg);
                }
                if (v == null) {
                    throw new IllegalArgumentException("no shown view with id or text " + arg);
                }
                // as a touch does: a view that takes no clicks passes the tap on to its parent (a list row),
                // and an item of a list (a spinner's dropdown) is picked by its list
                while (!v.isClickable() && v.getParent() instanceof View) {
                    if (v.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) v.getParent();
                        int at = list.getPositionForView(v);
                        list.performItemClick(v, at, list.getItemIdAtPosition(at));
                        return "tapped";
                    }
                    v = (View) v.getParent();
                }
                v.performClick();
                return "tapped";
            case "type":
                String[] idText = arg.split(" ", 2);
                View field = view(idText[0]);
                if (!(field instanceof TextView)) {
                    throw new IllegalArgumentException("no shown text field with id " + idText[0]);
                }
                ((TextView) field).setText(idText.length > 1 ? idText[1] : "");
                return "typed";
            case "wait":
                TestSupport.waitForText(arg);
                return "seen";
            case "back":
                TestSupport.back();
                return "back";
            case "shot":
                try (OutputStream file = new FileOutputStream(arg)) {
                    capture().compress(Bitmap.CompressFormat.PNG, 100, file);
                }
                return "saved " + arg;
            default:
                throw new IllegalArgumentException("unknown command: " + words[0]);
        }
    }

    /** Lets posted work, started screens and network answers land. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            TestSupport.pump();
            Thread.sleep(10);
        }
    }

    private static View view(String idName) {
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id == 0 ? null : TestSupport.findId(id);
    }

    private static void show(View v, String indent, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                show(g.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws every shown window (activity, dialogs, sheets) into one picture, with the dim of dialogs. */
    private static Bitmap capture() {
        List<View> roots = TestSupport.windows();
        int w = roots.get(0).getResources().getDisplayMetrics().widthPixels;
        int h = roots.get(0).getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            if (root.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
