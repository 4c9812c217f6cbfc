// placeholder (branch sdk-core) for the first-commit file of branch sdk-input with the same name under
// src/main/java, which does not compile on this branch yet: only the members the SDK core calls.
// Delete at merge, once the owner's file compiles.
package com.draletro.play.keyboard.view;

public class KeyboardHost {
    public void bindActivity(android.app.Activity activity) { }
}
