/*
 * Defines the table of status reports. Each constant binds a numeric report code, an app-facing
 * code taken from ErrorCode (0 where none), a flag saying whether the app should exit, and a
 * message. The comments group the codes into ranges by stage, such as the 100000 range for
 * websocket setup and the 200000 range for launching a game. Each constant's state can be changed:
 * set and setErrCodeMsg overwrite its fields in place, and because an enum constant is one shared
 * instance, every holder sees the change. getEnum maps a raw report code back to a constant and,
 * for a code not in the table, rewrites NORMAL to carry it. The remaining accessors format these
 * fields into strings for display and reporting.
 */
package com.draletro.core.report;

import com.draletro.play.config.ErrorCode;

/**
 * 错误码、退出标识及信息，供上报用
 */
public enum StatusCode {
    /**
     * NORMAL starts with report code 0 and no exit. It is also the carrier that getEnum rewrites
     * for undefined codes, so at run time its fields may no longer hold these initial values.
     */
    NORMAL(0, 0, false, ""),                                                   //常规
    /**
     * Declared second but numbered above every stage range below. getEnum matches on the number
     * alone, so position only matters where two constants share a code.
     */
    NORMAL_EXIT(5200000, ErrorCode.ERROR_SERVER_BUSY, true, "游戏异常退出"),     //统一异常退出码
     // 初始化相关
    CODE_INIT_CONNECT_SUCC(100000,0,false,"websocket首次连接成功"),
    CODE_INIT_TOKEN_INVAID(100001,ErrorCode.ERROR_TOKEN_EXPIRED,true,"token过期"),
    CODE_INIT_CONNECT_FAILED(100002,0,false,"websocket连接失败"),
    CODE_INIT_AUTH_FAILED(100003,ErrorCode.ERROR_AUTH,true,"未执行初始化，应用未授权使用该SDK"),
    CODE_INIT_BE_IDLE_TIMEOUT(100004,0,false,"用户长时间未操作"),
    CODE_INIT_BE_HEART_TIMEOUT(100005,0,false,"websocket服务器心跳超时"),
    CODE_INIT_CONNECT_CLOSED(100006,0,false,"websocket连接断开"),
    CODE_INIT_SDK_HEART_TIMEOUT(100009,0,false,"websocket客户端心跳超时"),
    CODE_INIT_RECONNECT_SUCCESS(100010,0,false,"websocket客户端重新连接成功"),
    /**
     * Asks for exit while passing app code 0, so callers cannot infer the exit flag from a nonzero
     * errCode().
     */
    CODE_INIT_RECONNECT_FAIL(100011,0,true,"websocket客户端重新连接失败"),
    CODE_INIT_RESOURCE_RECYLING(100020,ErrorCode.ERROR_RESOURCE_RECYLING,true,"正在清理前一个游戏，请重试"),
      
    // 上报开始游戏
    CODE_REQ_LAUNCH_GAME_SUCC(200000, 0, false, "登录游戏成功"),
    CODE_REQ_LAUNCH_GAME_FAILED(200001, ErrorCode.ERROR_SERVER_BUSY, true, "登录游戏失败"),
    CODE_REQ_LAUNCH_GAME_SEND_FAILED(200002, 0, false, "登录游戏发送失败"),
    CODE_RSP_LAUNCH_GAME_SEND_TIMEOUT(200003, 0, false, "登录游戏发送超时"),
    CODE_RSP_LAUNCH_GAME_TOKEN_INVAID(200004,ErrorCode.ERROR_TOKEN_EXPIRED,true,"登录游戏token失效"),
    CODE_RSP_LAUNCH_GAME_BALANCE_LOW(200005,ErrorCode.ERROR_BALANCE_LOW,true,"登录游戏剩余时长不足"),
    CODE_RSP_LAUNCH_GAME_CDKEY_INVAID(200006,ErrorCode.ERROR_GAME_LAUNCH_GAME_CDKEY_FAILED,true,"登录游戏CDKey错误"),
    CODE_RSP_LAUNCH_GAME_GAME_ID_NOT_EXIST(200007, ErrorCode.ERROR_GAME_ID,true,"登录游戏ID错误"),
    CODE_RSP_LAUNCH_GAME_GAME_STATUS_INVAID(200008, ErrorCode.ERROR_SERVER_BUSY,true,"登录游戏状态错误"),
    CODE_RSP_LAUNCH_GAME_OTHER_GAME_RUNNING(200009, 0,false,"登录游戏失败另一个游戏正在运行"),
    CODE_RSP_LAUNCH_GAME_FAILED(200010, 0,false,"游戏启动失败"),
    CODE_REQ_GAME_ID_INVAID(200011, ErrorCode.ERROR_GAME_ID,true,"登录游戏ID必须大于0"),
    CODE_REQ_GAME_APP_TOKEN_INVAID(200019,ErrorCode.ERROR_GAME_LAUNCH_APP_TOKEN_FAILED,true,"游戏token失效"),
    /**
     * A nonzero app code with exit false: entries like this forward an ErrorCode status to the app
     * while the session continues.
     */
    CODE_REQ_GAME_UPDATING(200020, ErrorCode.STATUS_GAME_UPDATING, false,"登录游戏正在更新中"),
    CODE_REQ_CODEC_H264(200030, 0, false,"codec支持h264"),
    CODE_REQ_CODEC_H265(200031, 0, false,"codec支持h265"),
    CODE_REQ_LAUNCH_GAME_PARSE_MSG_FAIL(200040, ErrorCode.ERROR_PB_PROTOCOL,true,"解析网络包体失败"),

