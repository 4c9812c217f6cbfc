/*
 * Full-screen dialog that lets the player pick a resolution from a list and, when Flags reports
 * mCurrentGameSuportX86AndArm, choose between two circuits. The msg given to the constructor picks
 * the layout in onCreate, which then runs initView to find the views, build the
 * ResolutionInfoAdapter and wire the clicks. Callers hand the built dialog its
 * ChangeCloudCallBack, resolution list and free-flow state. Picking a circuit stores the choice in
 * shared preferences, dismisses the dialog and asks the callback to switch.
 */
package cn.telvebex.gamehall.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.config.GlobalAboutGames;
import cn.telvebex.gamehall.config.Globals;
import cn.telvebex.gamehall.model.bean.ResolutionInfo;
import cn.telvebex.gamehall.model.listener.NoDoubleNetClickListener;
import cn.telvebex.gamehall.ui.adapter.OnItemNotifyListener;
import cn.telvebex.gamehall.ui.adapter.ResolutionInfoAdapter;
import cn.telvebex.gamehall.util.AppUtils;
import cn.telvebex.gamehall.util.DateUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;
import cn.telvebex.gamehall.util.SPUtils;

import java.util.List;

public class CloudChangeDialog extends Dialog implements OnItemNotifyListener {
    private Context mContext;
    private String msg;
    private ChangeCloudCallBack mChangeCloudCallBack;
    /**
     * Created in initView, so it is null until onCreate has run; setResolutionInfos and
     * setChangeCloudCallBack depend on that.
     */
    protected ResolutionInfoAdapter adapter;
    /**
     * Current circuit, compared with "1" and "2" by setCircuit and the circuit click handlers; a
     * circuit tap does not change it.
     */
    private String mGameType;
    /**
     * Looked up in initView; setmFreeFlow uses its null state to tell whether the views exist yet.
     */
    private TextView mFreeFlowView;
    private ImageView closeDialog;
    // 默认视为false
    private boolean mIsFreeFlow;
    //线路选择相关
    private RelativeLayout gamecircuitRel1;
    private RelativeLayout gamecircuitRel2;
    //线路选中标记相关
    private ImageView mCircuit1SelectSign;
    private ImageView mCircuit2SelectSign;

    public boolean isActivityDestroyed;


    /**
     * Call this only after onCreate, because the adapter it forwards to is built in initView.
     */
    public void setResolutionInfos(List<ResolutionInfo> resolutionInfos, String gameType) {
        L.e("setResolutionInfos", gameType);
        adapter.setResolutionInfos(resolutionInfos, gameType);
    }

    /**
     * msg picks the layout in onCreate, with "0" choosing the landscape ones; gameType marks the
     * selected circuit.
     */
    public CloudChangeDialog(Context context, String msg, String gameType, String currentCircuit) {
        super(context, R.style.dialogTheme);
        this.msg = msg;
        mContext = context;
        mGameType = gameType;
    }

    public View getClose() {
        return closeDialog;
    }

