/*
 * Runs after the splash delay to open the screen SplashActivity picked, then finishes the splash
 * so back does not return to it.
 */
package com.quatenor.gk;

class SplashDelayRunnable implements Runnable {

    final SplashActivity splashActivity;

    SplashDelayRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        splashActivity.openPage(splashActivity.nextActivity);
        splashActivity.finish();
    }
}
