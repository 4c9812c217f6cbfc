/*
 * Reacts to connectivity broadcasts by publishing network-change events on the default EventBus
 * and updating shared flags. Every broadcast first posts a NetChangeEventForHM. The typed
 * NetChangeEvent, host re-resolution and BI logging run only when the value from
 * NetworkUtils.getNetwork() differs from the one remembered in beforeType.
 */
package cn.telvebex.gamehall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.telvebex.gamehall.config.Flags;
import cn.telvebex.gamehall.event.NetChangeEvent;
import cn.telvebex.gamehall.event.NetChangeEventForHM;
import cn.telvebex.gamehall.util.BIUtil;
import cn.telvebex.gamehall.util.L;
import cn.telvebex.gamehall.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

public class NetChangeReceiver extends BroadcastReceiver {

    /**
     * Last non-empty network value seen by this receiver instance. An empty reading never replaces
     * it, so "1", then "", then "1" fires the change handling for the "" and skips the second "1".
     */
    String beforeType = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posted on every broadcast, before and regardless of the change check below.
        EventBus.getDefault().post(new NetChangeEventForHM());

        String network = NetworkUtils.getNetwork();
        L.e("NetChangeReceiver", network + "--" + beforeType);

        if (!beforeType.equals(network)) {

            if(!TextUtils.isEmpty(network)) {
                // Only non-empty readings are remembered. An empty one still runs the change
                // branch but leaves the stored value alone.
                beforeType = network;
            }

            if ("1".equals(network)) {
                NetworkUtils.parseHostGetIPAddressForanalytically();
                Flags.getInstance().isWifiToMobileNet = false;
                EventBus.getDefault().post(new NetChangeEvent(false));
            } else if ("2".equals(network)) {
                L.e("切换 网络到移动网络");
                NetworkUtils.parseHostGetIPAddressForanalytically();
                Flags.getInstance().isWifiToMobileNet = true;
                // isWifiToMobileNet was just set true, so this reduces to !isVideoPauseState &&
                // isFirstToast. When it holds, both flags are cleared and later switches skip this
                // block until isFirstToast is true again.
                if(Flags.getInstance().isWifiToMobileNet && !Flags.getInstance().isVideoPauseState && Flags.getInstance().isFirstToast){
                    Flags.getInstance().isWifiToMobileNet = false;
                    Flags.getInstance().isFirstToast = false;
                }
                EventBus.getDefault().post(new NetChangeEvent(true));
            }


            //BI 后台 遥测日志
            if(!Flags.getInstance().isBackGround) {
                // Logged only while Flags.isBackGround is false, once per detected change.
                BIUtil.saveBIInfo("network_0", "切换 网络到xxx具体网络",  "",
                        "",  "",  "",  "",  "",
                        "", NetworkUtils.getNetworkTypeString());
            }
        }

        if(TextUtils.isEmpty(beforeType))
            beforeType = network;
    }
}