    @Override
    public void notifyDismiss() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // With no window, initView is skipped as well, so the adapter stays null.
        if (window == null) {
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // "0" picks a landscape layout, the circuit variant when the game has dual support; any
        // other msg uses dialog_cloud. Both branches then make the window fill the screen, dim
        // what lies behind it and ignore Back and outside taps.
        if ("0".equals(msg)) {
            View view = LayoutInflater.from(getContext()).inflate(Flags.getInstance().mCurrentGameSuportX86AndArm ? R.layout.dialog_landscape_cloud_circuit : R.layout.dialog_landscape_cloud, null);
            setContentView(view);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            setCancelable(false); // 按返回键不能取消
            setCanceledOnTouchOutside(false); // 点击外面不能取消
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cloud, null);
            setContentView(view);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            setCancelable(false); // 按返回键不能取消
            setCanceledOnTouchOutside(false); // 点击外面不能取消
        }
        initView();
    }

    private void initView() {
        mFreeFlowView = findViewById(R.id.free_flow);
        LinearLayout game_circuit_lin = findViewById(R.id.game_circuit_lin);
        LinearLayout bottom_circuit_lin = findViewById(R.id.bottom_circuit_lin);
        TextView delayReport = findViewById(R.id.delay_report);
        closeDialog = findViewById(R.id.close_dialog);
        gamecircuitRel1 = findViewById(R.id.gamecircuit_rel1);
        gamecircuitRel2 = findViewById(R.id.gamecircuit_rel2);
        mCircuit1SelectSign = findViewById(R.id.game_circuit_select1);
        mCircuit2SelectSign = findViewById(R.id.game_circuit_select2);

        // The adapter gets msg and the game type along with this dialog as its listener. A
        // callback set before onCreate was only stored, so it is handed over here.
        adapter = new ResolutionInfoAdapter(this, msg, mGameType);
        if (mChangeCloudCallBack != null) {
            adapter.setChangeCloudCallBack(mChangeCloudCallBack);
        }
        final RecyclerView resolutionInfo = findViewById(R.id.resolution_info_rv);
        // The list never scrolls vertically, and nested scrolling is turned off below, so every
        // row has to fit in the layout.
        final LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        delayReport.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Only the landscape circuit layout puts the resolutions in a row; every other case stacks
        // them.
        if (TextUtils.equals("0", msg) && Flags.getInstance().mCurrentGameSuportX86AndArm) {
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            manager.setOrientation(LinearLayoutManager.VERTICAL);
        }

        // The circuit sections are shown, and the current circuit marked, only for games with dual
        // support.
        if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
            game_circuit_lin.setVisibility(View.VISIBLE);
            bottom_circuit_lin.setVisibility(View.VISIBLE);
            setCircuit(mGameType);
        } else {
            game_circuit_lin.setVisibility(View.GONE);
            bottom_circuit_lin.setVisibility(View.GONE);
        }

        // The latency report link appears only while Globals.FEED_BACK_SUCCESS is true.
        if (!Globals.FEED_BACK_SUCCESS) {
            delayReport.setVisibility(View.GONE);
        } else {
            delayReport.setVisibility(View.VISIBLE);
        }
        resolutionInfo.setNestedScrollingEnabled(false);
        resolutionInfo.setLayoutManager(manager);
        resolutionInfo.setAdapter(adapter);
        //上报时延
        delayReport.setOnClickListener(new NoDoubleNetClickListener(mContext, false) {
            @Override
            public void onNoDoubleClick(View v) {
                if (mChangeCloudCallBack != null) {
                    mChangeCloudCallBack.reportDealy();
                }
            }
        });

        //线路设置
        gamecircuitRel1.setOnClickListener(new NoDoubleNetClickListener(mContext, false) {
            @Override
            public void onNoDoubleClick(View v) {


                // Tapping the circuit already in use does nothing.
                if (TextUtils.equals(mGameType, "1")) {
                    return;
                }


                // Nothing is saved when there is no callback. Otherwise the choice goes into the
                // global priority type and into shared preferences as the current date plus "#1",
                // and the auto-type value 1 is stored. The dialog then closes before the callback
                // switches circuits.
                if (null != mChangeCloudCallBack) {
                    GlobalAboutGames.getInstance().gameStartPriorityType = "1";
                    SPUtils.putShareValue("game_start_priority", DateUtil.getCurrenDate() + "#1");
                    SPUtils.putShareValue("GPS_GAME_TYPE_AUTO", 1);
                    AppUtils.judgeWithInOneDayForAutoRouteSelect();
                    CloudChangeDialog.this.dismiss();
                    mChangeCloudCallBack.needSwitchCircuit();
                }
            }
        });
        gamecircuitRel2.setOnClickListener(new NoDoubleNetClickListener(mContext, false) {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.equals(mGameType, "2")) {
                    return;
                }
                // These are the same steps as for the first circuit, using "2", "#2" and the
                // auto-type value 3.
                if (null != mChangeCloudCallBack) {
                    GlobalAboutGames.getInstance().gameStartPriorityType = "2";
                    SPUtils.putShareValue("game_start_priority", DateUtil.getCurrenDate() + "#2");
                    SPUtils.putShareValue("GPS_GAME_TYPE_AUTO", 3);
                    AppUtils.judgeWithInOneDayForAutoRouteSelect();
                    CloudChangeDialog.this.dismiss();
                    mChangeCloudCallBack.needSwitchCircuit();
                }
            }
        });
    }

    public interface ChangeCloudCallBack {
        void clickResolution(boolean isHightResolution, String mCurrentAuto, String value);

        void reportDealy();

        void needSwitchCircuit();
    }

    /**
     * The callback reaches the adapter now if onCreate has already run, otherwise initView passes
     * it on when the adapter is built.
     */
    public void setChangeCloudCallBack(ChangeCloudCallBack changeCloudCallBack) {
        mChangeCloudCallBack = changeCloudCallBack;
        if (adapter != null) {
            adapter.setChangeCloudCallBack(mChangeCloudCallBack);
        }
    }


    /**
     * Only "1" and "2" change anything; any other value leaves the marks and backgrounds as the
     * layout sets them. For "1", the free-flow label shows when mIsFreeFlow is set and Wi-Fi is
     * not connected. For "2", the label's visibility is left unchanged.
     */
    private void setCircuit(String gameType) {
        if (TextUtils.equals(gameType, "1")) {
            if (mIsFreeFlow && !NetworkUtils.isWifiConnected()) {
                mFreeFlowView.setVisibility(View.VISIBLE);
            } else {
                mFreeFlowView.setVisibility(View.GONE);
            }
            mCircuit2SelectSign.setVisibility(View.GONE);
            mCircuit1SelectSign.setVisibility(View.VISIBLE);
            gamecircuitRel1.setBackgroundResource(R.drawable.dialog_layout_write_ship);
            gamecircuitRel2.setBackgroundResource(R.drawable.trail_exit_ship);
        } else if (TextUtils.equals(gameType, "2")) {
            mCircuit2SelectSign.setVisibility(View.VISIBLE);
            mCircuit1SelectSign.setVisibility(View.GONE);
            gamecircuitRel1.setBackgroundResource(R.drawable.trail_exit_ship);
            gamecircuitRel2.setBackgroundResource(R.drawable.dialog_layout_write_ship);
        }
    }

    /**
     * This is ignored until onCreate has found the views, and also when the game lacks dual
     * support, in which case mIsFreeFlow keeps its old value. Otherwise the label needs free flow,
     * a 4G network and the isFirectionalFlow_VIP flag, a different test from the Wi-Fi check in
     * setCircuit.
     */
    public void setmFreeFlow(boolean freeFlow) {
        if (mFreeFlowView == null) {
            return;
        }

        if (Flags.getInstance().mCurrentGameSuportX86AndArm) {
            mIsFreeFlow = freeFlow;
            if (mIsFreeFlow && NetworkUtils.is4G() && Flags.getInstance().isFirectionalFlow_VIP) {
                mFreeFlowView.setVisibility(View.VISIBLE);
            } else {
                mFreeFlowView.setVisibility(View.GONE);
            }
        }
    }
}
