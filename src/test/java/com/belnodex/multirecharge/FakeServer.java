/*
 * Stands in for the app's server in tests as a MockWebServer dispatcher. Tests queue JSON bodies
 * per path with reply, point the app here with signIn, and read back what was posted with form or
 * count. dispatch runs on the server's thread, while waitFor polls on the test thread and drives
 * the main looper.
 */
package com.belnodex.multirecharge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belnodex.multirecharge.utils.OtherPrefUtils;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import helper.PrefUtils;

/** Replies to the app's posts by path and keeps the forms it posted. Replies use ' for ". */
class FakeServer extends Dispatcher {
    final MockWebServer server = new MockWebServer();
    /**
     * Keys carry the /api prefix because the app's endpoint is the host plus /api/. Both maps are
     * written on the server thread and read on the test thread, which is why they are concurrent
     * collections.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> posted = new ConcurrentHashMap<>();

    FakeServer() throws IOException {
        server.setDispatcher(this);
        // Port 0 takes any free port on the loopback address, so url() is known only after start.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** Points the app at this server and signs user "ravi" in. */
    FakeServer signIn() {
        Application app = RuntimeEnvironment.getApplication();
        OtherPrefUtils.saveToPrefs(app, "host", url());
        PrefUtils.saveToPrefs(app, "userName", "ravi");
        PrefUtils.saveToPrefs(app, "password", "secret");
        return this;
    }

    FakeServer reply(String path, String json) {
        // Single quotes become double quotes, so {'Balance':'1500'} is served as
        // {"Balance":"1500"}. A later reply for the same path replaces the earlier one.
        replies.put("/api" + path, json.replace('\'', '"'));
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Map<String, String> form = new HashMap<>();
        try {
            for (String pair : request.getBody().readUtf8().split("&")) {
                // Splitting at the first = keeps values that themselves contain =. A pair with no
                // = is dropped, so an empty body yields an empty form.
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        posted.computeIfAbsent(request.getPath(), k -> new CopyOnWriteArrayList<>()).add(form);
        String body = replies.get(request.getPath());
        // A path with no queued reply still has its form recorded above, then gets a 404.
        return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
    }

    int count(String path) {
        List<Map<String, String>> forms = posted.get("/api" + path);
        return forms == null ? 0 : forms.size();
    }

    /** The last form posted to path, waiting for it to arrive. */
    Map<String, String> form(String path) {
        waitFor(() -> count(path) > 0);
        List<Map<String, String>> forms = posted.get("/api" + path);
        return forms.get(forms.size() - 1);
    }

    void shutdown() throws IOException {
        server.shutdown();
    }

    /** Runs the main looper, where Retrofit delivers replies, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            // Polls every 20 ms for at most 10 seconds, idling the main looper each time so
            // callbacks posted there run.
            while (!condition.call() && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // A last idle and check run after the loop. An exception thrown by the condition
            // surfaces as an AssertionError.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("condition not met in time", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
