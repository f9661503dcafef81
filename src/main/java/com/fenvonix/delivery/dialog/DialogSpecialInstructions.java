/*
 * Bottom dialog for the order's special instructions. It prefills the text from the current cart,
 * falling back to the value saved in Settings, and ticks the checkbox when a saved value exists.
 * ok writes the text to the cart, and it saves the text in Settings only when the box is ticked,
 * clearing the saved value otherwise.
 */
package com.fenvonix.delivery.dialog;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.models.ShoppingList;
import com.fenvonix.delivery.utils.Settings;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.dialog_special_instructions)
public class DialogSpecialInstructions extends DialogBaseBottom {

    @ViewById
    EditText edit;
    @ViewById
    CheckBox checkbox;

    @AfterViews
    public void init() {
        // Cart text takes precedence. For example, with an empty cart value and saved text "no
        // onions", the field shows "no onions" and the box starts ticked.
        if (!TextUtils.isEmpty(ShoppingList.getInstance().special_instructions)) {
            edit.setText(ShoppingList.getInstance().special_instructions);
        } else if (!TextUtils.isEmpty(Settings.getSpecialInstructions())) {
            edit.setText(Settings.getSpecialInstructions());
        }

        checkbox.setChecked(!TextUtils.isEmpty(Settings.getSpecialInstructions()));
    }

    @Click
    public void ok() {
        ShoppingList.getInstance().special_instructions = edit.getText().toString();

        if (checkbox.isChecked()) {
            Settings.setSpecialInstructions(edit.getText().toString());
        } else {
            // Unticking clears the saved default, so the next time this dialog opens the box
            // starts unticked.
            Settings.setSpecialInstructions("");
        }

        dismiss();
    }
}