    // 上报排队信息
    CODE_QUEUE_INFO_SUCC(300000, ErrorCode.STATUS_SERVER_UPEATE_QUEUE_RANK, false,"服务器已满，正在排队中"),
    CODE_QUEUE_INFO_REQ_FAILED(300001, 0, false,"请求排队信息失败"),
    CODE_QUEUE_INFO_REQ_TIMEOUT(300002, 0, false,"请求排队信息超时"),
    CODE_QUEUE_INFO_RSP_TIMEOUT(300003, 0, false,"接收排队信息超时"),

    // GSM通知GAME_STATUS
    CODE_NOTIFY_GAME_STATUS_ALLOC_TIMEOUT(700004, ErrorCode.ERROR_TIMEOUT,true,"加载游戏超时"),
    CODE_NOTIFY_GAME_STATUS_ALLOC_GFE(700005, 0, false,"资源分配成功"),
    CODE_NOTIFY_GAME_STATUS_ALLOC_LS(700006, ErrorCode.STATUS_SERVER_ALLOCATE_SUCCESS, false,"资源分配成功"),
    CODE_NOTIFY_GAME_STATUS_QUEUING(700007, ErrorCode.STATUS_SERVER_INQUEUE, false,"服务器已满，正在排队"),
    CODE_NOTIFY_GAME_STATUS_START_FAILED(700008, ErrorCode.ERROR_SERVER_BUSY, true,"服务器繁忙，请稍候再试!"),
    CODE_NOTIFY_GAME_STATUS_ALLOC_PREPARE(700009, ErrorCode.STATUS_SERVER_PREALLOCATE, false,"预分配阶段"),
    CODE_NOTIFY_LS_PREPARE_EXCEPTION(700010, ErrorCode.ERROR_SERVER_BUSY,true,"启动LS异常"),

    // BE返回编码
    CODE_NOTIFY_CODEC_H264(700030, 0, false,"BE返回h264"),
    CODE_NOTIFY_CODEC_H265(700031, 0, false,"BE返回h265"),

    // 游戏列表
    CODE_GAME_LIST_SUCC(800000, ErrorCode.STATUS_SERVER_ALLOCATE_SUCCESS, false,"资源分配成功"),
    CODE_GAME_LIST_CERT_FAILED(800001, 0, false,"证书失效"),
    CODE_GAME_LIST_PATH_FAILED(800002, 0, false,"查找路径失败"),
    CODE_GAME_LIST_COUNT_COLLECTED_MORE(800003, 0, false,"游戏列表中isAppCollected的数量超过1个"),
    CODE_GAME_LIST_EMPTY(800004, 0, false,"加载游戏列表为空"),
    CODE_GAME_LIST_EXCEPTION(800005, 0, false,"加载游戏列表抛出异常"),
    CODE_GAME_LIST_FIRST_THREE_TIMES_FAILED(800006, 0, false,"加载游戏列表重试失败"),
    CODE_GAME_LIST_FIRST_PAIR_FAILED(800007, ErrorCode.ERROR_SERVER_BUSY,true,"首次配对重试失败"),
    CODE_GAME_LIST_REALLOC_THREE_TIMES_FAILED(800008, ErrorCode.ERROR_SERVER_BUSY,true,"重新进入游戏，加载游戏列表重试失败"),
    CODE_GAME_LIST_REALLOC_PAIR_FAILED(800009, ErrorCode.ERROR_SERVER_BUSY,true,"重新进入游戏，配对重试失败"),
    
