package com.zendarel.vrgame.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;
import com.zendarel.vrgame.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** A native VR game (vrGameType 3) from a card of the VR list: the headset brand, open, download, verify, install. */
@RunWith(RobolectricTestRunner.class)
public class NativeVrGameTest {
    @Rule
    public AppRig app = new AppRig();

    @Before
    public void setUp() {
        PlayRig.platform();
        // Files are served with no added delay. The cancel test raises this to 3000 so that its
        // second tap lands while the download is still running.
        app.backend.fileDelayMs = 0;
        // A Pico headset (brand "1").
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Pico");
        // Both BRAND and MANUFACTURER are set, so a check on either field sees Pico.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Pico");
    }

    private static TextView bar(MainActivity main, String name) {
        // Finds the card first, waiting until it shows, then reads the bar's label, such as 安装
        // after a download or 暂停中 after a cancel or rejection.
        return PlayRig.card(main, name).findViewById(R.id.download_bar).findViewById(R.id.progress_download_text);
    }

    /** The next activity that the app asks Android for. */
    private static Intent started() {
        Intent[] next = new Intent[1];
        // `getNextStartedActivity` removes the intent it returns, so each call sees the following
        // one. The one-element array carries the value out of the lambda.
        PlayRig.runUntil("an activity started", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aTapDownloadsTheApkChecksItAndHandsItToTheInstaller() throws Exception {
        MainActivity main = AppRig.signIn("13800160001");
        PlayRig.tap(main, "丛林冒险");
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file is named after the served file's MD5 plus ".apk". So the install URI
        // has to end with that name, and that file has to exist under getFilesDir.
        String md5 = app.backend.md5("com.example.vrnative006.apk");
        assertTrue(install.getData().toString(), install.getData().toString().endsWith(md5 + ".apk"));
        assertTrue(new File(main.getFilesDir(), md5 + ".apk").isFile());
        assertEquals("安装", bar(main, "丛林冒险").getText().toString());
    }

    @Test
    public void aTapWhileItDownloadsCancelsIt() {
        app.backend.fileDelayMs = 3000;
        MainActivity main = AppRig.signIn("13800160002");
        PlayRig.tap(main, "机甲对决");
        // OkDownload identifies the task by URL, parent directory and file name. Waiting for
        // RUNNING makes the second tap hit the download mid-flight rather than start a new one.
        PlayRig.runUntil("the download runs", () -> com.liulishuo.okdownload.StatusUtil.getStatus(
                app.backend.url() + "files/com.example.vrnative009.apk", main.getFilesDir().getPath(),
                md5("com.example.vrnative009.apk") + ".apk") == com.liulishuo.okdownload.StatusUtil.Status.RUNNING);
        PlayRig.tap(main, "机甲对决");
        PlayRig.runUntil("paused", () -> "暂停中".contentEquals(bar(main, "机甲对决").getText()));
        // No install intent may follow the cancel.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anInstalledGameOpensAndIsReported() {
        // Registered before sign-in, together with a launcher activity, so the package manager
        // already lists the game when its card is tapped.
        PlayRig.installed("com.example.vrnative012");

        MainActivity main = AppRig.signIn("13800160003");
        PlayRig.tap(main, "飞行训练");
        Intent open = started();
        assertEquals("com.example.vrnative012", open.getComponent().getPackageName());
        // Matches a backend event by both its name and the package. `runUntil` keeps the looper
        // turning for up to 20 s while the report arrives.
        PlayRig.runUntil("the report", () -> app.backend.launch.events.stream()
                .anyMatch(e -> "StreamingStarted".equals(e.optString("event")) && "com.example.vrnative012".equals(e.optString("packageName"))));
    }

    @Test
    public void aGameForAnotherHeadsetSaysSo() {
        MainActivity main = AppRig.signIn("13800160004");
        PlayRig.tap(main, "极速赛车");
        // Waits for a dialog whose shown texts contain this message.
        PlayRig.dialogWith("暂不支持您的VR设备，敬请期待");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFileWhoseMd5DiffersIsNotInstalled() {
        MainActivity main = AppRig.signIn("13800160005");
        PlayRig.tap(main, "沙漠寻宝");
        // Only the outcome is checked: the bar falls back to 暂停中, no installer is started and no
        // APK exists under that checksum's name.
        PlayRig.runUntil("rejected", () -> "暂停中".contentEquals(bar(main, "沙漠寻宝").getText()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(new File(main.getFilesDir(), "0123456789abcdef0123456789abcdef.apk").exists());
    }

    /**
     * Turns `backend.md5`'s checked exception into an AssertionError so it can be called inside
     * the `runUntil` lambda, which may throw none.
     */
    private String md5(String file) {
        try {
            return app.backend.md5(file);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
