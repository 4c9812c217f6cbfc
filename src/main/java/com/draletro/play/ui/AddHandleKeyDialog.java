/*
 * Shows a full-screen dialog of selectable controller keys built from the entries in addkey.json,
 * and hands the user's choice to an AddKeyListener. The constructor inflates the layout and reads
 * the screen density. Then loadKeys creates one SingleKeyButton per entry, scales its layout from
 * JSON units by density, and places it by margins inside the RelativeLayout. Each button's press
 * state adds or removes its id in selectedKeys, which the apply button reads. A single selection
 * is resolved back to its entity for onKeySelected, and several are passed as a map to
 * onKeysSelected.
 */
package com.draletro.play.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.draletro.core.log.LightLogger;
import com.draletro.play.R;
import com.draletro.play.binding.input.virtualController.SingleKeyButton;
import com.draletro.play.binding.input.virtualController.VirtualControllerConfig;
import com.draletro.play.binding.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualViewEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AddHandleKeyDialog extends Dialog {
    private RelativeLayout keyContainer;

    private Button cancelButton;
    private Button applyButton;

    private View contentView;
    private Context context;
    private float density;
    private VirtualGroupEntity keyGroup;
    /**
     * Maps a button id to a one-entry map from that key's viewType to its first cmd value; an id
     * is present only while its button is in the pressed state.
     */
    private HashMap<Integer, Map<Integer, Integer>> selectedKeys = new HashMap<>();
    private AddKeyListener listener;


    public AddHandleKeyDialog(Context context,int themeResId) {
        super(context, themeResId);
        setUp(context);
    }

    public static AddHandleKeyDialog create(Context context) {
        return new AddHandleKeyDialog(context, R.style.LPKeyboardStyle);
    }

    private void setUp(Context context) {
        this.context = context;

        contentView = View.inflate(context, R.layout.add_handle_key_layout, null);
        cancelButton = contentView.findViewById(R.id.btn_cancel_add);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddHandleKeyDialog.this.dismiss();
            }
        });

        applyButton = contentView.findViewById(R.id.btn_apply_add);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing chosen, a toast asks for a selection and the handler returns early,
                // so the dialog stays open.
                if (selectedKeys.size() == 0) {
                    Toast.makeText(context, "请选择要添加的按键", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (selectedKeys.size() == 1) {
                    if (listener != null) {
                        VirtualViewEntity singleKey = null;
                        // Resolves the single selected id back to its entity in keyGroup; with id
                        // 5 selected, the key whose id is 5 becomes singleKey, and if several
                        // entries share that id the last one in the list wins.
                        Iterator entries = selectedKeys.keySet().iterator();
                        while (entries.hasNext()) {
                            int key = (int)entries.next();
                            if (keyGroup != null) {
                                for (int i = 0; i < keyGroup.keys.size(); i ++) {
                                    if (key == keyGroup.keys.get(i).id)
                                        singleKey = keyGroup.keys.get(i);
                                }
                            }
                        }
                        // If no entity matches, the handler returns before dismiss, so the dialog
                        // stays open.
                        if (singleKey == null) {
                            LightLogger.debug("AddHandleKeyDialog", "find singleKey entity error");
                            return;
                        }
                        listener.onKeySelected(singleKey);
                    }
                }
                else if (listener != null)
                    listener.onKeysSelected(selectedKeys);

                // Reached after either listener call, and also when no listener is set, in which
                // case apply just closes the dialog.
                AddHandleKeyDialog.this.dismiss();
            }
        });

        // keyContainer and density must both be set before loadKeys runs, since it adds buttons to
        // the container and scales their layout by density.
        keyContainer = contentView.findViewById(R.id.rel_addKey);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Density converts the JSON layout numbers to pixels; at density 2.0 a left of 20 becomes
        // 40.
        density = dm.density;

        loadKeys();

        setContentView(contentView);

    }

    public AddHandleKeyDialog setListener(AddKeyListener l) {
        listener = l;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // Both dimensions are set to MATCH_PARENT so the dialog window fills the screen.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    public void loadKeys() {
        // If the file can't be loaded the dialog shows no keys, and keyGroup stays null, so apply
        // can never resolve a single key.
        keyGroup = VirtualControllerConfig.loadGroupEntity("addkey.json");

        if (keyGroup == null) {
            LightLogger.debug("AddHandleKeyDialog", "addkey json file error");
            return;
        }
        for (int i = 0; i < keyGroup.keys.size(); i ++) {
            final VirtualViewEntity entity = keyGroup.keys.get(i);
            SingleKeyButton button = new SingleKeyButton(context, entity.id, this);
            button.setText(entity.keyData.desc);
            button.setImages(entity.keyData.bgN, entity.keyData.bgH, entity.keyData.src);

            button.setOnClickStateListener(new SingleKeyButton.OnClickStateListener() {
                @Override
                public void onStateChanged(View v, boolean isPressed, int id) {
                    if (isPressed) {
                        Map<Integer, Integer> map = new HashMap<>();
                        // Only the first cmd entry is recorded; a repeated press of the same id
                        // replaces its earlier entry.
                        map.put(entity.keyData.viewType, entity.keyData.cmd.get(0));
                        selectedKeys.put(id, map);
                    }
                    else {
                        selectedKeys.remove(id);
                    }
                }
            });

            VirtualLayoutEntity keyLayout = entity.keyLayout;
            // The int casts truncate toward zero: a width of 33 at density 1.5 is 49.5 and becomes
            // 49.
            int left = (int)(keyLayout.left * density);
            int top = (int)(keyLayout.top * density);
            int width = (int)(keyLayout.width * density);
            int height = (int)(keyLayout.height * density);

            addKeyButton(button, left, top, width, height);
        }
    }

    public void addKeyButton(SingleKeyButton button, int left, int top, int width, int height) {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        // Only the left and top margins are set, so each key is placed by offset from the
        // container's top-left corner.
        layoutParams.setMargins(left, top, 0, 0);
        keyContainer.addView(button, layoutParams);
    }

    public int getSelectedCount() {
        // The count is the number of selected button ids, which is how many keys are currently
        // pressed.
        return selectedKeys == null ? 0 : selectedKeys.size();
    }

    /**
     * onKeySelected receives one resolved entity; onKeysSelected receives the selectedKeys map
     * itself when two or more keys are chosen.
     */
    public interface AddKeyListener {
        void onKeySelected(VirtualViewEntity entity);

        void onKeysSelected(HashMap<Integer, Map<Integer, Integer>> keys);
    }

}
