// Stand-in for the union SDK's blob loader (native, loads the encrypted .dat packages).
// It only checks that the package is there: a path in files/ or, for a bare name, an APK asset.
package com.zendarel.sdk.union;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;

public final class MiguLoad {
    public static void load(Context context, String sdkPath) throws Exception {
        File file = new File(sdkPath);
        if (file.isAbsolute()) {
            if (!file.isFile() || file.length() == 0) throw new FileNotFoundException(sdkPath);
        } else {
            context.getAssets().open(sdkPath).close();
        }
    }
}
