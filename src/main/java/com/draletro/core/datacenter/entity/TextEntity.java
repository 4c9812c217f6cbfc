/*
 * Pairs a text value with an app id; both are public and unchecked.
 */
package com.draletro.core.datacenter.entity;

public class TextEntity {
    public String text;
    public String appId;
}
