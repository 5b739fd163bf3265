// Stand-in for the app's HTTP client error (com.loopj.android.http.NetworkErrorException, no
// served artifact): raised by AsyncHttpClient when a request fails on the network or the server
// answers with a non-2xx status.
package com.loopj.android.http;

public class NetworkErrorException extends Exception {

    public NetworkErrorException(String message) {
        super(message);
    }

    public NetworkErrorException(String message, Throwable cause) {
        super(message, cause);
    }
}