    // 服务器配对
    CODE_PAIR_SUCC(900000, 0, false,"服务器配对成功"),
    CODE_PAIR_FAILED(900001, 0, false,"服务器配对失败"),

    // 流硬件性能
    CODE_SETUP_PLAYER_SUCC(1000000, 0, false,"创建播放器成功"),
    CODE_SETUP_PLAYER_FAILED(1000001, ErrorCode.ERROR_HARD_WARE,true,"硬件性能不够"),
    CODE_PLAYER_NOT_SUPPORT_ERROR(1000003, 0,false,"BE判定为H265，客户端不支持H265，不能解码"),
    CODE_PLAYER_SUPPORT_ERROR(1000004,   0,false,"BE判定为H264，客户端支持H265和H264，能解码"),

    // 流请求过程
    CODE_START_STREAM_SUCC(1100000, 0, false,"开始建立串流连接，未看到第一帧视频"),
    /**
     * Many start-stream failures share the same message, so errCodeMsg tells them apart only by
     * the appended report code, e.g. "串流失败(1100003)" versus "串流失败(1100004)".
     */
    CODE_START_STREAM_PLATFORM_INIT_FAILED(1100001, 0, false,"串流失败"),
    CODE_START_STREAM_NAME_RESOLUTION_FAILED(1100002, 0, false,"串流失败"),
    CODE_START_STREAM_RTSP_HANDSHEKE_FAILED(1100003, 0, false,"串流失败"),
    CODE_START_STREAM_CONTORL_INIT_FAILED(1100004, 0, false,"串流失败"),
    CODE_START_STREAM_VIDEO_INIT_FAILED(1100005, 0, false,"串流失败"),
    CODE_START_STREAM_AUDIO_INIT_FAILED(1100006, 0, false,"串流失败"),
    CODE_START_STREAM_INPUT_INIT_FAILED(1100007, 0, false,"串流失败"),
    CODE_START_STREAM_CONTROL_ESTBLISH_FAILED(1100008, 0, false,"串流失败"),
    CODE_START_STREAM_VIDEO_ESTBLISH_FAILED(1100009, 0, false,"串流失败"),
    CODE_START_STREAM_AUDIO_ESTBLISH_FAILED(1100010, 0, false,"串流失败"),
    CODE_START_STREAM_INPUT_ESTBLISH_FAILED(1100011, 0, false,"串流失败"),
    CODE_START_STREAM_NVSTREAMER_INIT_FAILED(1100012, 0, false,"串流失败"),
    CODE_START_STREAM_CANNOT_CONFIGUE_STREAMER_FAILED(1100013, 0, false,"串流失败"),
    CODE_START_STREAM_START_APP_FAILED(1100014, 0, false,"串流失败"),
    CODE_START_STREAM_START_LOCALLY_FAILED(1100015, 0, false,"串流失败"),
    /**
     * Unlike its neighbours in this range, this entry carries an app code and requests exit.
     */
    CODE_START_STREAM_FAILED_AFTER_REALLOC(1100016, ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED,true,"游戏已断开"),
    CODE_START_STREAM_STREAMER_FAILED(1100017, 0, false,"串流失败"),
    CODE_START_STREAM_CONNECT_FAILED(1100018, 0, false,"串流失败"),
    CODE_START_STREAM_SERVER_BUSY_FAILED(1100019, 0, false,"串流失败"),
    CODE_START_STREAM_CANNOT_FIND_GAME_FAILED(1100020, 0, false,"串流失败"),
    CODE_START_STREAM_SSL_HANDSHAKE_TIMEOUT(1100021, 0, false,"串流失败"),
    CODE_START_STREAM_HTTPS_FAILED(1100022, 0, false,"串流失败"),
    CODE_SERVERIONFO_IO_FAILED(1100023, 0, false,"串流IO异常"),
    CODE_SERVERIONFO_RETRY_SUCC(1100024, 0, false,"串流重试成功"),
    CODE_LAUNCH_IO_FAILED(1100025, 0, false,"串流IO异常"),
    CODE_LAUNCH_RETRY_SUCC(1100026, 0, false,"串流重试成功"),
    CODE_START_STREAM_RELAUNCH_SUCC(1100027, 0, false,"重新分配资源后，开始建立串流连接，未看到第一帧视频"),
    CODE_START_STREAM_URI_EXCEPTION(1100028, 0, false,"串流失败"),
    CODE_START_STREAM_CONNECTION_CLOSE_BY_PEER(1100029, 0, false,"串流失败"),

