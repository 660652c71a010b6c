/*
 * Runs OkGoUtil.post against MockWebServer. A JSON answer arrives in onResponseSuccess as a
 * ResponseDao, while an HTTP 500 and a closed port both arrive in onResponseFail with the same
 * message. The last test covers ResponseDao on its own, whose Data text is parsed on request into
 * an object or a list.
 */
package com.Spark.Cloud.HttpUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OkGoUtilTest {

    static class Item {
        int a;
    }

    private final MockWebServer server = new MockWebServer();
    private final RequestBody body = RequestBody.create(MediaType.get("application/json"), "{}");

    @Before
    public void setUp() throws Exception {
        server.start();
        OkGoUtil.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Posts to url and idles the main looper until a callback arrives: a ResponseDao or an error text. */
    private Object post(String url) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        OkGoUtil.post(url, body, new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao data) {
                result.set(data);
            }

            @Override
            public void onResponseFail(String errorMsg) {
                result.set(errorMsg);
            }
        });
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void jsonAnswerReachesSuccessAsResponseDao() throws Exception {
        // Data is a JSON string nested in the answer; getData later parses it into Item.
        server.enqueue(new MockResponse().setBody(
                "{\"Code\":0,\"Result\":0,\"Description\":\"ok\",\"Data\":\"{\\\"a\\\":1}\"}"));

        ResponseDao dao = (ResponseDao) post(server.url("/api").toString());

        assertEquals(0, dao.getCode());
        assertEquals(0, dao.getResult());
        assertEquals("ok", dao.getDescription());
        assertEquals(1, dao.getData(Item.class).a);
        // The request body went out exactly as given.
        assertEquals("{}", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void serverErrorAndClosedPortReachFail() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("请检查网络后重试", post(server.url("/api").toString()));

        // The URL is read before shutdown, so the second post targets a port where nothing
        // listens.
        String closed = server.url("/api").toString();
        server.shutdown();
        assertEquals("请检查网络后重试", post(closed));
    }

    @Test
    public void emptyDataGivesNullOtherwiseParsed() {
        ResponseDao dao = new ResponseDao();
        // Empty Data gives null from both parsers rather than an empty object or list.
        dao.setData("");
        assertNull(dao.getData(Item.class));
        assertNull(dao.getArrayData(Item.class));

        dao.setData("[{\"a\":1}]");
        List<Item> items = dao.getArrayData(Item.class);
        assertEquals(1, items.get(0).a);
    }
}
