/*
 * Checks the push listener and the registration service. Messages reach
 * CBGcmListenerService.onStartCommand as a "Screen|text" string. The test reads which activity
 * class the posted notification opens, or null when no notification is posted, along with the
 * showAd preference that "Ad" messages switch. The registration test runs
 * RegistrationIntentService first with the backend down and then with it up, checking the
 * gcmRegistrationComplete flag and the Gcm record the backend holds.
 */
package com.alvavel.android.countersball.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvavel.android.countersball.GameActivity;
import com.alvavel.android.countersball.OptionsActivity;
import com.alvavel.android.countersball.ShopActivity;
import com.alvavel.android.countersball.TestSupport;
import com.alvavel.android.countersball.inappstore.InappstoreUtils;
import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;
import com.appspot.alvavel_inappstore.inappstore.model.QueryForm;
import com.appspot.alvavel_inappstore.server.InappstoreServer;
import com.google.android.gms.iid.InstanceID;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    /** Delivers the message as the push service does and returns the screen its notification opens. */
    private String opened(CBGcmListenerService service, String message) {
        // Only the notification with id 0 is read, so all notifications are cancelled first;
        // otherwise one left by an earlier message would be taken as this message's.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Intent intent = new Intent().putExtra("from", "0");
        if (message != null) {
            intent.putExtra("message", message);
        }
        // Delivers the extras as the push service would, with a "from" sender and the message only
        // when one is given.
        service.onStartCommand(intent, 0, 1);
        Notification notification = notifications.getNotification(0);
        // Null when no notification was posted; otherwise the class name of the component its
        // pending intent starts.
        return notification == null ? null
                : shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void messagesOpenTheirScreenOrSwitchAds() {
        CBGcmListenerService service = Robolectric.setupService(CBGcmListenerService.class);
        assertEquals(ShopActivity.class.getName(), opened(service, "Shop|Sale"));
        assertEquals(OptionsActivity.class.getName(), opened(service, "Options|New"));
        assertEquals(GameActivity.class.getName(), opened(service, "News|Hello"));

        // Ad messages post no notification: "Activate" sets showAd to true and "off" sets it to
        // false. Each read uses the opposite default, so a missing key fails the check.
        assertNull(opened(service, "Ad|Activate"));
        assertTrue(preferences.getBoolean("showAd", false));
        opened(service, "Ad|off");
        assertFalse(preferences.getBoolean("showAd", true));

        // A message with empty text, an empty string, or no message extra at all posts nothing.
        assertNull(opened(service, "Shop|"));
        assertNull(opened(service, ""));
        assertNull(opened(service, null));
    }

    @Test
    public void registrationServiceStartedByAnIntentRegistersTheToken() throws Exception {
        // Backend down: the flag of an earlier registration is cleared, so the next start tries again.
        TestSupport.startBackend().stop();
        preferences.edit().putBoolean("gcmRegistrationComplete", true).commit();
        Robolectric.buildService(RegistrationIntentService.class, new Intent()).create().startCommand(0, 1);
        // The flag was set beforehand, so the wait ends only once the failing service has cleared
        // it.
        TestSupport.waitFor(() -> !preferences.getBoolean("gcmRegistrationComplete", true));

        InappstoreServer server = TestSupport.startBackend();
        try {
            // As in a fresh process, where no backend client has been built yet.
            ReflectionHelpers.setStaticField(InappstoreUtils.class, "sApiServiceHandler", null);
            Robolectric.buildService(RegistrationIntentService.class, new Intent()).create().startCommand(0, 1);
            TestSupport.waitFor(() -> preferences.getBoolean("gcmRegistrationComplete", false));

            List<JsonMap> records = InappstoreUtils.buildServiceHandler(context)
                    .query(new QueryForm().setKind("Gcm")).execute().getItems();
            assertEquals(1, records.size());
            // The stored token must equal the one InstanceID returns for sender "0" and scope
            // "GCM", and the record carries the game's tag.
            assertEquals(InstanceID.getInstance(context).getToken("0", "GCM", null), records.get(0).get("token"));
            assertEquals("Counters ball", records.get(0).get("tag"));
        } finally {
            server.stop();
        }
    }
}
