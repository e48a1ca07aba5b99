/*
 * Base class for interstitial ad helpers that ties a caller's follow-up action to the ad's life
 * cycle. showThen stores the action, and the subclass's getState value decides when it runs: at
 * once for BEFORE_AD or ON_SHOW, from onDone for AFTER_AD, and from onDone or onFailed for
 * AFTER_AD_OR_FAILURE. If canShow is false the action runs at once. Each of these finish paths
 * reports to AdLayoutHelper.onInterstitialFinished.
 */
package com.mivorio.dev706873.app765876;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
  boolean enabled = true;
  static Context appContext;

  protected abstract boolean canShow();
  protected abstract int getState();
  protected abstract void loadAd();
  protected void release() {}
  protected abstract boolean isReady();
  protected abstract boolean isLoaded();
  protected abstract boolean showsOn(Activity activity);

  private Runnable pendingAction;

  protected final void onDone()
  {
    if (getState() == ActionTiming.AFTER_AD || getState() == ActionTiming.AFTER_AD_OR_FAILURE)
      runPendingAction();

    AdLayoutHelper.onInterstitialFinished();
  }

  protected final void onFailed()
  {
    if (getState() == ActionTiming.AFTER_AD_OR_FAILURE)
      runPendingAction();

    AdLayoutHelper.onInterstitialFinished();
  }

  /**
   * Runs the stored action at most once and then clears it, so a later onDone or onFailed cannot
   * repeat it.
   */
  private void runPendingAction()
  {
    if (pendingAction != null)
    {
      pendingAction.run();
      pendingAction = null;
    }
  }

  /**
   * Returns canShow, so the caller learns whether an ad will be shown; by then the action may
   * already have run.
   */
  public final boolean showThen(Runnable action)
  {
    pendingAction = action;
    if (getState() == ActionTiming.BEFORE_AD)
    {
      runPendingAction();
    }
    final boolean canShow = canShow();
    if (!canShow || getState() == ActionTiming.ON_SHOW)
    {
      runPendingAction();
      AdLayoutHelper.onInterstitialFinished();
    }

    return canShow;
  }

  static AudioItem lastAudioItem;
  static boolean awaitingAudioItem;
  static AudioServiceReceiver audioReceiver;

  /**
   * On a Paused state while awaitingAudioItem is set, stores the intent's audio item in
   * lastAudioItem and clears the flag; other states change nothing.
   */
  public static class AudioServiceReceiver extends BroadcastReceiver
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      // Extract data included in the Intent
      if (intent == null || !"".equals(intent.getAction()))
        return;

      String stateStr = intent.getStringExtra("");
      AudioPlayer.State state = AudioPlayer.State.valueOf(stateStr);
      switch (state)
      {
        case Paused: {
          if (awaitingAudioItem)
          {
            lastAudioItem = intent.getParcelableExtra("");
            awaitingAudioItem = false;
          }
        }
        case Stopped:
        case Playing:
        case Preparing:
        default:
          break;
      }
    }
  }
}
