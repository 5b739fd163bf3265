/*
 * Stand-in for RxHttp's ParseException (rxhttp.wrapper), which no registry serves: a reply that
 * was read but carries an error code; the message is the server's.
 */
package rxhttp.wrapper.exception;

import java.io.IOException;

import okhttp3.Response;

public class ParseException extends IOException {
    public ParseException(String code, String message, Response response) {
        super(message);
    }
}
