package com.draletro.play.manager.timeout;

/**
 * Keys and lengths (ms) of the session's one-shot timeouts.
 */
public class TimeoutKeys {
    /** From the first launch request to the allocation notice. */
    public static final String ALLOCATE = "allocate_time";
    public static final long ALLOCATE_TIMEOUT = 60000;
    /** From the GSM start to its "rendering started" notice. */
    public static final String GSM_RESPONSE = "gsm_response_time";
    public static final long GSM_RESPONSE_TIMEOUT = 30000;
}
