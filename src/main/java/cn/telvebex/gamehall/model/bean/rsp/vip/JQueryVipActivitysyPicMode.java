package cn.telvebex.gamehall.model.bean.rsp.vip;

import cn.telvebex.gamehall.widget.bannern.SimpleBannerInfo;

/**
 * Banner entry for the VIP activity list; only getXBannerUrl is overridden here.
 */
public class JQueryVipActivitysyPicMode extends SimpleBannerInfo {
	public int id;//活动Id
	public String name;//活动名称
	public String platform;//测试数据 visitor,vip,cmcc,telecom,unicom 上架活动平台列表（多值）
	public String activityPic;//图片链接
	public String activityUrl;//活动链接
	public int displayRule;//展示规则
	public int displayUserGroup;//展示用户组
	public int accessRule;//权限规则
	public int shareId;//分享状态
	public int orderFlag;//序号
	public int ssoType;//0表示外链，1表示内链

	/**
	 * Always returns null, so banner code gets no URL from this type; the picture link is kept in
	 * activityPic.
	 */
	@Override
	public Object getXBannerUrl() {
		return null;
	}
}
