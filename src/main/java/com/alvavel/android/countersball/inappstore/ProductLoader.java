/*
 * Loads the product list on a background thread through InappstoreUtils.getProducts. On an
 * IOException or InappstoreException it returns null and keeps the exception, which the fragment
 * reads through getException. Every start forces a fresh fetch instead of reusing an earlier
 * result.
 */
package com.alvavel.android.countersball.inappstore;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;

import java.io.IOException;
import java.util.List;

/**
 * A Loader for Products
 */
public class ProductLoader extends AsyncTaskLoader<List<JsonMap>> {

    private static final String TAG = "ProductLoader";

    /**
     * Set when fetching products throws IOException or InappstoreException. The fragment checks it
     * to choose the error message.
     */
    private Exception mException;

    public ProductLoader(Context context) {
        super(context);
    }

    @Override
    public List<JsonMap> loadInBackground() {
        try {
            return InappstoreUtils.getProducts();
        } catch (IOException e) {
            Log.e(TAG, "Failed to get conferences", e);
            mException = e;
        } catch (InappstoreException e) {
            mException = e;
        }

        // This point is only reached after a caught failure, so null always comes with mException
        // set.
        return null;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // forceLoad runs on every start, so returning to the screen fetches from the network
        // again.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        // Cancels a fetch still in progress when the loader is stopped.
        cancelLoad();
        if (mException != null) {

        }
    }

    public Exception getException () {
        return mException;
    }
}
