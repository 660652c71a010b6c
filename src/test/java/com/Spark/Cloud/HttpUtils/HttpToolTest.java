/*
 * Checks that HttpTool.httpPost retries dropped connections. MockWebServer first drops a given
 * number of connections and then answers "hello", and post() waits for the callback.
 */
package com.Spark.Cloud.HttpUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class HttpToolTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Queues failing connections then an answer, posts, and waits for "body code message" or the exception. */
    private Object post(int failures) throws Exception {
        for (int i = 0; i < failures; i++) {
            // DISCONNECT_AT_START closes each connection before any answer, which the client sees
            // as an I/O failure.
            server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        }
        server.enqueue(new MockResponse().setBody("hello"));
        final CompletableFuture<Object> result = new CompletableFuture<>();
        HttpTool.httpPost(server.url("/").toString(), RequestBody.create(MediaType.get("text/plain"), "x"),
                new HttpResultListener() {
                    @Override
                    public void onResponse(String info, int code, String message) {
                        result.complete(info + " " + code + " " + message);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        result.complete(e);
                    }
                });
        // Blocks for up to 20 seconds; with no callback, get throws and the test fails.
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void failedConnectionIsRetried() throws Exception {
        assertEquals("hello 200 OK", post(1));
        // One drop plus the answered retry makes two requests, and the callback text is body,
        // status code and message.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void fourFailuresEndInOnFailure() throws Exception {
        assertTrue(post(4) instanceof IOException);
        // With four drops the answer is never reached: four requests are made, and onFailure gets
        // the IOException.
        assertEquals(4, server.getRequestCount());
    }
}
