/*
 * Before each test, starts an HttpServer on a free local port and points the catalog.url system
 * property at it, so requests built from CallAPI.serverUrl reach it. The feed handler counts
 * requests and answers with the current status field and the feed text. The images handler returns
 * one 8 by 8 PNG. Each test pre-fills the cached feed and its time stamp through cache, opens
 * Back_Activity, waits with await, and then checks the six RecyclerView sections, the request
 * count, icons, taps or the exit dialog.
 */
package rentetor.mynameringtonemaker.SplashExit11;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import rentetor.mynameringtonemaker.FirstActivity;
import rentetor.mynameringtonemaker.Glob;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.SplashExit11.TokanData.PreferencesUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The exit screen against a promoted-apps server on this machine, serving the stand-in's feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    /**
     * The section views in the order the tests index them; for example, section(activity, 1) is
     * R.id.toptrending.
     */
    private static final int[] SECTIONS = {R.id.popular, R.id.toptrending, R.id.recommanded, R.id.charts, R.id.editorchoice, R.id.allapp};

    /**
     * All 64 pixels of the served icon have this one RGB value. Read back through a Bitmap, it
     * gains an opaque alpha byte and becomes 0xFF3366CC.
     */
    private static final int[] ICON_PIXELS = new int[64];

    static {
        Arrays.fill(ICON_PIXELS, 0x3366CC);
    }

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * volatile because the server's handler thread reads it while the test thread sets it.
     */
    private volatile int status = 200;
    private String feed;

    @Before
    public void setUp() throws Exception {
        // Read relative to the working directory, so the tests must run from the project root.
        feed = new String(Files.readAllBytes(Paths.get("stubs/catalog/feed.json")), "UTF-8");
        // Port 0 lets the system choose a free port, which getAddress gives back when the property
        // is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves only the feed path made from Glob.appID, so requests counts only feed requests
        // for this app.
        server.createContext("/exit_11/" + Glob.appID, exchange -> {
            requests.incrementAndGet();
            byte[] body = feed.getBytes("UTF-8");
            // The body goes out with whatever status is set, so a 500 answer still carries the
            // feed; CallAPI hands a non-2xx body to onFailure.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Any address under /images/ returns the same square, whatever file name follows.
        server.createContext("/images/", exchange -> {
            BufferedImage square = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            // setRGB fills the 8 by 8 square from the 64 values, with a scan width of 8.
            square.setRGB(0, 0, 8, 8, ICON_PIXELS, 0, 8);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(square, "png", png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        // Set after start() so the chosen port is known. tearDown clears it again, so later tests
        // fall back to serverUrl's default.
        System.setProperty("catalog.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("catalog.url");
    }

    /**
     * Writes the feed and its fetch time into PreferencesUtils' file under the keys the activity
     * is expected to read. ageMillis back-dates the stamp: 5 * 3600 * 1000 gives a stamp five
     * hours old.
     */
    private static void cache(String json, long ageMillis) {
        PreferencesUtils pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());
        pref.setPrefString("exit_json", json);
        pref.setPrefString("time_of_get_app_splash",
                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - ageMillis)));
    }

    private static Back_Activity open() {
        // setup() runs create, start and resume, so any request the activity starts while opening
        // is already under way when this returns.
        return Robolectric.buildActivity(Back_Activity.class).setup().get();
    }

    /**
     * The feed comes on a thread of its own; the sections are filled on the main thread.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms each, about five seconds. Each round runs queued
        // main-looper tasks, so results posted from the background thread are applied.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // This extra pause and idle run even once done holds, so late posts can settle. A
        // condition that never holds falls through without failing here, and the assertions that
        // follow report it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView section(Back_Activity activity, int index) {
        return (RecyclerView) activity.findViewById(SECTIONS[index]);
    }

    private static int iconColour(ImageView icon) {
        // Reads the top-left pixel as ARGB.
        return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void theFeedFillsTheSixSectionsAndATapOpensTheAppsLink() throws Exception {
        Back_Activity activity = open();
        // Section 5 is the last one, so its adapter being set is taken as the sign that every
        // section is filled.
        await(() -> section(activity, 5).getAdapter() != null);
        // With nothing cached, the activity makes exactly one request.
        assertEquals(1, requests.get());
        for (int i = 0; i < SECTIONS.length; i++) {
            // Each section is expected to show 4 apps from the served feed.
            assertEquals(4, section(activity, i).getAdapter().getItemCount());
        }
        // Row 0 of section 1, R.id.toptrending.
        RecyclerView.ViewHolder second = section(activity, 1).findViewHolderForAdapterPosition(0);
        assertEquals("Weather Glance", ((TextView) second.itemView.findViewById(R.id.app_name)).getText().toString());
        ImageView icon = (ImageView) second.itemView.findViewById(R.id.app_icon);
        // Waits for the icon thread's download and post; until then the row shows the placeholder.
        await(() -> iconColour(icon) == 0xFF3366CC);
        assertEquals(0xFF3366CC, iconColour(icon));
        // The tap must start an ACTION_VIEW intent on that row's link from listUrl.
        second.itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.catalog.app05"), open.getData());
        // The privacy link in Glob is expected to be replaced from the fetched feed.
        assertEquals("https://catalog.example/privacy", Glob.privacy_link);
    }

    @Test
    public void aFreshCachedFeedIsShownWithNoRequestAndAStaleOneIsFetchedAgain() throws Exception {
        // Five hours old: expected to be shown straight from the cache.
        cache(feed, 5 * 3600 * 1000L);
        Back_Activity fresh = open();
        // No await is needed, because the cached feed fills the sections during setup.
        assertEquals(4, section(fresh, 0).getAdapter().getItemCount());
        // The pause gives a background request time to reach the server, so a count of 0 means
        // none was made.
        Thread.sleep(300);
        assertEquals(0, requests.get());

        // Seven hours old: expected to be fetched again.
        cache(feed, 7 * 3600 * 1000L);
        Back_Activity stale = open();
        await(() -> section(stale, 0).getAdapter() != null);
        // The count goes from 0 to 1, so only the stale case reached the server.
        assertEquals(1, requests.get());
    }

    @Test
    public void aFailedRequestLeavesTheSectionsAsTheyWere() throws Exception {
        // The server answers 500 with the feed as its body, which CallAPI passes to onFailure
        // rather than onSuccess.
        status = 500;
        // A stale cache whose data array is empty forces a request but offers no apps of its own.
        cache("{\"data\":[]}", 7 * 3600 * 1000L);
        Back_Activity activity = open();
        await(() -> requests.get() == 1);
        for (int i = 0; i < SECTIONS.length; i++) {
            // No section gets an adapter: the empty cache shows nothing, and the failed answer
            // replaces nothing.
            assertNull(section(activity, i).getAdapter());
        }
        // The stored feed stays the empty one, so a failed request does not overwrite the cache.
        assertEquals("{\"data\":[]}", PreferencesUtils.getInstance(activity).getPrefString("exit_json"));
    }

    @Test
    public void backAsksFirstThenCancelGoesHomeAndExitLeaves() throws Exception {
        // Age 0 keeps the cache fresh, so no request runs while the dialog is tested.
        cache(feed, 0);
        Back_Activity activity = open();
        activity.onBackPressed();
        // Back does not leave at once; it shows a dialog first.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Tapping R.id.cancle must start FirstActivity.
        exit.findViewById(R.id.cancle).performClick();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        // A second Back shows the dialog again, and R.id.exit must finish the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
