/*
 * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex digits; the text itself is
 * hashed, not a file.
 */
package main.box.logical;

import okio.ByteString;

public class LSign {

    public static String getFileMD5(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }
}
