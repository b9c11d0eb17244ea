/*
 * Parses the billing purchase JSON once, in the constructor, into final fields, and stores the
 * item type and signature beside them as given. The getters only return those fields. ShopActivity
 * builds one from a billing answer's purchase data and signature before saving it to the backend.
 */
package com.alvavel.android.androidinappbilling;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google Play billing reports it: its purchase data (a JSON object) and the
 * signature of that data.
 */
public class Purchase {
    private final String mItemType;
    private final String mSignature;
    private final String mOrderId;
    private final String mPackageName;
    private final String mSku;
    private final long mPurchaseTime;
    private final int mPurchaseState;
    private final String mDeveloperPayload;
    private final String mToken;

    public Purchase(String itemType, String purchaseData, String signature) throws JSONException {
        // A purchaseData that is not a JSON object throws JSONException here, before any field is
        // set, so no half-filled Purchase is ever returned.
        JSONObject data = new JSONObject(purchaseData);
        mItemType = itemType;
        mSignature = signature;
        // The opt getters do not throw on a missing key: a missing string becomes "" and a missing
        // number becomes 0. Only malformed JSON makes the constructor fail.
        mOrderId = data.optString("orderId");
        mPackageName = data.optString("packageName");
        // The billing data calls the SKU "productId".
        mSku = data.optString("productId");
        mPurchaseTime = data.optLong("purchaseTime");
        mPurchaseState = data.optInt("purchaseState");
        mDeveloperPayload = data.optString("developerPayload");
        mToken = data.optString("purchaseToken");
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSignature() {
        return mSignature;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }
}
