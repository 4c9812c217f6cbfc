/*
 * Lists the user's current membership packages, one row per item. Each row shows the package name
 * with its total duration in words, a remaining time split into two numbers, and the expiry time.
 */
package cn.telvebex.gamehall.ui.adapter.vipadapter;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.model.bean.rsp.vip.UserCurrentVipRightsBeen;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserCurrentAdapter extends BaseQuickAdapter<UserCurrentVipRightsBeen.ResultDataBean, BaseViewHolder> {
    public UserCurrentAdapter() {
        super(R.layout.dialog_equity_recyclerview);

    }

    @Override
    protected void convert(BaseViewHolder helper, UserCurrentVipRightsBeen.ResultDataBean item) {
        // leftTime must contain a dot: the part before it fills the hour field and the part after
        // it fills the minute field.
        String[] split = item.leftTime.split("[.]");
        long totalTime = item.totalTime;
        // A total of -1 means no time limit.
        if (totalTime == -1) {
            helper.setText(R.id.meal_name, item.packageName + "一 不限时");
        } else {
            // totalTime is treated as seconds; 150 gives 0 hours and shows 2 minutes, 3600 shows 1
            // hour only, and 5400 gives 1 hour with 1800 seconds left, so 30 minutes.
            long hours = totalTime / 3600;
            if (hours == 0) {
                long minutes = totalTime / 60;
                helper.setText(R.id.meal_name, item.packageName + "一" + minutes + "分钟");
            } else {
                long otherMinute = totalTime % 3600;
                long minutes = otherMinute / 60;
                if (minutes == 0) {
                    helper.setText(R.id.meal_name, item.packageName + "一 " + hours + "小时");
                } else {
                    helper.setText(R.id.meal_name, item.packageName + "一" + hours + "小时" + minutes + "分钟");
                }
            }
        }
        helper.setText(R.id.tv_minute_number, split[1]);
        helper.setText(R.id.tv_hour_number, split[0]);
        helper.setText(R.id.tv_valid_time, "有效期至" + item.expireTime);
    }

}
