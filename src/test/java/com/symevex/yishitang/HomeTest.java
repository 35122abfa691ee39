/*
 * Tests the home screen's four bottom tabs against the local server: switching tabs, booking lunch
 * and dinner on the home tab, the weekly-menu calendar, and the paged ranking list with its
 * failure and retry paths. Expected values mostly come from api() reads of the same server, so the
 * server's data decides what the screen must show. open() logs in and starts HomeActivity once per
 * test, and each check waits for replies by idling the main looper. Meal dots are compared through
 * the drawable resource id they were created from: green after a tap, gray once booked, hollow
 * gray when left unpicked.
 */
package com.symevex.yishitang;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.symevex.yishitang.activity.HomeActivity;
import com.symevex.yishitang.activity.mine.InformActivity;
import com.symevex.yishitang.fragment.home.HomeFrag;
import com.symevex.yishitang.fragment.home.ListFrag;
import com.symevex.yishitang.fragment.home.MineFrag;
import com.symevex.yishitang.fragment.home.RecipeFrag;
import com.symevex.yishitang.util.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppFixture {

    /**
     * This is the ISO yyyy-MM-dd form, e.g. 2026-03-07, used as the time parameter of the day
     * query.
     */
    private static final String TODAY = LocalDate.now().toString();
    private HomeActivity home;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in, opens home and returns the view of the chosen tab once it has loaded. */
    private View open(int tab, Class<? extends Fragment> cls) throws Exception {
        // JUnit creates a new instance for each test, so home starts out null.
        // mealBookedOnTheServer sets home itself after its own login, and open() then skips both
        // the login and the start.
        if (home == null) {
            loginAs("张三", "123456");
            home = start(HomeActivity.class);
        }
        click(root(home), tab);
        // This waits until the tab's fragment exists and the latest dialog is closed, so the tab's
        // loading reply has been handled.
        await(() -> fragment(home, cls) != null && !ShadowDialog.getLatestDialog().isShowing());
        return fragment(home, cls).getView();
    }

    private View homeFrag() throws Exception {
        return open(R.id.tv_tab_home, HomeFrag.class);
    }

    private static int dot(View v, int id) {
        // Index 0 of getCompoundDrawables is the left drawable. The result is the resource id that
        // drawable was created from.
        return shadowOf(((TextView) v.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private JSONObject today() throws Exception {
        return api("subscribe/index?time=" + TODAY);
    }

    private void shown(Class<?> cls) {
        // Idling first applies the fragment transaction started by the tab click. After that, only
        // fragments of cls may be visible, and exactly one must be.
        idle();
        int visible = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            assertEquals(f.toString(), cls.isInstance(f), f.isVisible());
            visible += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, visible);
    }

    @Test
    public void bottomBarShowsEachTabAndHidesTheOthers() throws Exception {
        homeFrag();
        shown(HomeFrag.class);
        // The sequence goes back to home and repeats list after other tabs, so tabs whose fragment
        // already exists are checked as well as first-time ones.
        int[] tabs = {R.id.tv_tab_recipe, R.id.tv_tab_list, R.id.tv_tab_mine, R.id.tv_tab_home, R.id.tv_tab_list};
        Class<?>[] frags = {RecipeFrag.class, ListFrag.class, MineFrag.class, HomeFrag.class, ListFrag.class};
        for (int i = 0; i < tabs.length; i++) {
            click(root(home), tabs[i]);
            shown(frags[i]);
        }
    }

    @Test
    public void homeShowsTodayThenBooksLunchWhichLocks() throws Exception {
        View v = homeFrag();
        JSONObject day = today();
        assertEquals(day.getString("msg"), text(v, R.id.tv_home_state));
        assertEquals(day.getJSONObject("menu").getString("lunch"), text(v, R.id.mtv_home_wuCan));
        assertEquals(day.getJSONObject("menu").getString("dinner"), text(v, R.id.mtv_home_wanCan));
        // The banner's first child is taken as its ViewPager, and its page count must equal the
        // number of images the server lists.
        ViewPager pager = (ViewPager) ((ViewGroup) v.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(day.getJSONArray("images").size(), pager.getAdapter().getCount());
        click(v, R.id.tv_home_wuCan);
        assertEquals(R.drawable.dot_green, dot(v, R.id.tv_home_wuCan));
        click(v, R.id.tv_home_yuYue);
        // A change in the status label shows that the booking reply and the reload have arrived.
        // The label must then equal the server's fresh message.
        await(() -> !text(v, R.id.tv_home_state).equals(day.getString("msg")));
        assertEquals(today().getString("msg"), text(v, R.id.tv_home_state));
        // After booking, the lunch dot is gray, a further tap leaves it gray, and the server's
        // menu type becomes 2, the code these tests use for lunch.
        assertEquals(R.drawable.dot_gray, dot(v, R.id.tv_home_wuCan));
        click(v, R.id.tv_home_wuCan);
        assertEquals(R.drawable.dot_gray, dot(v, R.id.tv_home_wuCan));
        assertEquals("2", today().getJSONObject("menu").getString("type"));
        LocalDate now = LocalDate.now();
        // The month is sent without padding, e.g. 2026-3, and that month's order record must
        // contain today's date.
        String month = api("personal/orderRecord?time=" + now.getYear() + "-" + now.getMonthValue()).toString();
        assertTrue(month, month.contains(TODAY));
        click(v, R.id.right_btn);
        assertEquals(InformActivity.class.getName(), started(home));
    }

    @Test
    public void unpickedMealIsNotBookedAndNoPickShowsTheServersMessage() throws Exception {
        View v = homeFrag();
        click(v, R.id.tv_home_yuYue);
        settle();
        // With no meal picked, the toast must equal the message the server returns for the booking
        // path when no meal is sent.
        assertEquals(api("subscribe/dinners").getString("message"), toast());
        click(v, R.id.tv_home_wuCan);
        click(v, R.id.tv_home_wanCan);
        assertEquals(R.drawable.dot_green, dot(v, R.id.tv_home_wanCan));
        // A second tap on dinner unpicks it, so the booking sends lunch only. The type stays 2,
        // and dinner stays hollow rather than turning gray.
        click(v, R.id.tv_home_wanCan);
        assertEquals(R.drawable.dot_hollow_gray, dot(v, R.id.tv_home_wanCan));
        String before = text(v, R.id.tv_home_state);
        click(v, R.id.tv_home_yuYue);
        await(() -> !text(v, R.id.tv_home_state).equals(before));
        assertEquals("2", today().getJSONObject("menu").getString("type"));
        assertEquals(R.drawable.dot_hollow_gray, dot(v, R.id.tv_home_wanCan));
    }

    @Test
    public void mealBookedOnTheServerIsLockedOnOpen() throws Exception {
        loginAs("张三", "123456");
        // Dinner, code 3, is booked directly on the server before the app starts, so home must
        // show it as already booked and ignore taps on it while lunch can still be picked.
        assertEquals("200", api("subscribe/dinners", "dinner", "3").getString("status"));
        home = start(HomeActivity.class);
        View v = homeFrag();
        assertEquals(today().getString("msg"), text(v, R.id.tv_home_state));
        assertEquals(R.drawable.dot_gray, dot(v, R.id.tv_home_wanCan));
        click(v, R.id.tv_home_wanCan);
        assertEquals(R.drawable.dot_gray, dot(v, R.id.tv_home_wanCan));
        click(v, R.id.tv_home_wuCan);
        assertEquals(R.drawable.dot_green, dot(v, R.id.tv_home_wuCan));
    }

    @Test
    public void homeOfflineSaysSoAndSendsNothing() throws Exception {
        View v = homeFrag();
        offline();
        // Dialogs are cleared so the later assertNull shows that neither the offline cold start
        // nor the offline booking opened a progress dialog.
        ShadowDialog.reset();
        // A second home screen started while offline must show the network toast and leave the
        // status label empty.
        View cold = fragment(start(HomeActivity.class), HomeFrag.class).getView();
        assertEquals("请检查网络", toast());
        assertEquals("", text(cold, R.id.tv_home_state));
        // Lunch is picked on the view loaded earlier while online, and toasts are reset so the
        // next toast comes from the booking tap.
        click(v, R.id.tv_home_wuCan);
        ShadowToast.reset();
        click(v, R.id.tv_home_yuYue);
        idle();
        assertEquals("请检查网络", toast());
        assertNull(ShadowDialog.getLatestDialog());
        // An empty type on the server shows that nothing was booked.
        assertEquals("", today().getJSONObject("menu").getString("type"));
    }

    private void menuIs(View v, LocalDate d) throws Exception {
        JSONObject r = api("subscribe/weeklyMenu?time=" + d);
        // Any status other than 200 counts as no menu, and both labels must then show the
        // placeholder text.
        boolean has = "200".equals(r.getString("status"));
        assertEquals(has ? r.getJSONObject("menu").getString("lunch") : "暂无", text(v, R.id.tv_menu_lunch));
        assertEquals(has ? r.getJSONObject("menu").getString("dinner") : "暂无", text(v, R.id.tv_menu_dinner));
    }

    /** Taps the calendar's cell for that day of the current month and waits for its menu. */
    private void tapDay(View v, LocalDate d) throws Exception {
        // cell() searches the calendar view for the day number, and settle() waits for the menu
        // request's dialog to close.
        cell(v.findViewById(R.id.slSchedule), String.valueOf(d.getDayOfMonth())).performClick();
        settle();
    }

    private static View cell(View v, String text) {
        // This is a depth-first search that returns the first TextView whose text equals the
        // string exactly, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = cell(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** This month's first Sunday, or its first weekday other than today's weekday. */
    private static LocalDate otherDay(boolean sunday) {
        // For example, if the 1st is a Sunday and today is a Monday, the weekday search skips the
        // 1st (a Sunday) and the 2nd (a Monday) and returns the 3rd, while the Sunday search
        // returns the 1st.
        LocalDate d = LocalDate.now().withDayOfMonth(1);
        while ((d.getDayOfWeek() == DayOfWeek.SUNDAY) != sunday
                || !sunday && d.getDayOfWeek() == LocalDate.now().getDayOfWeek()) {
            d = d.plusDays(1);
        }
        return d;
    }

    @Test
    public void weeklyMenuShowsTodayThenTheTappedDay() throws Exception {
        View v = open(R.id.tv_tab_recipe, RecipeFrag.class);
        menuIs(v, LocalDate.now());
        // The chosen day's weekday differs from today's, so the tap moves the calendar off the day
        // loaded on open.
        LocalDate day = otherDay(false);
        tapDay(v, day);
        menuIs(v, day);
    }

    @Test
    public void weeklyMenuSaysNoneOnASunday() throws Exception {
        View v = open(R.id.tv_tab_recipe, RecipeFrag.class);
        // Loading a weekday first fills the labels, so the Sunday reply must replace that menu
        // with the placeholder.
        tapDay(v, otherDay(false));
        LocalDate sunday = otherDay(true);
        tapDay(v, sunday);
        assertEquals("暂无", text(v, R.id.tv_menu_lunch));
        assertEquals("暂无", text(v, R.id.tv_menu_dinner));
        assertEquals(api("subscribe/weeklyMenu?time=" + sunday).getString("message"), toast());
    }

    private void scrollToEnd(RecyclerView list) {
        // The list is scrolled and then laid out at 480 by 400, so the last row gets bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
    }

    @Test
    public void rankingLoadsPageByPageAndStopsAfterTheLast() throws Exception {
        RecyclerView list = open(R.id.tv_tab_list, ListFrag.class).findViewById(R.id.list_recyclerView);
        // The first page holds 10 rows, and the next two pages bring the count to 20 and then 24,
        // so page three holds 4 rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // The scroll after the last page asks once more; that reply is ignored and load-more ends.
        for (int rows : new int[]{20, 24, 24}) {
            scrollToEnd(list);
            settle();
            assertEquals(rows, list.getAdapter().getItemCount());
        }
        // After the last page no further request may follow: no dialog appears and the count stays
        // at 24.
        ShadowDialog.reset();
        scrollToEnd(list);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(24, list.getAdapter().getItemCount());
        // Row 23 is the 24th row, which is index 3 on page three after the 10 + 10 rows of the
        // first two pages.
        JSONObject last = api("subscribe/rankingList?page=3").getJSONObject("data").getJSONArray("data").getJSONObject(3);
        assertEquals(last.getString("realname"), text(row(list, 23), R.id.tv_itemList_name));
    }

    /** The failed footer's retry: the adapter asks again once its last row is bound anew. */
    private void retry(RecyclerView list) throws Exception {
        // Every row is rebound and the list laid out again, so the footer row is bound anew and
        // asks again.
        list.getAdapter().notifyDataSetChanged();
        scrollToEnd(list);
        settle();
    }

    @Test
    public void rankingAsksForTheSamePageAgainAfterAFailedLoad() throws Exception {
        RecyclerView list = open(R.id.tv_tab_list, ListFrag.class).findViewById(R.id.list_recyclerView);
        JSONObject second = api("subscribe/rankingList?page=2").getJSONObject("data").getJSONArray("data").getJSONObject(0);
        offline();
        // While offline, the scroll only shows the network toast, and no second page is added.
        scrollToEnd(list);
        idle();
        assertEquals("请检查网络", toast());
        online();
        // With the network back but the server stopped, the retry fails at the HTTP level and
        // shows a different toast.
        server.stop();
        retry(list);
        assertEquals("请求失败", toast());
        // A fresh server plus an unknown token lets the retry reach the server but be refused as
        // not logged in.
        startServer();
        AppSharedPreferences.getInstance(context()).set("token", "none");
        retry(list);
        assertEquals("请先登录", toast());
        loginAs("张三", "123456");
        // After logging in again, the retry brings the list to 20 rows. Row 10 equals page two's
        // first entry, so page two was requested again rather than skipped.
        retry(list);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(second.getString("realname"), text(row(list, 10), R.id.tv_itemList_name));
    }
}
