package com.google.android.gms.internal.play_billing;

/** App state: set while the automatic cloud list update (BackgroundTask kind 4) runs. */
public final class y_2 {
    public static boolean i;
}
