/*
 * Turns an encoded image string into a Bitmap via ByteCodec.decode and BitmapFactory, which
 * returns null when the bytes are not a decodable image.
 */
package com.dralafen;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.parse.ByteCodec;

public final class ImageDecoder {
    public static Bitmap decode(String strImgBase64)
    {
        byte[] RawImageData = ByteCodec.decode(strImgBase64);
        return BitmapFactory.decodeByteArray(RawImageData, 0, RawImageData.length);
    }
}
