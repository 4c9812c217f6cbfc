/*
 * Three ways a session can end: by server, by error, by user.
 */
package com.draletro.core.bus;

public enum ExitReason {
    SERVER_EXIT, ERROR_EXIT, USER_EXIT
}
