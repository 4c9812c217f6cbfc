// Stand-in for the Migu SSO SDK's TokenListener (a sign-in service that can't be had here).
package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject jObj);
}
