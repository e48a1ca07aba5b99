package com.mivorio.dev706873.app765876;

/**
 * Holds the player states that InterstitialHelperBase.AudioServiceReceiver reads by name.
 */
public final class AudioPlayer
{
  public enum State
  {
    Preparing, Playing, Paused, Stopped
  }

  private AudioPlayer() {}
}
