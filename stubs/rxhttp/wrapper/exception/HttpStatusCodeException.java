/*
 * Stand-in for RxHttp's HttpStatusCodeException (rxhttp.wrapper), which no registry serves: the
 * error of a reply whose HTTP status is not 2xx; its message is the status code and text.
 */
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public final class HttpStatusCodeException extends IOException {
    public HttpStatusCodeException(Response response) {
        super(response.code() + " " + response.message());
    }
}
