/*
 * Starts a JDK HttpServer on a free loopback port for each test and points RetrofitHttpManager at
 * it through SERVER_PROPERTY, so requests written for other hosts land here with their paths kept.
 * The handler records each path's query, body and Cookie header, answers 404 for /missing and 200
 * otherwise, and always sets a session cookie. Callbacks fill a Result from another thread, so
 * each test polls with Await until a value or an error is present before asserting.
 */
package com.appbox.retrofithttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.Await;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.util.RequestDisposable;

/** The HTTP layer: host rewrite, form and query parameters, cookies, errors and cancelling. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitHttpManagerTest {
    private HttpServer server;
    /** What each path received: the app's own start-up requests may arrive here too. */
    private final Map<String, Map<String, String>> received = new HashMap<>();

    /**
     * Takes the same lock the handler writes under, since the handler runs on the server's
     * threads.
     */
    private Map<String, String> seen(String path) {
        synchronized (received) {
            return received.get(path);
        }
    }

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the property is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> seen = new HashMap<>();
            // The raw query keeps its percent-encoding, so assertions compare exactly what was
            // sent.
            seen.put("query", exchange.getRequestURI().getRawQuery());
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            seen.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
            synchronized (received) {
                // A later request to the same path replaces the earlier record.
                received.put(exchange.getRequestURI().getPath(), seen);
            }
            int status = exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
            byte[] answer = "{\"code\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        System.setProperty(RetrofitHttpManager.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty(RetrofitHttpManager.SERVER_PROPERTY);
    }

    /**
     * Holds either the success string or the ApiException in one AtomicReference, so a test can
     * poll for whichever comes; thread records where onSuccess ran.
     */
    private static final class Result extends SimpleCallBack<String> {
        final AtomicReference<Object> value = new AtomicReference<>();
        Thread thread;

        @Override
        public void onSuccess(String s) {
            thread = Thread.currentThread();
            value.set(s);
        }

        @Override
        public void onError(ApiException e) {
            value.set(e);
        }
    }

    @Test
    public void postSendsFormToTheConfiguredServerAndAnswersOnMainThread() {
        Result result = new Result();
        // The host in the URL is swapped for the local server while /us/path is kept; the space in
        // b must arrive as %20, not as +.
        RetrofitHttpManager.post("https://api.example/us/path").params("a", "1").params("b", "x y").execute(result);
        Await.until(() -> result.value.get() != null);
        assertEquals("{\"code\":1}", result.value.get());
        // Comparing with the main looper's thread shows that success is delivered on the main
        // thread and not on the network one.
        assertEquals(Looper.getMainLooper().getThread(), result.thread);
        assertEquals("a=1&b=x%20y", seen("/us/path").get("body"));
    }

    @Test
    public void getPutsParamsInTheQuery() {
        Result result = new Result();
        RetrofitHttpManager.get("http://api.example/list").params("page", "2").execute(result);
        Await.until(() -> result.value.get() != null);
        assertEquals("page=2", seen("/list").get("query"));
    }

    @Test
    public void failingStatusGivesApiException() {
        Result result = new Result();
        // /missing still returns the same JSON body, so the 404 in the exception can only come
        // from the HTTP status.
        RetrofitHttpManager.post("http://api.example/missing").execute(result);
        Await.until(() -> result.value.get() != null);
        assertEquals(404, ((ApiException) result.value.get()).getCode());
    }

    @Test
    public void cookiesAddedAndReceivedAreSent() {
        CookieUtils.addCookie("k", "v1");
        Result first = new Result();
        // The first request sends k and receives session=s1 through Set-Cookie; the second has to
        // carry both.
        RetrofitHttpManager.post("http://api.example/one").execute(first);
        Await.until(() -> first.value.get() != null);
        Result second = new Result();
        RetrofitHttpManager.post("http://api.example/two").execute(second);
        Await.until(() -> second.value.get() != null);
        assertTrue(seen("/two").get("cookie").contains("k=v1"));
        assertTrue(seen("/two").get("cookie").contains("session=s1"));
        // Both cookies are removed so that later tests do not send them.
        CookieUtils.removeCookie("k");
        CookieUtils.removeCookie("session");
    }

    @Test
    public void disposedRequestNeverCallsBack() throws Exception {
        Result result = new Result();
        RequestDisposable disposable = RetrofitHttpManager.post("http://api.example/slow").execute(result);
        disposable.dispose();
        // Leaves time for a response to arrive; the null then shows that the disposed callback saw
        // neither success nor error.
        Thread.sleep(300);
        Await.until(() -> true);
        assertNull(result.value.get());
    }
}
