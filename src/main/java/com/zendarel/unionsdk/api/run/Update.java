package com.zendarel.unionsdk.api.run;

import android.content.Context;

import java.io.File;

/**
 * Applies SDK packages that the update SDK downloaded into files/union_update: each replaces
 * its file in files/ at this start.
 */
final class Update {
    static final String DIR = "union_update";

    private Update() {
    }

    static void apply(Context context) {
        File dir = new File(context.getApplicationContext().getFilesDir(), DIR);
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            File target = new File(context.getApplicationContext().getFilesDir(), f.getName());
            target.delete();
            if (f.renameTo(target)) {
                Logger.log("Update", "applied " + f.getName(), true);
            }
        }
    }
}
