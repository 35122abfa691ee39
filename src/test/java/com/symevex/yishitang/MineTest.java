/*
 * Robolectric tests for the Mine tab and the profile, avatar, name, phone, password and settings
 * screens it leads to. Each test runs after the @Before hook has called loginAs for the seeded
 * account. A test starts a screen through the fixture, drives its views with click and type, and
 * waits on asynchronous work with await or settle. It then checks either which activity a click
 * started, read from the shadow's queue of started intents, or what the server now holds, read
 * back through api.
 */
package com.symevex.yishitang;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.symevex.yishitang.activity.HomeActivity;
import com.symevex.yishitang.activity.LoginActivity;
import com.symevex.yishitang.activity.mine.*;
import com.symevex.yishitang.fragment.home.MineFrag;
import com.symevex.yishitang.util.AppSharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends AppFixture {

    @Before
    public void login() throws Exception {
        loginAs("张三", "123456");
    }

    /**
     * Reads one field of the "data" object the personal/profile API returns, so assertions check
     * what the server stored, not what the screen shows.
     */
    private String profile(String key) throws Exception {
        return api("personal/profile").getJSONObject("data").getString(key);
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so repeated calls on the same
     * activity each see the start their own click caused. A click that starts nothing leaves null
     * here and fails the test with a NullPointerException.
     */
    private static String opened(View view, Activity from) {
        view.performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Turns a relative path, such as an avatar path the server returned, into a URL on the
     * canteen.example host and returns the response body's bytes.
     */
    private static byte[] file(String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("http://canteen.example/" + path).build())
                .execute().body().bytes();
    }

    @Test
    public void mineShowsTheUserOpensItsPagesAndLogsOutAfterConfirm() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        click(root(home), R.id.tv_tab_mine);
        // Runs the work the tab click posted to the main looper, so the fragment is attached
        // before fragment() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        View mine = fragment(home, MineFrag.class).getView();
        assertEquals("张三", text(mine, R.id.tv_mine_name));
        ImageView head = mine.findViewById(R.id.iv_mine_head);
        // Glide loads the avatar asynchronously, so the test waits until the ImageView holds a
        // GlideDrawable.
        await(() -> head.getDrawable() instanceof GlideDrawable);
        RecyclerView list = mine.findViewById(R.id.mine_recyclerView);
        // Rows 0 to 4 of the list, in adapter order, must open the page at the same index, so this
        // array follows the list's order.
        Class<?>[] pages = {MyRecordActivity.class, InformActivity.class, ChangePasswordActivity.class,
                HelpCenterActivity.class, SettingActivity.class};
        for (int i = 0; i < 5; i++) {
            assertEquals(pages[i].getName(), opened(row(list, i), home));
        }
        // The title bar's right button, the avatar and the name all open the same profile page.
        for (int id : new int[]{R.id.right_btn, R.id.iv_mine_head, R.id.tv_mine_name}) {
            assertEquals(MineDataActivity.class.getName(), opened(mine.findViewById(id), home));
        }
        // The exit row only asks for confirmation, so the login status stays set until the
        // dialog's positive button is pressed and the posted work has run.
        click(mine, R.id.rl_mine_exit);
        assertTrue(AppSharedPreferences.getInstance(home).getLoginStatus());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSharedPreferences.getInstance(home).getLoginStatus());
        assertEquals(LoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void profileShowsTheServersRowsOpensEditorsAndReloadsOnReturn() throws Exception {
        // Built through a controller rather than start() so the test can later pause and resume
        // this same instance.
        ActivityController<MineDataActivity> c = Robolectric.buildActivity(MineDataActivity.class).setup();
        MineDataActivity page = c.get();
        RecyclerView list = page.findViewById(R.id.mineData_RV);
        // The list's adapter is set only after the profile has loaded.
        await(() -> list.getAdapter() != null);
        // Row 0 is the avatar row, with an image instead of a name text, so its slot is null and
        // the loop starts at 1.
        String[] rows = {null, "张三", "10001", "20001", "13800138001"};
        for (int i = 1; i < 5; i++) {
            assertEquals(rows[i], text(row(list, i), R.id.tv_mineData_name));
        }
        ImageView head = row(list, 0).findViewById(R.id.tv_mineData_head);
        await(() -> head.getDrawable() instanceof GlideDrawable);
        // Rows 0, 1 and 4 open their editors; rows 2 and 3 are not clicked here.
        assertEquals(HeadXZActivity.class.getName(), opened(row(list, 0), page));
        assertEquals(ChangeNameActivity.class.getName(), opened(row(list, 1), page));
        assertEquals(ChangeInformationActivity.class.getName(), opened(row(list, 4), page));
        // The name changes through the API, not through the page, so row 1 shows the new name only
        // if the page fetches the profile again when it resumes.
        api("personal/editname", "name", "张小三");
        c.pause().resume();
        await(() -> "张小三".equals(text(row(list, 1), R.id.tv_mineData_name)));
    }

    /**
     * Answers the avatar screen's pick request as the system picker would, using image bytes
     * fetched from the server. Returns the avatar path the app then stored.
     */
    private String pick(HeadXZActivity page, String image) throws Exception {
        Uri uri = Uri.parse("content://media/" + image);
        byte[] bytes = file(image);
        // A content URI backed by those bytes lets the activity open the picked image through its
        // ContentResolver.
        shadowOf(page.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        click(root(page), R.id.btn_head_xuanzhe);
        Intent request = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // receiveResult hands RESULT_OK and the URI to the activity's onActivityResult, as Android
        // would after a pick.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
        // Once the upload settles, the "head" preference must equal the avatar path the server now
        // reports.
        String head = AppSharedPreferences.getInstance(page).get("head");
        assertEquals(profile("avatar"), head);
        return head;
    }

    @Test
    public void avatarPickUploadsOnlyThePickedImageEachTime() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HeadXZActivity page = start(HeadXZActivity.class);
        String first = pick(page, "images/avatar.png");
        // The upload is stored under a new path, so the stored avatar must differ from the picked
        // file's path.
        assertNotEquals("images/avatar.png", first);
        assertEquals(View.GONE, page.findViewById(R.id.ll_head_xz).getVisibility());
        ImageView shown = page.findViewById(R.id.iv_xz_head);
        await(() -> shown.getDrawable() instanceof GlideDrawable);
        // The second pick must upload the newly picked image, not the first one again. It gets its
        // own path, and the stored image must be twice as wide as it is tall, as the test expects
        // of banner1.png.
        String second = pick(page, "images/banner1.png");
        assertNotEquals(first, second);
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(file(second)));
        assertEquals(2 * stored.getHeight(), stored.getWidth());
    }

    @Test
    public void changeNameSavesItOnTheServer() throws Exception {
        ChangeNameActivity page = start(ChangeNameActivity.class);
        // The name and phone editors share the field id number and save with the title bar's right
        // button.
        type(root(page), R.id.number, "张小三");
        click(root(page), R.id.right_btn);
        settle();
        assertEquals("张小三", profile("realname"));
    }

    @Test
    public void changePhoneSavesItAndTheClearIconEmptiesTheField() throws Exception {
        ChangeInformationActivity page = start(ChangeInformationActivity.class);
        View root = root(page);
        type(root, R.id.number, "13900139000");
        click(root, R.id.right_btn);
        settle();
        assertEquals("13900139000", profile("mobile"));
        click(root, R.id.delete);
        assertEquals("", text(root, R.id.number));
    }

    @Test
    public void malformedPhoneShowsTheServersMessage() throws Exception {
        ChangeInformationActivity page = start(ChangeInformationActivity.class);
        // Seven digits are too few for a mobile. The toast must show the server's rejection text,
        // and the seeded mobile stays stored.
        type(root(page), R.id.number, "1390013");
        click(root(page), R.id.right_btn);
        settle();
        assertEquals("请输入正确的11位手机号", toast());
        assertEquals("13800138001", profile("mobile"));
    }

    /**
     * Each click is checked against one message, and then the field that message asks for is
     * filled, so the next click reaches the following check. The first click is made offline with
     * every field empty and must report the network, so the network check runs before any field
     * check.
     */
    @Test
    public void passwordChecksNetworkThenEachFieldThenMatchAndSendsNothing() {
        ChangePasswordActivity page = start(ChangePasswordActivity.class);
        View root = root(page);
        offline();
        click(root, R.id.change_password);
        assertEquals("请检查网络", toast());
        online();
        String[] messages = {"请输入原始密码", "请输入新密码", "请输入确认密码"};
        int[] fields = {R.id.old_password, R.id.new_password, R.id.newTwo_password};
        for (int i = 0; i < 3; i++) {
            click(root, R.id.change_password);
            assertEquals(messages[i], toast());
            type(root, fields[i], "abc123");
        }
        // The confirmation now differs from the new password, which leaves the mismatch message as
        // the only failure.
        type(root, R.id.newTwo_password, "abc124");
        click(root, R.id.change_password);
        assertEquals("两次密码输入不一样", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        ChangePasswordActivity page = start(ChangePasswordActivity.class);
        View root = root(page);
        type(root, R.id.old_password, "111111");
        type(root, R.id.new_password, "abc123");
        type(root, R.id.newTwo_password, "abc123");
        click(root, R.id.change_password);
        settle();
        assertEquals("原密码错误", toast());
        // A refused change starts no activity, and the old password still logs in through the API.
        assertNull(started(page));
        assertEquals("200", api("login/login", "username", "张三", "password", "123456").getString("status"));
    }

    @Test
    public void changePasswordChangesItAndLogsOut() throws Exception {
        ChangePasswordActivity page = start(ChangePasswordActivity.class);
        View root = root(page);
        type(root, R.id.old_password, "123456");
        type(root, R.id.new_password, "abc123");
        type(root, R.id.newTwo_password, "abc123");
        click(root, R.id.change_password);
        settle();
        // After the change the new password logs in, the app clears its login status, and it
        // returns to the login screen.
        assertEquals("200", api("login/login", "username", "张三", "password", "abc123").getString("status"));
        assertFalse(AppSharedPreferences.getInstance(page).getLoginStatus());
        assertEquals(LoginActivity.class.getName(), started(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void settingsCheckTheVersionWithTheServer() throws Exception {
        SettingActivity page = start(SettingActivity.class);
        click(root(page), R.id.rl_setting_version);
        // The version check answers asynchronously, so the test waits for the up-to-date message
        // to appear as a toast.
        await(() -> "当前已是最新版本".equals(toast()));
    }
}
