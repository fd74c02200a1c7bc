package com.SYRONIX.qrcode;

public final class BuildConfig {

    public static final boolean DEBUG = true;
}
