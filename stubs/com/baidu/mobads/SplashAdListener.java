/*
 * Stand-in for Baidu's ad SDK, which no registry serves: what the splash ad reports.
 */
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
