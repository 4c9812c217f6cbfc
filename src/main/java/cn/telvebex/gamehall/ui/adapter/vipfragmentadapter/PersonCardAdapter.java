/*
 * Fills a caller-supplied container with one member card chosen by login and membership state,
 * inflating a fresh layout on each call. Each card method fills in name, avatar and text, wires
 * its buttons to OnPersonCardAdapterCallBack, and then replaces whatever the container held. The
 * container and the callback must both be set, through the two-argument constructor or a
 * setAdapter overload, before a card method runs, since each card method writes into the container
 * and its buttons call the callback. setVipUserListener also tells the callback whether the card
 * should be shown at all.
 */
package cn.telvebex.gamehall.ui.adapter.vipfragmentadapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.GlideApp;
import cn.telvebex.gamehall.model.bean.rsp.mine.UserVipInfoBeen;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.StringUtils;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.widget.bannern.OnDoubleClickListener;
import cn.telvebex.gamehall.widget.image.RoundImageView;

/**
 * 会员页面-用户卡片
 */
public class PersonCardAdapter<T extends ViewGroup> {

    public static final String TAG = "PersonCardAdapter";
    Context mContext;
    /**
     * Target view group; after any card method reaches its add step, this container holds only
     * that one card.
     */
    T mContainer;
    OnPersonCardAdapterCallBack mOnPersonCardAdapterCallBack;

    /**
     * Leaves the container and callback null, so setAdapter(container, callback) has to follow
     * before any card is built.
     */
    public PersonCardAdapter(Context context) {
        this.mContext = context;
    }

    public PersonCardAdapter(T container, Context context) {
        this.mContainer = container;
        this.mContext = context;
    }

    /**
     * Replaces only the callback; the container stays as constructed.
     */
    public void setAdapter(OnPersonCardAdapterCallBack onPersonCardAdapterCallBack) {
        this.mOnPersonCardAdapterCallBack = onPersonCardAdapterCallBack;
    }

    public void setAdapter(T container, OnPersonCardAdapterCallBack onPersonCardAdapterCallBack) {
        this.mContainer = container;
        this.mOnPersonCardAdapterCallBack = onPersonCardAdapterCallBack;
    }

