/*
 * Shows a message dialog built from one inflated layout, with a close icon, up to two optional
 * buttons and an optional checkbox. Buttons and checkbox start hidden and appear only when
 * configured. Each button click hands the dialog and the checkbox's current state to a
 * caller-supplied listener, and the close icon cancels the dialog.
 */
package com.selredex.mobile.lib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selredex.mobile.lib.view.R;

public class SelredexDialog extends Dialog {


    private TextView title;
    private TextView message;
    private Button negativeButton;
    private Button positiveButton;
    private CheckBox checkBox;
    private ImageButton closeButton;

    public SelredexDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before content is set, so this has to precede
        // setContentView, which in turn must run before the findViewById calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selredex_dialog);
        title = (TextView) findViewById(R.id.title);
        message = (TextView) findViewById(R.id.custom_message);
        // The negative action is bound to the layout's first button and the positive action to the
        // second.
        negativeButton = (Button) findViewById(R.id.first_button);
        negativeButton.setVisibility(View.GONE);
        positiveButton = (Button) findViewById(R.id.second_button);
        positiveButton.setVisibility(View.GONE);
        checkBox = (CheckBox) findViewById(R.id.do_not_show_checkbox);
        checkBox.setVisibility(View.GONE);
        closeButton = (ImageButton) findViewById(R.id.close_icon);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel rather than dismiss so that any cancel listener registered on the
                // dialog also fires.
                cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCustomTitle(String customTitle) {
        this.title.setText(customTitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes the same view as setCustomTitle, because the window's own title bar is turned
        // off.
        this.title.setText(title);
    }

    public void setMessage(String message) {
        this.message.setText(message);
    }

    public void setPositiveButton(String buttonText, final OnClickListener listener) {
        setButton(positiveButton, buttonText, listener);
    }

    public void setNegativeButton(String buttonText, final OnClickListener listener) {
        setButton(negativeButton, buttonText, listener);
    }

    /**
     * Calling this again for the same button replaces its text and listener. A click does not
     * dismiss the dialog, so the listener must close it if needed.
     */
    private void setButton(Button button, String buttonText, @NonNull final OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read at click time, so the listener sees what the user ticked
                // just before pressing.
                listener.onClick(SelredexDialog.this, checkBox.isChecked());
            }
        });
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        closeButton.setVisibility(View.INVISIBLE);
    }

    public void setCheckboxVisible(boolean visible) {
        if(visible) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike INVISIBLE, also frees the checkbox's layout space.
            checkBox.setVisibility(View.GONE);
        }
    }

    public interface OnClickListener {
        /**
         * This method will be invoked when a button in the dialog is clicked.
         * @param dialog Dialog that sends the original click.
         * @param isChecked Whether the "don't show this again" checkbox is checked.
         */
        void onClick(SelredexDialog dialog, boolean isChecked);
    }
}
