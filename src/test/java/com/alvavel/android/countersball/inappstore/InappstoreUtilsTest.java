/*
 * Tests the static InappstoreUtils helpers against a backend started before and stopped after each
 * test. The helpers share one cached client that build creates. With that static field cleared,
 * every call fails with InappstoreException. After build, the helpers filter products to this
 * game, store registrations and purchases, read entries by key and delete them.
 */
package com.alvavel.android.countersball.inappstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import com.alvavel.android.androidinappbilling.Purchase;
import com.alvavel.android.countersball.TestSupport;
import com.appspot.alvavel_inappstore.inappstore.Inappstore;
import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;
import com.appspot.alvavel_inappstore.server.InappstoreServer;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InappstoreUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private InappstoreServer server;

    @Before
    public void startBackend() {
        server = TestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void everyCallBeforeBuildThrows() {
        // Clears the cached client so that none of the calls below has one. InappstoreException is
        // expected even for a null purchase.
        ReflectionHelpers.setStaticField(InappstoreUtils.class, "sApiServiceHandler", null);
        assertThrows(InappstoreException.class, () -> InappstoreUtils.getProducts());
        assertThrows(InappstoreException.class, () -> InappstoreUtils.savePurchase(null));
        assertThrows(InappstoreException.class, () -> InappstoreUtils.saveRegistration("token"));
        assertThrows(InappstoreException.class, () -> InappstoreUtils.get("key"));
        assertThrows(InappstoreException.class, () -> InappstoreUtils.delete("key"));
    }

    @Test
    public void getProductsListsOnlyThisGamesProducts() throws Exception {
        Inappstore store = InappstoreUtils.buildServiceHandler(context);
        // Of these three entries only one is both a Product and tagged for this game; the other
        // two differ in tag or in kind.
        store.create(new JsonMap().set("kind", "Product").set("tag", "Counters ball").set("name", "Mine")).execute();
        store.create(new JsonMap().set("kind", "Product").set("tag", "Other game").set("name", "Theirs")).execute();
        store.create(new JsonMap().set("kind", "Sale").set("tag", "Counters ball").set("name", "Sold")).execute();
        // build runs after the entries exist, so the helper's own client performs the filtered
        // query.
        InappstoreUtils.build(context);

        List<JsonMap> products = InappstoreUtils.getProducts();
        assertEquals(1, products.size());
        assertEquals("Mine", products.get(0).get("name"));
    }

    @Test
    public void savesRegistrationsOnceAndPurchasesAsSales() throws Exception {
        InappstoreUtils.build(context);
        JsonMap registration = InappstoreUtils.saveRegistration("token-1");
        // Saving the same token twice returns the same key, so a registration is stored only once.
        assertEquals(registration.get("key"), InappstoreUtils.saveRegistration("token-1").get("key"));
        assertEquals("Android", registration.get("platform"));

        Purchase purchase = new Purchase("inapp", "{\"orderId\":\"GPA.1\",\"packageName\":\"p\",\"productId\":\"sku1\","
                + "\"purchaseTime\":5,\"purchaseState\":0,\"developerPayload\":\"key1\",\"purchaseToken\":\"t\"}", "sig");
        // The purchase JSON's productId and the signature argument both end up in the stored Sale
        // entry.
        String key = (String) InappstoreUtils.savePurchase(purchase).get("key");
        JsonMap sale = InappstoreUtils.get(key);
        assertEquals("Sale", sale.get("kind"));
        assertEquals("sku1", sale.get("productId"));
        assertEquals("sig", sale.get("signature"));

        assertEquals(key, InappstoreUtils.delete(key).getText());
        // delete returns the key as its text; reading that key afterwards fails with a 404
        // response.
        assertEquals(404, assertThrows(GoogleJsonResponseException.class, () -> InappstoreUtils.get(key)).getStatusCode());
    }
}
