/*
 * Walks external storage depth-first collecting files that ExtensionFilter accepts, and copies
 * streams into files under the storage root. findFiles starts the walk with a fresh list; scan
 * lists one directory through the filter, then recurses into its subdirectories. isSdcardMounted
 * checks that storage is both mounted and writable by creating a probe file. BookLoadTask uses
 * saveFile to copy a book into ekoudai/collect.
 */
package com.lantarel.sdcard;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 扫描SD卡目录中的文件，并可将输入流保存到SD卡。
 */
public final class FileScanner {
	
  /**
   * Ends with a separator so relative paths such as "ekoudai/collect" can be appended directly.
   */
  public String root = Environment.getExternalStorageDirectory()
                         + File.separator;

  private void scan(String rootPath, ArrayList result, 
		  String [] extensions, boolean [] checked) {
      
      File topFile = new File(rootPath);      
      // A directory's matches are added before any subdirectory's, so results come out in
      // depth-first pre-order.
      File [] files = topFile.listFiles(new ExtensionFilter(this, extensions, checked));
      if (files != null) {
    	  addAll(files, result);
      }
      
      files = topFile.listFiles();
      if (files == null) {
    	  return;
      }
      
      for (File f: files) {
    	  //stop scanning if path contains /.
    	  if(f.isDirectory() && f.getPath().indexOf("/.") == -1) {
    		  scan(f.getPath(), result, extensions, checked);
    	  }
      }
  }  
  
  private static void addAll(File [] files, ArrayList list) {
	  for (File file : files) {
		  list.add(file);
	  }
  }      

  public static boolean isSdcardMounted() {
      String state = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(state)) {
          return canWriteDcim();
      }
      return false;
 }

  private static boolean canWriteDcim() {
      boolean result = false;
      String path = Environment.getExternalStorageDirectory().toString() + 
                              "/DCIM";
      File dir = new File(path);
      // Creates DCIM if missing; a leftover probe is removed first so that createNewFile can
      // report true.
      if (dir.isDirectory() || dir.mkdirs()) {
          File probe = new File(path, ".probe");
          try {
              if (probe.exists()) {
                  probe.delete();                  
              }
              if (probe.createNewFile()) {
                  probe.delete();
                  result = true;                  
              }
          } catch (IOException e) {                  
          }
      }
      return result;
  }
  
  /**
   * Returns the written file, or null when creation or copying fails, in which case a partial file
   * is deleted. It also closes the input stream, so the caller hands it over. Example: path
   * "ekoudai/collect" and name "12.ekd" write to root + "ekoudai/collect/12.ekd".
   */
  public final File saveFile(String path, String filename, InputStream is) { 
      OutputStream os = null; 
      File file = null; 
      try { 
          new File(root + path).mkdirs(); 
          file = new File(root + path + File.separator + filename); 
          // a failed create or a failed copy yields null
          try {
              // An existing file is not an error here; FileOutputStream then overwrites it.
              file.createNewFile(); 
          } catch (IOException e) {
              file = null;
              throw e;
          }
          os = new FileOutputStream(file);
          byte[] b = new byte[4096];
          int n=0;
       	  while((n=is.read(b)) != -1) { 	    	
              os.write(b, 0, n);        
          }
       	os.flush();
         } catch (IOException e) {
       	  e.printStackTrace(); 
       	  if (file != null) {
       	      file.delete();
       	      file = null;
       	  }
        } finally {
       	  try {
              is.close();
              os.close();
          } catch (Exception e) {
       	      e.printStackTrace(); 
          }
      }              
      return file;
  }           
  
  public final ArrayList findFiles(String path, String [] extensions, boolean [] checked) {
	  ArrayList results = new ArrayList();
	  scan(path, results, extensions, checked);
	  return results;
  }  
}
