/*
 * Callback with separate success and failure paths, each given the full HttpResult.
 */
package de.elvivio.http;

public interface AsyncHttpResultCallback
{
    void onSuccess(final HttpResult httpResult);
    void onFailure(final HttpResult httpResult);
}
