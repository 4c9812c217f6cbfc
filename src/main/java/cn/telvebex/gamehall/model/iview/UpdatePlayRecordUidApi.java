/*
 * A view's callbacks for the member-rights query: the member info on success, otherwise a message.
 */
package cn.telvebex.gamehall.model.iview;

import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;

/**
 * Result of UpdatePlayRecordUidPresenter's member-rights query.
 */
public interface UpdatePlayRecordUidApi {

    void upSuccess(UserVipInfoBeen userVipBeen);

    void fail(String msg);
}
