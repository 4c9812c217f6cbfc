// Part of the small Fast Android Networking replacement (see AndroidNetworking).
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
