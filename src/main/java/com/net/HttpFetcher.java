package com.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpFetcher
{

  public static byte[] readAllBytes(InputStream inputStream) throws IOException
  {
    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    // this is storage overwritten on each iteration with bytes
    int bufferSize = 1024;
    byte[] buffer = new byte[bufferSize];
    // we need to know how may bytes were read to write them to the byteBuffer
    int len = 0;
    while ((len = inputStream.read(buffer)) != -1)
    {
      byteBuffer.write(buffer, 0, len);
    }
    byte[] result = byteBuffer.toByteArray();
    byteBuffer.close();
    inputStream.close();
    return result;
  }

  /**
   * 根据url下载数据
   *
   * @param uurl
   *          下载地址
   * @return 下载的数据,失败时为null
   */
  public static byte[] download(String uurl)
  {
    byte[] result = null;
    try
    {
      URL url = new URL(uurl);
      HttpURLConnection coon = (HttpURLConnection) url.openConnection();
      coon.setRequestMethod("GET");
      if (coon.getResponseCode() == 200)
      {
        result = readAllBytes(coon.getInputStream());
      }
      coon.disconnect();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

}
