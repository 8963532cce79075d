/*
 * Token endpoint response read from JSON whose getters never return null: a missing string reads
 * as empty and a missing expires_in as 0.
 */
package de.elvivio.oauth;

@SuppressWarnings("unused")
public class OAuthResponse {
    private String access_token;
    private String token_type;
    private String scope;
    private String refresh_token;
    private Long expires_in;
    private String subscribeKey;
    private String channel;

    public String getAccessToken() {
        return get(access_token);
    }

    public String getTokenType() {
        return get(token_type);
    }

    public String getScope() {
        return get(scope);
    }

    public String getRefreshToken() {
        return get(refresh_token);
    }

    /**
     * In seconds; the authenticator multiplies it by 1000 for its expiry check.
     */
    public long getValidityDuration() {
        return get(expires_in);
    }

    public String getSubscribeKey() {
        return get(subscribeKey);
    }

    public String getChannel() {
        return get(channel);
    }

    private static String get(String value) {
        return get(value, "");
    }

    private static boolean get(Boolean value) {
        return get(value, false);
    }

    private static int get(Integer value) {
        return get(value, 0);
    }

    private static long get(Long value) {
        return get(value, 0L);
    }

    private static float get(Float value) {
        return get(value, 0F);
    }

    private static double get(Double value) {
        return get(value, 0D);
    }

    /**
     * Shared by the typed overloads, which supply a per-type default so that unboxing never meets
     * null.
     */
    private static <T> T get(T value, T defaultValue) {
        return (value == null) ? defaultValue : value;
    }
}
