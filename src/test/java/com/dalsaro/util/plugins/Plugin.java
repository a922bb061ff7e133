package com.dalsaro.util.plugins;

/** The type that PackageLoaderTest asks for. */
public interface Plugin {
	String name();
}