    /**
     * These two sit at 1100060 and 1100061 inside the stream range and request exit with
     * ERROR_SERVER_BUSY.
     */
    CODE_GAME_SURFACE_CHANGED_EXCEPTION(1100060, ErrorCode.ERROR_SERVER_BUSY,true,"surfaceChange 在surfaceCreated之前被执行"),
    CODE_GAME_SURFACE_DESTROY_EXCEPTION(1100061, ErrorCode.ERROR_SERVER_BUSY,true,"surfaceDestroy 在surfaceCreated之前被执行"),

    CODE_START_STREAM_APP_VERSION_FAILED(1100100, 0, false, "串流失败"),
    CODE_START_STREAM_CERTIFICATE_FAILED(1100101, 0, false, "串流失败"),
    CODE_START_STREAM_GFE_VERSION_FAILED(1100102, 0, false, "串流失败"),
    CODE_START_STREAM_NOT_IN_LIST_FAILED(1100103, 0, false, "串流失败"),
    CODE_START_STREAM_LAUNCH_RESPONSE_FAILED(1100104, 0, false, "串流失败"),
    CODE_START_STREAM_LAUNCH_RESPONSE_NULL_FAILED(1100105, 0, false, "串流失败"),
    CODE_START_STREAM_LAUNCH_EXCEPTION_FAILED(1100106, 0, false, "串流失败"),
    CODE_START_STREAM_LAUNCH_EXECUTE_FAILED(1100107, 0, false, "串流失败"),
    CODE_START_STREAM_LAUNCH_EXEC_EXCEPTION_FAILED(1100108, 0, false, "串流失败"),
       
    // gsclient重新分配资源
    CODE_RELAUNCH_GAME_SUCC(1200000, 0, false,"重新分配资源成功"),
    CODE_RELAUNCH_GAME_FAIL(1200001, 0, false,"重新分配资源失败"),
    CODE_RELAUNCH_GAME_SEND_FAIL(1200002, 0, false,"重新分配资源发送失败"),
    CODE_RELAUNCH_GAME_SEND_TIMEOUT(1200003, 0, false,"重新分配资源发送超时"),
    CODE_RELAUNCH_GAME_TOKEN_INVAID(1200004,ErrorCode.ERROR_TOKEN_EXPIRED,true,"重新登录游戏token失效"),
    CODE_REALLOC_NOTIFY_GAME_STATUS_ALLOC_LS(1200020, 0, false,"重新分配资源后，资源分配成功"),

    // gsclient通知游戏开始
    CODE_GSCLIENT_SEND_SUCC(1300000, 0, false,"gsclient发送开始游戏成功"),
    CODE_GSCLIENT_START_REQ_FAILED(1300001, 0, false,"gsclient发送开始游戏失败"),
    CODE_GSCLIENT_START_TIMEOUT(1300002, 0, false,"gsclient发送开始游戏发送超时"),
    CODE_GSCLIENT_START_RSP_TIMEOUT(1300003, 0, false,"gsclient发送开始游戏返回超时"),
    CODE_GSM_NOTIFY_RENDER(1400000, 0, false,"收到游戏渲染通知"),
    CODE_GSM_NOTIFY_RSP_TIMEOUT(1400003, ErrorCode.ERROR_SERVER_BUSY,true,"服务器繁忙，请稍候再试!"),
    CODE_GSM_NOTIFY_END_STREAM_NO_RENDER(1400004,ErrorCode.STATUS_GAME_KILLED,true,"没有收到渲染通知，结束串流"),
    CODE_BE_NOTIFY_START_GAME_TIMEOUT(1400006,ErrorCode.STATUS_HOLD_TIMEOUT_GAME_KILLED,true,"开始游戏超时断开"),
    /**
     * The arguments are split over two lines but are the same four values as every other constant.
     */
    CODE_IPUT_FIRST_FRAME(1500000, 0
            , false,"收到第一帧视频"),
    CODE_IPUT_FIRST_FRAME_TIMEOUT(1500001, ErrorCode.ERROR_SERVER_BUSY,true,"游戏已断开"),
    CODE_IPUT_FIRST_FRAME_AFTER_RENDER_NOTIFY_TIMEOUT(1500002, ErrorCode.ERROR_SERVER_BUSY,true,"游戏已断开"),
    CODE_RENDER_SUCC(1600000, 0, false,"渲染第一帧数据，串流成功"),
    CODE_RENDER_TIMEOUT(1600001, ErrorCode.ERROR_SERVER_BUSY,true,"游戏已断开"),
    CODE_RENDER_AFTER_RENDER_NOTIFY_TIMEOUT(1600002, ErrorCode.ERROR_SERVER_BUSY,true,"游戏已断开"),
    CODE_RELOCATE_RENDER_SUCC(1600003, 0, false,"重新分配资源，渲染第一帧数据，串流成功"),

