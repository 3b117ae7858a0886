/*
 * Robolectric tests of the home page inside MainAct, against a local backend process that is
 * started once for the class. Each test builds a fresh activity and finds the home fragment in the
 * container. It then waits for network results by sleeping and advancing the paused main looper in
 * turn, because responses come on IO threads and are delivered through that looper. Checks read
 * the fragment's public fields, the activity's go-top control and the intents the activity
 * started.
 */
package com.jn.sxg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.rx.EventBus;

import com.jba.mall.app.R;
import com.jn.sxg.act.MainAct;
import com.jn.sxg.model.HomeCommonInfo;
import com.jn.sxg.model.HomeFirstInfo;
import com.jn.sxg.model.HomeSecInfo;
import com.jn.sxg.model.IconInfo;
import com.jn.sxg.model.MaxCategory;
import com.jn.sxg.model.SeckillUrl;
import com.jn.sxg.rx.event.GoTopEvent;
import com.jn.sxg.rx.event.LoginSuccessEvent;
import com.jn.sxg.rx.event.UserRefreshEvent;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home page in MainAct, with the backend stand-in of stubs/backend running on loopback. */
@RunWith(RobolectricTestRunner.class)
public class HomeFirstItemFragmentTest {
    /**
     * Shared by all tests; failedRequestEndsTheRefresh stops it and starts it again.
     */
    private static Process server;
    private MainAct activity;
    private HomeFirstItemFragment fragment;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the backend from its single Java source file; inheritIO puts its output in the test
        // log.
        server = new ProcessBuilder("java", "stubs/backend/Server.java").inheritIO().start();
        // Polls the server's loopback port until a connection succeeds: at most 200 tries 100 ms
        // apart, about 20 seconds.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8089)) {
                return;
            } catch (IOException e) {
                assertTrue("the backend stand-in did not start", i < 200);
                Thread.sleep(100);
            }
        }
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Waits for the process to exit so a later startServer does not race the old one for the
        // port.
        server.destroy();
        server.waitFor();
    }

    @Before
    public void setUp() {
        // By the time setup() has run create, start and resume, MainAct's home fragment is in the
        // container for findFragmentById.
        activity = Robolectric.buildActivity(MainAct.class).setup().get();
        fragment = (HomeFirstItemFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Each round sleeps 50 ms of real time for the IO threads, then advances the main looper's
     * clock by 50 ms so posted results and timers run; it fails after 200 rounds, about 10
     * seconds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void waitLoaded() throws InterruptedException {
        // Loaded means 4 seckill goods, the seckill link, the first 6 products with some drawn,
        // and the refresh back at None.
        waitFor(() -> fragment.mSeckillGoods.getChildCount() == 4 && fragment.seckillUrl != null
                && fragment.products.size() == 6 && fragment.mRecycler.getChildCount() > 0
                && fragment.mRefresh.getState() == RefreshState.None);
    }

    private void assertOpened(String urlPattern) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next link
        // opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // urlPattern is a regex after the server's base: category/[12] accepts category/1 or
        // category/2; on failure the message shows the actual URL.
        assertTrue(intent.getDataString(), intent.getDataString().matches("http://127\\.0\\.0\\.1:8089/" + urlPattern));
    }

    private String countdown() {
        // Joins the three countdown fields as hours:minutes:seconds.
        return fragment.mHour.getText() + ":" + fragment.mMinute.getText() + ":" + fragment.mSecond.getText();
    }

    private static View bannerItem(Banner banner) {
        // The banner's first drawn page: child 0 of the ViewPager2's inner RecyclerView.
        return ((ViewGroup) banner.getViewPager2().getChildAt(0)).getChildAt(0);
    }

    @Test
    public void startShowsTheHomeCategoryAsTheVisiblePage() {
        // MainAct's first page is the home category, marked visible and already resumed.
        assertEquals(3, fragment.category.type);
        assertTrue(fragment.userVisible);
        assertTrue(fragment.isResumed());
    }

    @Test
    public void homeSectionsShowTheServerData() throws Exception {
        waitLoaded();
        // The server sends two of most sections, so the icon pager has two pages and shows its
        // radio buttons; the countdown reads one hour and under ten minutes.
        assertEquals(2, fragment.mTopBanner.getRealCount());
        assertEquals(2, fragment.mViewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, fragment.mRadio.getVisibility());
        assertTrue(countdown(), countdown().matches("01:0\\d:\\d\\d"));
        assertEquals(2, fragment.mDirection.getChildCount());
        assertEquals(2, fragment.mMidBanner.getRealCount());
        assertEquals(3, fragment.mMoneyRecycler.getAdapter().getItemCount());
        assertEquals(2, fragment.mBottom.getChildCount());
    }

    @Test
    public void productsLoadPageByPage() throws Exception {
        waitLoaded();
        // The first page holds 6 products and the next holds 4, so one load-more reaches 10; a
        // second adds nothing, yet page still moves on to 4.
        fragment.mRefresh.autoLoadMore();
        waitFor(() -> fragment.products.size() == 10 && fragment.mRefresh.getState() == RefreshState.None);
        fragment.mRefresh.autoLoadMore();
        waitFor(() -> fragment.page == 4 && fragment.mRefresh.getState() == RefreshState.None);
        assertEquals(10, fragment.products.size());
        // A refresh goes back to the first page: 6 products, Product 1 first, page 2.
        fragment.mRefresh.autoRefresh();
        waitFor(() -> fragment.page == 2 && !fragment.mRefresh.isRefreshing());
        assertEquals("Product 1", fragment.products.get(0).title);
        assertEquals(6, fragment.products.size());

        // A page of another category (type 1) loads its sections but no products.
        MaxCategory other = new MaxCategory();
        other.type = 1;
        HomeFirstItemFragment otherPage = HomeFirstItemFragment.newInstance(other);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, otherPage).commitNow();
        waitFor(() -> otherPage.mSeckillGoods.getChildCount() == 4);
        assertTrue(otherPage.products.isEmpty());
    }

    @Test
    public void seckillTapOpensTheUrlOnlyOnceItHasArrived() throws Exception {
        waitLoaded();
        // As before the link arrived; an empty link is not stored.
        fragment.seckillUrl = null;
        // The existing link is cleared first, so this empty SeckillUrl leaves nothing to open.
        fragment.showSeckillUrl(new SeckillUrl());
        fragment.mSeckill.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        fragment.presenter.loadExtraData();
        waitFor(() -> fragment.seckillUrl != null);
        // Once a real link is stored, a later empty one does not clear it, so the tap opens the
        // seckill URL.
        fragment.showSeckillUrl(new SeckillUrl());
        fragment.mSeckill.performClick();
        assertOpened("seckill");
    }

    @Test
    public void tapsOpenTheirLinks() throws Exception {
        waitLoaded();
        // Each tap opens its item's link. A banner's first drawn item may be either of its two
        // entries, hence the character classes.
        fragment.mRecycler.getChildAt(1).performClick();
        assertOpened("product/2");
        bannerItem(fragment.mTopBanner).performClick();
        assertOpened("category/[12]");
        fragment.mDirection.getChildAt(1).performClick();
        assertOpened("category/4");
        bannerItem(fragment.mMidBanner).performClick();
        assertOpened("category/[56]");
        fragment.mBottom.getChildAt(1).performClick();
        assertOpened("category/8");
        fragment.mMoneyRecycler.getChildAt(1).performClick();
        assertOpened("money/2");
        ((ViewGroup) fragment.fragments.get(1).getView()).getChildAt(1).performClick();
        // The tap above hit the second icon on the icon pager's second page.
        assertOpened("icon/12");
    }

    @Test
    public void busEventsReloadAndGoTop() throws Exception {
        waitLoaded();
        // Counted before the reloads to show afterwards that they add no lifecycle observer to the
        // activity.
        int activityObservers = ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();
        fragment.mRefresh.autoLoadMore();
        waitFor(() -> fragment.products.size() == 10);
        // LoginSuccessEvent drops the loaded pages and reloads the first: 6 products, page 2.
        EventBus.getInstance().post(new LoginSuccessEvent());
        waitFor(() -> fragment.products.size() == 6 && fragment.page == 2);

        // The direction row is emptied so that UserRefreshEvent can be seen rebuilding it.
        fragment.mDirection.removeAllViews();
        EventBus.getInstance().post(new UserRefreshEvent());
        waitFor(() -> fragment.mDirection.getChildCount() == 2);
        assertEquals(activityObservers, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());

        fragment.mLayout.scrollTo(0, 300);
        // The assertions follow the posts directly: a GoTopEvent without top leaves the scroll at
        // 300, and one with top brings it to 0.
        EventBus.getInstance().post(new GoTopEvent());
        assertEquals(300, fragment.mLayout.getScrollY());
        GoTopEvent goTop = new GoTopEvent();
        goTop.top = true;
        EventBus.getInstance().post(goTop);
        assertEquals(0, fragment.mLayout.getScrollY());
    }

    @Test
    public void goTopControlFollowsTheScrollAndGoesToTheTop() throws Exception {
        waitLoaded();
        // Scrolling past the screen height shows MainAct's control; tapping it scrolls to 0 and
        // hides it again.
        fragment.mLayout.scrollTo(0, fragment.screenHeight + 10);
        assertEquals(fragment.screenHeight + 10, fragment.mLayout.getScrollY());
        assertEquals(View.VISIBLE, activity.mGoTop.getVisibility());
        activity.mGoTop.performClick();
        assertEquals(0, fragment.mLayout.getScrollY());
        assertEquals(View.GONE, activity.mGoTop.getVisibility());
    }

    @Test
    public void picturesArriveInTheirViews() throws Exception {
        waitLoaded();
        ImageView product = fragment.mRecycler.getChildAt(0).findViewById(R.id.image_content);
        // Waits until Glide has put pictures into the first product view and the first direction
        // view.
        waitFor(() -> product.getDrawable() != null && ((ImageView) fragment.mDirection.getChildAt(0)).getDrawable() != null);
    }

    /**
     * Builds count empty icons with the given templateRows.
     */
    private static IconInfo icons(int count, int templateRows) {
        IconInfo iconInfo = new IconInfo();
        iconInfo.templateRows = templateRows;
        iconInfo.homeRegionConfigVOList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            iconInfo.homeRegionConfigVOList.add(new HomeCommonInfo());
        }
        return iconInfo;
    }

    private int pageSize(int page) throws InterruptedException {
        // Pages are child fragments; this waits until the page has its view before its adapter's
        // items are counted.
        waitFor(() -> fragment.fragments.get(page).getView() != null);
        return ((RecyclerView) fragment.fragments.get(page).getView()).getAdapter().getItemCount();
    }

    @Test
    public void iconPagesHoldFifteenOrTenWithTheLeftoverLast() throws Exception {
        waitLoaded();
        float density = activity.getResources().getDisplayMetrics().density;
        // 23 icons at 3 rows make pages of 15, so page 0 holds 15, page 1 the leftover 8, the
        // pager is 220dp high and there are 2 radio buttons.
        fragment.showIcons(icons(23, 3));
        assertEquals(2, fragment.fragments.size());
        assertEquals(15, pageSize(0));
        assertEquals(8, pageSize(1));
        assertEquals(Math.round(220 * density), fragment.mViewPager.getLayoutParams().height);
        assertEquals(2, fragment.mRadio.getChildCount());

        // 20 icons at 2 rows make two full pages of 10, and the pager is 140dp high.
        fragment.showIcons(icons(20, 2));
        assertEquals(2, fragment.fragments.size());
        assertEquals(10, pageSize(1));
        assertEquals(Math.round(140 * density), fragment.mViewPager.getLayoutParams().height);

        // 5 icons fit one page, so the radio buttons are hidden and the pager is 70dp high.
        fragment.showIcons(icons(5, 3));
        assertEquals(1, fragment.fragments.size());
        assertEquals(View.GONE, fragment.mRadio.getVisibility());
        assertEquals(Math.round(70 * density), fragment.mViewPager.getLayoutParams().height);
    }

    @Test
    public void countdownShowsHoursMinutesSeconds() throws Exception {
        waitLoaded();
        // Mid-second values: idling may move the clock on by a frame.
        fragment.startCountDown(3_726_500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:02:05", countdown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("01:02:04", countdown());
        // 101 h plus 2.5 s: the hours are not capped at two digits and read 101.
        fragment.startCountDown(101 * 3_600_000L + 2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("101:00:01", countdown());
    }

    @Test
    public void goTopIsPostedOnlyWhenTheOffsetMovesOrTheButtonAsks() throws Exception {
        waitLoaded();
        List<Integer> types = new ArrayList<>();
        // Subscribes straight to the bus to record the type of each posted GoTopEvent.
        EventBus.getInstance().toObservable(GoTopEvent.class).subscribe(event -> types.add(event.type));
        fragment.scrollY = fragment.screenHeight + 10;
        // Below the screen height the first call posts 1 and the repeat posts nothing; asking with
        // true posts 1 again, and moving back above posts 0.
        fragment.updateGoTop(false);
        fragment.updateGoTop(false);
        fragment.updateGoTop(true);
        fragment.scrollY = 10;
        fragment.updateGoTop(false);
        assertEquals(List.of(1, 1, 0), types);
    }

    @Test
    public void emptySectionsAreHidden() throws Exception {
        waitLoaded();
        // An empty payload with no banners, zero icons and a seckill without a list: every section
        // hides, and the direction and bottom rows are emptied.
        HomeFirstInfo empty = new HomeFirstInfo();
        empty.mIcon = icons(0, 2);
        empty.seckill = new HomeSecInfo();
        fragment.showHomeInfo(empty);
        for (View section : new View[]{fragment.mTopBanner, fragment.mIcon, fragment.mSeckill, fragment.mDirection,
                fragment.mMidBanner, fragment.mMoney, fragment.mBottom}) {
            assertEquals(View.GONE, section.getVisibility());
        }
        assertEquals(0, fragment.mDirection.getChildCount() + fragment.mBottom.getChildCount());
    }

    @Test
    public void failedRequestEndsTheRefresh() throws Exception {
        waitLoaded();
        // With the server down the refresh request fails; page is reset to 1, the refresh ends and
        // the activity is not finishing.
        stopServer();
        try {
            fragment.mRefresh.autoRefresh();
            waitFor(() -> fragment.page == 1);
            waitFor(() -> !fragment.mRefresh.isRefreshing());
            assertFalse(activity.isFinishing());
        } finally {
            // Runs in finally so the server is back for the other tests even when an assertion
            // fails.
            startServer();
        }
    }
}
