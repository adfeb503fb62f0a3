package com.pritatix.sdk;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
