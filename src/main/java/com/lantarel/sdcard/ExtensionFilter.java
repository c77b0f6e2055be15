/*
 * Filename filter that FileScanner uses to pick matches in one directory, driven by the extensions
 * array and the parallel checked flags from the format dialog.
 */
package com.lantarel.sdcard;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter implements FilenameFilter {

	private FileScanner scanner;
	private boolean [] checked;
	private String [] extensions;
	
	public ExtensionFilter(FileScanner scanner, String[] extensions, boolean [] checked) {
		this.scanner = scanner;
		this.checked = checked;
		this.extensions = extensions;
	}

	@Override
	public final boolean accept(File dir, String name) {
		boolean isPass = false;
		// Lowercased first, so "Book.EKD" matches extension "ekd" when checked[1] is set; names
		// without a dot are always rejected.
		name = name.toLowerCase();
		if(name.indexOf(".") != -1) {
			if(checked[0] && name.endsWith(extensions[0])) {
				isPass = true;
			} else if(checked[1] && name.endsWith(extensions[1])) {
				isPass = true;
			} else if(checked[2] && name.endsWith(extensions[2])) {
				isPass = true;
			} else if(checked[3] && name.endsWith(extensions[3])) {
				isPass = true;
			} else if(checked[4]) {
				isPass = true;
			}
		}
		return isPass;
	}
}
