// Part of the in-app billing stand-in (see IabHelper): one owned product.
package org.dratevan.inappbilling.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
