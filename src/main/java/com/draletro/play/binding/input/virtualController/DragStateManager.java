/*
 * Keeps one shared map from drag entities to key-state listeners, plus the view size last passed
 * to setSize. Both dispatch methods walk every registered entry and hand that stored width and
 * height to its listener, so until setSize runs they pass zeros. reset empties the map but keeps
 * the size.
 */
package com.draletro.play.binding.input.virtualController;

import com.draletro.play.binding.input.virtualController.entity.DragEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 拖拽状态管理器
 */
public class DragStateManager {
    public Map<DragEntity, KeyStateListener> dragEntries = new HashMap<>();
    private int viewWidth;
    private int viewHeight;
    public static volatile DragStateManager instance = null;

    private DragStateManager() {}

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock let
     * concurrent first calls create only one instance.
     */
    public static DragStateManager getInstance(){
        if (instance == null){
            synchronized (DragStateManager.class){
                if (instance == null){
                    instance = new DragStateManager();
                }
            }
        }
        return instance;
    }

    public void reset(){
        dragEntries.clear();
    }

    public void setSize(int width, int height){
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Registering an entity already in the map replaces its listener.
     */
    public void register(DragEntity dragEntry, KeyStateListener stateListener){
        if (dragEntries != null){
            dragEntries.put(dragEntry, stateListener);
        }
    }

    public void dispatchDown(){
       for(DragEntity item : dragEntries.keySet()){
           dragEntries.get(item).onKeyUp(this.viewWidth, this.viewHeight);
       }
    }

    public void dispatchUp(){
        for(DragEntity item : dragEntries.keySet()){
           dragEntries.get(item).onKeyDown(this.viewWidth, this.viewHeight);
        }
    }
}
