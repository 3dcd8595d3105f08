/*
 * Checks what MyFirebaseInstanceIDService does on a token refresh: the token is saved in two
 * preference stores and posted to the server against the signed-in mobile, and a failed post shows
 * the check-internet toast.
 */
package com.galbeno.amartdelivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.galbeno.amartdelivery.Firebase.MyFirebaseInstanceIDService;
import com.galbeno.amartdelivery.SharedPreference.SharedPrefFireBaseId;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {

    @After
    public void stopQueue() throws Exception {
        // Draining the queue after each test keeps a late answer, such as the failed post below,
        // from toasting into the next test.
        AppHost.stopQueue();
    }

    @Test
    public void newTokenIsSavedAndRecordedAgainstTheMobile() throws Exception {
        ShopServer server = new ShopServer(Paths.get("stubs/server/orders.tsv"));
        server.start();
        try {
            AppHost.signIn("7", "9811111111");
            MyFirebaseInstanceIDService service = Robolectric.setupService(MyFirebaseInstanceIDService.class);
            service.onTokenRefresh();

            // getInstance always returns the same object with a fixed token, so this is the token
            // the service read.
            String token = FirebaseInstanceId.getInstance().getToken();
            assertEquals(token, new SharedPrefFireBaseId(service).getFirebaseId());
            assertEquals(token, PreferenceManager.getDefaultSharedPreferences(service).getString("firebasetoken", ""));
            // The server records the token only when Volley's request arrives, so the check waits
            // on the looper instead of asserting at once.
            assertTrue(AppHost.idleUntil(() -> token.equals(server.tokens.get("9811111111"))));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverDownToastsCheckInternet() throws Exception {
        // No server is started, so the post fails; startsWith lets the toast carry more after the
        // expected text, whose leading space is part of the match.
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();

        assertTrue(AppHost.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                .startsWith(" Check Internet Connection First then try again")));
    }
}
