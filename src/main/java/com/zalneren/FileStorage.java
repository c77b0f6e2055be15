/*
 * Resolves and writes files under the external storage root. Each method except deleteRecursive
 * first checks that external storage is mounted, and otherwise returns null or does nothing.
 * getOrCreateFile and getFileInDir make the folder but not the file; writeInt and writeBytes
 * append, while writeBytesRange can also overwrite. Errors are caught, so the write methods give
 * no failure signal.
 */
package com.zalneren;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class FileStorage
{

  /**
   * Returns the file directly under the storage root only if it already exists; every other case
   * gives null.
   */
  public static File getStorageFile(String fileName)
  {
    File file = null;
    boolean sdCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
    if (sdCardExist)
    {
      try
      {
        File sdCardDir = Environment.getExternalStorageDirectory();
        file = new File(sdCardDir.getAbsolutePath() + File.separator + fileName);
        if (file.exists()) return file;
      }
      catch (Exception e)
      {
      }
    }
    return null;
  }

  /**
   * 获取指定文件夹下的文件,文件夹不存在时自动创建
   *
   * @param fileName
   *          文件名
   * @param dirName
   *          文件夹名
   * @return 文件,SD卡不可用时为null
   */
  public static File getOrCreateFile(String fileName, String dirName)
  {
    File folder = null;
    File file;
    boolean sdCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
    if (sdCardExist)
    {
      try
      {
        File sdCardDir = Environment.getExternalStorageDirectory();
        folder = new File(sdCardDir.getAbsolutePath() + File.separator + dirName);
        // mkdirs also creates missing parent folders, so a nested dirName such as a/b works; the
        // file itself is not created.
        if (!folder.exists()) folder.mkdirs();
        file = new File(folder + File.separator + fileName);
        return file;
      }
      catch (Exception e)
      {
      }
    }
    return null;
  }

  public static void writeInt(String fileName, String dirName, int content)
  {
    File file = null;
    File folder = null;
    boolean sdCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
    if (sdCardExist)
    {
      try
      {
        FileOutputStream fos;
        DataOutputStream dos;
        File sdCardDir = Environment.getExternalStorageDirectory();
        folder = new File(sdCardDir.getAbsolutePath() + File.separator + dirName);
        // mkdir creates only the last folder, so when dirName has a missing parent the folder is
        // not made, and createNewFile then throws into the catch.
        if (!folder.exists()) folder.mkdir();
        file = new File(folder + File.separator + fileName);
        if (!file.exists()) file.createNewFile();
        // Append mode adds each int after the existing bytes: two calls writing 1 and 2 leave the
        // eight bytes 00 00 00 01 00 00 00 02.
        fos = new FileOutputStream(file, true);
        dos = new DataOutputStream(fos);
        dos.writeInt(content);
        dos.close();
        fos.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * 将byte[]数据写入到文件
   *
   * @param fileName
   *          保存的文件名
   * @param dirName
   *          保存的文件路径名
   * @param cntt
   *          要保存的byte[]数据
   */
  public static void writeBytes(String fileName, String dirName, byte[] cntt)
  {
    File file = null;
    File folder = null;
    boolean sdCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
    if (sdCardExist)
    {
      try
      {
        FileOutputStream fos;
        File sdCardDir = Environment.getExternalStorageDirectory();
        folder = new File(sdCardDir.getAbsolutePath() + File.separator + dirName);
        if (!folder.exists()) folder.mkdir();
        file = new File(folder + File.separator + fileName);
        if (!file.exists()) file.createNewFile();
        fos = new FileOutputStream(file, true);
        fos.write(cntt);
        fos.flush();
        fos.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public static void writeBytesRange(String fileName, String dirName, byte[] b,
      int len, boolean append)
  {
    File file = null;
    File folder = null;
    boolean sdCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
    if (sdCardExist)
    {
      try
      {
        FileOutputStream fos;
        File sdCardDir = Environment.getExternalStorageDirectory();
        folder = new File(sdCardDir.getAbsolutePath() + File.separator + dirName);
        if (!folder.exists()) folder.mkdirs();
        file = new File(folder + File.separator + fileName);
        if (!file.exists()) file.createNewFile();
        // With append false the file is truncated first; only the first len bytes of b are
        // written, so a b of five bytes with len 3 writes three.
        fos = new FileOutputStream(file, append);
        fos.write(b, 0, len);
        fos.flush();
        fos.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public static boolean deleteRecursive(File dirFile)
  {
    // dirFile must be an existing directory, since listFiles returns null otherwise; the loop
    // stops at the first file that cannot be deleted.
    for (File file : dirFile.listFiles())
    {
      // A subfolder's result is ignored here, but if that subfolder was not emptied, the final
      // delete of dirFile fails and false is returned.
      if (file.isDirectory()) deleteRecursive(file);
      else if (!file.delete()) return false;
    }
    if (dirFile.delete()) return true;
    else return false;
  }

  /**
   * Like getOrCreateFile, but the folder is made with mkdir, so only one missing level is created;
   * the File is returned even if mkdir failed.
   */
  public static File getFileInDir(String fileName, String dirName)
  {
    File file = null;
    File folder = null;
    boolean sdCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);
    if (sdCardExist)
    {
      try
      {
        File sdCardDir = Environment.getExternalStorageDirectory();
        folder = new File(sdCardDir.getAbsolutePath() + File.separator + dirName);
        if (!folder.exists()) folder.mkdir();
        file = new File(folder + File.separator + fileName);
        return file;
      }
      catch (Exception e)
      {
      }
    }
    return null;
  }

}
