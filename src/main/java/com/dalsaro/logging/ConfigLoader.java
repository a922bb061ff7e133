/*
 * Source of ConfigEntry rules; ConfigReader instantiates implementations through a no-argument
 * constructor.
 */
package com.dalsaro.logging;

import java.io.IOException;

public interface ConfigLoader
{
    public ConfigEntry[] load() throws InvalidLogConfigException, IOException;
}
