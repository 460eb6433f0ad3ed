/*
 * Starts the app under Robolectric the way a launcher would and reports the first screen past the
 * splash. The MAIN/LAUNCHER intent is read from the package manager, and that activity is built
 * and set up. The main looper is then advanced until the app starts another activity. That intent
 * is built into a second activity, whose visible view tree is printed with indentation and whose
 * decor view is drawn to a PNG. Results go to standard output. No launcher activity, or no
 * hand-over within 15 s of real time, ends the run with IllegalStateException.
 */
package rebind.cn.doctorcloud_android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a unit test (surefire's default includes skip it; {@link RunApp} runs it): starts the app the
 * way Android would (Application from the manifest, MAIN/LAUNCHER intent), lets the splash hand
 * over, then prints the screen that opens with its views and writes its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The Application is the one Robolectric built from the manifest, so its package manager
        // knows the manifest's activities.
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity declares MAIN/LAUNCHER, which
        // the next line turns into an error.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        System.out.println("application: " + app.getClass().getName());
        System.out.println("launching:   " + intent.getComponent().flattenToShortString());
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the splash's own delays are already queued when the loop starts.
        try (ActivityController<? extends Activity> splash = Robolectric.buildActivity(activityClass(intent), intent).setup()) {
            // The splash waits 2 s (and on a later start asks the backend): run the clock and the
            // replies until it starts the next screen.
            Intent next = null;
            // The deadline is wall-clock time, not looper time. Each pass moves the paused looper
            // clock 100 ms and sleeps 20 ms so replies from other threads can arrive. A 2 s splash
            // delay needs about 20 passes, well inside 15 s.
            long deadline = System.currentTimeMillis() + 15_000;
            while (next == null && System.currentTimeMillis() < deadline) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // Robolectric records started activities instead of launching them; this pops the
                // oldest recorded intent, or null if none yet.
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) throw new IllegalStateException("the splash started no screen");
            System.out.println("handed over: " + next.getComponent().flattenToShortString()
                    + (splash.get().isFinishing() ? " (splash finished)" : ""));
            // The recorded intent is built into a fresh activity by hand, since nothing else would
            // launch it.
            try (ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(next), next).setup()) {
                // Runs what the screen's create and resume posted, without moving the clock, so
                // the dump and screenshot see their effects.
                shadowOf(getMainLooper()).idle();
                Activity a = c.get();
                View decor = a.getWindow().getDecorView();
                System.out.println("opened:      " + a.getClass().getName());
                dump(decor, 0);
                // The directory comes from the screenshot.dir system property, defaulting to a
                // path relative to the working directory.
                File png = new File(System.getProperty("screenshot.dir", "target/screenshots"), "launch.png");
                // The colour count hints whether anything was drawn: an empty screen gives 1.
                int colours = snapshot(decor, png);
                System.out.println("screenshot:  " + png.getAbsolutePath() + " (" + decor.getWidth() + "x"
                        + decor.getHeight() + ", " + colours + " colours)");
            }
        }
    }

    /**
     * Throws ClassNotFoundException if the component's class is not on the classpath, and
     * ClassCastException if it is not an Activity.
     */
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** Draws the view into a bitmap and writes it as PNG; returns the number of distinct colours. */
    private static int snapshot(View decor, File png) throws Exception {
        // Uses the decor view's laid-out size; createBitmap throws IllegalArgumentException if
        // either side is 0.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The mkdirs result is ignored; if the directory can't be made, the FileOutputStream below
        // throws.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> colours = new HashSet<>();
        // Samples every 4th pixel in both directions, one in 16: a 720x1280 bitmap gives 180x320 =
        // 57,600 samples. Colours found only in skipped pixels are not counted.
        for (int y = 0; y < bmp.getHeight(); y += 4) {
            for (int x = 0; x < bmp.getWidth(); x += 4) {
                colours.add(bmp.getPixel(x, y));
            }
        }
        return colours.size();
    }

    /**
     * Prints one line per visible view, two spaces per level of depth. INVISIBLE or GONE views are
     * skipped along with their whole subtree.
     */
    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // Gives the id's entry name without package or type. Ids with no resource entry
                // throw NotFoundException and are printed without a name.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // generated id
            }
        }
        // Text wins over hint; a TextView with empty text and no hint prints only its class and
        // id.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            sb.append(" hint \"").append(((TextView) v).getHint()).append('"');
        }
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // A group with more than 12 children, such as a filled list, gets one summary line
            // instead of a line per child.
            if (g.getChildCount() > 12) {
                // The regex strips everything from the first non-space character, keeping only
                // this line's indentation. For example, "    ListView #x" becomes "    ", followed
                // by "  ... 20 children" one level deeper.
                System.out.println(sb.toString().replaceAll("\\S.*", "") + "  ... " + g.getChildCount() + " children");
                return;
            }
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
