/*
 * Decides whether video or game traffic runs on a directional data-plan order, and reports each
 * decision to a registered DirectionalListener. directHandle is the entry point. It first checks
 * the network and a display flag. If GlobalAboutGames.pseudoCode is empty, it fetches a signed
 * pseudo code, caches it and calls itself again. It then posts the code to the order endpoint and
 * turns the reply into tags passed through callbackSelect. Results go to the listener set by
 * setListener, and the reply also updates Flags.isFirectionalFlow_VIP and
 * Flags.isFirectionalFlowToast. generateDirectFlowURL separately builds a signed page URL from
 * login info.
 */
package cn.telvebex.gamehall.util;

import android.text.TextUtils;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.model.bean.GameDetail;
import cn.telvebex.gamehall.model.bean.directionalflow.DirectionalFlowResponse;
import cn.telvebex.gamehall.model.bean.directionalflow.PseudoCodeResponse;
import cn.telvebex.gamehall.net.HttpCallBack;
import cn.telvebex.gamehall.net.HttpUtil;
import cn.telvebex.gamehall.util.miguSdk.MiguSdkUtils;
import cn.telvebex.gamehall.net.WebSocketUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Description 定向流量工具类
 */
public class DirectionalFlowUtil {

    /**
     * Compared with resultData.isOrder; only an exact "1" counts as an active order, and every
     * other value takes the not-ordered branch.
     */
    private final String IS_ORDERED = "1";//是否订购赠送流量
    public final static int VIDEO = 0;//视频页
    public final static int GAME_ICON = 1;//游戏列表CBP-游戏
    public final static int GAME_PLAY = 2;//游戏列表下载游戏
    public final static int GAME_RUNNING = 3;//正在运行的游戏
    /**
     * Passed in both tag slots whenever the plan is not used or a one-time tip was already given.
     */
    public final static int NONE = 100;//不是定向流量状态-usingForToast使用

    /**
     * leftFlow is matched as an exact string, so only "10" and "0" get special handling; any other
     * value, such as "50", falls to the full-plan branch.
     */
    private final String TEN_PERCENT = "10";//剩余流量为10%
    private final String ZERO_PERCENT = "0";//流量用完
    /**
     * Key used to persist the fetched pseudo code through SPUtils; this class only writes it.
     */
    private final String SHARE_PCID = "SHARE_PCID";//流量伪码本地存储key

    /**
     * These values share numbers with TOAST and DIALOG. queryDirectFlowOrder passes them as the
     * showToastOrDialog argument, so ALWAYS_TEN arrives as 0 and ONCE as 1.
     */
    public final static int ALWAYS_TEN = 0;//一直Toast
    public final static int ONCE = 1;//1次Toast
    public final static int ALWAYS_FULL = 3;//流量包含VIP余量

    public final static int TOAST = 0;//弹Toast
    public final static int DIALOG = 1;//弹Dialog

    private DirectionalListener directionalListener;
    /**
     * Self-reference returned by setListener so that calls can be chained.
     */
    private DirectionalFlowUtil directionalFlowUtil = this;
    /**
     * Replaces any earlier listener. With no listener set, callbackSelect discards every result.
     */
    public DirectionalFlowUtil setListener(DirectionalListener directionalListener)
    {
        this.directionalListener=directionalListener;
        return directionalFlowUtil;
    }
    public interface DirectionalListener{

        /**视频定向流量处理业务
         * @param usingDirectionalFlow 是否走定向流
         * @param showToastOrDialog 显示Toast还是Dialog
         * @param usingForToast 是否需要显示Toast
         */
        void videoPlay(boolean usingDirectionalFlow, int showToastOrDialog, int usingForToast);

        /**游戏定向流量处理业务
         * @param usingDirectionalFlow 是否走定向流
         * @param showToastOrDialog 显示Toast还是Dialog
         * @param usingForToast 是否需要显示Toast
         */
        void gamePlay(boolean usingDirectionalFlow, int showToastOrDialog, int usingForToast);
    }

