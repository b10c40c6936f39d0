/*
 * Checks that an uncaught exception on any thread ends up in the backend's crash table under the
 * logged-in user.
 */
package com.pridaria.chart.wubapp.crash;

import com.google.gson.JsonObject;
import com.pridaria.chart.wubapp.AppTest;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DefaultExceptionHandlerTest extends AppTest {

    @Test
    public void anUncaughtExceptionIsReportedWithTheUser() throws Exception {
        String uid = Store.text(signIn("13810000061"), "uid");
        // The thread throws with nothing catching it, so the process-wide handler gets it.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("首页崩溃");
        });
        crashing.start();
        crashing.join();
        // The report arrives over the network, so the test waits for the row.
        waitFor(() -> !backend().store.where("crashes", "uid", uid).isEmpty());
        JsonObject crash = backend().store.where("crashes", "uid", uid).get(0);
        assertEquals("android", Store.text(crash, "platform"));
        // The stored position begins with the exception's message.
        assertTrue(Store.text(crash, "position").startsWith("首页崩溃"));
    }
}
