// Stand-in for Google Play services' Result (sign-in services are not rebuilt here).
package com.google.android.gms.common.api;

/**
 * Empty, unlike the real Result, which declares getStatus().
 */
public interface Result {
}
