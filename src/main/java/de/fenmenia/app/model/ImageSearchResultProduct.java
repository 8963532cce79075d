package de.fenmenia.app.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import static de.elvivio.util.TextNormalizer.normalize;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

@SuppressWarnings("unused")
public class ImageSearchResultProduct {
	
	/**
	 * getData supplies an empty WrappedData as the fallback, so the getters below still work when
	 * data is absent.
	 */
	@SerializedName("data")
	private WrappedData data;
	
	private WrappedData getData() {
		return normalize(data, new WrappedData());
	}
	
	public String getSku() {
		return normalize(getData().sku);
	}
	
	public String getImageUrl() {
		return normalize(getData().imageUrl);
	}
	
	public String getTitle() {
		return normalize(getData().title);
	}
	
	public String getProductUrlPath() {
		return normalize(getData().productUrl);
	}
	
	/**
	 * Gets the price as delivered by the server.
	 * You should almost always prefer getDisplayPrice() to show the price to the user.
	 *
	 * @return The price as delivered by the server
	 */
	public String getPrice() {
		return normalize(getData().price);
	}
	
	/**
	 * Reads 0 when the field is absent, since it is a primitive float.
	 */
	private float getPriceRaw() {
		return getData().priceRaw;
	}
	
	/**
	 * The MSRP as delivered by the server.
	 *
	 * @return The non localized MSRP
	 */
	public String getSalePrice() {
		// Returned without normalize, so the result may be null.
		return getData().salePrice;
	}
	
	/**
	 * Represents the price that the user sees in the app.
	 * The currency symbol is placed first, followed by the amount with a decimal comma.
	 * If the price cannot be parsed, the default currency and the raw price are used;
	 * if that currency is unknown, the price is returned unchanged.
	 *
	 * @return The price as displayed in the app
	 */
	public String getDisplayPrice() {
		final String price = getPrice();
		if (!TextUtils.isEmpty(price)) {
			// Expects a currency code, a space and an amount. For example, "EUR 19.99" becomes the
			// euro symbol, a space and "19,99".
			final String[] split = price.split(" ");
			try {
				Currency currency = Currency.getInstance(split[0]);
				// fall back to the app's currency
				if (currency == null) {
					currency = Currency.getInstance(Locale.getDefault());
				}
				String parsedPrice = currency.getSymbol();
				return parsedPrice
						.concat(" ")
						.concat(String.valueOf(split[1].replace(".", ",")));
			} catch (final NullPointerException | IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
				// fall back to the default currency and the raw price
				Currency currency = NumberFormat.getCurrencyInstance().getCurrency();
				if (currency != null) {
					// For example, a raw price of 19.9f gives "19,9", since String.valueOf drops
					// trailing zeros.
					return currency.getSymbol().concat(" ").concat(String.valueOf(getPriceRaw()).replace(".", ","));
				}
				return price;
			}
		}
		return price;
	}
	
	/**
	 * The MSRP on the server.
	 *
	 * @return The non localized price as float value.
	 */
	public float getSalePriceRaw() {
		return getData().salePriceRaw;
	}

	private String getCategoryRaw() {
		return getData().categoryRaw;
	}
	
	/**
	 * JSON names are mapped through SerializedName; the "msrp" fields back the sale price getters.
	 */
	private class WrappedData {
		private String sku;
		
		@SerializedName("original_image_url")
		private String imageUrl;
		
		private String title;
		@SerializedName("msrp")
		private String salePrice;
		@SerializedName("category_de")
		private String categoryRaw;
		@SerializedName("msrp_raw")
		private float salePriceRaw;
		@SerializedName("price_raw")
		private float priceRaw;
		private String price;
		@SerializedName("product_url")
		private String productUrl;
		
	}
	
}
