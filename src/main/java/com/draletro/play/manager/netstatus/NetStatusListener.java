package com.draletro.play.manager.netstatus;

/**
 * A party that follows the session's network status (kept by NetStatusManager).
 */
public interface NetStatusListener {
}
