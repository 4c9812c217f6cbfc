/*
 * Loads virtual gamepad layouts and places their keys on a GamepadController. A group comes either
 * from the network (initWithPath, where ConfigLoadCallback picks the default mode) or from the
 * cached full config for a requested mode (loadControllerConfig). In both cases a saved per-mode
 * JSON file takes precedence, and a default group is the fallback. addGroupKeys then turns each
 * key entry into an element through ElementFactory and places it, with layout units scaled by
 * display density. Static fields share the layout, context, parsed config and display metrics
 * between these calls; until an entry point runs, context is null and density is 1.0.
 */
package com.draletro.play.binding.input.virtualController;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.core.log.LightLogger;
import com.draletro.play.binding.input.virtualController.entity.VirtualAllEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualViewEntity;
import com.draletro.play.utils.FileUtils2;
import com.draletro.play.utils.NetworkRetryUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class VirtualControllerConfig extends ElementFactory {
    /**
     * Set only by loadControllerConfig. addGroupKeys clears this one rather than the controller it
     * is passed, and ConfigLoadCallback reports load results to it.
     */
    static GamepadController layout;
    /**
     * Set by both entry points and used to open assets, resolve per-user JSON paths and, in
     * ConfigLoadCallback.onFailure, post to the UI thread.
     */
    static Context context;
    static VirtualAllEntity virtualAllConfig;
    /**
     * These hold 1280x720 at density 1.0 until an entry point replaces them with the real display
     * metrics.
     */
    private static int screenWidth = 1280;
    private static int screenHeight = 720;
    private static float density = 1.0f;

    /**
     * Returns null when the read yields null or an empty string; malformed JSON makes Gson throw
     * to the caller.
     */
    public static VirtualGroupEntity parseGroupEntity(String path) {
        String des = FileUtils2.readFile(path);
        if (des != null && des.length() > 0) {
            return new Gson().fromJson(des, new TypeToken<VirtualGroupEntity>() {
            }.getType());
        }
        return null;
    }

    /**
     * Picks a group by mode: -2 disables the controller and stops, -1 or a missing cached config
     * loads the default group, and any other mode is looked up in the cached list.
     */
    public static void loadControllerConfig(GamepadController controllerLayout, int mode, Context appContext) {
        layout = controllerLayout;
        context = appContext;
        WindowManager windowMgr = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(display);
        density = display.density;
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        if (controllerLayout != null) {
            controllerLayout.setScreenHeight(screenHeight);
            controllerLayout.setScreenWidth(screenWidth);
        }
        if (mode == -2) {
            if (controllerLayout != null) {
                controllerLayout.onControllerDisabled();
            }
            return;
        }
        VirtualGroupEntity entity = null;
        // Reads the config cached in the entity manager by ConfigLoadCallback, not the static
        // virtualAllConfig.
        VirtualAllEntity virtualAllEntity = VirtualEntityManager.getInstance().getVirtualAllEntity();
        // mode -1 falls back to the default group
        if (virtualAllEntity == null || mode == -1) {
            String message = "json list null";
            LightLogger.log(8, "VirtualControllerConfig", message);
            entity = loadDefaultGroup();
            applyVirtualType(-1);

        } else if (virtualAllEntity != null) {
            List<VirtualGroupEntity> tmp = virtualAllEntity.controller_list;
            boolean findMode = false;
            // The first entry with the requested mode wins; with list modes 1, 2, 2 and mode 2,
            // the second entry is taken unless a saved per-mode file replaces it.
            for (int i = 0; i < tmp.size(); i++) {
                if (mode == tmp.get(i).mode) {
                    String filePath = getModeFilePath(mode);
                    if (!TextUtils.isEmpty(filePath)) {
                        entity = parseGroupEntity(filePath);
                    } else {
                        entity = tmp.get(i);
                    }
                    findMode = true;
                    break;
                }
            }
            // An unknown mode falls back exactly like mode -1, resetting the virtual type; a found
            // mode leaves the virtual type unchanged here.
            if (!findMode) {
                String msg = "mode find in list error";
                LightLogger.log(8, "VirtualControllerConfig", msg);
                entity = loadDefaultGroup();
                applyVirtualType(-1);
            }
        }
        // The entity can still be null, for example from an empty saved file, and then
        // addGroupKeys only logs.
        addGroupKeys(controllerLayout, appContext, entity);


    }

    /**
     * A null entity or one without keys leaves the existing elements in place; otherwise the
     * static layout is cleared first, so the new keys replace the old ones instead of being
     * appended.
     */
    public static void addGroupKeys(GamepadController controller, Context inputContext, VirtualGroupEntity entity) {
        if (entity == null) {
            String msg = "handle entity find null";
            LightLogger.log(-1, "VirtualControllerConfig", msg);
            return;
        }

        if (entity != null && entity.keys != null
                && entity.keys.size() > 0) {
            if (layout != null) {
                layout.clearElements();
            }
            for (VirtualViewEntity elementData : entity.keys) {
                addKey(controller, inputContext, elementData);
            }
        }
    }

    /**
     * Layout units are multiplied by density and truncated to pixels; left 40.5 at density 1.5
     * gives 60.75, stored as startX 60.
     */
    public static void addKey(GamepadController controller, Context inputContext, VirtualViewEntity elementData) {

        VirtualControllerElementNew element = null;

        VirtualLayoutEntity keyLayout = elementData.keyLayout;
        int startX = (int) (keyLayout.left * density);
        int startY = (int) (keyLayout.top * density);
        int endX = (int) (keyLayout.right * density);
        int endY = (int) (keyLayout.bottom * density);
        int width = (int) (keyLayout.width * density);
        int height = (int) (keyLayout.height * density);

        // cmd1 and cmd2 are the first two command codes, or 0 when the list is shorter; cmd [5]
        // gives cmd1 5 and cmd2 0.
        int cmd1 = 0;
        int cmd2 = 0;
        if (elementData.keyData.cmd != null && elementData.keyData.cmd.size() > 0) {
            cmd1 = elementData.keyData.cmd.get(0);
        }
        if (elementData.keyData.cmd != null && elementData.keyData.cmd.size() > 1) {
            cmd2 = elementData.keyData.cmd.get(1);
        }

        String text;
        // The label follows the global display setting, but the mouse button case below always
        // uses desc.
        boolean isDesc = VirtualEntityManager.getInstance().isDisplayDesc();
        if (isDesc) {
            text = elementData.keyData.desc;
        } else {
            text = elementData.keyData.name;
        }
        int viewType = elementData.keyData.viewType;
        // viewType chooses the element kind; 101 and 106 share the left stick factory, which also
        // receives the viewType, and 108 to 110 get the whole cmd list instead of cmd1.
        switch (viewType) {
            case 100: {
                element = ElementFactory.createDigitalButton(0, cmd1, cmd2, 0, text, elementData.keyData.bgN, elementData.keyData.bgH, elementData.keyData.src,
                        controller,
                        inputContext,
                        elementData.keyLayout.fontSize,
                        elementData.id, viewType);
                break;
            }
            case 102: {
                element = ElementFactory.createRightStick(
                        controller,
                        inputContext,
                        elementData.keyData.bgN,
                        elementData.keyData.src,
                        elementData.keyLayout.fontSize,
                        elementData.id);
                break;
            }
            case 103:
                element = ElementFactory.createLeftTrigger(0, text, elementData.keyData.bgN, elementData.keyData.bgH, elementData.keyData.src,
                        controller,
                        inputContext,
                        elementData.keyLayout.fontSize,
                        elementData.id);
                break;
            case 104:
                element = ElementFactory.createRightTrigger(0, text, elementData.keyData.bgN, elementData.keyData.bgH, elementData.keyData.src,
                        controller, inputContext, elementData.keyLayout.fontSize,
                        elementData.id);
                break;
            case 101:
            case 106:
                element = ElementFactory.createLeftStick(
                        controller,
                        inputContext,
                        elementData.keyData.bgN,
                        elementData.keyData.src,
                        elementData.keyLayout.fontSize,
                        elementData.id, cmd1, elementData.keyData.viewType);
                break;
            case 107:
                // cmd 1 maps to button 100, any other cmd to 101
                cmd2 = cmd1 == 1 ? 100 : 101;
                element = ElementFactory.createMouseButton(cmd2, cmd1, 0, elementData.keyData.desc,
                        elementData.keyData.bgN, elementData.keyData.bgH, elementData.keyData.src,
                        controller,
                        inputContext,
                        elementData.keyLayout.fontSize,
                        elementData.id);
                break;
            case 108: {
                element = ElementFactory.createDirectionStick(controller,
                        inputContext,
                        elementData.keyData.bgN,
                        elementData.keyData.src,
                        elementData.keyLayout.fontSize,
                        elementData.id,
                        elementData.keyData.cmd);
                break;
            }
            case 109: {
                element = ElementFactory.createMultiKeyButton(0, elementData.keyData.cmd, 0, text,
                        elementData.keyData.bgN, elementData.keyData.bgH, elementData.keyData.src,
                        controller,
                        inputContext,
                        elementData.keyLayout.fontSize,
                        elementData.id);
                break;
            }
            case 110: {
                element = ElementFactory.createCombineKeyButton(0, elementData.keyData.cmd, 0, text,
                        elementData.keyData.bgN, elementData.keyData.bgH, elementData.keyData.src,
                        controller,
                        inputContext,
                        elementData.keyLayout.fontSize,
                        elementData.id, elementData.childKeyData);
                break;
            }
            case 105:
                element = ElementFactory.createSingleKeyButton(0, cmd1, 0, text,
                        elementData.keyData.bgN, elementData.keyData.bgH, elementData.keyData.src,
                        controller,
                        inputContext,
                        elementData.keyLayout.fontSize,
                        elementData.id);
                break;
            // Unknown view types return early, so this method never passes a null element to
            // addElement.
            default:
                return;
        }
        // All six values are pixels after scaling; both edges and the explicit size are passed.
        controller.addElement(element, startX, startY, endX, endY, width, height);
    }

    /**
     * Network entry point: records context and display metrics, then starts the remote fetch;
     * unlike loadControllerConfig it leaves the static layout unchanged.
     */
    public static void initWithPath(GamepadController controllerLayout, Context appContext, String path) {
        context = appContext;
        WindowManager windowMgr = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowMgr.getDefaultDisplay().getMetrics(display);
        density = display.density;
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;

        if (controllerLayout != null) {
            controllerLayout.setScreenHeight(screenHeight);
            controllerLayout.setScreenWidth(screenWidth);
        }
        fetchRemoteConfig(controllerLayout, appContext, path);
    }

    /**
     * Joins lines without separators, which JSON tolerates because newlines there are only
     * whitespace; returns an empty string for an empty asset and null when opening or reading
     * fails.
     */
    private static String readAssetText(String filename) {
        String result = "";
        try (InputStream is = context.getResources().getAssets().open(filename);
             InputStreamReader inputStreamReader = new InputStreamReader(is);
             BufferedReader reader = new BufferedReader(inputStreamReader)) {
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Fetches only paths that isUrl accepts, with a retry count of 2; for any other path nothing
     * happens and no callback runs.
     */
    private static void fetchRemoteConfig(GamepadController controllerLayout, Context appContext, String path) {
        if (isUrl(path)) {
            new NetworkRetryUtils.RetryBuilder()
                    .setRetryCount(2)
                    .build2().getWithRetry(path, new ConfigLoadCallback(controllerLayout, appContext));
        }
    }

    public static VirtualGroupEntity loadGroupEntity(String filePath) {
        String json;
        // paths on external storage are read from disk, anything else from the assets
        if (filePath.contains("sdcard")) {
            json = FileUtils2.readFile(filePath);
        } else {
            json = readAssetText(filePath);
        }
        // Both a null result (read failure) and an empty one produce a null entity.
        if (json != null && json.length() > 0) {
            return new Gson().fromJson(json, new TypeToken<VirtualGroupEntity>() {
            }.getType());
        }
        return null;
    }

    /**
     * Builds the default group (mode -1). A saved file named from the gid plus _-1 is used when
     * getJsonPath returns a non-empty path; otherwise the bundled simple.json asset is used. The
     * result, even when null, is stored in the manager as the default entity.
     */
    public static VirtualGroupEntity loadDefaultGroup() {
        String fileName = VirtualEntityManager.getInstance().getGid() + "_-1";
        String userId = VirtualEntityManager.getInstance().getUserId();
        String editFilePath = FileUtils2.getJsonPath(context, userId, fileName);
        VirtualGroupEntity entity;
        LightLogger.log(9, "VirtualControllerConfig", "editFilePath:" + editFilePath);
        if (TextUtils.isEmpty(editFilePath)) {
            entity = loadGroupEntity("simple.json");
            String message = "parse default json failed";
            if (entity != null) {
                message = "parse default json success";
            }
            LightLogger.log(4, "VirtualControllerConfig", message);
        } else {
            entity = parseGroupEntity(editFilePath);
        }
        VirtualEntityManager.getInstance().setDefaultJsonEntity(entity);
        return entity;
    }

    /**
     * Builds the per-user file name gid_mode, so gid 12 and mode 3 give 12_3; an empty result
     * means no saved file exists, and callers then use the list entry.
     */
    static String getModeFilePath(int mode) {
        String userId = VirtualEntityManager.getInstance().getUserId();
        String fileName = VirtualEntityManager.getInstance().getGid() + "_" + mode;
        return FileUtils2.getJsonPath(context, userId, fileName);
    }

    private static boolean isUrl(String path) {
        if (path == null) {
            return false;
        }
        // The scheme may appear anywhere in the string, not only at the start.
        return path.contains("http://") || path.contains("https://");
    }

    /**
     * Callers pass -1 when the default group is used or loading fails, and the chosen default mode
     * after a successful network load.
     */
    static void applyVirtualType(int mode) {
        VirtualEntityManager.getInstance().setVirtualType(mode);
    }

}