    CODE_FRAME_DISPLAY(1700000, ErrorCode.STATUS_GAME_START_RENDER, false,"游戏开始渲染"),
    /**
     * Resume success and failure (1800003 below) both pass app codes with exit false, so a failed
     * resume does not by itself end the app.
     */
    CODE_RESUME_FRAME_DISPLAY(1700001, ErrorCode.RESUME_STREAM_SUCCESS, false,"恢复串流成功"),

    // 异常退出游戏
    CODE_STREAM_TERMINATE_NO_NETWORK(1800000, 0, false,"网络断开"),
    CODE_STREAM_TERMINATE_RESUME_STREAM(1800001, 0, false,"重新尝试串流"),
    CODE_STREAM_TERMINATE_OTHER_CASES(1800002, ErrorCode.ERROR_GAME_LAUNCH_GAME_FAILED, true,"游戏已断开"),
    CODE_STREAM_TERMINATE_RESUME_FAILED(1800003, ErrorCode.RESUME_STREAM_FAILED, false,"恢复串流失败"),

    // 正常退出流程
    CODE_STREAM_END_STREAM_AFTER_RENDER(1900000,ErrorCode.STATUS_GAME_KILLED,true,"收到渲染通知，结束串流"),
    CODE_STREAM_END_BALLANCE_LOW(1900002,ErrorCode.STATUS_BALANCE_LOW_GAME_KILLED,true,"余额不足断开游戏"),
    CODE_STREAM_END_INPUT_TIMEOUT(1900003,ErrorCode.STATUS_IDLE_TIMEOUT_GAME_KILLED,true,"游戏空闲断开"),
    CODE_STREAM_END_HEARTBET_TIMEOUT(1900004, ErrorCode.NETWORK_NONE,true,"网络异常，无法连接服务器"),
    /**
     * Pairs with CODE_STREAM_END_INPUT_TIMEOUT: this one only warns (exit false), while 1900003
     * carries exit true.
     */
    CODE_INPUT_TIMEOUT_NOTIFY(1900006,ErrorCode.STATUS_SERVER_GAME_INACTIVE,false,"检测到您长时间未操作，游戏即将关闭"),
    CODE_STREAM_BALLANCE_LOW(1900010,ErrorCode.STATUS_BALANCE_LOW,false,"余额不足提醒"),

    // 用户退出
    CODE_RELEASE_GSCLIENT_STOP_SUCC(2000000, 0, false,"GSM停止成功"),
    CODE_RELEASE_BE_EXIT_SUCC(2000001, 0, false,"BE退出游戏成功"),
    CODE_RELEASE_CALL_CANCEL(2000007, 0, false,"调用release退出游戏"),
    
    // gsclient被动断开
    CODE_GSCLIENT_NOTIFY_DISCONNECT(2500001, 0, false,"gsclient连接断开"),
    CODE_GSCLIENT_NOTIFY_TIMEOUT(2500002, 0, false,"gsclient连接超时"),
   
    // 回调通知 
    CODE_BE_NOTIFY_TOKEN_INVAID(2600000, ErrorCode.ERROR_TOKEN_EXPIRED,true,"token过期"),
    CODE_BE_NOTIFY_KICKOFF(2600001, ErrorCode.STATUS_SERVER_GAME_KICKOFF,true,"游戏被踢下线"),
    /**
     * Exit false with a nonzero app code; reportCodeMsg can carry the accompanying payload in
     * mReportCodeParams.
     */
    CODE_BE_TRANS_INFO(2600003, ErrorCode.STATUS_TRANS_INFO,false,"透传参数"),

