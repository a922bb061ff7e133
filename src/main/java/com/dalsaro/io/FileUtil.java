package com.dalsaro.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil
{
	/**
	 * compares two files using StreamUtil's compare stream method
	 */
	public static boolean fileEquals(String fileName1, String fileName2)
			throws IOException
	{
		InputStream stream1 = new FileInputStream(fileName1);
		InputStream stream2 = null;

		boolean result = false;
		try
		{
			// streamEquals does not close its streams, so the finally block closes both.
			stream2 = new FileInputStream(fileName2);
			result = StreamUtil.streamEquals(stream1, stream2);
		}
		finally
		{
			stream1.close();
			StreamUtil.closeStream(stream2);
		}

		return result;
	}

	/**
	 * Checks if the from the <code>source</code> and <code>target</code>
	 * represents the same file or directory.
	 * 
	 * @return true if the from the <code>source</code> and
	 *         <code>target</code> represents the same file or directory.
	 */
	public static boolean isSameFile(File source, File target)
			throws IOException
	{
		// a null file is never the same as another one
		if (source == null)
		{
			// A null file is never the same as another file, even another null.
			return false;
		}
		if (target == null)
		{
			return false;
		}
		boolean same = false;
		// check for equality
		same = source.equals(target);
		// Cheap comparisons run first. getCanonicalFile may touch the file system and can throw
		// IOException.
		if (!same)
		{
			// check for absolute path
			same = source.getAbsolutePath().equals(target.getAbsolutePath());
		}
		if (!same)
		{
			// check for canonicity
			same = source.getCanonicalFile().equals(target.getCanonicalFile());
		}
		return same;
	}

	/**
	 * Checks to see if the <code>otherFolder</code> is contains under the
	 * <code>masterFolder</code>-- either a direct or indirect sub-folder of
	 * the <code>masterFolder</code>.
	 * 
	 * @return true if the <code>otherFolder</code> is contains under the
	 *         <code>masterFolder</code>; false otherwise.
	 */
	public static boolean isSubfolder(File masterFolder, File otherFolder)
			throws IOException
	{
		// The walk starts at otherFolder itself, so a folder counts as its own subfolder. A relative
		// path is made absolute first, so its walk reaches the real parents.
		File file = otherFolder.getAbsoluteFile();
		do
		{
			if (isSameFile(masterFolder, file))
				return true;
			file = file.getParentFile();
		}
		while (file != null);

		return false;
	}

	/**
	 * Renames the <code>fromFile</code> to <code>toFile</code>.
	 * 
	 * @return true if the rename succeeded; false otherwise.
	 */
	public static boolean renameFile(File from, File to)
	{
		try
		{
			// renameTo reports failure by returning false; a SecurityException is mapped to false
			// as well.
			return from.renameTo(to);
		}
		catch (SecurityException se)
		{
			return false;
		}
	}

	/**
	 * Moves the <code>fromFile</code> to <code>toFile</code>.
	 * 
	 * @return true if the move succeeded; false otherwise.
	 */
	public static boolean moveFile(File fromFile, File toFile)
	{
		try
		{
			// Overwrite is on, and every IOException becomes false.
			moveFile(fromFile, toFile, true);
		}
		catch (IOException ex)
		{
			return false;
		}
		return true;
	}

	/**
	 * Flexible file moving that allows better control in how things should be
	 * done.
	 * 
	 * @param fromFile
	 *            the file from which data is moved
	 * @param toFile
	 *            the file to which data is moved
	 * @param overwrite
	 *            if set to false, the toFile will not be overwritten; if set to
	 *            true, the <code>toFile</code> will be first deleted if it
	 *            exists; if the deletion fails an IOException is thrown.
	 * @exception IOException
	 *                if the overwrite is set to false and the toFile exists; if
	 *                the overwrite is set to true and the toFile exists and
	 *                cannot be deleted.
	 */
	public static void moveFile(File fromFile, File toFile, boolean overwrite)
			throws IOException
	{
		try
		{
			// The existence check comes before the delete below, so with overwrite off an existing
			// target is never touched.
			if (!overwrite && toFile.exists())
			{
				throw new IOException("overwite is set to false but "
						+ toFile.getAbsolutePath() + " exists.");
			}

			if (toFile.exists())
			{
				if (!toFile.delete())
				{
					// oops, cannot delete this the toFile
					throw new IOException("cannot delete existing file: "
							+ toFile.getAbsolutePath());
				}
			}

			// Rename is tried first. If it fails, the data is copied and the source deleted.
			if (!fromFile.renameTo(toFile))
			{
				// try moving the data over

				// The source is closed again in case the target cannot be opened.
				InputStream in = new FileInputStream(fromFile);
				try
				{
					StreamUtil.moveDataAndCloseStreams(in, new FileOutputStream(toFile));
				}
				finally
				{
					StreamUtil.closeStream(in);
				}

				// If the source cannot be deleted, the copy is removed so the data stays only at
				// fromFile.
				if (!fromFile.delete())
				{
					// cannot delete the fromFile

					// delete the toFile, since we do not want partial copied
					// data
					toFile.delete();
					throw new IOException("cannot delete file: "
							+ fromFile.getAbsolutePath());
				}
			}
		}
		catch (SecurityException se)
		{
			// SecurityException is rethrown as IOException so callers handle a single exception
			// type.
			throw new IOException(se.toString());
		}

		return;
	}

	/**
	 * Flexible file copying.
	 * 
	 * @param fromFile
	 *            the file from which data is copied
	 * @param toFile
	 *            the file to which data is copied
	 * @param overwrite
	 *            if set to false, the toFile will not be overwritten; if set to
	 *            true, the <code>toFile</code> will be overwritten
	 * @exception IOException
	 *                if the overwrite is set to false and the toFile exists.
	 */
	public static void copyFile(File fromFile, File toFile, boolean overwrite)
			throws IOException
	{
		try
		{
			// FileOutputStream truncates an existing target. Both streams are closed even if
			// copying throws.
			if (!overwrite && toFile.exists())
			{
				throw new IOException("overwite is set to false but "
						+ toFile.getAbsolutePath() + " exists.");
			}

			// do the copying

			InputStream in = new FileInputStream(fromFile);
			try
			{
				StreamUtil.moveDataAndCloseStreams(in, new FileOutputStream(toFile));
			}
			finally
			{
				StreamUtil.closeStream(in);
			}
		}
		catch (SecurityException se)
		{
			throw new IOException(se.toString());
		}

		return;
	}
}
