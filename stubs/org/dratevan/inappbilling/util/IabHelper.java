// Stand-in for the in-app billing helper, whose store service can't be had here. Setup succeeds,
// and the player owns nothing: the inventory holds no purchase and a purchase flow ends unpaid.
// Only recordPurchase, which no app code calls and which is there for tests, records a purchase;
// the inventory and the purchase flow report it from then on. Each result is delivered later on
// the main thread, as a service connection would, never inside the call.
package org.dratevan.inappbilling.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class IabHelper {
    static final int RESULT_OK = 0;
    static final int RESULT_NOT_PAID = 1;

    private static final String PREFS = "iab_stand_in";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final SharedPreferences owned;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The public key is ignored, whereas the real helper uses it to verify purchase signatures, so
     * no signature check happens in this stub.
     */
    public IabHelper(Context context, String base64PublicKey) {
        owned = context.getSharedPreferences(PREFS, 0);
    }

    /** For tests only: records that the player bought sku. */
    public static void recordPurchase(Context context, String sku) {
        context.getSharedPreferences(PREFS, 0).edit().putBoolean(sku, true).commit();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful"));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refreshed"),
                        new Inventory(new HashSet<String>(owned.getAll().keySet())));
            }
        });
    }

    /**
     * The activity, requestCode and extraData are ignored, and no purchase screen is started,
     * unlike the real helper, which launches the store's buy intent for a result.
     */
    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        handler.post(new Runnable() {
            public void run() {
                if (owned.getBoolean(sku, false)) {
                    listener.onIabPurchaseFinished(new IabResult(RESULT_OK, "Purchase successful"), new Purchase(sku));
                }
                else {
                    listener.onIabPurchaseFinished(new IabResult(RESULT_NOT_PAID, "Purchase not paid"), null);
                }
            }
        });
    }

    /** Results come through the handler, so no activity result is ever claimed. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }
}
