/*
 * Robolectric tests that drive MainActivity, and the activities it opens, against a local test
 * server started once for the class. They check views, toasts, dialogs and the requests the server
 * logged. Each test starts from a fresh home screen whose loading dialog for the 1018 request has
 * already closed. The helpers poll the main looper until a condition holds and look up logged
 * requests by the service number at the start of each line.
 */
package cn.evmedor.consumerczb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.evmedor.consumerczb.manager.LocateCityManager;
import cn.evmedor.consumerczb.service.ConsumerApi;

import com.facebook.drawee.view.SimpleDraweeView;

import consumer.ttpc.com.httpmodule.config.HttpConfig;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.BackendServer;
import standin.TestBackend;

/** Home screen, city picker and sell car, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared by all tests in the class. requests() gives one line per request, starting with the
     * service number and a space, and leads() gives one line per recorded sale lead.
     */
    private static BackendServer server;
    private MainActivity home;
    private Dialog loading;

    @BeforeClass
    public static void startServer() {
        server = TestBackend.start();
    }

    @Before
    public void openHome() {
        // The dialog shown during setup is taken as the loading dialog for the 1018 request.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        loading = ShadowDialog.getLatestDialog();
        // Waiting here means every test starts after the home reply has been handled.
        await(() -> !loading.isShowing());
    }

    @Test
    public void homeShowsBannerAndClosesLoadingOnAnswer() {
        // Checks that the captured dialog was actually shown, not just created.
        assertTrue(ShadowDialog.getShownDialogs().contains(loading));
        // The home request carries the city 上海; if the check fails, the message lists every
        // request the server saw.
        assertTrue(String.join("\n", server.requests()), last("1018").contains("上海"));
        assertEquals(View.GONE, home.getTitleBar().getChildAt(0).getVisibility());
        ViewPager pager = home.findViewById(R.id.viewpage);
        // A single banner page, with the page indicator hidden.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(pager.getChildAt(0) instanceof SimpleDraweeView);
        assertEquals(View.GONE, home.findViewById(R.id.piv).getVisibility());
    }

    @Test
    public void cityPickerShowsServerGroupsAndReturnsPickedCity() {
        TextView cityTv = home.findViewById(R.id.home_page_city_tv);
        cityTv.setText("上海");
        cityTv.performClick();
        ShadowActivity shadowHome = shadowOf(home);
        await(() -> shadowHome.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowHome.getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), started.intent.getComponent().getClassName());
        // 1000 is the request code the home screen uses for the city picker.
        assertEquals(1000, started.requestCode);

        CityActivity picker = Robolectric.buildActivity(CityActivity.class, started.intent).setup().get();
        ExpandableListView list = picker.findViewById(weight.ttpc.com.weight.R.id.exlv);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(20, adapter.getGroupCount()); // the server's 19 groups and the nearby one
        assertEquals("热门城市", adapter.getGroup(0));
        assertEquals("附近城市", adapter.getGroup(1));
        assertEquals("Z", adapter.getGroup(19));
        assertTrue("the last group is open too", list.isGroupExpanded(19));
        ViewGroup hot = (ViewGroup) adapter.getChildView(0, 0, false, null, list);
        // Child 0 of the hot-city group is one row of cells; the city shown on the home screen is
        // the selected one.
        assertTrue(cell(hot, "上海").isSelected());
        assertFalse(cell(hot, "北京").isSelected());

        // the index bar: its first letter is A
        View decor = picker.getWindow().getDecorView();
        // The window is drawn once so the bar has been drawn before it is touched.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        View bar = picker.findViewById(weight.ttpc.com.weight.R.id.qib_right);
        // A press at the bar's horizontal centre, 1 px from its top, lands in the first letter's
        // slot.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1f, 0));
        assertEquals("A", ((TextView) picker.findViewById(weight.ttpc.com.weight.R.id.letter)).getText().toString());
        // its letters are dark on the light list, the pressed one in another colour, and no cell lies under it
        Bitmap letters = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(letters));
        // Splits the bar into 19 equal slots: slot 0 holds the pressed A, and slot 1 holds an
        // unpressed letter.
        int letterHeight = bar.getHeight() / 19;
        int normal = ink(letters, letterHeight, 2 * letterHeight);
        // Brightness with Rec. 601 weights, times 1000. Below 128000 means darker than mid grey:
        // 0x333333 gives 51000, while 0x808080 gives exactly 128000 and fails.
        assertTrue(Integer.toHexString(normal), Color.red(normal) * 299 + Color.green(normal) * 587 + Color.blue(normal) * 114 < 128000);
        assertTrue(normal != ink(letters, 0, letterHeight));
        // Takes the third cell of the second visible row; its right edge must not pass the bar's
        // left edge.
        View rightCell = ((ViewGroup) list.getChildAt(1)).getChildAt(2);
        int[] cellAt = new int[2];
        int[] barAt = new int[2];
        rightCell.getLocationInWindow(cellAt);
        bar.getLocationInWindow(barAt);
        assertTrue(cellAt[0] + rightCell.getWidth() <= barAt[0]);

        ViewGroup nearby = (ViewGroup) adapter.getChildView(1, 0, false, null, list);
        String picked = ((TextView) nearby.getChildAt(0)).getText().toString();
        assertTrue(picked, picked.endsWith("市"));
        nearby.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowHome.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(picked, cityTv.getText().toString());
        // The home field keeps the full name, while LocateCityManager stores it without the
        // trailing 市, so 苏州市 becomes 苏州.
        assertEquals(picked.substring(0, picked.length() - 1), LocateCityManager.getLocateCity());
    }

    @Test
    public void sellWithoutCityOrWithBadMobileSendsNothing() {
        // Counting 1002 requests before and after proves that none of the three invalid inputs
        // reached the server.
        int before = count("1002");
        sell("", "13800138000");
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // Ten digits here, then eleven characters with a letter in them; both fail the mobile
        // check.
        sell("上海", "1380013800");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        sell("上海", "1380013800a");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(before, count("1002"));
    }

    @Test
    public void sellWithGoodMobileRecordsLeadAndOpensSuccess() {
        sell("苏州市", "13912345678");
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The lead holds the mobile and the city without 市, so 苏州市 is sent as 苏州.
        assertTrue(server.leads().toString(), server.leads().stream().anyMatch(l -> l.startsWith("13912345678 苏州 ")));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SellCardSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The loading dialog is closed once the success screen has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only checks that the success screen builds with the Intent it was sent.
        Robolectric.buildActivity(SellCardSuccessActivity.class, next).setup();
    }

    @Test
    public void sellInCityTheServerRefusesOrWithNoConnectionTellsAndClosesLoading() throws Exception {
        sell("火星", "13912345679");
        await(() -> "该城市暂未开通卖车服务".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the refusal, no activity is started.
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);

        int closedPort;
        // Binding port 0 picks a free port, and closing it at once leaves nothing listening, so
        // any connection there is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String api = ConsumerApi.class.getName();
        // Points ConsumerApi's entry in the static serviceMap at the closed port; the change
        // remains in HttpConfig after this test ends.
        HttpConfig.serviceMap.put(api, HttpConfig.createServiceInfo(api, "http://127.0.0.1:" + closedPort, "customer.app.example"));
        sell("上海", "13912345670");
        // Right after the click the request is still pending, so the loading dialog is up.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> "请打开您的网络！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void sell(String city, String mobile) {
        ((TextView) home.findViewById(R.id.home_page_city_tv)).setText(city);
        ((TextView) home.findViewById(R.id.home_page_mobile_et)).setText(mobile);
        home.findViewById(R.id.home_page_sell_car_tv).performClick();
        // One idle runs what the click posted, so validation toasts need no network wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View cell(ViewGroup grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        // Every child of the grid is assumed to be a TextView; if no cell matches, the test fails.
        throw new AssertionError("no cell " + text);
    }

    /** the colour of the most opaque pixel in rows top to bottom */
    private static int ink(Bitmap bitmap, int top, int bottom) {
        // Starts fully transparent and scans row by row, keeping a pixel only when it is strictly
        // more opaque. Ties keep the first pixel found, and rows with no ink give 0.
        int ink = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > Color.alpha(ink)) {
                    ink = pixel;
                }
            }
        }
        return ink;
    }

    private static String last(String code) {
        String found = "";
        for (String line : server.requests()) {
            // The space after the code stops 1018 from matching a line for 10180. The method
            // returns the last matching line, or "" when none matches.
            if (line.startsWith(code + " ")) {
                found = line;
            }
        }
        return found;
    }

    private static int count(String code) {
        return (int) server.requests().stream().filter(l -> l.startsWith(code + " ")).count();
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so replies posted back
     * from network threads get handled.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; server saw " + server.requests());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
