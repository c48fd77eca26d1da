package net.obdato.app.extranet.cmls.utils;

final class BuildConfig {
    public final static boolean DEBUG = true;
}
