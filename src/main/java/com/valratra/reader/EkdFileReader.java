/*
 * Loads an ekd book file. After FileMagic accepts the header, it reads a length-prefixed XML
 * block, parsed by BookXmlParser.parseBookInfo, and then a length-prefixed cover image stored on
 * that BookInfo. Lengths are big-endian ints read through DataInputStream. A failed header check
 * or any read error gives null, and the stream is closed in finally.
 */
package com.valratra.reader;

import android.util.Log;

import com.dralafen.BookInfo;
import com.dralafen.FileMagic;
import com.parse.BookXmlParser;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class EkdFileReader
{

  public static BookInfo loadEkd(File ekdFile)
  {
    BookInfo book = null;
    InputStream is = null;
    // ekdFile must not be null, because this line runs outside the try.
    Log.v("debug", "ekdFile = " + ekdFile.getName());
    try
    {
      is = new FileInputStream(ekdFile);
      DataInputStream dis = new DataInputStream(is);
      if (FileMagic.hasMagic(dis))
      {
        int xmlInfoLength = dis.readInt();
        Log.v("debug", "bookInfoLen = " + xmlInfoLength);
        checkBlockLength(xmlInfoLength, ekdFile);
        byte[] xmlBytes = new byte[xmlInfoLength];
        dis.read(xmlBytes);
        String xmlInfo = new String(xmlBytes);
        BookInfo info = BookXmlParser.parseBookInfo(xmlInfo);
        // 读取图片
        int imgLen = dis.readInt();
        Log.v("debug", "imgLen = " + imgLen);
        checkBlockLength(imgLen, ekdFile);
        byte[] imgData = new byte[imgLen];
        dis.read(imgData);
        info.setImageData(imgData);
        book = info;
      }
      else
      {
        Log.e("exp", "not ekd file");
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (is != null)
      {
        try
        {
          is.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return book;
  }

  private static void checkBlockLength(int len, File ekdFile) throws IOException
  {
    // Checking before allocating means a corrupt length ends in the catch with null rather than a
    // negative or oversized array.
    if (len < 0 || len > ekdFile.length())
    {
      throw new IOException("invalid block length " + len);
    }
  }
}
