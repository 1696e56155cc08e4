/*
 * Sleeps one second on the calling thread, then sends message 11, which SplashHandler answers by
 * opening the main activity.
 */
package com.ixlevo.classic;

final class SplashDelayTask implements Runnable {
  final SplashActivity activity;

  SplashDelayTask(final SplashActivity splashActivity) {
    activity = splashActivity;
  }

  public final void run() {
    try {
      Thread.sleep(1000L);
    } catch (final InterruptedException e) {
      e.printStackTrace();
    }
    activity.handler.sendEmptyMessage(11);
  }
}
