/*
 * Runs the app's screens headlessly under Robolectric. launch starts a local CanteenServer and
 * points the JVM's HTTP proxy properties at its port. It then builds StartActivity from a launcher
 * intent and follows each activity the current screen starts, printing one line per screen. main
 * runs that single test method through JUnitCore and turns its outcome into the process exit code.
 */
package com.symevex.yishitang.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.symevex.yishitang.R;
import com.symevex.yishitang.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import canteen.server.CanteenServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher would, under Robolectric, against the canteen server's
 * stand-in: the splash, then each screen the app opens, printed with its title. Not a test: the
 * README's start command runs it with main.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    public static void main(String[] args) {
        // JUnitCore runs the @Test method with the class's RobolectricTestRunner. Every failure's
        // stack trace is printed, and the exit code is 1 if any failure occurred, 0 otherwise.
        Result result = JUnitCore.runClasses(LaunchExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        CanteenServer server = CanteenServer.start();
        // Requests that use the JVM's default proxy settings go to the local server on 127.0.0.1.
        // Both properties are set before the first activity is built, so its first request already
        // sees them.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start and resume, so BaseActivity's init has
        // run before its title is printed.
        Activity activity = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        print(activity);
        // Advances the main looper by four seconds of simulated time, so work the first screen
        // posted with a delay of up to four seconds runs before its started activities are
        // collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next;
        // getNextStartedActivity pops the next intent the current activity started, and the loop
        // ends when the latest screen started none. Because activity is reassigned each round, a
        // screen that started several activities has only the first one followed.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Needs an explicit component, as BaseActivity.goActivity's Intent(this, cls)
            // provides; asSubclass checks that the class is an Activity.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
            print(activity);
        }
        server.stop();
    }

    private static void print(Activity activity) {
        // Layouts with the shared title bar have a TextView with id title; others fall back to the
        // activity's window title. For example, the settings screen prints "SettingActivity: 设置".
        TextView title = activity.findViewById(R.id.title);
        System.out.println(activity.getClass().getSimpleName() + ": "
                + (title != null ? title.getText() : activity.getTitle()));
    }
}
