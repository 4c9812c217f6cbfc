package com.zendarel.vrgame.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.telvebex.gamehall.ui.activity.cloud_runing_game.CloudGameAnimActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.GameLoadingLandActivity;
import cn.telvebex.gamehall.ui.activity.cloud_runing_game.LightPlayCloudGameLandActivity;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;

import com.zendarel.vrgame.AppRig;
import com.zendarel.vrgame.activity.MainActivity;
import com.zendarel.vrgame.activity.SplashActvitiy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The `gameplay` link: the activity that the manifest gives for it plays the game as a card's tap does, or opens an installed app. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayLinkTest {
    @Rule
    public AppRig app = new AppRig();

    @Before
    public void setUp() throws Exception {
        PlayRig.cloud(app.backend);
        PlayRig.platform();
    }

    @After
    public void endSession() {
        PlayRig.endSession();
    }

    /** The link as a browser sends it, to the activity that the manifest resolves it to. */
    private static SplashActvitiy follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        assertEquals(SplashActvitiy.class.getName(), found.get(0).activityInfo.name);
        SplashActvitiy splash = Robolectric.buildActivity(SplashActvitiy.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void aLinkStartsTheAppAndPlaysTheGame() {
        // A user who signed in before; the app is started again by the link (nothing in memory).
        AppRig.signIn("13800170001").finish();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MiguSdkUtils.getInstance().userId = 0;
        follow("vrgame://gameplay?gameid=vr001");
        AppRig.next(MainActivity.class);
        assertTrue(PlayRig.texts(loadingScreen().getWindow().getDecorView()).contains("星际穿越"));
        PlayRig.runUntil("the play screen", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && LightPlayCloudGameLandActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void aLinkWhileTheAppRunsReachesTheMainScreensNewIntent() {
        MainActivity main = AppRig.signIn("13800170002");
        follow("vrgame://gameplay?gameid=vr004");
        Intent toMain = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // MainActivity is singleTask: Android hands the intent to the running one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, toMain);
        assertTrue(PlayRig.texts(loadingScreen().getWindow().getDecorView()).contains("太空射击"));
    }

    @Test
    public void aLinkWithAPackageNameOpensThatInstalledApp() {
        PlayRig.installed("com.example.vrnative015");
        MainActivity main = AppRig.signIn("13800170003");
        follow("vrgame://gameplay?packagename=com.example.vrnative015");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.vrnative015", open.getComponent().getPackageName());
    }

    /** The cloud game's chain as a card's tap runs it: the start animation, then the loading screen. */
    private static GameLoadingLandActivity loadingScreen() {
        AppRig.next(CloudGameAnimActivity.class);
        return AppRig.next(GameLoadingLandActivity.class);
    }

}
