/*
 * Drives the Mine page and the client update from the main screen against the test backend.
 * openMine signs a new phone in, waits for the header's play time and opens Mine; the other page
 * tests use it too. The version the backend offers comes from the static VrHall.versionFile, which
 * the update test sets and which is put back after each test. installer and assertInstalls check
 * that a downloaded APK reaches the package installer once and matches the file the backend
 * serves.
 */
package com.zendarel.vrgame.activity;

import static com.zendarel.vrgame.AppRig.idleUntil;
import static com.zendarel.vrgame.AppRig.next;
import static com.zendarel.vrgame.AppRig.signIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvebex.gamehall.widget.dialog.BuyDialog;
import cn.telvebex.gamehall.widget.dialog.EquityDialog;
import cn.telvebex.gamehall.widget.dialog.UpdateDialog;
import cn.telvebex.gamehall.widget.dialog.VrTipDialog;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.VrHall;

/** The Mine page and the client update, from the main screen, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
    @Rule
    public AppRig app = new AppRig();

    @After
    public void noNewerVersion() {
        // versionFile is static and lives as long as the JVM, so a newer version left here would
        // bring up the update dialog in every later sign-in.
        VrHall.versionFile = "version.json";
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Signs in, waits for the header's play time, and taps Mine. */
    static MineActivity openMine(String phone) {
        MainActivity main = signIn(phone);
        TextView time = main.findViewById(R.id.time_tv);
        // "5小时0分钟" is the play time a new user is expected to have; waiting for it means the user
        // data has loaded before Mine opens.
        idleUntil("the play time", () -> "5小时0分钟".equals(time.getText().toString()));
        main.findViewById(R.id.rl_mine).performClick();
        return next(MineActivity.class);
    }

    /** Waits for the app to hand an APK to the package installer; the intent that it receives. */
    static Intent installer() {
        // One-element arrays, because the lambda can only write through an effectively final
        // reference.
        Intent[] install = new Intent[1];
        int[] opened = new int[1];
        idleUntil("the installer", () -> {
            // Drains every activity started since the last poll and skips the ones that aren't a
            // view intent, so any ACTION_VIEW started up to that point is counted.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(started.getAction())) {
                    install[0] = started;
                    opened[0]++;
                }
            }
            return install[0] != null;
        });
        // Exactly one view intent must have been started; two would mean the installer opened
        // twice for one tap.
        assertEquals("the installer opens once", 1, opened[0]);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        return install[0];
    }

    /**
     * With the default version file, the page shows the user's phone, play time and version
     * V1.1.1, and each row opens its screen or dialog; the version row answers that the app is
     * current.
     */
    @Test
    public void minePageShowsTheUserAndEachRowOpensWhatItNames() {
        String phone = "13800001311";
        MineActivity mine = openMine(phone);
        assertEquals(phone, ((TextView) mine.findViewById(R.id.mine_user_nickname)).getText().toString());
        assertEquals("5小时0分钟", ((TextView) mine.findViewById(R.id.tv_mine_time)).getText().toString());
        assertEquals("版本号V1.1.1", ((TextView) mine.findViewById(R.id.tv_mine_version)).getText().toString());
        ImageView head = mine.findViewById(R.id.mine_user_head);
        idleUntil("the head", () -> head.getDrawable() != null);

        mine.findViewById(R.id.mine_rl_help).performClick();
        next(HelpActivity.class);

        mine.findViewById(R.id.tv_buy).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyDialog && buy.isShowing());
        assertEquals(phone, text(buy, R.id.tv_user_name));
        buy.findViewById(R.id.rl_buy_close).performClick();

        mine.findViewById(R.id.rl_mine_equity).performClick();
        Dialog rights = ShadowDialog.getLatestDialog();
        assertTrue(rights instanceof EquityDialog && rights.isShowing());
        RecyclerView list = rights.findViewById(R.id.recy_meal);
        // The rights list is expected to hold one entry, and its buy button leads to the
        // BuyDialog.
        idleUntil("the rights", () -> list.getChildCount() == 1);
        rights.findViewById(R.id.btn_buy).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog);

        mine.findViewById(R.id.mine_rl_version).performClick();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof VrTipDialog);
        assertEquals("您已是最新版本", text(latest, R.id.content_tv));
    }

    @Test
    public void aNewerVersionShowsItsNotesItsApkGoesToTheInstallerAndMinesVersionRowOffersItToo() throws Exception {
        // Makes the backend offer 1.1.2, so signing in brings up the update dialog by itself.
        VrHall.versionFile = "version-1.1.2.json";
        MainActivity main = signIn("13800001312");
        idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本 1.1.2", text(update, R.id.tv_version_update));
        RecyclerView notes = update.findViewById(R.id.content_recycler);
        idleUntil("the notes", () -> notes.getChildCount() == 2);
        assertEquals("1. 新增游戏搜索", ((TextView) notes.getChildAt(0).findViewById(R.id.content1)).getText().toString());
        assertEquals("2. 修复已知问题", ((TextView) notes.getChildAt(1).findViewById(R.id.content1)).getText().toString());

        update.findViewById(R.id.btn_update).performClick();
        assertInstalls(installer());

        main.findViewById(R.id.rl_mine).performClick();
        MineActivity mine = next(MineActivity.class);
        mine.findViewById(R.id.mine_rl_version).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof VrTipDialog);
        assertEquals("当前不是最新版本，请及时更新", text(tip, R.id.content_tv));
        // second_tv on this tip starts the same update; installer() again needs exactly one new
        // view intent, because the first call drained the earlier ones.
        tip.findViewById(R.id.second_tv).performClick();
        assertInstalls(installer());
    }

    /** The installer gets the app's copy of the APK that the stand-in serves. */
    void assertInstalls(Intent install) throws Exception {
        Uri uri = install.getData();
        // The APK is handed over through the app's file provider authority, and its last path
        // segment names the file in getFilesDir.
        assertEquals("com.zendarel.vrgame.gamehall.files", uri.getAuthority());
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), uri.getLastPathSegment());
        // The copy that reached the installer must equal, byte for byte, the APK the backend
        // serves.
        assertArrayEquals(Files.readAllBytes(app.backend.file("vrgame-1.1.2.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }
}
