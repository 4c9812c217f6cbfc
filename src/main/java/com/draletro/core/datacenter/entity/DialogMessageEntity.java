package com.draletro.core.datacenter.entity;

/**
 * A message for a dialog shown to the user.
 */
public class DialogMessageEntity {
}