    /**
     * 未登录
     */
    public void setOutLoginListener() {
        // Inflated with no parent, so the root's XML layout attributes are dropped and the
        // container's default layout params apply when it is added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_fragment_person_card_i, null);
        TextView vipBtn = view.findViewById(R.id.vip_btn);
        TextView vipName = view.findViewById(R.id.vip_name);
        TextView vipDesc = view.findViewById(R.id.vip_desc);

        vipBtn.setText("立即登录");
        vipName.setText("开通星河云玩会员");
        vipDesc.setText("百款游戏大作在线畅玩");

        vipBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //立即登录
                mOnPersonCardAdapterCallBack.onImmediateLogin();
            }
        });
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    /**
     * 已登录未开通会员
     */
    public void setLoginUserListener() {
        // Logged-in, non-member card: the same layout as the logged-out card, plus the account
        // avatar and the nickname. The text is set after the view is added, which still updates
        // the visible card because these are the same view objects.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_fragment_person_card_i, null);
        TextView vipBtn = view.findViewById(R.id.vip_btn);
        TextView vipName = view.findViewById(R.id.vip_name);
        TextView vipDesc = view.findViewById(R.id.vip_desc);
        RoundImageView headImg = view.findViewById(R.id.vip_head_img);

        GlideApp.with(mContext).load(MiguSdkUtils.getInstance().getUserInfo().getHeadUrl()).into(headImg);
        String nickName = MiguSdkUtils.getInstance().getUserInfo().getNickname();
        // Every logged-in card passes the nickname through StringUtils.sub2Fit with 9 and true
        // before showing it.
        String userName = StringUtils.sub2Fit(nickName, 9, true);

        vipBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //立即开通
                mOnPersonCardAdapterCallBack.onImmediateOpen();
            }
        });
        mContainer.removeAllViews();
        mContainer.addView(view);

        vipBtn.setText("立即开通");
        vipName.setText(userName);
        vipDesc.setText("您还不是星河云玩会员");
    }

    /**
     * 已登录 未领取新手礼包
     */
    public void setNewUserListener() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_fragment_person_card_i, null);
        TextView vipBtn = view.findViewById(R.id.vip_btn);
        TextView vipName = view.findViewById(R.id.vip_name);
        TextView vipDesc = view.findViewById(R.id.vip_desc);
        RoundImageView headImg = view.findViewById(R.id.vip_head_img);

        GlideApp.with(mContext).load(MiguSdkUtils.getInstance().getUserInfo().getHeadUrl()).into(headImg);
        String nickName = MiguSdkUtils.getInstance().getUserInfo().getNickname();
        String userName = StringUtils.sub2Fit(nickName, 9, true);

        vipBtn.setText("立即领取");
        vipName.setText(userName);
        vipDesc.setText("您有一份新手礼包可领取");
        ImageView vidGift = view.findViewById(R.id.vip_gift);
        // The gift icon is made visible only on this card.
        vidGift.setVisibility(View.VISIBLE);

        vipBtn.setOnClickListener(new OnDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //立即领取
                mOnPersonCardAdapterCallBack.onImmediatePickUp();
            }
        });
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    /**
     * 已登录会员卡片
     */
    public void setLoginVipUserListener(UserVipInfoBeen.ResultDataBean.MemberRightsBean rightsBeen) {
        // Null rights leave the container unchanged and wire no buttons.
        if (rightsBeen == null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_fragment_person_card_ii, null);
        ImageView vipBadge = view.findViewById(R.id.vip_badge);
        vipBadge.setVisibility(View.VISIBLE);
        TextView vipBtn = view.findViewById(R.id.vip_btn);
        TextView vipName = view.findViewById(R.id.vip_name);
        TextView vipDesc = view.findViewById(R.id.vip_desc);
        RoundImageView headImg = view.findViewById(R.id.vip_head_img);
        TextView vipTime = view.findViewById(R.id.vip_time);
        vipTime.setVisibility(View.VISIBLE);
        TextView vipRead = view.findViewById(R.id.vip_read);
        TextView vipGuide = view.findViewById(R.id.vip_guide);
        GlideApp.with(mContext).load(MiguSdkUtils.getInstance().getUserInfo().getHeadUrl()).into(headImg);
        String nickName = MiguSdkUtils.getInstance().getUserInfo().getNickname();
        String userName = StringUtils.sub2Fit(nickName, 9, true);
        String vipTimeStr = "";
        String vipDescStr = "";

        String isLimitTime = rightsBeen.isLimitTime; //是否为不限时会员 0:否 1：是
        String isMonthlyContinuous = rightsBeen.isMonthlyContinuous; //是否自动续点 0:否 1：是
        String rightsType = rightsBeen.rightsType; //会员类型

        // With isLimitTime "0", rightsType "1" hides the badge and offers an upgrade through
        // onImmediatePay. Otherwise, isMonthlyContinuous "0" offers a renewal with the remaining
        // time. Any other value hides the button and the time and sends both links to
        // onImmediateUpgrade. Every isLimitTime other than "0", null included, takes the last
        // outer branch.
        if (TextUtils.equals(isLimitTime, "0")) {
            if (TextUtils.equals(rightsType, "1")) {
                vipBadge.setVisibility(View.GONE);
                vipTimeStr = "会员将于" + rightsBeen.expireTime + "到期";
                vipBtn.setText("立即升级");
                vipBtn.setOnClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        //立即升级
                        mOnPersonCardAdapterCallBack.onImmediatePay();
                    }
                });
            } else if (TextUtils.equals(isMonthlyContinuous, "0")) {
                //非自动续点包月会员
                vipTimeStr = "会员将于" + rightsBeen.expireTime + "到期";
                // Remaining time shows only when formentFreeTime returns exactly two parts; for
                // example, ["5","20"] gives "5小时20分钟", and any other length leaves the description
                // empty.
                String[] times = DateUtil.formentFreeTime(rightsBeen.remainTimeDisplay);
                String value = "";
                if (times.length == 2) {
                    value = times[0] + "小时" + times[1] + "分钟";
                }
                vipDescStr = value;
                vipBtn.setText("立即续费");
                vipBtn.setOnClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        //立即续费
                        mOnPersonCardAdapterCallBack.onImmediatePay();
                    }
                });
            } else {
                //自动续点包月会员
                vipBtn.setText("立即升级");
                vipBtn.setVisibility(View.GONE);
                vipTime.setVisibility(View.GONE);
                vipRead.setVisibility(View.VISIBLE);
                vipGuide.setVisibility(View.VISIBLE);
                vipDescStr = "连续包月会员";
                vipTimeStr = "升级会员更多惊喜";

                vipRead.setOnClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        //立即升级
                        mOnPersonCardAdapterCallBack.onImmediateUpgrade();
                    }
                });
                vipGuide.setOnClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        //立即升级
                        mOnPersonCardAdapterCallBack.onImmediateUpgrade();
                    }
                });
            }
        } else {
            //不限时会员
            vipTimeStr = "会员将于" + rightsBeen.expireTime + "到期";
            vipBtn.setText("立即续费");
            vipBtn.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    //立即续费
                    mOnPersonCardAdapterCallBack.onImmediatePay();
                }
            });
            vipDescStr = "不限时会员";
        }
        // Texts are applied once after branching, so each branch only decides the strings and the
        // button wiring.
        vipName.setText(userName);
        vipDesc.setText(vipDescStr);
        vipTime.setText(vipTimeStr);

        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    /**
     * 会员信息卡片
     */
    public void setVipUserListener(UserVipInfoBeen.ResultDataBean.MemberRightsBean rightsBeen) {
        // Null rights return without calling needShow, so the callback hears nothing for that
        // call.
        if (rightsBeen == null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_fragment_person_card_iii, null);
        ImageView vipBadge = view.findViewById(R.id.vip_badge);
        TextView vipName = view.findViewById(R.id.vip_name);
        RoundImageView headImg = view.findViewById(R.id.vip_head_img);
        TextView vipNoLimit = view.findViewById(R.id.vip_no_limit);
        TextView vipTime = view.findViewById(R.id.vip_time);
        TextView vipTimeSub = view.findViewById(R.id.vip_time_);
        LinearLayout vipMore = view.findViewById(R.id.more);

        L.e(TAG, "设置用户vip信息");

        String rightsType = rightsBeen.rightsType; //会员类型
        // A null or empty rightsType and "-1" both report needShow(false) and leave the container
        // as it was. Only a non-empty type other than "-1", together with vipFlag true, places the
        // card.
        if (TextUtils.isEmpty(rightsType)) {
            //没有获取到接口  也不显示了
            mOnPersonCardAdapterCallBack.needShow(false);
        } else if (TextUtils.equals(rightsType, "-1")) {
            //不是会员
            mOnPersonCardAdapterCallBack.needShow(false);
        } else {
            if (rightsBeen.vipFlag) {
                // isLimitTime "1" shows the no-limit label and hides both time views; any other
                // value, null included, shows the remaining-time views.
                if (TextUtils.equals(rightsBeen.isLimitTime, "1")) {
                    //不限时会员
                    vipNoLimit.setVisibility(View.VISIBLE);
                    vipTime.setVisibility(View.GONE);
                    vipTimeSub.setVisibility(View.GONE);
                } else {
                    // Shows the time only when formentFreeTime returns at least two elements; for
                    // example, ["12","30"] shows "12小时30分钟".
                    String[] times = DateUtil.formentFreeTime(rightsBeen.remainTimeDisplay);
                    vipNoLimit.setVisibility(View.GONE);
                    vipTime.setVisibility(View.VISIBLE);
                    vipTimeSub.setVisibility(View.VISIBLE);
                    String value = "";
                    if (times.length >= 2) {
                        value = times[0] + "小时" + times[1] + "分钟";
                    }
                    vipTimeSub.setText(value);
                }
                // The show signal goes out before the card is placed in the container, so the
                // callback runs while the container still holds its previous content.
                mOnPersonCardAdapterCallBack.needShow(true);
                // Unlike the other cards' buttons, which use OnDoubleClickListener, this link uses
                // NoDoubleNetClickListener with the context.
                vipMore.setOnClickListener(new NoDoubleNetClickListener(mContext) {
                    @Override
                    public void onNoDoubleClick(View view) {
                        //查看更多
                        mOnPersonCardAdapterCallBack.onLookOver();
                    }
                });
                mContainer.removeAllViews();
                mContainer.addView(view);
            } else {
                mOnPersonCardAdapterCallBack.needShow(false);
            }
        }
    }

    /**
     * Receives every button action from the cards, plus the show or hide decision from
     * setVipUserListener. onImmediatePay serves both the renewal buttons and the rightsType "1"
     * upgrade button. onImmediateUpgrade is called only by the read and guide links of the
     * auto-renew card.
     */
    public interface OnPersonCardAdapterCallBack {

        void onImmediateLogin();

        void onImmediateOpen();

        void onImmediatePickUp();

        void onImmediatePay();

        void onImmediateUpgrade();

        void onLookOver();

        /**
         * Called only by setVipUserListener: true once a member card is about to be placed, false
         * for a missing type, a "-1" type or a false vipFlag.
         */
        void needShow(boolean show);
    }
}
