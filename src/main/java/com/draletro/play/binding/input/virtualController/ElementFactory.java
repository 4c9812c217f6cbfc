/*
 * Builds the virtual controller's on-screen elements and wires callbacks onto each one. Each
 * element gets a DragTouchListener whose move callback stores the new position through
 * updateKeyPosition. Press, hold and release handlers write into the controller's key state or key
 * setters and send it. Most buttons also get an edit handler that opens a rename/delete dialog.
 * Stored layout changes go through VirtualEntityManager's current edit entity, which is read,
 * changed in place and set back. Left sticks and buttons whose mask is a single direction bit are
 * also registered with DragStateManager under their keyCode.
 */
package com.draletro.play.binding.input.virtualController;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.draletro.core.log.LightLogger;
import com.draletro.play.utils.haptic.Haptics;
import com.draletro.play.binding.input.virtualController.entity.CombineKeyEntity;
import com.draletro.play.binding.input.virtualController.entity.DragEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualEntityManager;
import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualViewEntity;
import com.draletro.play.ui.ConfirmDialog2;
import com.draletro.play.ui.DeleteEditKeyDialog;

import java.util.List;

public class ElementFactory {
     /**
      * keyMask values whose digital buttons refuse editing and show a toast instead. The check in
      * contains is exact equality, so a combined mask such as 3 is still editable.
      */
     public static final int[] NON_EDITABLE_KEYS = {
             1,
             2,
             4,
             8,
             16,
             32,

     };

