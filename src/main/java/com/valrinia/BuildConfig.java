package com.valrinia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
