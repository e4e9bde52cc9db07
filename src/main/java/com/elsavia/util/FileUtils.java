package com.elsavia.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

	/**
	 * write string 2 file, creating the parent directories if needed
	 * 
	 * @return true if the content was written
	 */
	public static boolean writeFile(final String path, final String content) {
		FileWriter fw = null;
		boolean retnState = false;
		String parentDirPath = path;

		// If path names an existing directory it is kept whole, otherwise it is cut at the last
		// separator; "a/b.txt" gives "a", a bare "b.txt" gives "" and no directory is made.
		if (!TextUtils.isEmpty(parentDirPath)) {
			File file = new File(parentDirPath);
			if (!(file.exists() && file.isDirectory())) {
				int lastIndex = parentDirPath.lastIndexOf(File.separator);

				parentDirPath = (lastIndex == -1) ? "" : parentDirPath
						.substring(0, lastIndex);
			}
		}

		if (!TextUtils.isEmpty(parentDirPath)) {
			File file = new File(parentDirPath);
			if (!(file.exists() && file.isDirectory())) {
				// The mkdirs result is ignored; a failure shows up only when the FileWriter open
				// throws.
				file.mkdirs();
			}
		}

		try {
			// false truncates any existing file instead of appending.
			fw = new FileWriter(path, false);
			fw.write(content);
			retnState = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != fw) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return retnState;
	}

	/**
	 * read file, joining its lines without separators
	 * 
	 * @param charsetName
	 *            The name of a supported {@link java.nio.charset.Charset charset}
	 * @return if file not exist or cannot be read, return null, else return content of file
	 */
	public static String readFile(final String filePath, String charsetName) {
		File file = new File(filePath);
		StringBuilder fileContent = null;
		// A missing path or a directory returns null without throwing.
		if (file.exists() && !file.isDirectory()) {
			fileContent = new StringBuilder("");
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), charsetName));
				String line = null;
				// readLine strips line terminators, so "a\nb" reads back as "ab".
				while ((line = reader.readLine()) != null) {
					fileContent.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// A read error discards partial content so callers get null, not a truncated
				// string.
				fileContent = null;
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return null != fileContent ? fileContent.toString() : null; 
	}
}
