/*
 * Checks the start token and its renewal. The token the app gets at start must be one the backend
 * stores against the app's device id. After the backend forgets every token, a login must leave
 * the app holding a new token the backend knows.
 */
package com.pridaria.chart.wubapp;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TokenTest extends AppTest {

    @Test
    public void startGetsATokenTheBackendKnows() {
        started();
        assertTrue(backend().store.tokens.containsKey(BaseApplication.newInstance().getToken()));
        // The backend maps each token to the device id that asked for it.
        assertEquals(BaseApplication.newInstance().getDevice_id(), backend().store.tokens.get(BaseApplication.newInstance().getToken()));
    }

    @Test
    public void requestMeeting4001IsRepeatedWithTheRenewedToken() {
        started();
        String old = BaseApplication.newInstance().getToken();
        // With the old token unknown, the login's requests must get a new one.
        backend().store.tokens.clear();
        signIn("13800000001");
        assertNotEquals(old, BaseApplication.newInstance().getToken());
        assertTrue(backend().store.tokens.containsKey(BaseApplication.newInstance().getToken()));
    }
}
