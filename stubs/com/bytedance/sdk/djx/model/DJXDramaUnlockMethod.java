/*
 * Stand-in for the short-drama content SDK (the app's "csj" source), which can't be had here. It
 * serves a local catalogue (catalog.json beside this file) instead of the vendor's service.
 */
package com.bytedance.sdk.djx.model;

/** How the app says episodes were earned. */
public enum DJXDramaUnlockMethod {
    METHOD_AD
}
