// placeholder (branch sdk-core) for the first-commit file of branch sdk-input with the same name under
// src/main/java, which does not compile on this branch yet: only the members the SDK core calls.
// Delete at merge, once the owner's file compiles.
package com.draletro.play.binding.input.virtualController;

public class DragStateManager {
    private static final DragStateManager instance = new DragStateManager();
    public static DragStateManager getInstance() { return instance; }
    public void reset() { }
}
