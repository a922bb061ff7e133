package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import com.dalsaro.util.plugins.Plugin;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class PackageLoaderTest {

	@Test
	public void createsAnInstanceOfEachClassOfTheType() {
		List found = PackageLoader.objectsOfType(Plugin.class);
		Set<String> names = new TreeSet<String>();
		for (Object plugin : found)
			names.add(((Plugin)plugin).name());
		assertEquals("[first, second]", names.toString());
	}
}
