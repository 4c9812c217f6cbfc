/*
 * Handles the response of the network fetch for the full virtual controller configuration. On
 * success the JSON is parsed into the shared static config in VirtualControllerConfig, checked
 * against the current channel, and stored in the entity manager. The group whose mode equals the
 * default mode is then chosen, with a saved per-mode file taking precedence over the list entry,
 * and built on the UI thread through ApplyEntityRunnable. Most failure paths report -1 through
 * onLoadResult, and a fetch failure also resets the virtual type to -1.
 */
package com.draletro.play.binding.input.virtualController;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.log.LightLogger;
import com.draletro.core.report.ReportCodeSender;
import com.draletro.core.report.StatusCode;
import com.draletro.play.binding.input.virtualController.entity.VirtualAllEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.config.NetConfig2;
import com.draletro.play.utils.ResultCallback;

final class ConfigLoadCallback implements ResultCallback {
    final GamepadController controller;

    /**
     * Must be an Activity, because the success and error paths cast it in order to post work with
     * runOnUiThread.
     */
    final Context context;

    ConfigLoadCallback(GamepadController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void onSuccess(String rsp) {
        LightLogger.log(6, "VirtualControllerConfig", "get handleInfo rsp " + rsp);
        Gson gson = new Gson();
        try {
            // Overwrites the shared static config on every response; Gson yields null for an empty
            // response, and then the method falls through without building or reporting anything.
            VirtualControllerConfig.virtualAllConfig = gson.fromJson(rsp, new TypeToken<VirtualAllEntity>() {
            }.getType());
            VirtualGroupEntity entityFind = null;
            if (VirtualControllerConfig.virtualAllConfig != null) {
                // A config whose gid differs from the current channel is rejected: a failure code
                // is sent and the layout, if set, gets -1 directly on the calling thread.
                if (VirtualControllerConfig.virtualAllConfig.gid == NetConfig2.getInstance().getChannel()) {
                    ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_CONFIG_SUCC);
                } else {
                    ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_CONFIG_FAILED);
                    if (VirtualControllerConfig.layout != null) {
                        VirtualControllerConfig.layout.onLoadResult(-1);
                    }
                    return;
                }
                if (VirtualControllerConfig.virtualAllConfig.controller_list != null && VirtualControllerConfig.virtualAllConfig.controller_list.size() != 0) {
                    // A default_mouse_enable of 1 turns mouse mode on; any other value, including
                    // 0, turns it off.
                    VirtualEntityManager.getInstance().setMouseEnable(VirtualControllerConfig.virtualAllConfig.default_mouse_enable == 1);
                    VirtualEntityManager.getInstance().setVirtualAllEntity(VirtualControllerConfig.virtualAllConfig);
                    for (int i = 0; i < VirtualControllerConfig.virtualAllConfig.controller_list.size(); i++) {
                        VirtualGroupEntity entity = VirtualControllerConfig.virtualAllConfig.controller_list.get(i);
                        // Only the first group whose mode equals default_mode is used; if none
                        // matches, entityFind stays null and the posted runnable only logs it.
                        if (VirtualControllerConfig.virtualAllConfig.default_mode != entity.mode) {
                            continue;
                        }

                        int defaultMode = VirtualControllerConfig.virtualAllConfig.default_mode;
                        // When getJsonPath returns a non-empty path for this gid and mode, that
                        // saved file replaces the list entry; if the file is empty,
                        // parseGroupEntity returns null.
                        String filePath = VirtualControllerConfig.getModeFilePath(defaultMode);
                        if (!TextUtils.isEmpty(filePath)) {
                            entityFind = VirtualControllerConfig.parseGroupEntity(filePath);
                        } else {
                            entityFind = entity;
                        }
                        // The virtual type and the controller mode change only when a matching
                        // group exists, and they change before the keys are built.
                        VirtualControllerConfig.applyVirtualType(defaultMode);
                        controller.mode = entity.mode;
                        break;
                    }
                    ((Activity) context).runOnUiThread(new ApplyEntityRunnable(ConfigLoadCallback.this, (entityFind)));

                } else {
                    String error = "virtual exception:list size error";
                    LightLogger.logVisible(6, "VirtualControllerConfig", error);
                    VirtualControllerConfig.layout.onLoadResult(-1);
                    return;
                }

            }

        } catch (Exception e) {
            // Any exception while parsing or applying, such as malformed JSON, is logged visibly
            // and -1 is posted to the layout on the UI thread when a layout is set.
            String msg = "virtual exception:" + e.toString();
            LightLogger.logVisible(6, "VirtualControllerConfig", msg);
            if (VirtualControllerConfig.layout != null) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VirtualControllerConfig.layout.onLoadResult(-1);
                    }
                });
            }
        }
    }

    @Override
    public void onFailure(String error) {
        LightLogger.log(6, "VirtualControllerConfig", "get handle msg error " + error);
        ReportCodeSender.getInstance().sendDefault(StatusCode.CODE_CONFIG_FILE_NOT_EXIST);

        // The controller receives -1 on the UI thread only when both the controller and the
        // context exist; otherwise at most a log line is written.
        if (controller != null) {
            if (context != null) {
                ((Activity) VirtualControllerConfig.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        controller.onLoadResult(-1);
                    }
                });
            } else {
                LightLogger.log(6, "VirtualControllerConfig", "input context null!! " + error);
            }
        }
        // Runs whether or not anyone was notified, so every fetch failure leaves the virtual type
        // at -1.
        VirtualControllerConfig.applyVirtualType(-1);
    }
}
