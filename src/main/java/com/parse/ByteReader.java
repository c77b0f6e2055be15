/*
 * Decodes little-endian 32-bit ints from a byte array, advancing a read position.
 */
package com.parse;

/**
 * 从byte数组中读取数据
 *
 */
public final class ByteReader
{
  private byte data[] = null;
  private int pos = 0;

  public ByteReader(byte[] data)
  {
    this.data = data;
  }

  public final int readInt()
  {
    int value = 0;
    // With fewer than four bytes left, it returns 0 without advancing.
    if (pos + 4 > data.length) return value;
    for (int i = 0; i < 4; i++)
    {
      value |= (data[pos + i] & 0xff) << (i * 8);
    }
    pos += 4;
    return value;
  }
}
