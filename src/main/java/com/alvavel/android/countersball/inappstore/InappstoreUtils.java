/*
 * Static wrappers around the generated Inappstore API client. build must be called before any
 * other method. It stores the client in one static field that all methods share, and each method
 * throws InappstoreException while that field is null. Every call runs execute, which performs the
 * network request synchronously and throws IOException on failure, so callers run these methods on
 * worker threads such as a loader or an intent service.
 */
package com.alvavel.android.countersball.inappstore;

import android.content.Context;
import android.util.Log;

import com.appspot.alvavel_inappstore.inappstore.Inappstore;
import com.appspot.alvavel_inappstore.inappstore.model.CollectionResponseWrappedEntity;
import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;
import com.appspot.alvavel_inappstore.inappstore.model.QueryForm;
import com.appspot.alvavel_inappstore.inappstore.model.WrappedFilter;
import com.appspot.alvavel_inappstore.inappstore.model.WrappedText;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.alvavel.android.androidinappbilling.Purchase;
import com.alvavel.android.countersball.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility methods to call the backend API
 */
public class InappstoreUtils {

    private static final String TAG = "ConferenceUtils";
    private static final String APP = "Counters ball";
    /**
     * This field is replaced on every build call and is not synchronized.
     */
    private static Inappstore sApiServiceHandler;

    public static void build(Context context) {
        sApiServiceHandler = buildServiceHandler(context);
    }

    /**
     * Queries Product entities whose tag equals APP and passes the item list straight back.
     * ProductFragment treats a null list and an empty one alike.
     */
    public static List<JsonMap> getProducts() throws InappstoreException, IOException {
        if (sApiServiceHandler == null) {
            Log.e(TAG, "get(): no service handler was built");
            throw new InappstoreException();
        }

        QueryForm form = new QueryForm();
        form.setKind("Product");

        List<WrappedFilter> filters = new ArrayList<WrappedFilter>();

        filters.add(new WrappedFilter().setField("tag").setOperator("EQ").setValue(APP));
        form.setFilters(filters);

        CollectionResponseWrappedEntity products = sApiServiceHandler.query(form).execute();

        return products.getItems();
    }

    /**
     * Copies the billing purchase into a "Sale" entity. The purchase's sku is stored under
     * productId, and the entity is tagged with APP so sales can be told apart by app.
     */
    public static JsonMap savePurchase(Purchase purchase) throws InappstoreException, IOException {
        if (sApiServiceHandler == null) {
            Log.e(TAG, "get(): no service handler was built");
            throw new InappstoreException();
        }

        JsonMap entity = new JsonMap();
        entity.put("kind", "Sale");
        entity.put("orderId", purchase.getOrderId());
        entity.put("packageName", purchase.getPackageName());
        entity.put("productId", purchase.getSku());
        entity.put("purchaseTime", purchase.getPurchaseTime());
        entity.put("purchaseState", purchase.getPurchaseState());
        entity.put("developerPayload", purchase.getDeveloperPayload());
        entity.put("type", purchase.getItemType());
        entity.put("signature", purchase.getSignature());
        entity.put("purchaseToken", purchase.getToken());
        entity.put("tag", APP);

        return sApiServiceHandler.create(entity).execute();
    }

    /**
     * Looks up first and creates only if needed, so registering the same token again returns the
     * stored record instead of creating a duplicate.
     */
    public static JsonMap saveRegistration(String token) throws InappstoreException, IOException {
        if (sApiServiceHandler == null) {
            Log.e(TAG, "get(): no service handler was built");
            throw new InappstoreException();
        }

        JsonMap gcm = null;

        //Query if a record with the same token exist
        QueryForm query = new QueryForm();
        List<WrappedFilter> filters = new ArrayList<WrappedFilter>();
        WrappedFilter filter = new WrappedFilter();
        filter.setField("token");
        filter.setOperator("EQ");
        filter.setValue(token);
        filters.add(filter);

        query.setKind("Gcm");
        // The token is also set as an extra key on the form, in addition to the filter below.
        query.set("token", token);
        query.setFilters(filters);

        CollectionResponseWrappedEntity response = sApiServiceHandler.query(query).execute();

        // A null response, a null item list and an empty list all count as no match and lead to
        // creation.
        if (response == null || response.getItems() == null || response.getItems().size() <= 0) {

            JsonMap entity = new JsonMap();
            entity.put("kind", "Gcm");
            entity.put("token", token);
            entity.put("platform", "Android");
            entity.put("model", Utils.getDeviceName());
            entity.put("tag", APP);

            gcm = sApiServiceHandler.create(entity).execute();
        } else {
            // When several records share the token, the first one returned is used.
            gcm = response.getItems().get(0);
        }
        return gcm;
    }

    public static WrappedText delete(String keyString) throws InappstoreException, IOException {
        if (sApiServiceHandler == null) {
            Log.e(TAG, "get(): no service handler was built");
            throw new InappstoreException();
        }

        return sApiServiceHandler.delete(keyString).execute();
    }

    public static JsonMap get(String keyString) throws InappstoreException, IOException {
        if (sApiServiceHandler == null) {
            Log.e(TAG, "get(): no service handler was built");
            throw new InappstoreException();
        }

        return sApiServiceHandler.get(keyString).execute();
    }

    /**
     * Builds an unauthenticated client, since the request initializer is null. The root URL comes
     * from the system property inappstore.rootUrl and falls back to the default given here.
     */
    public static Inappstore buildServiceHandler(Context context) {
        Inappstore.Builder builder = new Inappstore.Builder(AndroidHttp.newCompatibleTransport(),
                new AndroidJsonFactory(), null)
                .setRootUrl(System.getProperty("inappstore.rootUrl", "https://store-api.example/_ah/api/"))
                .setGoogleClientRequestInitializer(new GoogleClientRequestInitializer() {
                    @Override
                    public void initialize(AbstractGoogleClientRequest<?> request) throws IOException {
                        // GZip is turned off for every request this client sends.
                        request.setDisableGZipContent(true);
                    }
                });
        builder.setApplicationName("sample-store");
        return builder.build();
    }
}
