/*
 * Hosts the product list and grants characters. onCreate builds the backend client, then either
 * adds a new ProductFragment or finds the one restored after recreation, and onPostCreate tells it
 * to load. A product counts as owned when the content provider has a row whose character id equals
 * the product key. Free and paid grants both end in GrantTask. It runs the backend and provider
 * work on a background thread, then refreshes the fragment or shows an error toast on the UI
 * thread.
 */
package com.alvavel.android.countersball;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.alvavel.android.androidinappbilling.Purchase;
import com.alvavel.android.countersball.inappstore.InappstoreUtils;
import com.alvavel.android.countersball.inappstore.Product;
import com.alvavel.android.countersball.inappstore.ProductFragment;
import com.android.vending.billing.InAppBillingService;

/**
 * The shop: ProductFragment lists the backend's products. A character is owned once the content
 * provider holds it under the product's key; free products are retrieved, premium ones bought
 * through billing first.
 */
public class ShopActivity extends FragmentActivity {
    private static final String TAG = "ShopActivity";
    private static final String ITEM_TYPE_INAPP = "inapp";

    private ProductFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InappstoreUtils.build(this);
        // After recreation the fragment manager restores the fragment by itself; adding another
        // here would stack a second list over the first.
        if (savedInstanceState == null) {
            mFragment = ProductFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
        } else {
            mFragment = (ProductFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment's views exist only once the activity has started.
        mFragment.loadData();
    }

    /**
     * Runs the provider query on the calling thread. One or more rows with this key both count as
     * owned.
     */
    public boolean isOwned(Product product) {
        Cursor cursor = getContentResolver().query(Provider.CONTENT_URI, null, Provider.CHARACTER_ID + " = ?",
                new String[] { product.getKey() }, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            // The cursor is closed in every case, including when reading its count throws.
            cursor.close();
        }
    }

    public void retrieveProduct(String key) {
        // Null purchase data tells GrantTask to skip saving a purchase and only add the character.
        new GrantTask(key, null, null).execute();
    }

    /**
     * Only a paid billing answer saves the purchase and grants the character.
     */
    public void doPurchase(String key, String sku) {
        Bundle answer = InAppBillingService.purchase(getPackageName(), sku, ITEM_TYPE_INAPP, key);
        // Any response code other than OK stops here, after a toast: nothing is saved and nothing
        // is granted.
        if (answer.getInt(InAppBillingService.RESPONSE_CODE) != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            Toast.makeText(this, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
            return;
        }
        // The purchase data and its signature go to GrantTask, which parses them into a Purchase
        // on the background thread.
        new GrantTask(key, answer.getString(InAppBillingService.INAPP_PURCHASE_DATA),
                answer.getString(InAppBillingService.INAPP_DATA_SIGNATURE)).execute();
    }

    /**
     * Saves the purchase, if any, to the backend, then adds the product to the content provider as
     * a character.
     */
    private class GrantTask extends AsyncTask<Void, Void, Boolean> {
        private final String mKey;
        private final String mPurchaseData;
        private final String mSignature;

        GrantTask(String key, String purchaseData, String signature) {
            mKey = key;
            mPurchaseData = purchaseData;
            mSignature = signature;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The purchase is saved before the character row is written. If parsing or saving
                // fails, control jumps to the catch and the character is never inserted.
                if (mPurchaseData != null) {
                    InappstoreUtils.savePurchase(new Purchase(ITEM_TYPE_INAPP, mPurchaseData, mSignature));
                }
                // The row is built from the product entity freshly fetched from the backend by
                // key, not from the fragment's copy.
                Product product = new Product(InappstoreUtils.get(mKey));
                ContentValues values = new ContentValues();
                values.put(Provider.CHARACTER_ID, product.getKey());
                values.put(Provider.CHARACTER_NAME, product.getName());
                values.put(Provider.CHARACTER_URL, product.getImage());
                getContentResolver().insert(Provider.CONTENT_URI, values);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Product " + mKey + " not granted", e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean granted) {
            // granted is never null, because doInBackground returns only true or false.
            if (granted) {
                mFragment.refresh();
            } else {
                Toast.makeText(ShopActivity.this, R.string.error_retrieve, Toast.LENGTH_LONG).show();
            }
        }
    }
}
