/*
 * Shows a game's picture-quality choices in a RecyclerView and reports the user's pick.
 * setResolutionInfos filters and reorders the incoming list, stores the current selection in
 * choiceId and refreshes the view; each ResolutionInfoHolder then draws one entry and marks it
 * when its name equals choiceId. A click goes to the ChangeCloudCallBack and the
 * OnItemNotifyListener, and both must be set or the click does nothing. A new choice is also
 * written to shared preferences. The constructor's orientation picks the row layout, and its game
 * type decides whether a bit rate is saved.
 */
package cn.telvebex.gamehall.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvebex.gamehall.R;
import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.model.bean.ResolutionInfo;
import cn.telvebex.gamehall.util.ObjectUtils;
import cn.telvebex.gamehall.util.SPUtils;
import cn.telvebex.gamehall.widget.CloudChangeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResolutionInfoAdapter extends RecyclerView.Adapter<ResolutionInfoAdapter.ResolutionInfoHolder> {

    /**
     * Owned by the adapter and refilled in place by setResolutionInfos, so it is never null and
     * holds at most three entries.
     */
    private List<ResolutionInfo> resolutionInfos = new ArrayList<>();
    /**
     * Holds the selected quality's name, not its id: update compares it with each entry's name.
     */
    private String choiceId;
    private CloudChangeDialog.ChangeCloudCallBack changeCloudCallBack;
    private OnItemNotifyListener listener;

    private String mScreenOrientation;

    private String mGameType;

    public ResolutionInfoAdapter(OnItemNotifyListener listener, String screenOrientation, String type) {
        this.listener = listener;
        this.mScreenOrientation = screenOrientation;
        this.mGameType = type;
    }

    public void setChangeCloudCallBack(CloudChangeDialog.ChangeCloudCallBack changeCloudCallBack) {
        this.changeCloudCallBack = changeCloudCallBack;
    }

    /**
     * A null or empty list returns early and keeps whatever rows were shown before.
     */
    public void setResolutionInfos(List<ResolutionInfo> resolutionInfos, String currentId) {
        if (resolutionInfos == null || resolutionInfos.isEmpty()) {
            return;
        }
        if (!this.resolutionInfos.isEmpty()) {
            this.resolutionInfos.clear();
        }

        Map<String, ResolutionInfo> map = new HashMap<>();
        for (int i = 0; i < resolutionInfos.size(); i++) {
            ResolutionInfo info = resolutionInfos.get(i);
            if (info == null) {
                continue;
            }

            // 排除流畅
            if (TextUtils.equals(info.name, "流畅")) {
                continue;
            }
            // Keyed by name, so when two entries share a name the later one wins.
            map.put(info.name, info);
        }

        // Only the three names below are kept, always in this order whatever the input order; e.g.
        // input [标清, 超清, another name] becomes [超清, 标清].
        if (map.containsKey("超清")) {
            this.resolutionInfos.add(map.get("超清"));
        }

        if (map.containsKey("高清")) {
            this.resolutionInfos.add(map.get("高清"));
        }

        if (map.containsKey("标清")) {
            this.resolutionInfos.add(map.get("标清"));
        }

        boolean isContain = false;
        // choiceId ends up equal to currentId whether or not the loop below finds an entry of that
        // name; if none matches, no row is marked.
        choiceId = currentId;
        int maxSpeed = 0;
        for (ResolutionInfo resolutionInfo : resolutionInfos) {
            if (resolutionInfo == null) {
                continue;
            }
            String id = resolutionInfo.id;
            int speed = ObjectUtils.string2Int(resolutionInfo.peakBitRate);

            if (speed > maxSpeed) {
                maxSpeed = speed;
            }

            if (id != null && TextUtils.equals(resolutionInfo.name, currentId)) {
                isContain = true;
                break;
            }
        }

        if (!isContain) {
            choiceId = currentId;
        }

        notifyDataSetChanged();
    }

    @Override
    public ResolutionInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Orientation "0" together with the Flags support flag picks the alternate row layout;
        // every other case uses item_resolution.
        if (TextUtils.equals(mScreenOrientation, "0") && Flags.getInstance().mCurrentGameSuportX86AndArm) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resolutio_land_circuit, null);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resolution, null);
        }

        return new ResolutionInfoHolder(view);
    }

    @Override
    public void onBindViewHolder(ResolutionInfoHolder holder, int position) {
        holder.update(resolutionInfos.get(position));
    }

    @Override
    public int getItemCount() {
        return resolutionInfos == null ? 0 : resolutionInfos.size();
    }


    class ResolutionInfoHolder extends RecyclerView.ViewHolder {
        RelativeLayout lll;
        ImageView mSelectSign;
        TextView tv_resolution_name;

        private ResolutionInfoHolder(View itemView) {
            super(itemView);
            lll = (RelativeLayout) itemView.findViewById(R.id.lll);
            tv_resolution_name = (TextView) itemView.findViewById(R.id.tv_resolution_name);
            /**设置选择勾号*/
            mSelectSign = (ImageView) itemView.findViewById(R.id.item_select);
        }

        public void update(final ResolutionInfo resolutionInfo) {
            if (resolutionInfo == null) {
                return;
            }
            // An entry named 标清 is labelled 流畅 on screen, but its stored name stays 标清 for
            // matching and saving.
            if (TextUtils.equals(resolutionInfo.name, "标清")) {
                tv_resolution_name.setText("流畅");
            } else {
                tv_resolution_name.setText(resolutionInfo.name);
            }
            // Background and tick are set in both branches because holders are reused, so a
            // recycled row must lose a previous row's marking.
            if (TextUtils.equals(choiceId, resolutionInfo.name)) {
                lll.setBackgroundResource(R.drawable.dialog_layout_write_ship);
                mSelectSign.setVisibility(View.VISIBLE);
            } else {
                lll.setBackgroundResource(R.drawable.trail_exit_ship);
                mSelectSign.setVisibility(View.GONE);
            }
            // If either callback is null the click is ignored and no dismiss is requested.
            itemView.setOnClickListener(v -> {
                if (changeCloudCallBack == null) {
                    return;
                }

                if (listener == null) {
                    return;
                }

                // Tapping the already selected entry still reports it, with false to say the
                // choice did not change, then requests dismissal without touching preferences.
                if (TextUtils.equals(choiceId, resolutionInfo.name)) {
                    // 不做任何处理

                    changeCloudCallBack.clickResolution(false, resolutionInfo.id, resolutionInfo.name);
                    listener.notifyDismiss();
                } else {
                    changeCloudCallBack.clickResolution(true, resolutionInfo.id, resolutionInfo.name);
                    listener.notifyDismiss();

                    // 记录选中的清晰度类型
                    switch (resolutionInfo.name) {
                        // Saved codes: 超清 is 1, 高清 2, 标清 3, 流畅 4; any other name leaves the stored
                        // choiceId as it was.
                        case "超清":
                            SPUtils.putShareValue("choiceId", "1");
                            break;
                        case "高清":
                            SPUtils.putShareValue("choiceId", "2");
                            break;
                        case "标清":
                            SPUtils.putShareValue("choiceId", "3");
                            break;
                        case "流畅":
                            SPUtils.putShareValue("choiceId", "4");
                            break;
                        default:
                            break;
                    }

                    // The peak bit rate is saved only for game type "1", parsed to an int by
                    // ObjectUtils.
                    if (TextUtils.equals(mGameType, "1")) {
                        SPUtils.putShareValue("choiceSpeed", ObjectUtils.string2Int(resolutionInfo.peakBitRate));
                    }

                    // 记录选中的清晰度名称
                    SPUtils.putShareValue("choicedName", resolutionInfo.name);
                }
            });

        }
    }
}
