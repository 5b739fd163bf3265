/*
 * Stand-in for RxHttp's Method (rxhttp.wrapper.param), which no registry serves: the HTTP method of
 * a param.
 */
package rxhttp.wrapper.param;

public enum Method {
    POST
}
