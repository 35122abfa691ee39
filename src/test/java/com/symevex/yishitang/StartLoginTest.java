/*
 * Robolectric tests for the splash screen and the login screen. They cover the timed hand-off from
 * splash to login, a login that stores the account and opens home, a stored login that skips the
 * form, the form's checks, and a refused password.
 */
package com.symevex.yishitang;

import android.os.Looper;
import android.view.View;

import com.symevex.yishitang.activity.HomeActivity;
import com.symevex.yishitang.activity.LoginActivity;
import com.symevex.yishitang.activity.StartActivity;
import com.symevex.yishitang.util.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppFixture {

    @Test
    public void splashOpensLoginAfterItsFadeAndFinishes() {
        StartActivity splash = start(StartActivity.class);
        // Runs the main-looper tasks due within four seconds, which covers the splash's delayed
        // start of the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LoginActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginStoresTheAccountAndOpensHome() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        View root = root(login);
        type(root, R.id.username, "张三");
        type(root, R.id.password, "123456");
        click(root, R.id.login);
        await(() -> started(login) != null);
        assertEquals(HomeActivity.class.getName(), started(login));
        AppSharedPreferences prefs = AppSharedPreferences.getInstance(login);
        assertTrue(prefs.getLoginStatus());
        assertEquals("张三", prefs.get("username"));
        assertEquals("200", api("personal/profile").getString("status"));
    }

    @Test
    public void storedLoginGoesStraightHome() throws Exception {
        // With a login already stored, the login screen must open home and finish without any
        // input.
        loginAs("张三", "123456");
        LoginActivity login = start(LoginActivity.class);
        assertEquals(HomeActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksNetworkThenNameThenPasswordAndSendsNothing() {
        LoginActivity login = start(LoginActivity.class);
        View root = root(login);
        click(root, R.id.login);
        assertEquals("请输入用户名", toast());
        type(root, R.id.username, "张三");
        click(root, R.id.login);
        assertEquals("请输入密码", toast());
        type(root, R.id.password, "123456");
        // Both fields are filled first, so offline only the network check can fail. No dialog or
        // screen may follow.
        offline();
        click(root, R.id.login);
        assertEquals("请检查网络", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(started(login));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        View root = root(login);
        type(root, R.id.username, "张三");
        type(root, R.id.password, "wrong");
        click(root, R.id.login);
        settle();
        assertNull(started(login));
        assertFalse(AppSharedPreferences.getInstance(login).getLoginStatus());
        // The toast must be non-empty and must not be the generic 请求失败 text, so that it shows the
        // server's own message.
        assertTrue(toast(), toast().length() > 0 && !"请求失败".equals(toast()));
    }
}
