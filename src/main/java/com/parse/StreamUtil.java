/*
 * readInt takes four bytes as little-endian through ByteReader, while readString's length prefix
 * uses DataInputStream's big-endian readInt, then decodes with the default charset.
 */
package com.parse;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtil
{

  public static int readInt(InputStream is)
  {
    byte b[] = new byte[4];
    try
    {
      // A short read or an IOException leaves the missing bytes zero.
      is.read(b);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    ByteReader reader = new ByteReader(b);
    return reader.readInt();
  }

  public static String readString(DataInputStream dis)
  {
    String str = "";
    try
    {
      int num = dis.readInt();
      byte b[] = new byte[num];
      dis.read(b);
      str = new String(b);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return str;
  }

}
