// Stand-in for Google Play billing (the in-app billing service), which can't be reached here. It
// answers every purchase unpaid, as a user who cancels; only a test's own call sets it to paid.
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static boolean sPaid;

    private InAppBillingService() {
    }

    /** For tests only: makes the next purchases answer paid (true) or unpaid (false). */
    public static void setPaidForTesting(boolean paid) {
        sPaid = paid;
    }

    /**
     * Buys sku for the package. A paid answer carries the purchase data and its signature (here a
     * digest of the data, as no store key exists).
     */
    public static Bundle purchase(String packageName, String sku, String itemType, String developerPayload) {
        Bundle answer = new Bundle();
        if (!sPaid) {
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
            return answer;
        }
        try {
            String data = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            answer.putInt(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
            answer.putString(INAPP_PURCHASE_DATA, data);
            answer.putString(INAPP_DATA_SIGNATURE, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }
}
