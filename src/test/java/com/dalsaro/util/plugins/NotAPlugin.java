/*
 * Class in the plugins package that does not implement Plugin.
 */
package com.dalsaro.util.plugins;

public class NotAPlugin {
}
