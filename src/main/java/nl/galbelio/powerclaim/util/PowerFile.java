/*
 * Creates files on demand and appends lines to them. append relies on touch, which makes missing
 * parent directories and the file, then returns null after logging a failure, so append stops
 * without writing.
 */
package nl.galbelio.powerclaim.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PowerFile {
	
	public static File touch(String filePath) {
		File file = new File(filePath);

		if (!file.exists()) {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			try {
				file.createNewFile();
			} catch (IOException e) {
				PowerLogger.error("Failed to create file: " + filePath);
				e.printStackTrace();
				return null;
			}
		}

		return file;
	}
	
	public static void append(String filePath, String outMessage) {
		File file = PowerFile.touch(filePath);

		if (file == null) {
			return;
		}

		// The true flag opens the file in append mode, try-with-resources closes the writer, and
		// each call adds a newline after the message.
		try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(outMessage + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

}
