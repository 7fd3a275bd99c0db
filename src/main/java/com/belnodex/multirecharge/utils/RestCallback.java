package com.belnodex.multirecharge.utils;

/**
 * Common callback for all rest calls in the application
 */
public interface RestCallback<T> {

    /**
     * Receives the parsed response object of the call.
     */
    public void success(T response);

    /**
     * Callers here dismiss their progress dialog in success, invalid and failure alike.
     */
    public void invalid();

    public void failure();
}