      /**
       * The drag listener gets no type or value, so dragging this stick only stores its position
       * and never reaches DragStateManager.
       */
      protected static AnalogStickNew createRightStick(ControllerState controller, Context context,
                                                            String desc, String imgL, int viewType, int elementId) {
        RightAnalogStickNew rasn = new RightAnalogStickNew(controller, context, desc, imgL, viewType);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                updateKeyPosition(left, top, elementId, context);
            }
        });
        rasn.setOnDragTouchListener(listener);
        return rasn;
    }

    /**
     * The drag listener's type is startIndex and its value is keyCode, so isMouseCommand decides
     * from these whether dragging the stick is mirrored to DragStateManager.
     */
    protected static AnalogStickNew createLeftStick(GamepadController controller, Context context,
                                                         String desc, String imgL, int viewType, int elementId, int startIndex, int keyCode) {
        LeftAnalogStickNew lasn = new LeftAnalogStickNew(controller, context, desc, imgL, viewType);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setType(startIndex);
        listener.setValue(keyCode);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                LightLogger.info(TAG, "left:" + left + "top:" + top + " id:" + elementId);
                updateKeyPosition(left, top, elementId, context);
            }
        });
        // Registered under a DragEntity built from keyCode, letting DragStateManager refer to this
        // stick by that code.
        DragStateManager.getInstance().register(new DragEntity(keyCode), lasn);
        lasn.setOnDragTouchListener(listener);
        return lasn;
    }

    /**
     * The stick is built from the keys list, and its drag listener only stores position, with no
     * DragStateManager link.
     */
    protected static AnalogStickNew createDirectionStick(GamepadController controller, Context context,
                                                         String desc, String imgL, int viewType, int elementId, List<Integer> keys) {
        DirectionAnalogStick das = new DirectionAnalogStick(controller, context, desc, imgL, viewType, keys);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                updateKeyPosition(left, top, elementId, context);
            }
        });
        das.setOnDragTouchListener(listener);
        return das;
    }

    /**
     * keyMask values whose digital buttons are registered with DragStateManager. They are the same
     * values as DragTouchListener.KEY_BITS.
     */
    public static final int[] DIRECTION_BITS = new int[]{
        1,
        2,
        4,
        8
    };

    /**
     * Press ORs keyMask into the controller's keyBits, hold ORs holdMask, and release clears both;
     * each step sends the state. For example, keyMask 4 and holdMask 8 give bits 4, then 12, then
     * 0. The drag listener's type is keyMask, so isMouseCommand compares the mask itself against
     * KEY_BITS.
     */
    protected static DigitalButtonNew createDigitalButton(int key, int keyMask, int holdMask, int holdKey,
                                                          String desc, String imgN, String imgP, String imgH,
                                                          ControllerState controller,
                                                          Context context, int viewType, int elementId, int keyCode) {
        DigitalButtonNew dbn = new DigitalButtonNew(controller, key, holdKey, context, viewType);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setType(keyMask);
        listener.setValue(keyCode);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                LightLogger.info(TAG, "left:" + left + "top:" + top + " id:" + elementId);
                updateKeyPosition(left, top, elementId, context);
            }
        });
        // Only a keyMask exactly equal to 1, 2, 4 or 8 is registered.
        if (contains(keyMask, DIRECTION_BITS)){
            DragStateManager.getInstance().register(new DragEntity(keyCode), dbn);
        }
        dbn.setOnDragTouchListener(listener);
        dbn.setText(desc);
        dbn.setImages(imgN, imgP, imgH);
        dbn.addListener(new DigitalButtonNew.HoldListener() {
            @Override
            public void onPress() {
                Haptics.getInstance().vibrate(60);
                controller.getKeyState().keyBits |= keyMask;
                controller.sendState();
            }

            @Override
            public void onHold() {
                controller.getKeyState().keyBits |= holdMask;
                controller.sendState();
            }

            @Override
            public void onRelease() {
                // Both masks are cleared even if onHold never fired; clearing a bit that is not
                // set leaves keyBits unchanged.
                controller.getKeyState().keyBits &= ~keyMask;
                controller.getKeyState().keyBits &= ~holdMask;
                controller.sendState();
            }
        });
        dbn.setEditListener(new VirtualControllerElementNew.EditListener() {
            @Override
            public void onEdit() {
                // Non-editable masks stop here with a toast, before any dialog opens.
                if (contains(keyMask, NON_EDITABLE_KEYS)){
                    Toast.makeText(context,"该按键无法编辑",Toast.LENGTH_SHORT).show();
                    return;
                }
                showEditDialog(dbn, elementId, controller, context, dbn.getText());
            }
        });
        return dbn;
    }

    /**
     * The DigitalButtonNew constructor receives keyMask where createDigitalButton passes key. Key
     * itself is only used in the press and release handlers below.
     */
    protected static DigitalButtonNew createSingleKeyButton( int keyMask, int key, int holdKey,
                                                          String desc, String imgN, String imgP, String imgH,
                                                          ControllerState controller, Context context, int viewType, int elementId){
        DigitalButtonNew dbn = new DigitalButtonNew(controller, keyMask, holdKey, context, viewType);
        dbn.setText(desc);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                LightLogger.info(TAG, "left:" + left + "top:" + top + " id:" + elementId);
                updateKeyPosition(left, top, elementId, context);
            }
        });
        dbn.setOnDragTouchListener(listener);
        dbn.setImages(imgN,imgP, imgH);
        dbn.addListener(new DigitalButtonNew.HoldListener() {
            @Override
            public void onPress() {
                Haptics.getInstance().vibrate(60);
                //按键 1 和 3 走 setAltKey，其余走 setKey
                if (key == 1 || key == 3){
                    controller.setAltKey(key,true);
                }else{
                    controller.setKey(key, true);
                }
            }
            @Override
            public void onHold() {
            }
            @Override
            public void onRelease() {
                // Release takes the same branch as press, so the setter that received true for a
                // key is the one that receives false.
                if (key == 1 || key == 3){
                    controller.setAltKey(key, false);
                }else{
                    controller.setKey(key, false);
                }
            }
        });
        dbn.setEditListener(new VirtualControllerElementNew.EditListener() {
            @Override
            public void onEdit() {
                showEditDialog(dbn, elementId, controller, context, dbn.getText());
            }
        });
        return dbn;
    }

    /**
     * The trigger only has two states: full (0xFF, which is -1 as a signed byte) on press and 0 on
     * release, with no values in between. Each change sends the key state immediately.
     */
    protected static DigitalButtonNew createLeftTrigger(int key, String desc, String imgN, String imgP, String imgH,
                                                        ControllerState controller,
                                                        Context context, int viewType, int elementId){
        LeftTriggerNew leftTrigger = new LeftTriggerNew(controller, key, context, viewType);
        leftTrigger.setText(desc);
        leftTrigger.setImages(imgN, imgP, imgH);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                updateKeyPosition(left, top, elementId, context);
            }
        });
        leftTrigger.addListener(new DigitalButtonNew.HoldListener() {
            @Override
            public void onPress() {
                Haptics.getInstance().vibrate(60);
                controller.getKeyState().leftTrigger = (byte) 0xFF;
                controller.sendState();
            }

            @Override
            public void onHold() {

            }

            @Override
            public void onRelease() {
                controller.getKeyState().leftTrigger = (byte) 0x0;
                controller.sendState();
            }
        });
        leftTrigger.setEditListener(new VirtualControllerElementNew.EditListener() {
            @Override
            public void onEdit() {
                showEditDialog(leftTrigger, elementId, controller, context, leftTrigger.getText());
            }
        });
        leftTrigger.setOnDragTouchListener(listener);
        return leftTrigger;
    }

    /**
     * Press sets every key in the list in list order and release clears them in the same order. An
     * empty list only vibrates; a duplicate key is set twice.
     */
    protected static DigitalButtonNew createMultiKeyButton(int keyMask, List<Integer> keys, int holdKey,
                                                          String desc, String imgN, String imgP, String imgH,
                                                          ControllerState controller,
                                                          Context context, int viewType, int elementId) {
        DigitalButtonNew dbn = new DigitalButtonNew(controller, keyMask, holdKey, context, viewType);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                updateKeyPosition(left, top, elementId, context);
            }
        });
        dbn.setOnDragTouchListener(listener);
        dbn.setText(desc);
        dbn.setImages(imgN, imgP, imgH);
        dbn.addListener(new DigitalButtonNew.HoldListener() {
            @Override
            public void onPress() {
                Haptics.getInstance().vibrate(60);
                for (int i=0;i<keys.size();i++) {
                    controller.setKey(keys.get(i), true);
                }
            }

            @Override
            public void onHold() {
            }

            @Override
            public void onRelease() {
                for (int i=0;i<keys.size();i++) {
                    controller.setKey(keys.get(i), false);
                }
            }
        });
        dbn.setEditListener(new VirtualControllerElementNew.EditListener() {
            @Override
            public void onEdit() {
                showEditDialog(dbn, elementId, controller, context, dbn.getText());
            }
        });
        return dbn;
    }

    /**
     * Each CombineKeyEntity goes through pressCombineKey or releaseCombineKey in list order. Each
     * entry sends its own state update, and the updates accumulate, so three entries produce three
     * sends and the last one carries all three changes.
     */
    protected static DigitalButtonNew createCombineKeyButton(int keyMask, List<Integer> keys, int holdKey,
                                                           String desc, String imgN, String imgP, String imgH,
                                                           ControllerState controller,
                                                           Context context, int viewType, int elementId,
                                                            List<CombineKeyEntity> combineKeys) {
        DigitalButtonNew dbn = new DigitalButtonNew(controller, keyMask, holdKey, context, viewType);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                updateKeyPosition(left, top, elementId, context);
            }
        });
        dbn.setOnDragTouchListener(listener);
        dbn.setText(desc);
        dbn.setImages(imgN, imgP, imgH);
        dbn.addListener(new DigitalButtonNew.HoldListener() {
            @Override
            public void onPress() {
                Haptics.getInstance().vibrate(60);
                for (int i= 0;i<combineKeys.size();i++) {
                    pressCombineKey(controller, combineKeys.get(i));
                }
            }

            @Override
            public void onHold() {
            }

            @Override
            public void onRelease() {
                for (int i= 0;i<combineKeys.size();i++) {
                    releaseCombineKey(controller, combineKeys.get(i));
                }
            }
        });
        dbn.setEditListener(new VirtualControllerElementNew.EditListener() {
            @Override
            public void onEdit() {
                showEditDialog(dbn, elementId, controller, context, dbn.getText());
            }
        });
        return dbn;
    }

    /**
     * Command values sent to controller.setMouseCommand by mouse buttons.
     * DragTouchListener.isMouseCommand also compares against them.
     */
    public static final int COMMAND_MOUSE_LEFT_BUTTON = 100;
    public static final int COMMAND_MOUSE_RGIHT_BUTTON = 101;
     /**
      * Mouse buttons with cmd 1 and cmd 3 behave as a pair of radio buttons. Pressing either
      * highlights itself, unhighlights the other and sends the matching command. A cmd 1 button
      * starts highlighted. onEnd does nothing, so the chosen command stays in effect after
      * release.
      */
     protected static  MouseButton createMouseButton(int key, int cmd, int hold,
                                                    String desc, String imgN, String imgP, String imgH,
                                                    ControllerState controller,
                                                    Context context, int viewType, int elementId){

        MouseButton button = new MouseButton(controller, key, hold, context, viewType);
        button.setText(desc);
        button.setCmd(cmd);
        button.setImages(imgN, imgP, imgH);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                LightLogger.info(TAG, "left:" + left + "top:" + top + " id:" + elementId);
                updateKeyPosition(left, top, elementId, context);
            }
        });
        button.setOnDragTouchListener(listener);
        if (cmd == 1){
            button.setBgSelected(true);
        }
         button.addListener(new MouseButton.MouseButtonListener() {
             @Override
             public void onStart() {
                 Haptics.getInstance().vibrate(60);
                 // Both partners are looked up on every press, so a button deleted from the
                 // element list is simply skipped.
                 MouseButton v1 = (MouseButton) findMouseButton(controller, 107, 1);
                 MouseButton v2 = (MouseButton) findMouseButton(controller, 107, 3);
                 if (v1 != null){
                     v1.setBgSelected(cmd == 1);
                 }
                 if (v2 != null){
                     v2.setBgSelected(cmd == 3);
                 }

                 // The mapping is cmd 1 to 100 and cmd 3 to 101; any other cmd sends 0.
                 int command = 0;
                 if (cmd == 1){
                     command = 100;
                 }else if (cmd == 3){
                     command = 101;
                 }
                 controller.setMouseCommand(command);
             }

             @Override
             public void onEnd() {

             }
         });
         return button;
    }

    /**
     * Returns the first MouseButton in the controller's element list whose cmd equals the
     * argument. It matches on cmd alone. It logs and returns null for a null or empty list, and
     * returns null when nothing matches.
     */
    private static VirtualControllerElementNew findMouseButton(ControllerState controller,int keyCode, int cmd) {
        List<VirtualControllerElementNew> elements = controller.getElements();
        if (elements == null || elements.size() == 0){
            LightLogger.info(TAG,"elements size error");
            return null;
        }
        for (int i = 0; i < elements.size(); i++) {
            VirtualControllerElementNew element = elements.get(i);
            if (element instanceof MouseButton){
                MouseButton mb = (MouseButton) element;
                if (mb.getCmd() == cmd){
                    return mb;
                }
            }
        }
        return null;
    }

    /**
     * Opens a rename/delete dialog for one element. Deleting asks for confirmation, then removes
     * the view from a RelativeLayout parent, from the controller's element list and from the
     * current edit entity's keys. Applying sets the text on DigitalButtonNew views and stores it
     * as the desc of the key entity with this elementId. Both paths set the edited entity back on
     * VirtualEntityManager.
     */
    public static void showEditDialog(View view, int elementId,
                                      ControllerState controller, Context context, String desc){
        DeleteEditKeyDialog.create(context).setListener(new DeleteEditKeyDialog.DeleteEditListener() {
            @Override
            public void onDelete() {
                ConfirmDialog2.getInstance()
                        .setContext(context)
                        .setMessage2(("确定删除按键吗？"))
                        .setPositiveText("删除")
                        .setNegativeText("取消")
                        .setPositiveListener(new ConfirmDialog2.ConfirmClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ViewParent parent = view.getParent();
                                if (parent instanceof RelativeLayout){
                                    RelativeLayout layout = (RelativeLayout) parent;
                                    layout.removeView(view);
                                }
                                // The view is removed from both the layout and
                                // controller.getElements(), so findMouseButton and other scans of
                                // the element list no longer see it.
                                controller.getElements().remove(view);
                                VirtualGroupEntity entity = VirtualEntityManager.getInstance().getCurrentEditEntity();
                                List<VirtualViewEntity> keys = entity.keys;
                                // Entries are matched by id alone.
                                for (int i = 0; i < keys.size(); i++) {
                                    VirtualViewEntity virtualViewEntity = keys.get(i);
                                    if(elementId == virtualViewEntity.id){
                                        keys.remove(virtualViewEntity);
                                    }
                                }
                                VirtualEntityManager.getInstance().setCurrentEditEntity(entity);
                            }
                        })
                        .setNegativeListener(new ConfirmDialog2.ConfirmClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
            }
            @Override
            public void onApply(String text) {
                VirtualGroupEntity entity = VirtualEntityManager.getInstance().getCurrentEditEntity();
                // Triggers pass this check as well, since createLeftTrigger and createRightTrigger
                // return them as DigitalButtonNew.
                if (view instanceof DigitalButtonNew){
                    DigitalButtonNew dig = (DigitalButtonNew)view;
                    dig.setText(text);
                }

                List<VirtualViewEntity> keys = entity.keys;
                for (int i = 0; i < keys.size(); i++) {
                    VirtualViewEntity virtualViewEntity = keys.get(i);
                    if(elementId == virtualViewEntity.id){
                        virtualViewEntity.keyData.desc = text;
                    }
                }
                VirtualEntityManager.getInstance().setCurrentEditEntity(entity);
            }

            @Override
            public void onCancel() {

            }
        }).showWithDesc(desc);
    }

    /**
     * Mirrors createLeftTrigger, driving rightTrigger between 0xFF on press and 0 on release.
     */
    protected static DigitalButtonNew createRightTrigger(int key, String desc, String imgN, String imgP, String imgH,
                                                         ControllerState controller,
                                                         Context context, int viewType, int elementId){
        RightTriggerNew rightTrigger = new RightTriggerNew(controller, key, context, viewType);
        rightTrigger.setText(desc);
        rightTrigger.setImages(imgN, imgP, imgH);
        DragTouchListener listener = new DragTouchListener(elementId);
        listener.setMoveListener(new DragTouchListener.OnMoveListener() {
            @Override
            public void onMove(View v, int left, int top, int elementId) {
                updateKeyPosition(left, top, elementId, context);
            }
        });
        rightTrigger.setOnDragTouchListener(listener);
        rightTrigger.addListener(new DigitalButtonNew.HoldListener() {
            @Override
            public void onPress() {
                Haptics.getInstance().vibrate(60);
                controller.getKeyState().rightTrigger = (byte) 0xFF;
                controller.sendState();
            }

            @Override
            public void onHold() {

            }

            @Override
            public void onRelease() {
                controller.getKeyState().rightTrigger = (byte) 0x0;
                controller.sendState();
            }
        });
        rightTrigger.setEditListener(new VirtualControllerElementNew.EditListener() {
            @Override
            public void onEdit() {
                showEditDialog(rightTrigger, elementId, controller, context, rightTrigger.getText());
            }
        });
        return rightTrigger;
    }

    /**
     * Tests exact equality against each entry, not bits. For example, keyMask 3 against
     * DIRECTION_BITS returns false even though it contains bits 1 and 2.
     */
    private static  boolean contains(int keyMask, int[] keys) {
        for (int i : keys){
            if (keyMask == i){
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the pixel position to density-independent units by dividing by the display density
     * and truncating. For example, 540 px at density 3.0 gives 180, and 100 px at 2.75 gives 36.
     * The result is stored on the key entity whose id matches, with right and bottom reset to 0 so
     * the key is placed by left and top alone. An elementId of 0 never updates any entity.
     */
    private static void updateKeyPosition(int left, int top, int elementId, Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        left = (int)(left / density);
        top = (int)(top / density);
        VirtualGroupEntity entity = VirtualEntityManager.getInstance().getCurrentEditEntity();
        List<VirtualViewEntity> keys = entity.keys;
        for (int i = 0; i < keys.size(); i++) {
            VirtualViewEntity virtualViewEntity = keys.get(i);
            if(elementId == virtualViewEntity.id){
                if (elementId != 0) {
                    VirtualLayoutEntity layoutEntity = virtualViewEntity.keyLayout;
                    layoutEntity.left = left;
                    layoutEntity.top = top;
                    layoutEntity.bottom = 0;
                    layoutEntity.right = 0;
                }
            }
        }
        VirtualEntityManager.getInstance().setCurrentEditEntity(entity);
    }

    /**
     * viewType 100 ORs the entity's first cmd value into keyBits, 103 sets the left trigger to
     * full and 104 sets the right trigger to full. Any other viewType returns before sendState, so
     * nothing is sent. For viewType 100, cmd must hold at least one value or get(0) throws.
     */
    public static void pressCombineKey(ControllerState controller, CombineKeyEntity combineKeyEntity) {
        ControllerState.KeyState keyState = controller.getKeyState();
        switch (combineKeyEntity.viewType){
            case 100:
                keyState.keyBits |= combineKeyEntity.cmd.get(0);
                break;
            case 103:
                keyState.leftTrigger = (byte) 0xFF;
                break;
            case 104:
                keyState.rightTrigger = (byte) 0xFF;
                break;
            default:
                return;
        }
        controller.sendState();
    }

    /**
     * Undoes pressCombineKey for the same viewType: it clears the first cmd bit or zeroes the
     * trigger. Unknown types again skip sendState.
     */
    private static void releaseCombineKey(ControllerState controller, CombineKeyEntity combineKeyEntity) {
        ControllerState.KeyState keyState =
                controller.getKeyState();
        switch (combineKeyEntity.viewType){
            case 100:
                keyState.keyBits &= ~combineKeyEntity.cmd.get(0);
                break;
            case 103:
                keyState.leftTrigger = (byte) 0x0;
                break;
            case 104:
                keyState.rightTrigger = (byte) 0x0;
                break;
            default:
                return;
        }
        controller.sendState();
    }

    /**
     * Log tag used by the LightLogger calls in the move listeners and findMouseButton.
     */
    private static final String TAG = "VirtualControllerConfig";
}
