/*
 * Holds one product entry (ID, price, quantity) for tracking; Gson can fill it from JSON where the
 * ID arrives under either "productID" or "itemNumber".
 */
package de.fenmenia.app.tracking.criteo;

import com.google.gson.annotations.SerializedName;

import de.elvivio.util.TextNormalizer;

public class CriteoProduct {

    @SerializedName(value = "productID", alternate = "itemNumber")
    private String productID;
    private String price;
    private int quantity;

    public CriteoProduct(double price, int quantity, String productID) {
        // The price is stored as text; a double of 12.5 is kept as "12.5".
        this.price = String.valueOf(price);
        this.quantity = quantity;
        this.productID = productID;
    }

    public double getPrice() {
        try {
            // The text is normalized and a decimal comma is turned into a point, so "12,50" parses
            // to 12.5; text that still cannot be parsed yields 0.0.
            return Double.parseDouble(TextNormalizer.normalize(price).replace(",","."));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public int getQuantity() {
        return quantity;
    }

    public String getProductID() {
        return productID;
    }

    @Override
    public String toString() {
        return productID + " " + price + " " + quantity;
    }
}
