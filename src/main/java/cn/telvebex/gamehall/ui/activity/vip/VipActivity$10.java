package cn.telvebex.gamehall.ui.activity.vip;

import cn.telvebex.gamehall.event.pay.PayOverTimeEvent;
import cn.telvebex.gamehall.presenter.game.CloudGameNeedQueueupPresenter;
import cn.telvebex.gamehall.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles the member-info query after payment. Both outcomes hide the loading window, post
 * PayOverTimeEvent with mPaySuccess set, and close the screen.
 */
class VipActivity$10 implements CloudGameNeedQueueupPresenter.QueryUserVipInfoListener {
    final cn.telvebex.gamehall.ui.activity.vip.VipActivity this$0;

    VipActivity$10(cn.telvebex.gamehall.ui.activity.vip.VipActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void querySuccess() {
        // Ignore a result that arrives after the screen is destroyed.
        if (this.this$0.isActivityDestroyed) return;
        AppUtils.hideLoadingWindow();
        PayOverTimeEvent event = new PayOverTimeEvent();
        event.mPaySuccess = true;
        EventBus.getDefault().post(event);
        this.this$0.finishActivity();
    }

    @Override
    public void queryFail() {
        if (this.this$0.isActivityDestroyed) return;
        PayOverTimeEvent event = new PayOverTimeEvent();
        event.mPaySuccess = false;
        EventBus.getDefault().post(event);
        AppUtils.hideLoadingWindow();
        this.this$0.finishActivity();
    }
}
