/*
 * Replaces an app database file with the same-named copy from the assets databases folder, writing
 * it byte for byte into the app's databases directory.
 */
package com.db;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseCopier {

	private Context context;
	private String dbPath;
	private String dbName = "";

	public DatabaseCopier(Context context, String name) {
		this.context = context;
		// The databases directory must already exist, or createNewFile throws and the copy is
		// skipped.
		this.dbPath = ("/data/data/" + this.context.getPackageName() + "/databases/");
		this.dbName = name;
	}

	/**
	 * Deletes any existing file first, then copies in 1024-byte chunks until read reports the end
	 * of the stream. Any exception, such as a missing asset, is printed and not rethrown, so the
	 * caller gets no sign of failure.
	 */
	public final void copyFromAssets() {
		try {
			InputStream assets = this.context.getAssets().open(
					"databases/" + this.dbName);
			String path = this.dbPath + this.dbName;
			File dbFile = new File(path);
			if (dbFile.exists()) {
				dbFile.delete();
			}
			dbFile.createNewFile();
			OutputStream dbStream = new FileOutputStream(dbFile);
			byte[] buffer = new byte[1024];
			int length1;
			while (true) {
				length1 = assets.read(buffer);
				if (length1 <= 0) {
					break;
				}
				dbStream.write(buffer, 0, length1);
			}
			dbStream.flush();
			dbStream.close();
			assets.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
