/*
 * Payload-free marker event, identified only by its class.
 */
package com.draletro.core.bus;

public class SessionEvent extends BaseEvent {
}
