/*
 * Checks the first two bytes of the four-byte marker that BookDownloader.saveBook writes at the
 * start of each .ekd file.
 */
package com.dralafen;

import java.io.IOException;
import java.io.InputStream;

public final class FileMagic {
    public static byte MAGIC_0 = 14;
    public static byte MAGIC_1 = 21;
    public static byte MAGIC_2 = -2;
    public static byte MAGIC_3 = -1;

    // Reads the 4-byte header; only the first two bytes are compared.
    public static boolean hasMagic(InputStream stream)
    {
        boolean isMagic = true;
        byte magics[] = new byte[4];
        try {
            // The stream moves past up to four bytes either way; if reading throws, the array
            // stays zero and the check fails because MAGIC_0 is 14.
            stream.read(magics);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if(magics[0] != MAGIC_0 || magics[1] != MAGIC_1)
            return false;
        return isMagic;
    }
}
