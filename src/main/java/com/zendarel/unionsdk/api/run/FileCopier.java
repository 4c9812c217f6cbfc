/*
 * Fills a file in from the asset with the same name. Failures are logged as important and return
 * false.
 */
package com.zendarel.unionsdk.api.run;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the APK asset of the same name to the target file. */
final class FileCopier {
    private FileCopier() {
    }

    static boolean copy(Context context, File target) {
        try {
            // Writing to a ".tmp" sibling first, then renaming, means a half-written copy never
            // carries the target's name.
            File tmp = new File(target.getPath() + ".tmp");
            try (InputStream in = context.getAssets().open(target.getName());
                 OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            // The result is the rename's: false if the file could not be moved into place.
            return tmp.renameTo(target);
        } catch (Exception e) {
            Logger.log("FileCopier", "copy " + target.getName() + " failed: " + e, true);
            return false;
        }
    }
}
