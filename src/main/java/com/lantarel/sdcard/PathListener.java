/*
 * Callbacks FileBrowser fires for a tapped file and after each directory change.
 */
package com.lantarel.sdcard;

public interface PathListener {
	public void onFileSelected(String path);
	public void onPathChanged(String path);
}
