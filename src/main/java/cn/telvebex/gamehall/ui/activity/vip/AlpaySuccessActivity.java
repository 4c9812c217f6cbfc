/*
 * Shows an empty layout, and when getData runs it posts an AiPaySuccessEvent on the default
 * EventBus and finishes at once, so it only passes that signal on to subscribers.
 */
package cn.telvebex.gamehall.ui.activity.vip;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.base.BaseActivity;
import cn.telvebex.gamehall.event.vip.AiPaySuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class AlpaySuccessActivity extends BaseActivity {
    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public int getContentView() {
        return R.layout.alpay_empty_view;
    }

    @Override
    public void getData() {
        EventBus.getDefault().post(new AiPaySuccessEvent());
        finishActivity();
    }
}
