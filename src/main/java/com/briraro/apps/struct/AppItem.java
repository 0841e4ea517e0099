/*
 * Server fields plus flags set on the client; clone is shallow, so a clone shares the strings and
 * iconBitmap, and transient keeps the bitmap out of Java serialization.
 */
package com.briraro.apps.struct;

import android.graphics.Bitmap;

/**
 * One app of the store's list, as the server sends it, with the status MainActivity computes.
 */
public class AppItem implements Cloneable {
    public long id;
    public String name;
    public String pkg;
    public String version;
    public String platform;
    public String changelog;
    // Base64 icon, dropped once decoded into iconBitmap
    public String icon;
    public transient Bitmap iconBitmap;
    public boolean isInstalled;
    public boolean updateAvailable;
    public boolean isInstallable;
    public boolean isExpended;

    @Override
    public AppItem clone() throws CloneNotSupportedException {
        return (AppItem) super.clone();
    }
}
