/*
 * Payload-free event; NetQualityMonitor begins periodic reporting when it arrives.
 */
package com.draletro.core.bus;

public class StartEvent extends BaseEvent {

}
