/*
 * Tests the notice list and details, search, help centre and the two meal-record tabs against the
 * local server, with each test starting logged in. loaded() waits for a screen to set its adapter,
 * row() reaches rows, and taps are checked through the Intent the activity started, which is then
 * reused to start the detail screen. The record fragments are driven through their date picker,
 * and a reload is detected by the list getting a different adapter object. Expected text mostly
 * comes from api() calls to the same server paths.
 */
package com.symevex.yishitang;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.symevex.yishitang.activity.SearchActivity;
import com.symevex.yishitang.activity.mine.HelpCenterActivity;
import com.symevex.yishitang.activity.mine.HelpDetailsActivity;
import com.symevex.yishitang.activity.mine.InformActivity;
import com.symevex.yishitang.activity.mine.InformDetailsActivity;
import com.symevex.yishitang.activity.mine.MyRecordActivity;
import com.symevex.yishitang.adapter.DiningAdapter;
import com.symevex.yishitang.bean.DiningBean;
import com.symevex.yishitang.fragment.myrecord.DiningFrag;
import com.symevex.yishitang.fragment.myrecord.ReservationFrag;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoTest extends AppFixture {

    @Before
    public void login() throws Exception {
        // JUnit 4 runs the superclass's @Before methods first, so the server and proxy are ready
        // before this login.
        loginAs("张三", "123456");
    }

    private static RecyclerView loaded(View root, int id) throws Exception {
        RecyclerView list = root.findViewById(id);
        // A null adapter means the screen has not yet handled its reply, and the offline notices
        // test expects it to stay null.
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the row and returns the Intent the activity started. */
    private static Intent tap(Activity activity, RecyclerView list, int position) {
        row(list, position).performClick();
        // getNextStartedActivity removes the intent from the queue, so each tap returns its own
        // intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks the day in the fragment's date picker and returns its list once reloaded. */
    private static RecyclerView pick(View frag, int icon, int listId, LocalDate day) throws Exception {
        RecyclerView list = frag.findViewById(listId);
        // The adapter is captured before the picker opens. Its replacement marks the reload, so
        // the screen's first load must already be done, or that load would be taken for this one.
        RecyclerView.Adapter old = list.getAdapter();
        click(frag, icon);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so March (3) is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter() != old);
        return list;
    }

    private static int mark(View row, int id) {
        // Returns the resource id the ImageView's drawable was created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void noticesListOpensTheNoticeAndSearch() throws Exception {
        InformActivity inform = start(InformActivity.class);
        RecyclerView list = loaded(root(inform), R.id.inform_RV);
        // There are three notices, and tapping the second must pass id 2 and category_id 1, the
        // same values used to read its detail from the server.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("食堂国庆假期安排", text(row(list, 1), R.id.tv_inform_title));
        Intent intent = tap(inform, list, 1);
        assertEquals(InformDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", 0));
        assertEquals(1, intent.getIntExtra("category_id", 0));
        View det = root(start(InformDetailsActivity.class, intent));
        // The title turns non-empty once the detail reply has been shown.
        await(() -> !text(det, R.id.tv_informDet_title).isEmpty());
        JSONObject data = api("personal/ncontent/id/2/category_id/1").getJSONObject("data");
        assertEquals(data.getString("title"), text(det, R.id.tv_informDet_title));
        assertEquals(data.getString("create_time"), text(det, R.id.tv_informDet_time));
        assertEquals(data.getString("content"), text(det, R.id.tv_informDet_content));
        click(root(inform), R.id.right_btn);
        assertEquals(SearchActivity.class.getName(), started(inform));
    }

    @Test
    public void searchByKeyboardIconAndTextButton() throws Exception {
        SearchActivity search = start(SearchActivity.class);
        View root = root(search);
        EditText edit = root.findViewById(R.id.edt_search);
        shadowOf(search).setCurrentFocus(edit); // the keyboard types into the focused field
        // Each of the three ways to search, run with the field empty, must show the prompt toast.
        // Toasts are reset before each one so a leftover toast cannot satisfy the check.
        for (Runnable send : Arrays.<Runnable>asList(() -> edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH),
                () -> click(root, R.id.iv_search), () -> click(root, R.id.tv_search))) {
            ShadowToast.reset();
            send.run();
            assertEquals("请输入搜索关键字", toast());
        }
        // No dialog means none of the empty searches sent a request.
        assertNull(ShadowDialog.getLatestDialog());
        edit.setText("就餐");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = loaded(root, R.id.search_RV);
        assertEquals(1, list.getAdapter().getItemCount());
        Intent intent = tap(search, list, 0);
        assertEquals(InformDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", 0));
        assertEquals(1, intent.getIntExtra("category_id", 0));
        edit.setText("通知");
        click(root, R.id.iv_search);
        // The same list receives the new results, so the wait is on its count reaching 2.
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("关于开展食品安全检查的通知", text(row(list, 1), R.id.tv_inform_title));
        edit.setText("火锅");
        click(root, R.id.tv_search);
        settle();
        // A keyword with no results must show the server's message as a toast.
        assertEquals(api("personal/search?keywords=火锅").getString("message"), toast());
    }

    @Test
    public void helpListOpensTheEntry() throws Exception {
        HelpCenterActivity help = start(HelpCenterActivity.class);
        RecyclerView list = loaded(root(help), R.id.helpCenter_RV);
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping the third row opens the entry with id 3 in category 2, the path used to read its
        // expected content.
        Intent intent = tap(help, list, 2);
        assertEquals(HelpDetailsActivity.class.getName(), intent.getComponent().getClassName());
        View det = root(start(HelpDetailsActivity.class, intent));
        await(() -> !text(det, R.id.tv_helpDet_title).isEmpty());
        JSONObject data = api("personal/helpcontent/id/3/category_id/2").getJSONObject("data");
        assertEquals("如何修改头像", text(det, R.id.tv_helpDet_title));
        assertEquals(data.getString("content"), text(det, R.id.tv_helpDet_content));
    }

    @Test
    public void recordsShowThisMonthAndThePickedMonth() throws Exception {
        // Today's lunch, code 2, is booked first so that today appears in both records.
        api("subscribe/dinners", "lunch", "2");
        MyRecordActivity records = start(MyRecordActivity.class);
        TabLayout tabs = records.findViewById(R.id.tab);
        assertEquals("预约记录", tabs.getTabAt(0).getText().toString());
        assertEquals("就餐记录", tabs.getTabAt(1).getText().toString());
        View res = fragment(records, ReservationFrag.class).getView();
        View din = fragment(records, DiningFrag.class).getView();
        String today = LocalDate.now().toString();
        View row = row(loaded(res, R.id.reservation_RV), 0);
        assertEquals(today, text(row, R.id.tv_myReservation_date));
        // Today's reservation row shows only the lunch block, because only lunch was booked.
        assertTrue(shown(row, R.id.ll_myReservation_lunch));
        assertFalse(shown(row, R.id.ll_myReservation_dinner));
        row = row(loaded(din, R.id.dining_RV), 0);
        assertEquals(today, text(row, R.id.tv_mydining_date));
        // In the dining record, the booked lunch carries the not-yet-eaten icon and the dinner
        // block is hidden.
        assertEquals(R.drawable.icon_donot_do, mark(row, R.id.iv_mydining_lunch));
        assertFalse(shown(row, R.id.ll_mydining_dinner));

        // This is the last day of the previous month, e.g. 2026-02-28 when today falls in March
        // 2026, so the picker moves to a different month.
        LocalDate picked = LocalDate.now().withDayOfMonth(1).minusDays(1);
        RecyclerView list = pick(res, R.id.iv_myReservation, R.id.reservation_RV, picked);
        // The header shows the year and an unpadded month, e.g. 2026年2月 for February 2026.
        assertEquals(picked.getYear() + "年" + picked.getMonthValue() + "月预约记录", text(res, R.id.tv_myReservation));
        JSONArray data = api("personal/orderRecord?time=" + picked.getYear() + "-" + picked.getMonthValue()).getJSONArray("data");
        assertEquals(data.size(), list.getAdapter().getItemCount());
        // Every row must match the server's record in order: a type containing 2 shows the lunch
        // block, and one containing 3 shows the dinner block.
        for (int i = 0; i < data.size(); i++) {
            row = row(list, i);
            assertEquals(data.getJSONObject(i).getString("date"), text(row, R.id.tv_myReservation_date));
            String type = data.getJSONObject(i).getString("type");
            assertEquals(type.contains("2"), shown(row, R.id.ll_myReservation_lunch));
            assertEquals(type.contains("3"), shown(row, R.id.ll_myReservation_dinner));
        }
    }

    @Test
    public void diningMarksOnlyTheMealNotEatenAndARecycledRowResets() throws Exception {
        LocalDate day = LocalDate.now().minusDays(5); // seeded: type 2,3, status 0,1
        View din = fragment(start(MyRecordActivity.class), DiningFrag.class).getView();
        // The first load must finish before pick(), so pick() does not mistake it for the reload.
        loaded(din, R.id.dining_RV);
        RecyclerView list = pick(din, R.id.iv_mydining, R.id.dining_RV, day);
        assertEquals(day.getYear() + "年" + day.getMonthValue() + "月就餐记录", text(din, R.id.tv_mydining));
        JSONArray data = api("personal/eatRecord?time=" + day.getYear() + "-" + day.getMonthValue()).getJSONArray("data");
        int i = 0;
        while (!data.getJSONObject(i).getString("date").equals(day.toString())) i++;
        View row = row(list, i);
        // The lunch with status 0 gets the not-eaten icon, while the dinner with status 1 gets the
        // green dot.
        assertEquals(R.drawable.icon_donot_do, mark(row, R.id.iv_mydining_lunch));
        assertEquals(R.drawable.dot_green, mark(row, R.id.iv_mydining_dinner));
        DiningBean.DataBean eaten = new DiningBean.DataBean();
        eaten.setType("2");
        eaten.setStatus("1");
        DiningAdapter adapter = (DiningAdapter) list.getAdapter();
        adapter.setNewData(Arrays.asList(eaten));
        // Binding a type-2, status-1 item onto that same row's holder must turn lunch green and
        // hide dinner, so each bind resets what the previous item set.
        adapter.bindViewHolder((BaseViewHolder) list.getChildViewHolder(row), 0);
        assertEquals(R.drawable.dot_green, mark(row, R.id.iv_mydining_lunch));
        assertFalse(shown(row, R.id.ll_mydining_dinner));
    }

    @Test
    public void unknownEntryShowsTheServersMessage() throws Exception {
        // Id 99 is not among the server's entries, so both detail screens get an error reply.
        Intent intent = new Intent().putExtra("id", 99).putExtra("category_id", 1);
        View det = root(start(InformDetailsActivity.class, intent.setClass(context(), InformDetailsActivity.class)));
        settle();
        assertEquals(api("personal/ncontent/id/99/category_id/1").getString("message"), toast());
        assertEquals("", text(det, R.id.tv_informDet_title));
        ShadowToast.reset();
        // The same intent is pointed at the help detail screen with category 2.
        start(HelpDetailsActivity.class, intent.setClass(context(), HelpDetailsActivity.class).putExtra("category_id", 2));
        // The help screen's reply is awaited through its toast, which was reset just before.
        await(() -> toast() != null);
        assertEquals(api("personal/helpcontent/id/99/category_id/2").getString("message"), toast());
    }

    @Test
    public void noticesOfflineShowCheckNetworkAndSendNothing() {
        offline();
        // While offline, the notices screen must show the network toast, open no dialog and leave
        // its list without an adapter.
        InformActivity inform = start(InformActivity.class);
        assertEquals("请检查网络", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(((RecyclerView) inform.findViewById(R.id.inform_RV)).getAdapter());
    }
}
