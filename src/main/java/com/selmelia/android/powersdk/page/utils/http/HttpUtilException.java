/*
 * Carries the HTTP status code next to the message, so a caller that catches IOException can still
 * read which status failed.
 */
package com.selmelia.android.powersdk.page.utils.http;

import java.io.IOException;

/**
 * An http answer with an error status.
 */
public class HttpUtilException extends IOException {
    private final int statusCode;

    public HttpUtilException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
