/*
 * Checks that two back-to-back runPingIPprocess calls on loopback run only one ping task on
 * ThreadUtil's executor and leave a non-negative number in pingNum. The executor and pingNum are
 * private and are read through ReflectionHelpers.
 */
package com.Spark.Cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Spark.Cloud.Utils.ThreadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

/** Ping (the system ping on loopback). */
@RunWith(RobolectricTestRunner.class)
public class PingTest extends PlayScreenRun {

    @Test
    public void onePingAtATimeFillsPingNum() throws Exception {
        launch(null);
        ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadUtil.INST, "executor");
        // Counted after launch, so tasks started by the launch are not part of the +1 checked at
        // the end.
        long before = pool.getCompletedTaskCount();
        screen.runPingIPprocess("127.0.0.1");
        screen.runPingIPprocess("127.0.0.1");
        // Waiting also for no active task means the completed count is final when it is compared.
        waitFor(() -> !((String) ReflectionHelpers.getField(screen, "pingNum")).isEmpty()
                && pool.getActiveCount() == 0);
        String ms = ReflectionHelpers.getField(screen, "pingNum");
        assertTrue(ms, Double.parseDouble(ms) >= 0);
        // Exactly one more completed task shows the second call did not start another ping while
        // the first was running.
        assertEquals(before + 1, pool.getCompletedTaskCount());
    }
}