    // 手柄文件
    CODE_CONFIG_SUCC(2700000, 0, false,"手柄json配置文件读取成功"),
    CODE_CONFIG_FAILED(2700001, 0, false,"手柄json配置文件gid不匹配"),
    CODE_CONFIG_FILE_NOT_EXIST(2700002, 0, false,"手柄json配置文件不存在"),

    //app回调
    CODE_APP_RELEASE(3100000, 0, true,"App调用release"),
    CODE_APP_STATUS_ON_STOP(3200000, 0, false,"app切换到后台"),
    CODE_APP_STATUS_ON_RESUME(3200001, 0, false,"app切换到前台"),
    CODE_APP_STATUS_NEYWORK_WIFI(3200002, 0, false,"网络状态发生变化wifi连接"),
    CODE_APP_STATUS_NETWORK_MOBILE(3200003, 0, false,"网络状态发生变化移动连接"),
    CODE_APP_STATUS_NETWORK_NONE(3200004, 0, false,"网络状态发生变化无网络"),
    CODE_APP_TRY_RESUME_STREAM(3200005, 0, false,"重新恢复串流"),
    CODE_DELAY_LOSS_REPORT(3200006, 0, false,"延迟丢包"),

    //app回调
    CODE_APP_LAUNCH_SUCCRSS(3300000, 0, false,"启动游戏后，第一次看到游戏画面成功"),
    CODE_APP_LAUNCH_FAILED(3300001, 0, false,"启动游戏，第一次看到游戏画面失败"),
    CODE_APP_LAUNCH_ABANDON(3300002, 0, false,"启动游戏后，App放弃开始游戏"),

    // 区域申请
    CODE_APLY_AREA_SUCCESS(3400000, 0, false,"区域申请成功"),
    CODE_APLY_AREA_INVALIDTOKEN(3400002, 0, false,"非法token"),
    CODE_APLY_AREA_OTHERGAME_RUNNING(3400004, 0, false,"另一个游戏运行中"),
    CODE_APLY_AREA_FAIL(3400009, 0, false,"区域申请失败"),
    CODE_APLY_AREA_NULL_BODY(3400020,ErrorCode.ERROR_SERVER_BUSY,true,"区域申请获取内容失败"),

    // websocket关闭
    CODE_WEBSOCKET_CLOSE_GAMEOVER(3600000, ErrorCode.STATUS_GAME_KILLED,true,"游戏已结束"),
    CODE_WEBSOCKET_CLOSE_TOKENVALID(3600001, ErrorCode.ERROR_TOKEN_EXPIRED,true,"首次连接游戏token过期"),
    CODE_WEBSOCKET_CLOSE_RESUME_TOKENVALID(3600002, ErrorCode.STATUS_GAME_KILLED,true,"游戏token中途发生过期"),
    CODE_WEBSOCKET_CLOSE_BE_EXCEPTION(3600003, 0, false,"websocket 4002,BE 异常"),
    CODE_WEBSOCKET_CLOSE_KICKOFF(3600004,0,false,"websocket 4003,被踢下线"),
    CODE_WEBSOCKET_CLOSE_CONNECTION_IDLE(3600005,0,false,"websocket 4004，连接空闲超时"),
    CODE_WEBSOCKET_CLOSE_LOGOUT(3600006,0,false,"websocket 4005，用户注销登录"),
    CODE_INTERFACE_PAUSESTREAM(3600007,0,false,"用户暂停串流"),
    CODE_INTERFACE_RECOVERSTREAM(3600008,0,false,"用户恢复串流"),

    CODE_PARAMS_AREATYPE_INVALID(3700001, ErrorCode.ERROR_PARAMS_INVALID, true, "areaType不可小于0"),
    CODE_PARAMS_STEAM_ERROR(3700002, ErrorCode.ERROR_PARAMS_INVALID, true, "steam游戏参数设置错误"),
    CODE_PARAMS_LEGEND_ERROR(3700003, ErrorCode.ERROR_PARAMS_INVALID, true, "传奇游戏参数设置错误"),
    CODE_PARAMS_JSON_INVALID(3700004, ErrorCode.ERROR_PARAMS_INVALID, true, "json参数格式非法"),

    /**
     * END shares report code 0 with NORMAL. getEnum returns the first match in declaration order,
     * so a lookup of 0 yields NORMAL. END is returned for 0 only after NORMAL has been rewritten
     * to another code.
     */
    END(0, 0, false, "");//结束
    
