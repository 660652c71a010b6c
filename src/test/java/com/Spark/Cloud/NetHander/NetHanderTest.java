/*
 * Tests NetHander.updatePlayTime against the local ApiStubServer. It expects one request to
 * /UpdatePlayTime.ashx with the game id in its JSON body, and the answer handed to the success
 * callback as a ResponseDao. setUp creates a server for each test and points NetHander.baseUrl at
 * it before OkGo is initialised; tearDown stops it.
 */
package com.Spark.Cloud.NetHander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.Spark.Cloud.HttpUtils.DataResponseCallback;
import com.Spark.Cloud.HttpUtils.OkGoUtil;
import com.Spark.Cloud.HttpUtils.ResponseDao;
import com.Spark.Cloud.apistub.ApiStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetHanderTest {

    private ApiStubServer api;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test means requests() holds only this test's calls, so the count of 1
        // below is exact.
        api = new ApiStubServer(0).start();
        NetHander.baseUrl = api.url();
        OkGoUtil.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void updatePlayTimePostsGameIdAndHandsTheAnswerToTheCallback() throws Exception {
        // A one-slot array lets the anonymous callback store the result, since captured locals
        // must be effectively final.
        final ResponseDao[] answer = new ResponseDao[1];
        new NetHander().updatePlayTime("10001", new DataResponseCallback<ResponseDao>() {
            @Override
            public void onResponseSuccess(ResponseDao data) {
                answer[0] = data;
            }

            // A failure leaves answer[0] null, which the assertNotNull below reports.
            @Override
            public void onResponseFail(String errorMsg) {
            }
        });
        // The request runs on another thread and the callback comes through the main looper, so
        // the looper is idled for up to 10 s until the answer lands.
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        List<ApiStubServer.Request> requests = api.requests();
        assertEquals(1, requests.size());
        assertEquals("/UpdatePlayTime.ashx", requests.get(0).path);
        assertEquals("10001", new JSONObject(requests.get(0).body).getString("GameId"));
        assertNotNull(answer[0]);
        assertEquals(0, answer[0].getCode());
        // Data holds JSON as a string, so it is parsed a second time to read IsFree, PlayableTime
        // and CountDownTime.
        JSONObject data = new JSONObject(answer[0].getData().toString());
        assertFalse(data.getBoolean("IsFree"));
        assertTrue(data.getInt("PlayableTime") <= data.getInt("CountDownTime"));
    }
}
