/*
 * Checks the network first and timing second. A click refused for lack of network never reaches
 * NoDoubleClickListener, so it does not start the one-second wait.
 */
package cn.telvebex.gamehall.model.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import cn.telvebex.gamehall.R;

/**
 * A NoDoubleClickListener that, when checkNet is set, also refuses the click while there is no
 * network and says so in a toast.
 */
public abstract class NoDoubleNetClickListener extends NoDoubleClickListener {

    private final Context context;
    private final boolean checkNet;

    public NoDoubleNetClickListener() {
        this(null, true);
    }

    public NoDoubleNetClickListener(Context context) {
        this(context, true);
    }

    /**
     * With checkNet false, only the double-click guard applies.
     */
    public NoDoubleNetClickListener(Context context, boolean checkNet) {
        this.context = context;
        this.checkNet = checkNet;
    }

    @Override
    public void onClick(View v) {
        // When no context was given, the clicked view's context shows the toast and reaches the
        // connectivity service.
        Context ctx = context != null ? context : v.getContext();
        if (checkNet && !isConnected(ctx)) {
            Toast.makeText(ctx, R.string.no_double_net_click_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        super.onClick(v);
    }

    /**
     * A missing ConnectivityManager or no active network counts as offline.
     */
    private static boolean isConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
