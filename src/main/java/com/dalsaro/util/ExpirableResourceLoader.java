package com.dalsaro.util;

/**
 * Marker interface for loaders of expirable URL resources.
 *
 */

public interface ExpirableResourceLoader extends URLResourceLoader
{
}
