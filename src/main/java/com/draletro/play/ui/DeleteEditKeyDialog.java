/*
 * Presents a full-screen dialog for editing a key's description, with apply, delete and cancel
 * buttons that report to a DeleteEditListener. Each button calls its listener method and then
 * dismisses the dialog, and apply passes the current text of descEdit. showWithDesc opens the
 * dialog prefilled with an existing description and puts the cursor after it. The views are
 * inflated and set as content in the constructor, so the public fields can be used before the
 * dialog is first shown.
 */
package com.draletro.play.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.draletro.play.R;

public class DeleteEditKeyDialog extends Dialog {
    private View contentView;

    public EditText descEdit;
    public Button cancelButton;
    public Button applyButton;
    public Button deleteButton;

    public DeleteEditListener listener;

    public DeleteEditKeyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setUp(context);
    }

    public static DeleteEditKeyDialog create(Context context) {
        return new DeleteEditKeyDialog(context, R.style.LPKeyboardStyle);
    }

    private void setUp(Context context) {
        contentView = View.inflate(context, R.layout.delete_edit_key_layout, null);
        descEdit = contentView.findViewById(R.id.et_desc);
        applyButton = contentView.findViewById(R.id.btn_apply);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        deleteButton = contentView.findViewById(R.id.btn_delete);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener none of the three buttons does anything, and the dialog stays
                // open.
                if (listener != null) {
                    listener.onDelete();
                    DeleteEditKeyDialog.this.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                    DeleteEditKeyDialog.this.dismiss();
                }
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onApply(descEdit.getText().toString());
                    DeleteEditKeyDialog.this.dismiss();
                }
            }
        });

        setContentView(contentView);
    }

    public DeleteEditKeyDialog setListener(DeleteEditListener l) {
        listener = l;
        return this;
    }

    public void showWithDesc(String desc) {
        super.show();
        // The dialog is shown first and the field filled afterwards, so the text is set on the
        // view the user sees.
        descEdit.setText(desc);
        // Guarded because desc.length() would throw on null; for "Jump" the cursor goes to
        // position 4, after the last character.
        if (desc != null)
            descEdit.setSelection(desc.length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // MATCH_PARENT in both dimensions makes the dialog window cover the screen.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }

    /**
     * onApply gets the edited text, which may be empty; onDelete and onCancel carry no data.
     */
    public interface DeleteEditListener {
        void onApply(String desc);
        void onDelete();
        void onCancel();
    }
}