    /**
     * 生成定向流量url
     */
    public String generateDirectFlowURL(){

        // The second-resolution timestamp doubles as the channel sequence number, so two calls
        // within the same second share it.
        String currentTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String channelId = "YOUR_FLOW_CHANNEL_ID";//SP渠道ID
        String channelSeqId = currentTime;//SP渠道交易流水号：格式为YYYYMMDDHHMISS
        String pageType = "SIMPLEWAP";
        String bu = "";//合作商bu
        // bu is empty at this point, so the Base64 branch is skipped and an empty bu is both
        // signed and sent.
        if (!TextUtils.isEmpty(bu)) {
            bu = android.util.Base64.encodeToString(bu.getBytes(), android.util.Base64.NO_WRAP);//Base64
        }

        String userId = "";
        String mobileNum = "";

        String priKey = "YOUR_PRIVATE_KEY";

        // TreeMap keeps keys in ascending order, so buildSign receives the parameters sorted by
        // name regardless of insertion order.
        Map<String, Object> param = new TreeMap<String, Object>(); //参数map，value可以是String整型集合
        param.put("channelId", channelId);
        param.put("channelSeqId", channelSeqId);
        // userId and mobileNum are signed only when login info exists. Without it they stay empty
        // strings in the URL but are absent from the signed map.
        if (MiguSdkUtils.getInstance().getLoginInfo() != null){
            userId = String.valueOf(MiguSdkUtils.getInstance().getLoginInfo().userId);
            mobileNum = String.valueOf(MiguSdkUtils.getInstance().getLoginInfo().phone);
            param.put("userId", userId);
            param.put("mobileNum", mobileNum);
        }
        param.put("pageType", pageType);
        param.put("bu", bu);

        // 第二步：计算签名sign
        String sign = "";
        try {
            // If signing or encoding throws, the stack trace is printed, sign stays empty and the
            // URL is still returned.
            sign = URLEncoder.encode(SignUtil.buildSign(priKey, param), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 第三步：拼接url
        //测试环境
        String encodeURL = "https://dev.10086.cn/rwk/showFlowGroup.action?channelId="
                + channelId + "&channelSeqId=" + channelSeqId + "&pageType=" + pageType + "&mobileNum=" + mobileNum + "&bu=" + bu + "&userId="+userId+ "&sign=" + sign;

        // Only sign is URL-encoded; the other values are appended as they are.
        return encodeURL;
    }

    /**
     * 入口
     * @param fromTag 0:video 1:游戏列表CBP游戏 2:游戏列表下载游戏 3:正在运行的游戏
     */
    public void directHandle(int fromTag, GameDetail gameDetail){
        //非移动网络/关闭提示
        if (!judgeBasic()){ callbackSelect(false,fromTag,NONE,NONE);return;}
        //判断是否需要走伪码流程
        if (TextUtils.isEmpty(GlobalAboutGames.getInstance().pseudoCode))
        {
            // Asynchronous. On success, queryPseudoCode caches the code and re-enters
            // directHandle, which then takes the branch below. A fromTag outside 0–3 with a cached
            // code produces no callback.
            queryPseudoCode(fromTag,gameDetail);
        }  else {
            //有伪码直接判断是否是定向流量
            if (fromTag == VIDEO)
            {queryDirectForVideo();}
            else if (fromTag == GAME_ICON)
            {queryDirectFlowForGame(GAME_ICON,gameDetail);}
            else if (fromTag == GAME_PLAY)
            {queryDirectFlowForGame(GAME_PLAY,gameDetail);}
            else if (fromTag == GAME_RUNNING)
            {queryDirectFlowForGame(GAME_RUNNING,gameDetail);}
        }
    }


    /**
     * 获取伪码
     * @param fromTag 0:video 1:游戏列表CBP游戏 2:游戏列表下载游戏 3:正在运行的游戏
     */
    private void queryPseudoCode(final int fromTag, final GameDetail gameDetail){
        // Yields only a signed query string, which is handed to getHandlerForPseudoCode as its
        // url.
        String url = generalPseudoCodeUrl();
        HttpUtil.getInstance().getHandlerForPseudoCode(url, PseudoCodeResponse.class, new HttpCallBack() {
            @Override
            public void success(Object object) {
                // A null response, a failure or an empty pcId each report false with NONE tags, so
                // the listener still receives one answer.
                if (object == null){
                    callbackSelect(false,fromTag,NONE,NONE);
                }else {
                    PseudoCodeResponse pseudoCodeResponse = (PseudoCodeResponse) object;
                    if (pseudoCodeResponse != null && !TextUtils.isEmpty(pseudoCodeResponse.pcId)){
                        // Must be set before the recursive directHandle call, which reads this
                        // field to skip the fetch; otherwise the call would fetch again.
                        GlobalAboutGames.getInstance().pseudoCode = pseudoCodeResponse.pcId;
                        WebSocketUtil.getInstance().buildDirectFlowConnect(pseudoCodeResponse.pcId);//获取伪码后建立websocket连接
                        SPUtils.putShareValue(SHARE_PCID,pseudoCodeResponse.pcId);//流量伪码持久化
                        L.e("PSCode",pseudoCodeResponse.pcId);
                        directHandle(fromTag,gameDetail);
                    }else {
                        callbackSelect(false,fromTag,NONE,NONE);
                    }
                }
            }

            @Override
            public void connectFail(String error) {
                callbackSelect(false,fromTag,NONE,NONE);
            }

            @Override
            public void fail(String s, String s1) {
                callbackSelect(false,fromTag,NONE,NONE);
            }
        });
    }

    /**
     * 视频-定向查询
     */
    private void queryDirectForVideo(){
        // VIDEO is 0, so this queries with the video tag and no game detail.
        queryDirectFlowOrder(0,null);
    }

    /**游戏-定向查询
     * @param whichFrom 来源
     * @param gameDetail
     */
    private void queryDirectFlowForGame(int whichFrom, GameDetail gameDetail) {
        // GAME_ICON may proceed without a detail. GAME_PLAY and GAME_RUNNING need a detail with a
        // non-null gameTypeList, or they report false.
        if (whichFrom != GAME_ICON && (gameDetail == null || gameDetail.gameTypeList == null)){
            callbackSelect(false,whichFrom,NONE,NONE);
            return;
        }
        queryDirectFlowOrder(whichFrom,gameDetail);

    }

    /**
     * 查询是否定向流量 根据不同结果弹toast dialog等
     * @param fromTag
     * @param gameDetail
     */
    private void queryDirectFlowOrder(final int fromTag, final GameDetail gameDetail)
    {
        // Read again here because this method may also be reached with the cache cleared in
        // between; an empty code reports false without a request.
        final String pcId = GlobalAboutGames.getInstance().pseudoCode;
        if (TextUtils.isEmpty(pcId)){callbackSelect(false,fromTag,NONE,NONE);return;}

        Map<String, String> data = new HashMap<String, String>();
        data.put("pseudoCode", pcId);

        // The pseudo code is sent as the only form field.
        HttpUtil.getInstance().postHandler("member/freeFlow/v9.0.0/hasOrderFreeFlow", data, DirectionalFlowResponse.class, new HttpCallBack()
        {
            @Override
            public void success(Object obj) {
                if (obj == null){
                    // Every error and not-ordered path clears isFirectionalFlow_VIP; only the
                    // ten-percent and full-plan branches set it true.
                    Flags.getInstance().isFirectionalFlow_VIP = false;
                    callbackSelect(false,fromTag,NONE,NONE);
                }else {
                    DirectionalFlowResponse pseudoCodeResponse = (DirectionalFlowResponse) obj;
                    if (pseudoCodeResponse.resultData == null){
                        Flags.getInstance().isFirectionalFlow_VIP = false;
                        callbackSelect(false,fromTag,NONE,NONE);
                    }else if (pseudoCodeResponse.resultData.isOrder.equals(IS_ORDERED))
                    {//订购
                        // Example: isOrder "1", leftFlow "10", fromTag VIDEO shows
                        // tenpercent_left, sets VIP true, then calls videoPlay(true, 0, 0).
                        if (pseudoCodeResponse.resultData.leftFlow.equals(TEN_PERCENT))
                        {//还有订购的流量的10%
                            if (fromTag == VIDEO){ToastUtils.showShort(R.string.tenpercent_left);}
                            Flags.getInstance().isFirectionalFlow_VIP = true;
                            callbackSelect(true,fromTag,ALWAYS_TEN,ALWAYS_TEN);
                        }else if (pseudoCodeResponse.resultData.leftFlow.equals(ZERO_PERCENT))
                        {//没有订购流量可用，提示包月订购免流，是否去包月
                            Flags.getInstance().isFirectionalFlow_VIP = false;
                            // isFirectionalFlowToast gates a one-time notice. Only VIDEO and
                            // GAME_RUNNING set it, so GAME_PLAY and GAME_ICON get ONCE on every
                            // call until one of those does. Example: GAME_RUNNING first yields
                            // gamePlay(true, 1, 100); any later call yields (true, 100, 100).
                            if (Flags.getInstance().isFirectionalFlowToast == false){
                                if (fromTag == VIDEO){
                                    Flags.getInstance().isFirectionalFlowToast = true;
                                    ToastUtils.showShort(R.string.zero_left);
                                    callbackSelect(true,fromTag,ALWAYS_TEN,ONCE);
                                }else if (fromTag == GAME_PLAY){
                                    callbackSelect(true,fromTag,ALWAYS_TEN,ONCE);
                                }else if (fromTag == GAME_RUNNING){
                                    Flags.getInstance().isFirectionalFlowToast = true;
                                    callbackSelect(true,fromTag,ONCE,NONE);
                                }else if (fromTag == GAME_ICON){
                                    callbackSelect(true,fromTag,NONE,ONCE);
                                }
                            }else {
                                callbackSelect(true,fromTag,NONE,NONE);
                            }
                        }else{
                            //订购流量，提示使用流量而非VIP
                            if (fromTag == VIDEO)
                            {ToastUtils.showShort(R.string.user_flow_toast);}
                            Flags.getInstance().isFirectionalFlow_VIP = true;
                            // Example: leftFlow "50" yields the listener arguments (true, 0, 3).
                            callbackSelect(true,fromTag,ALWAYS_TEN,ALWAYS_FULL);
                        }
                    }else {//未订购
                        Flags.getInstance().isFirectionalFlow_VIP = false;
                        callbackSelect(false,fromTag,NONE,NONE);
                    }
                }

            }

            // The listener runs before the flag is cleared, so code inside the callback still
            // reads the previous VIP value.
            @Override public void connectFail(String connectError) {
                callbackSelect(false,fromTag,NONE,NONE);
                Flags.getInstance().isFirectionalFlow_VIP = false;
            }

            @Override public void fail(String failCode, String failMessage) {
                callbackSelect(false,fromTag,NONE,NONE);
                Flags.getInstance().isFirectionalFlow_VIP = false;
            }
        });
    }

    /**
     * VIDEO goes to videoPlay and the three game tags go to gamePlay; toastTag becomes
     * showToastOrDialog and userFlow becomes usingForToast. Any other fromTag is ignored.
     */
    private void callbackSelect(boolean needDirect,int fromTag,int toastTag,int userFlow){
        if (directionalListener == null) return;
        switch (fromTag){
            case VIDEO:
                directionalListener.videoPlay(needDirect,toastTag,userFlow);
                break;
            case GAME_ICON:
                directionalListener.gamePlay(needDirect,toastTag,userFlow);
                break;
            case GAME_PLAY:
                directionalListener.gamePlay(needDirect,toastTag,userFlow);
                break;
            case GAME_RUNNING:
                directionalListener.gamePlay(needDirect,toastTag,userFlow);
                break;
        }
    }
    /**
     * 生成伪码url
     */
    private String generalPseudoCodeUrl(){
        //生成唯一msgID
        String msgID = UUID.randomUUID().toString();
        // Signed in raw form below but appended to the query URL-encoded.
        String expandParams = "phoneNum=|flag=0";
        String encodeExpandParams = null;
        try {
            encodeExpandParams = URLEncoder.encode(expandParams, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String channelId = "YOUR_PSEUDO_CODE_CHANNEL_ID";//SP渠道ID
        // One UUID serves as msgId, userId and message, so each request is unique.
        String message = msgID;

        // 第一步：开发者生成本地参数列表
        String userId = message;
        String openType = "1";
        String priKey = "YOUR_PRIVATE_KEY";

        Map<String, Object> param = new TreeMap<String, Object>(); //参数map，value可以是String整型集合
        param.put("channelId", channelId);
        param.put("msgId", msgID);
        param.put("userId", message);
        param.put("openType", openType);
        param.put("message", message);
        param.put("expandParams", expandParams);

        // 第二步：计算签名sign
        String sign = "";
        try {
            // As in generateDirectFlowURL, a signing failure leaves sign empty and the string is
            // still returned.
            sign = URLEncoder.encode(SignUtil.buildSign(priKey, param), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 第三步：拼接url
        String encodeURL;
        // Keys are appended in the same alphabetical order the TreeMap gives the signature.
        encodeURL = "channelId="
                + channelId + "&expandParams=" + encodeExpandParams + "&message=" + message
                + "&msgId=" + msgID  + "&openType=" + openType +"&userId=" + userId + "&sign=" + sign;
        return encodeURL;
    }




    /**
     * Returns true only on a mobile network with the display flag on. The carrier check is logged
     * but does not affect the result.
     */
    private boolean judgeBasic()
    {
        // 是否开启了显示定向流量的功能
        boolean isDisplayDirectionalFlow = Flags.getInstance().isDisplayDirectionalFlowToast;
        L.e("judgeBasic1",NetworkUtils.isMobileNetwork());
        L.e("judgeBasic2",AppUtils.isChinaMobile());
        L.e("judgeBasic3",isDisplayDirectionalFlow);


        return
                NetworkUtils.isMobileNetwork()
                && Flags.getInstance().isDisplayDirectionalFlowToast;
    }

}
