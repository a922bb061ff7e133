/*
 * Checks file content comparison, same-file and subfolder tests, and moving and copying with and
 * without overwrite, using files in a temporary folder.
 */
package com.dalsaro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * Creates a file under the temporary root holding the ASCII text.
	 */
	private File file(String name, String text) throws IOException {
		File file = new File(mFolder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("US-ASCII"));
		out.close();
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "US-ASCII");
	}

	@Test
	public void comparesFilesAndPaths() throws Exception {
		File a = file("a", "same");
		// Same contents compare equal; different contents do not, nor does a file that is a prefix
		// of the other ("sam" against "same").
		assertTrue(FileUtil.fileEquals(a.getPath(), file("b", "same").getPath()));
		assertFalse(FileUtil.fileEquals(a.getPath(), file("c", "other").getPath()));
		assertFalse(FileUtil.fileEquals(a.getPath(), file("d", "sam").getPath()));
		// The path goes through a folder "x" that does not exist and back with "..", yet it is
		// still the same file as "a". A null file never matches.
		assertTrue(FileUtil.isSameFile(a, new File(mFolder.getRoot(), "x/../a")));
		assertFalse(FileUtil.isSameFile(a, null));
		File sub = mFolder.newFolder("p", "q");
		assertTrue(FileUtil.isSubfolder(mFolder.getRoot(), sub));
		// Only the deeper folder counts as a subfolder, not the other way round.
		assertFalse(FileUtil.isSubfolder(sub, mFolder.getRoot()));
		// The relative "src" is judged against the working directory, so it lies under that
		// directory's absolute path.
		assertTrue(FileUtil.isSubfolder(new File("").getAbsoluteFile(), new File("src")));
	}

	@Test
	public void movesAndCopies() throws Exception {
		File from = file("from", "data");
		File to = file("to", "old");
		try {
			// Moving onto an existing file without overwrite throws and leaves the target's old
			// contents.
			FileUtil.moveFile(from, to, false);
			fail();
		} catch (IOException e) {
			assertEquals("old", read(to));
		}
		// With overwrite the target is replaced and the source is gone.
		FileUtil.moveFile(from, to, true);
		assertFalse(from.exists());
		assertEquals("data", read(to));

		File copy = new File(mFolder.getRoot(), "copy");
		// A copy leaves the source in place.
		FileUtil.copyFile(to, copy, false);
		assertEquals("data", read(copy));
		assertTrue(to.exists());
		try {
			// A second copy onto the now-existing file without overwrite throws.
			FileUtil.copyFile(to, copy, false);
			fail();
		} catch (IOException e) {
		}
		// The two-argument move reports success as a boolean; the second call fails because "copy"
		// was already moved.
		assertTrue(FileUtil.moveFile(copy, new File(mFolder.getRoot(), "moved")));
		assertFalse(FileUtil.moveFile(copy, new File(mFolder.getRoot(), "again")));
	}
}
