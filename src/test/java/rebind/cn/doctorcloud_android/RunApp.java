package rebind.cn.doctorcloud_android;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (mvn test-compile exec:exec@launch): starts the backend stand-in, then the app's
 * launcher under Robolectric through {@link LaunchApp} (no test report).
 */
public final class RunApp {
    public static void main(String[] args) {
        // Sets the system properties that WebConst reads: before the app (and WebConst) is loaded.
        standin.backend.Backend backend = standin.backend.Backend.start();
        System.out.println("backend:     " + backend.baseUrl());
        Result r = new JUnitCore().run(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println("launch failed: " + f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
