/*
 * Base class for the app's Robolectric tests. Each test gets its own canteen server, which is
 * started before the test and stopped after it, and the JVM's HTTP proxy properties are pointed at
 * that server's port. The helpers start activities, drive views by id, wait for replies by idling
 * the main looper, read toasts and started intents, and switch the network off and on. api() and
 * loginAs() talk to the same server directly, and api() sends the token stored in preferences, so
 * a test usually logs in first.
 */
package com.symevex.yishitang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.symevex.yishitang.util.AppSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import canteen.server.CanteenServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh canteen server stand-in for each test, reached
 * through the JVM's proxy settings as on a device's network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppFixture {

    protected CanteenServer server;

    @Before
    public void startServer() throws Exception {
        server = CanteenServer.start();
        // Plain-HTTP calls made through the JVM's default proxy selector, like api()'s
        // OkHttpClient, reach this local server whatever host their URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // A test that restarts the server through startServer has replaced this field, so this
        // call stops whichever server is current.
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds: network replies arrive from other threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // There are up to 500 rounds with a 20 ms sleep each, which is roughly ten seconds plus
        // idle time before fail. The condition is checked after each idle, so the UI work posted
        // by reply callbacks has already run when it is tested.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits until the request just sent has been answered (its progress dialog closed). */
    protected static void settle() throws Exception {
        // Precondition: a dialog must have been shown since the last ShadowDialog reset, because
        // the condition reads the latest dialog directly.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The class of the activity the given one started last, or null. */
    protected static String started(Activity activity) {
        // peek leaves the intent in the shadow's queue, so repeated calls return the same class
        // until something consumes it.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo network;

    protected static void offline() {
        // The active network is remembered so online() can restore it, which means offline() must
        // come before online(). A second offline() in a row would remember null.
        network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    /** Brings back the network that offline() took away. */
    protected static void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static View row(RecyclerView list, int position) {
        // The list is laid out at 480 by 4000 pixels so that rows within that height get view
        // holders. A position further down has no holder, so the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        // Returns the first fragment of the class held by the support fragment manager, or null if
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Calls the stand-in directly, with the stored token, to read or set up what it holds. */
    protected JSONObject api(String path, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url("http://canteen.example/api/v1/" + path)
                .header("Authorization", AppSharedPreferences.getInstance(context()).getToken());
        // With no form the request is a GET; otherwise it POSTs name/value pairs. form therefore
        // needs an even length, e.g. "username", name, "password", password.
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            RequestBody built = body.build();
            request.post(built);
        }
        // The reply body must parse as one JSON object.
        return JSON.parseObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    /** Logs in as the login screen does, storing what it stores. */
    protected void loginAs(String name, String password) throws Exception {
        // The token, username and avatar path are read from the data object of the login reply.
        JSONObject data = api("login/login", "username", name, "password", password).getJSONObject("data");
        AppSharedPreferences prefs = AppSharedPreferences.getInstance(context());
        // Once the token is stored here, later api() calls in the same test send it as their
        // Authorization header.
        prefs.set("token", data.getString("access_token"));
        prefs.set("username", data.getJSONObject("user").getString("username"));
        prefs.set("head", data.getJSONObject("user").getString("avtar"));
        prefs.set("isLogin", true);
    }
}
