package com.galrovio.slg.uc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
