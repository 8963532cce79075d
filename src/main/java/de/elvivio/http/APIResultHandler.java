/*
 * Callback receiving an API call's status code, parsed data of type T, and any error.
 */
package de.elvivio.http;

public interface APIResultHandler<T>
{
    void done(int statusCode, T data, Throwable error);
}
