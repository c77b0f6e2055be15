/*
 * Re-encodes a text file in place: it is read line by line in the old charset and written to a
 * temporary file in the new charset, and the temporary file then takes over the original's path.
 * Any exception is logged and swallowed, so callers get no sign of failure.
 */
package com.zalratec;

import android.util.Log;

import com.zalneren.FileStorage;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * 文本文件转换类型器
 */
public final class TextFileConverter {
    /**
	 * 将文件从一种编码转换为另一种编码
     * @param file 文件路径
     * @param codeOld
	 *            ，用于解码文件的编码格式
     * @param codeNew
	 *            ，编码文件的编码格式
     */
	public static void convertEncoding(String file, String codeOld,String codeNew) {
    	  try {
                
    		File fin = new File(file);
    		// The same temporary file name and folder are used on every call.
    		File fout = FileStorage.getOrCreateFile("temp.txt","bookshelf/txtTemp");
    		if(!fout.exists()) fout.createNewFile();
    		
    		InputStream in = new FileInputStream(fin);
    		OutputStream out = new FileOutputStream(fout);
    		BufferedReader reader = new BufferedReader(new InputStreamReader(in, codeOld));       
    		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, codeNew));       
    		
    		for (String line = null;(line = reader.readLine()) != null;) {       
    			// Every line ends with CRLF, whatever the input used, and a last line without a
    			// terminator gains one.
    			writer.write(line + "\r\n");         
    		}       
    		
    		reader.close();       
    		in.close();       
    		writer.close();       
    		out.close();        
    		// The original is removed first so that the temporary file can take its name.
    		fin.delete();       
    		// When the rename fails, the bytes are copied over in 8 KB blocks and the temporary
    		// file stays where it is.
    		if (!fout.renameTo(fin)) {
    			InputStream tin = new FileInputStream(fout);
    			OutputStream tout = new FileOutputStream(fin);
    			byte[] buf = new byte[8192];
    			for (int n; (n = tin.read(buf)) > 0;) {
    				tout.write(buf, 0, n);
    			}
    			tin.close();
    			tout.close();
    		}
    	  }       
    	  catch (Exception e) {     
    		  Log.v("exp", "gbToUnicode exp =" + e.toString());
    		e.printStackTrace();        
    	  }        
    } 

}
