/*
 * Defers applying a chosen controller group to the UI thread: when run, it hands the callback's
 * controller and context plus the stored entity to addGroupKeys, which builds the keys or only
 * logs a null entity.
 */
package com.draletro.play.binding.input.virtualController;

import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;

class ApplyEntityRunnable implements Runnable {
    final ConfigLoadCallback callback;

    final VirtualGroupEntity entity;

    ApplyEntityRunnable(ConfigLoadCallback callback, VirtualGroupEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        ConfigLoadCallback cu = callback;
        VirtualControllerConfig.addGroupKeys(
                cu.controller,
                cu.context,
                entity);
    }
}
