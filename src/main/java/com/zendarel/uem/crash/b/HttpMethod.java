/*
 * HTTP verbs for HttpRequest; each constant's name() is sent as the request method.
 */
package com.zendarel.uem.crash.b;

public enum HttpMethod {
    POST
}
