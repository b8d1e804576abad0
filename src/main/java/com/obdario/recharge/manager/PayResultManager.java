package com.obdario.recharge.manager;

import android.content.Context;
import android.text.TextUtils;

/**
 * Remembers the product whose payment is under way, so that a payment result is told once: the
 * screen that started the payment shows "paid" only for its own product.
 */
public class PayResultManager {

    private static final PayResultManager INSTANCE = new PayResultManager();

    private String currentProduct = "";

    public static PayResultManager getInstance() {
        return INSTANCE;
    }

    /** The product being paid for; "" when none. */
    public synchronized void setCurrentProduct(String productId) {
        currentProduct = productId == null ? "" : productId;
    }

    /** Whether a payment for the recorded product ended here (and so should be told); forgets it. */
    public synchronized boolean shouldShowSuccessToast(Context context) {
        boolean show = context != null && !TextUtils.isEmpty(currentProduct);
        currentProduct = "";
        return show;
    }
}
