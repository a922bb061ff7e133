package com.dalsaro.util;

/**
 * This interface is used by other classes to obtain build information
 * as compile-time constants.
 *
 */

public interface Build
{
  /**
   * A compile-time constant, so code guarded by if (DEBUG) can be dropped when false.
   */
  boolean DEBUG = false;

   String SHARED_RELEASE_MAJOR_VERSION = "";
}
