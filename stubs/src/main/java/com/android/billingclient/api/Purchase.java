// Stand-in for Play Billing's Purchase (not served by the registry). The stand-in store makes no purchases, so the
// app reads nothing from it.
package com.android.billingclient.api;

public final class Purchase {
}
