/*
 * Empty marker type that LogDispatcher.setTag returns for chaining.
 */
package com.draletro.core.logging.dispatch;

public interface LogApi { }
