package com.briraro.metroapps;

/**
 * Build constants of the app; they match AndroidManifest.xml.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.briraro.metroapps";
    public static final int VERSION_CODE = 30015;
}
