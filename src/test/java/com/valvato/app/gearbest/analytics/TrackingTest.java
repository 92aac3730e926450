package com.valvato.app.gearbest.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dranetor.sdk.gla.cache.CacheEntity;
import com.dranetor.sdk.gla.cache.CacheManager;
import com.dranetor.sdk.upload.CacheUploader;
import com.dranetor.sdk.upload.Endpoints;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvato.app.gearbest.AppTest;
import com.valvato.app.gearbest.BehindInstallCheck;
import com.valvato.app.gearbest.MainActivity;
import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.activity.GoodsSearchResultActivity;
import com.valvato.app.gearbest.model.category.activity.SearchActivity;
import com.valvato.app.gearbest.model.community.Community;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The app's tracked events reach the stand-in's tracking endpoint, at once or from the cache. The
 * stand-in keeps the events of the whole run: these tests search words that no other test searches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BehindInstallCheck.class)
public class TrackingTest extends AppTest {
    /** The search for "lantern" in an event's JSON text (its values are a JSON text inside it). */
    private static final String LANTERN = "\\\"af_search_keyword\\\":\\\"lantern\\\"";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Searches the keyword from the search page, as a user does, and waits for the found goods. */
    private ActivityController<GoodsSearchResultActivity> search(String keyword, String found) {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, SearchActivity.getStartIntent(app)).setup().get();
        EditText input = page.findViewById(R.id.et_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsSearchResultActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GoodsSearchResultActivity> results = Robolectric.buildActivity(GoodsSearchResultActivity.class, next).setup();
        waitShown(results.get(), found);
        return results;
    }

    /** The search event with the keyword that the stand-in got, or null. */
    private static JsonObject received(String keyword) {
        for (JsonElement e : Community.list("tracking", "events")) {
            JsonObject event = e.getAsJsonObject();
            if ("af_search".equals(event.get("event_name").getAsString()) && keyword.equals(values(event).get("af_search_keyword").getAsString())) {
                return event;
            }
        }
        return null;
    }

    private static JsonObject values(JsonObject event) {
        return JsonParser.parseString(event.get("event_value").getAsString()).getAsJsonObject();
    }

    /** The events the tracker keeps until their upload is answered. */
    private String cached() {
        StringBuilder events = new StringBuilder();
        for (Object entity : CacheManager.getInstance(app).queryAll(CacheEntity.class)) {
            events.append(((CacheEntity) entity).cache_data).append('\n');
        }
        return events.toString();
    }

    @Test
    public void searchReachesTheStandInWithItsValuesAndCity() {
        waitFor("the city of this address", () -> "Springfield".equals(
                app.getSharedPreferences("gla_sdk_cache", Context.MODE_PRIVATE).getString("_loc_city", null)));
        search("vacuum", "Robot Vacuum Cleaner");
        waitFor("the search event", () -> received("vacuum") != null);
        JsonObject event = received("vacuum");
        assertEquals("direct_search", values(event).get("af_search_type").getAsString());
        assertEquals("Home", values(event).getAsJsonObject("af_inner").get("name").getAsString());
        assertEquals("US", values(event).get("af_country_code").getAsString());
        // the city that the address lookup gave at the start
        assertEquals("Springfield", event.get("city").getAsString());
    }

    /** A post that fails leaves the event in the cache; the next upload of the cache sends it. */
    @Test
    public void eventWhosePostFailsIsSentByTheNextUpload() throws Exception {
        String push = Endpoints.pushUrl;
        try (ServerSocket down = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Endpoints.pushUrl = "http://127.0.0.1:" + down.getLocalPort() + "/push/";
            search("lantern", "Camping Lantern");
            dropUntil(down, LANTERN);
        } finally {
            Endpoints.pushUrl = push;
        }
        assertNull(received("lantern"));
        assertTrue(cached(), cached().contains(LANTERN));

        CacheUploader.getInstance().uploadAllCache();
        waitFor("the cached event", () -> received("lantern") != null);
        waitFor("the event leaving the cache", () -> !cached().contains(LANTERN));
        assertNotNull(received("lantern"));
    }

    /** The goods impressions that the stand-in got for the goods. */
    private static int impressionsOf(String goodsSn) {
        int n = 0;
        for (JsonElement e : Community.list("tracking", "events")) {
            JsonObject event = e.getAsJsonObject();
            if ("af_impression".equals(event.get("event_name").getAsString())
                    && values(event).get("af_content_id").getAsString().contains(goodsSn)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Goods seen while the home screen is not open wait; the batches' timer stops then, and starts
     * again once goods are seen with the home screen open, which sends them all.
     */
    @Test
    public void goodsSeenBeforeTheHomeScreenOpensAreSentOnceItIsOpen() throws Exception {
        int before = impressionsOf("100012"); // Action Camera 4K
        search("action", "Action Camera 4K");
        // the batches' timer ticks every 5 s: its next tick finds no home screen open
        long tick = System.currentTimeMillis() + 5500;
        while (System.currentTimeMillis() < tick) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        Robolectric.buildActivity(MainActivity.class).setup();
        search("action", "Action Camera 4K");
        waitFor("the impressions of the goods seen", () -> impressionsOf("100012") > before);
    }

    /** Goods seen again in a list opened after their list was left are sent again. */
    @Test
    public void goodsSeenAgainAfterTheirListWasLeftAreSentAgain() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        int before = impressionsOf("100011"); // Folding Knife
        ActivityController<GoodsSearchResultActivity> first = search("knife", "Folding Knife");
        ticksUntil(() -> impressionsOf("100011") > before);
        int once = impressionsOf("100011");
        assertTrue(once > before);
        first.pause().stop().destroy();

        search("knife", "Folding Knife");
        ticksUntil(() -> impressionsOf("100011") > once);
        assertTrue(impressionsOf("100011") > once);
    }

    /** Runs the main looper over the batches' timer ticks (every 5 s) until done holds, or 12 s. */
    private static void ticksUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 12000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Takes posts on the socket and drops each unanswered, as a failing network does, until one carries the text. */
    private static void dropUntil(ServerSocket down, String text) throws Exception {
        down.setSoTimeout(10000);
        for (String got = ""; !got.contains(text); ) {
            Socket post = down.accept();
            try (post) {
                post.setSoTimeout(1000);
                InputStream in = post.getInputStream();
                byte[] buf = new byte[8192];
                got = "";
                for (int n; !got.contains(text) && (n = in.read(buf)) > 0; ) {
                    got += new String(buf, 0, n, StandardCharsets.UTF_8);
                }
            } catch (SocketTimeoutException e) {
                // a post without the text: dropped too
            }
        }
    }
}
