/*
 * Checks that PackageLoader creates one instance of each class of a given type found in the type's
 * package, including when that package is loaded from a classes folder whose name needs
 * percent-escaping in its URL.
 */
package com.dalsaro.util;

import static org.junit.Assert.assertEquals;

import com.dalsaro.util.plugins.Plugin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PackageLoaderTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Returns the sorted set of names as a string, so the order in which classes are found does
	 * not matter. Plugins give name(); other objects give their simple class name.
	 */
	private static String names(List found) {
		Set<String> names = new TreeSet<String>();
		for (Object object : found)
			names.add(object instanceof Plugin ? ((Plugin)object).name() : object.getClass().getSimpleName());
		return names.toString();
	}

	@Test
	public void createsAnInstanceOfEachClassOfTheType() {
		assertEquals("[first, second]", names(PackageLoader.objectsOfType(Plugin.class)));
		// com.dalsaro.util is in the test classes too; the folder holding NullTraceWriter is scanned.
		assertEquals("[MultiplexedTraceWriter, NullTraceWriter]",
			names(PackageLoader.objectsOfType(TraceWriter.class, NullTraceWriter.class)));
	}

	/**
	 * Finds the folder or jar the class was loaded from and copies that package's class files
	 * whose names start with the class's simple name, including nested classes. For Plugin, every
	 * file in its package is copied.
	 */
	private void copyClasses(Class cls, File root) throws Exception {
		File from = new File(cls.getProtectionDomain().getCodeSource().getLocation().toURI());
		String folder = cls.getPackage().getName().replace('.', '/');
		new File(root, folder).mkdirs();
		for (File file : new File(from, folder).listFiles())
			if (file.getName().startsWith(cls.getSimpleName()) || cls == Plugin.class)
				Files.copy(file.toPath(), new File(root, folder + "/" + file.getName()).toPath());
	}

	@Test
	public void scansAClassesFolderWhoseNameIsPercentEscaped() throws Exception {
		// The folder name contains é, which a URL must percent-escape.
		File root = mFolder.newFolder("classes-\u00e9");
		copyClasses(PackageLoader.class, root);
		copyClasses(Plugin.class, root);
		// log4j's location is added to the new loader's path next to the copied classes.
		URL log4j = Logger.class.getProtectionDomain().getCodeSource().getLocation();
		// As on a class path, the folder's URL escapes the non-ASCII character.
		ClassLoader loader = new URLClassLoader(new URL[] { new URL(root.toURI().toASCIIString()), log4j },
			ClassLoader.getSystemClassLoader().getParent());
		// The call goes through reflection because the loaded PackageLoader and Plugin types
		// differ from those the test was compiled against.
		Object found = loader.loadClass(PackageLoader.class.getName()).getMethod("objectsOfType", Class.class)
			.invoke(null, loader.loadClass(Plugin.class.getName()));
		// Both plugins in the copied package must be found.
		assertEquals(2, ((List)found).size());
	}
}