    /**
     * Public and not set by the constructor, so it stays null until assigned; reportCodeMsg then
     * prints it as "null".
     */
    public String mReportCodeDebugMsg;//调试信息，非具体的代码定义
    /**
     * Same as the debug field: null until assigned, and printed as "null" by reportCodeMsg.
     */
    public String mReportCodeParams;
    public int mAppValue1;
    public int mAppValue2;
    /**
     * The private fields are written only by set and setErrCodeMsg and read through the accessors
     * below.
     */
    private int mAppErrCode;
    private int mReportCode;
    private String mAppErrCodeMsg;
    private boolean mbExitApp;
     
    /**
     * Delegates to set, so the initial values and later overrides go through the same assignments.
     * It runs once per constant when the enum class is initialised.
     */
    StatusCode(int reportCode,
            int appErrCode,
            boolean exitApp,
            String appErrCodeMsg) {
        set(reportCode, appErrCode, exitApp, appErrCodeMsg);
    }

    /**
     * Looks up a constant by report code. The other three arguments are used only when nothing
     * matches. Example: getEnum(100001, 0, false, "x") returns CODE_INIT_TOKEN_INVAID unchanged,
     * keeping ERROR_TOKEN_EXPIRED and exit true.
     */
    public static StatusCode getEnum(int reportCode, int appErrCode,
                                     boolean exitApp,
                                     String appErrCodeMsg) {
        // Linear scan over values() in declaration order, so the cost grows with the table and the
        // first of any duplicates wins.
        for (StatusCode StatusCode : StatusCode.values()) {
            // Compares against the current mReportCode, which set may have changed. A rewritten
            // NORMAL is therefore found under its new code, and no longer under 0.
            if (StatusCode.reportCode() == reportCode) {
                return StatusCode;
            }
        }
        // 未定义的码借用NORMAL承载
        if (reportCode > 0 || appErrCode > 0) {
            // Example: getEnum(4242, 0, true, "m") reaches here, rewrites NORMAL to report code
            // 4242 with exit true, and returns it. Every later use of NORMAL sees these values
            // until set is called again.
            StatusCode StatusCode = NORMAL;
            // set returns this same instance, so the caller receives NORMAL itself and not a copy.
            StatusCode.set(reportCode, appErrCode, exitApp, appErrCodeMsg);
            return StatusCode;
        }

        // Reached when nothing matches and both codes are 0 or negative; e.g. getEnum(-1, 0,
        // false, "") returns null, so callers must handle null.
        return null;
    }

    /**
     * Reflects the constructor value or the most recent set call on this constant.
     */
    public boolean bExitApp() {
        return mbExitApp;
    }
    /**
     * Returns 0 for entries that pass no app-facing code.
     */
    public int errCode() {
        return mAppErrCode;
    }

    /**
     * Appends the report code in parentheses: CODE_INIT_TOKEN_INVAID gives "token过期(100001)", and
     * NORMAL with its initial values gives "(0)".
     */
    public String errCodeMsg() {
        return mAppErrCodeMsg + "(" + mReportCode + ")";
    }
    
    /**
     * Returns the current code, which for NORMAL may be one injected by getEnum.
     */
    public int reportCode() {
        return mReportCode;
    }

    /**
     * Builds "code-appCode-exit(message,debug,params)". For example, NORMAL with its initial
     * values and unset public fields yields "0-0-false(,null,null)".
     */
    public String reportCodeMsg() {
        return mReportCode + "-"
                + mAppErrCode + "-"
                + mbExitApp + "("
                + mAppErrCodeMsg + ","
                + mReportCodeDebugMsg + ","
                + mReportCodeParams + ")";
    }

    /**
     * Overwrites all four fields of this shared constant and returns it for chaining. The change
     * is seen by every user of the constant, including later getEnum lookups, which match on the
     * new report code.
     */
    public StatusCode set(int reportCode, int appErrCode,
                          boolean exitApp,
                          String appErrCodeMsg) {
        mReportCode = reportCode;
        mAppErrCode = appErrCode;
        mbExitApp = exitApp;
        mAppErrCodeMsg = appErrCodeMsg;
        return this;
    }

    /**
     * Replaces only the message: errCodeMsg and reportCodeMsg pick it up, while the report code,
     * app code and exit flag stay as they were.
     */
    public StatusCode setErrCodeMsg(String appErrorMsg) {
        mAppErrCodeMsg = appErrorMsg;
        return this;
    }
}
