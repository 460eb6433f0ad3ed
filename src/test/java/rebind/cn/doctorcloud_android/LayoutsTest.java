/*
 * Inflates every file in the layout directory, found relative to the working directory, through a
 * plain Activity themed AppTheme. Each file name is mapped to its R.layout field by reflection.
 * Runtime failures are collected, so one run reports every broken layout at once.
 */
package rebind.cn.doctorcloud_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app (src/main/res/layout) inflates on its own, under the app's theme, with its library and own views. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        host.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(host);
        List<String> failed = new ArrayList<>();
        // list() returns null if the path doesn't exist from the working directory, and the loop
        // then throws NullPointerException.
        String[] layouts = new File("src/main/res/layout").list();
        for (String file : layouts) {
            // A file with no matching R.layout field makes getField throw the checked
            // NoSuchFieldException. That is not caught below and fails the test at once.
            String name = file.replace(".xml", "");
            try {
                // The throwaway FrameLayout parent supplies the root's LayoutParams; attachToRoot
                // false leaves the result detached.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(host), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Keeps an empty or wrong directory from passing with nothing inflated.
        assertTrue(layouts.length > 90);
        assertEquals(new ArrayList<String>(), failed);
    }
}
