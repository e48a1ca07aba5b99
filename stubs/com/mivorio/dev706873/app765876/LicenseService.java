package com.mivorio.dev706873.app765876;

/**
 * Stand-in for the licence service that LicenseChecker asks. No licence server exists here, so it
 * always refuses: the app stays restricted.
 */
final class LicenseService
{
  static boolean isLicensed()
  {
    return false;
  }

  private LicenseService() {}
}
