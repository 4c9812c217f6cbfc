/*
 * Reply holding a request id and auth info as a TextEntity; the field names are capitalized.
 */
package com.draletro.core.datacenter.entity;

public class AuthenticationResponse {
    public String RequestId;
    public TextEntity AuthInfo;
}
