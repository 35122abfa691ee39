/*
 * Robolectric tests for registration, the agreement page and password recovery. Robolectric only
 * records the intents an activity starts, so each flow is walked screen by screen: the test starts
 * the next activity from the recorded intent and feeds results back by hand. Flow tests wait on
 * the server and read the issued SMS code through server.lastCode. Validation tests type one field
 * at a time, check each form's messages in order, and finally assert that no dialog, code or
 * started activity resulted.
 */
package com.symevex.yishitang;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.symevex.yishitang.activity.LoginActivity;
import com.symevex.yishitang.activity.RegisterActivity;
import com.symevex.yishitang.activity.RegisterFinishActivity;
import com.symevex.yishitang.activity.ResetPasswordActivity;
import com.symevex.yishitang.activity.SelectUnitActivity;
import com.symevex.yishitang.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppFixture {

    /**
     * The mobile number used for the new account throughout these tests.
     */
    private static final String MOBILE = "13900139000";

    /** The intent the activity started last, taken off its list. */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * True only once a dialog has been shown and then closed. With no dialog yet it is false, so
     * awaiting it waits for the request's dialog to appear and then go.
     */
    private static boolean idle() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && !d.isShowing();
    }

    /** The unit screen as RegisterFinishActivity starts it; its pick fed back as Android would. */
    private static void chooseUnit(RegisterFinishActivity finish, int position) throws Exception {
        click(root(finish), R.id.rl_unit);
        // The for-result record keeps the request intent needed to deliver the result. The same
        // start also sits on the plain started list, which next() drains to check the target
        // class.
        ShadowActivity.IntentForResult request = shadowOf(finish).getNextStartedActivityForResult();
        assertEquals(SelectUnitActivity.class.getName(), next(finish).getComponent().getClassName());
        // Started from the request intent so the unit screen sees what RegisterFinishActivity sent
        // it.
        SelectUnitActivity select = start(SelectUnitActivity.class, request.intent);
        RecyclerView list = select.findViewById(R.id.unit_RV);
        await(() -> list.getAdapter() != null);
        // Clicking a row must finish the unit screen; its result code and data are then delivered
        // to the finish screen through receiveResult.
        row(list, position).performClick();
        assertTrue(select.isFinishing());
        shadowOf(finish).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    @Test
    public void registerGetsACodeChoosesAUnitAndTheNewAccountLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(root(login), R.id.register);
        // Each screen is started from the intent its predecessor recorded, since Robolectric does
        // not launch it.
        RegisterActivity register = start(RegisterActivity.class, next(login));
        View root = root(register);
        type(root, R.id.edt_mobile_number, MOBILE);
        click(root, R.id.tv_tend_code);
        // Waits until the request dialog has closed and the server holds a code for this number.
        await(() -> idle() && server.lastCode(MOBILE) != null);
        assertEquals("验证码已发", toast());
        // While counting down, the button shows the seconds left, such as 59秒, and cannot be
        // clicked. The assertion message is the button text.
        assertTrue(text(root, R.id.tv_tend_code), text(root, R.id.tv_tend_code).matches("\\d+秒"));
        assertFalse(root.findViewById(R.id.tv_tend_code).isClickable());

        // The code typed is the one the server issued for this number.
        type(root, R.id.edt_code, server.lastCode(MOBILE));
        type(root, R.id.edt_password, "pass99");
        type(root, R.id.edt_passwordTwo, "pass99");
        click(root, R.id.next);
        Intent toFinish = next(register);
        assertEquals(RegisterFinishActivity.class.getName(), toFinish.getComponent().getClassName());
        // The finish screen receives the phone, the password, the code and the code id the server
        // returned, and it sends registration from these.
        Bundle extras = toFinish.getExtras();
        assertEquals(MOBILE, extras.getString("phone"));
        assertEquals("pass99", extras.getString("password"));
        assertEquals(server.lastCode(MOBILE), extras.getString("code"));
        assertNotNull(extras.getString("codeID"));

        RegisterFinishActivity finish = start(RegisterFinishActivity.class, toFinish);
        // Row 1 of the unit list is the unit whose name the next assertion expects.
        chooseUnit(finish, 1);
        View fRoot = root(finish);
        assertEquals("治安大队", text(fRoot, R.id.unitName));
        type(fRoot, R.id.edt_police_number, "19999");
        type(fRoot, R.id.edt_card_number, "29999");
        type(fRoot, R.id.edt_name, "新警员");
        click(fRoot, R.id.register_finish);
        // Registration is sent asynchronously; the started login screen marks that it has ended.
        await(() -> started(finish) != null);
        assertEquals("注册成功", toast());
        assertEquals(LoginActivity.class.getName(), started(finish));
        assertTrue(finish.isFinishing());
        // The new account logs in through the API with its name and chosen password.
        assertEquals("200", api("login/login", "username", "新警员", "password", "pass99").getString("status"));
    }

    @Test
    public void agreementShowsThePageShippedWithTheApp() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        click(root(register), R.id.agree);
        WebViewActivity web = start(WebViewActivity.class, next(register));
        WebView view = web.findViewById(R.id.web_view);
        // The agreement is an app asset loaded by file URL. Reading one byte shows the asset is
        // shipped and is not empty.
        assertEquals("file:///android_asset/agreement.html", shadowOf(view).getLastLoadedUrl());
        try (InputStream page = context().getAssets().open("agreement.html")) {
            assertTrue(page.read() >= 0);
        }
    }

    @Test
    public void findPasswordShowsTheServersAnswerAndGoesBackToLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(root(login), R.id.forget_password);
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, next(login));
        View root = root(reset);
        type(root, R.id.name, "张三");
        type(root, R.id.police_number, "10001");
        type(root, R.id.mobile_number, "13800138001");
        click(root, R.id.tv_tend_code);
        await(() -> idle() && server.lastCode("13800138001") != null);
        assertFalse(root.findViewById(R.id.tv_tend_code).isClickable());
        type(root, R.id.code, server.lastCode("13800138001"));
        click(root, R.id.reset_password);
        // Once the server replies, the progress dialog is replaced by the answer dialog.
        await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Dialog answer = ShadowDialog.getLatestDialog();
        assertTrue(answer.isShowing());
        String sentence = ((TextView) answer.findViewById(R.id.tv_find_password)).getText().toString();
        // The answer text must contain the seeded account's password, 123456.
        assertTrue(sentence, sentence.contains("123456"));
        answer.findViewById(R.id.tv_find_back).performClick();
        assertFalse(answer.isShowing());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void registerFormsCheckInOrderAndSendNothing() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        View root = root(register);
        // Step i types steps[i][0] into fields[i], where 0 types nothing, then presses next and
        // expects steps[i][1]. For example, step 1 enters 12800138000: it has eleven digits but
        // starts with 12, so the format message comes. Step 2's valid number then moves the check
        // on to the code.
        String[][] steps = {
                {"", "请输入您的手机号码"}, {"12800138000", "请输入正确的手机号码"},
                {MOBILE, "请输入验证码"}, {"123456", "请输入您的密码"}, {"pw1", "请输入确认密码"}, {"pw2", "两次密码输入不一样"}};
        int[] fields = {0, R.id.edt_mobile_number, R.id.edt_mobile_number, R.id.edt_code, R.id.edt_password, R.id.edt_passwordTwo};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) type(root, fields[i], steps[i][0]);
            click(root, R.id.next);
            assertEquals(steps[i][1], toast());
        }
        // No step passed every check, so nothing was started.
        assertNull(started(register));
        // The code button checks length first (ten digits here) and then format. Its label must
        // stay 获取 because no countdown began.
        type(root, R.id.edt_mobile_number, "1390013900");
        click(root, R.id.tv_tend_code);
        assertEquals("请输入11位的手机号码", toast());
        type(root, R.id.edt_mobile_number, "12900139000");
        click(root, R.id.tv_tend_code);
        assertEquals("请输入正确的手机号码", toast());
        assertEquals("获取", text(root, R.id.tv_tend_code));

        // Built by hand with the extras RegisterActivity sends. The finish screen's own checks are
        // tested against it.
        Intent intent = new Intent(context(), RegisterFinishActivity.class).putExtra("phone", MOBILE)
                .putExtra("password", "pw1").putExtra("code", "123456").putExtra("codeID", "1");
        RegisterFinishActivity finish = start(RegisterFinishActivity.class, intent);
        View fRoot = root(finish);
        click(fRoot, R.id.register_finish);
        assertEquals("请输入您的警号", toast());
        type(fRoot, R.id.edt_police_number, "19999");
        click(fRoot, R.id.register_finish);
        assertEquals("请选择您的单位", toast());
        // Until a unit is chosen, the unit label still shows the prompt.
        assertEquals("请选择您的单位", text(fRoot, R.id.unitName));
        chooseUnit(finish, 0);
        // Clears the recorded dialog so the final assertNull sees only dialogs shown after the
        // unit was chosen.
        ShadowDialog.reset();
        click(fRoot, R.id.register_finish);
        assertEquals("请输入您的卡号", toast());
        type(fRoot, R.id.edt_card_number, "29999");
        click(fRoot, R.id.register_finish);
        assertEquals("请输入您的姓名", toast());
        type(fRoot, R.id.edt_name, "新警员");
        // With every field filled, only the network check remains. Offline, it must show its
        // message and leave no dialog, no code for the number and no started screen.
        offline();
        click(fRoot, R.id.register_finish);
        assertEquals("请检查网络", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.lastCode(MOBILE));
        assertNull(started(finish));
    }

    @Test
    public void findPasswordChecksInOrderAndSendsNothing() {
        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        View root = root(reset);
        click(root, R.id.tv_tend_code);
        assertEquals("请输入手机号码", toast());
        int[] fields = {0, R.id.name, R.id.police_number, R.id.mobile_number, R.id.code, R.id.mobile_number};
        String[][] steps = {{"", "请输入您的用户名"}, {"张三", "请输入您的警号"}, {"10001", "请输入您的手机号码"},
                {"1380013800", "请输入验证码"}, {"123456", "请输入11位的手机号码"}, {"12800138001", "请输入正确的手机号码"}};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) type(root, fields[i], steps[i][0]);
            click(root, R.id.reset_password);
            assertEquals(steps[i][1], toast());
        }
        click(root, R.id.tv_tend_code);
        assertEquals("请输入正确的手机号码", toast());
        // The name is emptied again, yet the offline click reports the network, so the network
        // check runs before the field checks.
        type(root, R.id.name, "");
        offline();
        click(root, R.id.reset_password);
        assertEquals("请检查网络", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(server.lastCode("12800138001"));
    }

    @Test
    public void failuresShowTheServersMessage() throws Exception {
        // A code and code id obtained through the API keep the request from being refused for its
        // code. That leaves police number 10001, already registered, as the failure.
        String codeId = api("login/getCode", "mobile", MOBILE).getString("data");
        Intent intent = new Intent(context(), RegisterFinishActivity.class).putExtra("phone", MOBILE)
                .putExtra("password", "pw1").putExtra("code", server.lastCode(MOBILE)).putExtra("codeID", codeId);
        RegisterFinishActivity finish = start(RegisterFinishActivity.class, intent);
        View fRoot = root(finish);
        chooseUnit(finish, 0);
        type(fRoot, R.id.edt_police_number, "10001");
        type(fRoot, R.id.edt_card_number, "29999");
        type(fRoot, R.id.edt_name, "新警员");
        click(fRoot, R.id.register_finish);
        settle();
        assertEquals("该警号已注册", toast());
        assertNull(started(finish));
        // A refused registration starts nothing and keeps the page open.
        assertFalse(finish.isFinishing());

        ResetPasswordActivity reset = start(ResetPasswordActivity.class);
        View root = root(reset);
        type(root, R.id.name, "张三");
        type(root, R.id.police_number, "10001");
        type(root, R.id.mobile_number, "13800138001");
        // With a wrong code, the toast shows the server's message. The progress dialog stays the
        // latest dialog because no answer dialog follows, and the page stays open.
        type(root, R.id.code, "000000");
        click(root, R.id.reset_password);
        settle();
        assertEquals("验证码错误", toast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(reset.isFinishing());
    }
}
