/*
 * Checks how SDK start-up treats the .dat packages in the app's files directory against the
 * version written in union.version. With 5.9.8 written, InitMonkeySdk.loadInit deletes both
 * packages and loadShell then returns false. With 5.9.9 written, SdkLoader.initSdks keeps them and
 * loadShell returns true. Each test writes its files before starting the loader.
 */
package com.zendarel.unionsdk.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zendarel.unionsdk.api.run.SdkLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkLoaderTest {

    /**
     * Creates or overwrites the named file in the app's files directory and returns it, so a test
     * can check afterwards whether the file still exists.
     */
    private static File write(String name, String text) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return f;
    }

    @Test
    public void anotherSdkVersionOnDiskClearsTheOldPackages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        write("union.version", "5.9.8\n");
        File shell = write("MiguShell.Sdk.Lib.dat", "old shell");
        File amber = write("MiguAmber.Sdk.Lib.dat", "old amber");

        InitMonkeySdk.loadInit(app);

        assertFalse(shell.exists());
        assertFalse(amber.exists());
        assertFalse(InitMonkeySdk.loadShell(app));
    }

    @Test
    public void sameSdkVersionKeepsThePackagesAndLoadsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        write("union.version", "5.9.9\n");
        File shell = write("MiguShell.Sdk.Lib.dat", "shell");
        write("MiguAmber.Sdk.Lib.dat", "amber");

        SdkLoader.initSdks(app);

        assertTrue(shell.exists());
        assertTrue(SdkLoader.loadShell(app));
    }
}
