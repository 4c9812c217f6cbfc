// placeholder (branch sdk-core) for the first-commit file of branch sdk-input with the same name under
// src/main/java, which does not compile on this branch yet: only the members the SDK core calls.
// Delete at merge, once the owner's file compiles.
package com.draletro.play.binding.input.virtualController.entity;

public class VirtualEntityManager {
    private static final VirtualEntityManager instance = new VirtualEntityManager();
    public static VirtualEntityManager getInstance() { return instance; }
    public void clear() { }
    public VirtualGroupEntity getDefaultJsonEntity() { return null; }
    public VirtualAllEntity getVirtualAllEntity() { return null; }
    public int getVirtualType() { return -1; }
    public boolean isInEditHandleMode() { return false; }
    public boolean isMouseEnable() { return false; }
    public void setControllerInfoUrl(String url) { }
    public void setCurrentEditEntity(VirtualGroupEntity entity) { }
    public void setDisplayDesc(boolean show) { }
    public void setInEditHandleMode(boolean edit) { }
    public void setVirtualType(int type) { }
}
