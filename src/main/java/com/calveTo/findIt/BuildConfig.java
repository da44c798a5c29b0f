package com.calveTo.findIt;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
