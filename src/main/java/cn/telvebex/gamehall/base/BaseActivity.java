/*
 * Base for the app's screens: onCreate runs a fixed setup order and ties each activity to the
 * default EventBus until onDestroy. A visible-activity counter in Flags, shared by every subclass,
 * turns onStart and onStop into app-wide foreground and background reports to BIUtil and an
 * ApplicationBackgroundOrForegroundEvent. Bus events let one screen close the others:
 * FinishAllEvent after a restore from saved state, LogoutEvent on logout.
 */
package cn.telvebex.gamehall.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.event.EmptyEvent;
import cn.telvebex.gamehall.event.FinishAllEvent;
import cn.telvebex.gamehall.model.ApplicationBackgroundOrForegroundEvent;
import cn.telvebex.gamehall.push.LogoutEvent;
import cn.telvebex.gamehall.util.ActivityManager;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    public boolean isActivityDestroyed = false;
    /**
     * Set by onResume and onPause; onCreate also clears isOnPause. Here only the FinishAllEvent
     * log reads isOnPause.
     */
    public boolean
            isOnResume = false,
            isOnPause = false;

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 获取数据
     */
    public abstract void getData();

    /**
     * 传入依布局的id
     */
    public abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOnPause = false;
        // A non-null bundle means the system is recreating this activity; it then posts
        // FinishAllEvent, finishes, and starts a splash activity loaded by name. The event is
        // posted before this activity registers on the bus, so it never reaches itself, and the
        // rest of onCreate still runs after finish().
        if(savedInstanceState != null) {
            L.e("savedInstanceState",savedInstanceState+"|"+this.getClass().getSimpleName());
            EventBus.getDefault().post(new FinishAllEvent());
            try {
                finish();
                overridePendingTransition(0,0);
                Intent intent = new Intent();
                intent.setClass(this,Class.forName("com.zendarel.vrgame.activity.SplashActvitiy"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventBus.getDefault().register(this);
        // initData runs before setContentView, so it cannot look up views; initView runs once the
        // layout exists and the activity is in ActivityManager, then getData.
        initData();
        setContentView(getContentView());
        ActivityManager.getInstance().addActivity(this);
        initView();
        getData();
    }

    public void jumpActivity(Class clazz) {
        jumpActivity(clazz, false);
    }

    public void jumpActivity(Class clazz, boolean isfinish) {
        if (clazz == null)
            return;
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        if (isfinish)
            finish();
    }

    public void jumpActivity(Class clazz, Intent intent) {
        if (intent != null) {
            jumpActivity(clazz, intent, false);
        }
    }

    public void jumpActivity(Class clazz, Intent intent, boolean isfinish) {
        if (clazz == null)
            return;
        // A null intent starts nothing, yet isfinish still finishes the activity.
        if (intent != null) {
            intent.setClass(this, clazz);
            startActivity(intent);
        }
        if (isfinish)
            finish();
    }

    @Override
    protected void onStart() {
        // A count of 0 before the increment means no activity was visible, so this start is
        // reported as entering the foreground and its time is saved under back_2_activity. A new
        // activity's onStart runs before the old one's onStop, so switching screens keeps the
        // count above 0.
        if (Flags.getInstance().activityVisibleCount == 0) {
            BIUtil.saveBIInfoType("resume", "进入 前台");
            BIUtil.uploadLoginInfoLog("1", 0L);
            SPUtils.putShareValue("back_2_activity", System.currentTimeMillis());
            EventBus.getDefault().post(new ApplicationBackgroundOrForegroundEvent(false));
        }
        Flags.getInstance().activityVisibleCount++;
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isOnResume = true;
        isOnPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        isOnPause = true;
    }

    @Override
    protected void onStop() {
        Flags.getInstance().activityVisibleCount--;
        // Reaching 0 means no activity is visible; the time since back_2_activity goes out in
        // whole seconds, e.g. stored 1,000,000 ms and now 1,065,500 ms gives 65.
        if (Flags.getInstance().activityVisibleCount == 0) {
            BIUtil.saveBIInfoType("resign", "进入 后台");
            BIUtil.uploadLoginInfoLog("3",
                    (System.currentTimeMillis() - SPUtils.getShareLong("back_2_activity")) / 1000L);
            EventBus.getDefault().post(new ApplicationBackgroundOrForegroundEvent(true));
        }
        super.onStop();
    }

    public void finishActivity() {
        finish();
    }

    public void showToast(String content) {
        ToastUtils.showShort(content);
    }

    @Override
    protected void onDestroy() {
        isActivityDestroyed = true;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(EmptyEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(LogoutEvent event) {
        // Every registered activity gets this event and finishes. One whose simple name contains
        // "MainActivity" also removes the "phone" value and opens the login activity with
        // isFromLogout set, so one login screen starts per such instance.
        if (this.getClass().getSimpleName().contains("MainActivity")) {
            finish();
            try {
                SPUtils.removeShareValue("phone");
                Intent intent = new Intent();
                intent.putExtra("isFromLogout",true);
                intent.setClass(this,Class.forName("com.zendarel.vrgame.activity.LoginActivity"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    public boolean isWebActivity() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(FinishAllEvent event){
        // Acts only when getVRBrand() returns "3"; otherwise the event is ignored and the activity
        // stays open. overridePendingTransition(0,0) closes it without animation.
        if(TextUtils.equals(AppUtils.getVRBrand(), "3")) {
            L.e("FinishAllEvent","FinishAllEvent|"+this.getClass().getSimpleName()+"|"+isOnPause);
            finish();
            overridePendingTransition(0,0);
        }
    }
}
