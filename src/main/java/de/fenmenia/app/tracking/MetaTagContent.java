/*
 * Holds tracking values: a customer id, a transaction id, products, and three raw comma-separated
 * strings. The ArrayString getters turn each raw string into JSON array text.
 */
package de.fenmenia.app.tracking;

import de.elvivio.model.Defaulter;
import de.fenmenia.app.tracking.criteo.CriteoProduct;

import java.util.Arrays;

import org.json.JSONArray;

public class MetaTagContent {

    String customerId;
    String transactionId;
    CriteoProduct[] products;
    String rawProductId;
    String rawQuantity;
    String rawPrice;

    public String getCustomerId() {
        return customerId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public CriteoProduct[] getProducts() {
        return products;
    }

    public String getRawProductId() {
        return Defaulter.get(rawProductId);
    }

    public String getRawQuantity() {
        return Defaulter.get(rawQuantity);
    }

    public String getRawPrice() {
        return Defaulter.get(rawPrice);
    }


    /**
     * Example: a raw value "12,7" gives ["12","7"]. The items stay strings, and split drops
     * trailing empty pieces, so "12,7," also gives ["12","7"].
     */
    public String getRawProductIdArrayString() {
        return new JSONArray(Arrays.asList(getRawProductId().split(","))).toString();
    }

    public String getRawQuantityArrayString() {
        return new JSONArray(Arrays.asList(getRawQuantity().split(","))).toString();
    }

    public String getRawPriceArrayString() {
        return new JSONArray(Arrays.asList(getRawPrice().split(","))).toString();
    }

}
