/*
 * Game callbacks around an interstitial ad: plaqueStart first, then plaqueClose.
 */
package com.tallalia.bhqq;

public interface PlaquePlayDeleage {
    void plaqueStart();

    void plaqueClose();
}
