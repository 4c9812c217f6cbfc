/*
 * Holds process-wide state for the virtual controller behind one lazily created instance: the
 * entity set, a built-in default group, the group being edited, identifiers, a type code and
 * mouse, edit-mode and label flags. The group being edited is kept only as Gson JSON, so each
 * getCurrentEditEntity call yields a fresh object, and changes reach the stored state only through
 * setCurrentEditEntity. createCombineKeyEntity and getNextHandleKeyId read that stored group, so
 * it must be set before either is called.
 */
package com.draletro.play.binding.input.virtualController.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draletro.play.binding.input.virtualController.VirtualControllerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 虚拟手柄实体管理
 */
public class VirtualEntityManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed object.
     */
    public static volatile VirtualEntityManager sVirtualEntityManager;
    private VirtualAllEntity mVirtualAllEntity;
    /**
     * 默认内置数据
     **/
    private VirtualGroupEntity defaultJsonEntity;
    /**
     * Gson JSON text of the group being edited; null until setCurrentEditEntity is first called.
     */
    private String mCurrentEntity;
    private String userId;
    private String gid;
    /**
     * -1 until setVirtualType is called, and clear puts it back to -1.
     */
    public int virtualType = -1;
    /**
     * 是否启用鼠标
     **/
    private boolean isMouseEnable;
    /**
     * 是否进入编辑按键模式
     **/
    private boolean isInEditHandleMode;
    /**
     * 是否显示按键描述
     **/
    private boolean isDisplayDesc = true;

    private VirtualEntityManager() {
    }

    /**
     * Checks once without the lock for the common case, then again inside the lock so two threads
     * racing on the first call create only one instance.
     */
    public static VirtualEntityManager getInstance() {
        if (sVirtualEntityManager == null) {
            synchronized (VirtualEntityManager.class) {
                if (sVirtualEntityManager == null) {
                    sVirtualEntityManager = new VirtualEntityManager();
                }
            }
        }
        return sVirtualEntityManager;
    }

    /**
     * Resets the entity set, the type and the three flags to their initial values; userId, gid,
     * the info URL, the default group and the edited group are left as they were.
     */
    public void clear() {
        mVirtualAllEntity = null;
        virtualType = -1;
        isMouseEnable = false;
        isInEditHandleMode = false;
        isDisplayDesc = true;
    }

    /**
     * Takes the key with id 3 from the simple.json template (the last such key if several), gives
     * it the next free id of the edited group and makes it a combined key with one child per entry
     * of combineKey, each child's viewType and cmd set from that entry's inner map.
     */
    public VirtualViewEntity createCombineKeyEntity(HashMap<Integer, Map<Integer, Integer>> combineKey) {
        VirtualGroupEntity virtualGroupEntity = VirtualControllerConfig.loadGroupEntity("simple.json");
        VirtualViewEntity combineKeyViewEntity = null;
        for (int i = 0; i < virtualGroupEntity.keys.size(); i++) {
            if (virtualGroupEntity.keys.get(i).id == 3) {
                combineKeyViewEntity = virtualGroupEntity.keys.get(i);
            }
        }

        combineKeyViewEntity.id = getNextHandleKeyId();
        VirtualKeyDataEntity virtualKeyDataEntity = combineKeyViewEntity.keyData;
        virtualKeyDataEntity.viewType = 110;
        virtualKeyDataEntity.desc = "组合";
        virtualKeyDataEntity.name = "组合";
        List<CombineKeyEntity> childEntityList = new ArrayList<>();
        Set<Integer> positionKeys = combineKey.keySet();
        for (Integer key : positionKeys) {
            CombineKeyEntity entity = new CombineKeyEntity();
            Map<Integer, Integer> data = combineKey.get(key);
            Set<Integer> cmdKeySet = data.keySet();
            for (Integer cmdKey : cmdKeySet) {
                entity.viewType = cmdKey;
                List<Integer> keys = new ArrayList<>();
                keys.add(data.get(cmdKey));
                entity.cmd = keys;
            }
            childEntityList.add(entity);
        }
        combineKeyViewEntity.childKeyData = childEntityList;
        return combineKeyViewEntity;
    }

    public String getControllerInfoUrl() {
        return controllerInfoUrl;
    }

    public VirtualGroupEntity getCurrentEditEntity() {
        return new Gson().fromJson(mCurrentEntity, new TypeToken<VirtualGroupEntity>() {
        }.getType());
    }

    public VirtualGroupEntity getDefaultJsonEntity() {
        return defaultJsonEntity;
    }

    public String getGid() {
        return gid;
    }

    /**
     * Scans the edited group's keys for the highest id and adds one: ids 2, 5 and 3 give 6, an
     * empty list gives 1, and because the scan starts at 0 the result is at least 1.
     */
    public int getNextHandleKeyId() {
        VirtualGroupEntity virtualGroupEntity = getCurrentEditEntity();
        List<VirtualViewEntity> list = virtualGroupEntity.keys;
        int maxId = 0;
        for (int i = 0; i < list.size(); i++) {
            maxId = Math.max(maxId, list.get(i).id);
        }
        maxId++;
        return maxId;
    }

    public String getUserId() {
        return userId;
    }

    public VirtualAllEntity getVirtualAllEntity() {
        return mVirtualAllEntity;
    }

    public int getVirtualType() {
        return virtualType;
    }

    public boolean isDisplayDesc() {
        return isDisplayDesc;
    }

    public boolean isInEditHandleMode() {
        return isInEditHandleMode;
    }

    public boolean isMouseEnable() {
        return isMouseEnable;
    }

    public boolean isPinchMouseScrollOpen() {
        if (null != mVirtualAllEntity) {
            // Only the value 1 counts as on; any other value, or no entity set yet, gives false.
            return 1 == mVirtualAllEntity.pinch_to_mouse_scroll;
        }
        return false;
    }

    /**
     * 虚拟按键信息地址
     */
    private String controllerInfoUrl;

    public void setControllerInfoUrl(String controllerInfoUrl) {
        this.controllerInfoUrl = controllerInfoUrl;
    }

    public void setCurrentEditEntity(VirtualGroupEntity entity) {
        // Stored as JSON rather than by reference, so later changes the caller makes to entity do
        // not alter the stored group.
        mCurrentEntity = new Gson().toJson(entity);
    }

    public void setDefaultJsonEntity(VirtualGroupEntity defaultJsonEntity) {
        this.defaultJsonEntity = defaultJsonEntity;
    }

    public void setDisplayDesc(boolean displayDesc) {
        isDisplayDesc = displayDesc;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setInEditHandleMode(boolean inEditHandleMode) {
        isInEditHandleMode = inEditHandleMode;
    }

    public void setMouseEnable(boolean mouseEnable) {
        isMouseEnable = mouseEnable;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVirtualAllEntity(VirtualAllEntity virtualAllEntity) {
        mVirtualAllEntity = virtualAllEntity;
    }

    public void setVirtualType(int virtualType) {
        this.virtualType = virtualType;
    }
}
