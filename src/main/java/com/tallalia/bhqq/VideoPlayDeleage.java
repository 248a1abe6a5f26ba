/*
 * Game callbacks for a rewarded video: videoStart, then videoGiveReward when earned, then
 * videoClose.
 */
package com.tallalia.bhqq;

public interface VideoPlayDeleage {
    void videoStart();

    void videoGiveReward();

    void videoClose();
}
