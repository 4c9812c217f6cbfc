// Stand-in for the Migu SSO SDK's factory (a sign-in service that can't be had here).
package com.cmcc.migusso.sdk.auth;

import android.content.Context;

public class MiguAuthFactory {
    public static MiguAuthApi createMiguApi(Context context) {
        return new MiguAuthApi(context);
    }
}
