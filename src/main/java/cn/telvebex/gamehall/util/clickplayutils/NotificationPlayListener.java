/*
 * Receiver for the outcomes of starting a game: cancelling with optional type codes, opening the
 * play screen from game details plus VIP info or from a cloud extra bean, or going to login.
 */
package cn.telvebex.gamehall.util.clickplayutils;

import cn.telvebex.gamehall.model.bean.CloudExtraBean;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;

public interface NotificationPlayListener {

    void cancelPlay(int... type);

    void jumpToPlayActivity(GameDetail gameDetail, UserVipInfoBeen.ResultDataBean userVipInfo);

    void jumpToPlayActivity(CloudExtraBean cloudExtraBean);

    void jumpToLoginActivity();
}
