package a.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the in-app billing helper. There is no store to buy from, so the app stays unpaid:
 * setup succeeds, every purchase flow ends with "item unavailable" and no purchase, and nothing is
 * owned, so consuming fails too. No purchase activity is ever started, so no activity result is
 * the helper's. The public key is not used; nothing turns the helper to paid.
 */
public class d {
    private static final String TAG = "IabHelper";

    boolean debug;

    public d(Context context, String publicKey) {
    }

    /**
     * Turns debug logging on or off.
     */
    public void a(boolean debugEnabled) {
        debug = debugEnabled;
    }

    /**
     * Starts setup.
     */
    public void a(l listener) {
        log("Setup");
        listener.a(new m(m.OK, "Setup successful."));
    }

    /**
     * Starts the purchase flow of a SKU.
     */
    public void a(Activity activity, String sku, String itemType, int requestCode, k listener,
            String extraData) {
        log("Purchase flow for " + sku + " (" + itemType + ")");
        listener.a(new m(m.ITEM_UNAVAILABLE, "Item is not available for purchase: " + sku), null);
    }

    /**
     * Handles an activity result; true if it was the purchase flow's.
     */
    public boolean a(int requestCode, int resultCode, Intent data) {
        log("Activity result " + requestCode + " not handled");
        return false;
    }

    /**
     * Consumes a purchase.
     */
    public void a(n purchase, i listener) {
        log("Consume");
        listener.a(purchase, new m(m.ITEM_NOT_OWNED, "Item is not owned."));
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
