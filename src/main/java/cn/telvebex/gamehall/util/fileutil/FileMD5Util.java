/*
 * Streams the file in 8 KB chunks into MD5, so large files need not fit in memory, then writes the
 * 16-byte digest as 32 hex characters. A missing file, a read error or a null path is logged and
 * gives "".
 */
package cn.telvebex.gamehall.util.fileutil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import cn.telvebex.gamehall.util.L;

/** MD5 of a file's bytes, lower-case hex; "" when the file can't be read. */
public class FileMD5Util {
    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            L.e("FileMD5Util", e.getMessage());
            return "";
        }
    }
}
