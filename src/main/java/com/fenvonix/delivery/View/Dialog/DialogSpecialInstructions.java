/*
 * Dialog that edits the order's special instructions: init fills the field from ShoppingList or,
 * failing that, from Pref, and the ok button writes the text back to ShoppingList and, only when
 * the checkbox is ticked, to Pref as well before closing.
 */
package com.fenvonix.delivery.View.Dialog;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.R;
import com.fenvonix.delivery.ShoppingList;
import com.fenvonix.delivery.View.Base.DialogBaseBottom;

public class DialogSpecialInstructions extends DialogBaseBottom {
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.checkbox)
    CheckBox checkbox;

    @Override
    protected void init() {
        // A non-empty ShoppingList value wins over the saved one; the saved Pref value fills the
        // field only when ShoppingList has none.
        if (!TextUtils.isEmpty(ShoppingList.getInstance().special_instructions)) {
            edit.setText(ShoppingList.getInstance().special_instructions);
        } else {
            Pref.getInstance();
            if (!TextUtils.isEmpty(Pref.getSpecialInstructions())) {
                Pref.getInstance();
                edit.setText(Pref.getSpecialInstructions());
            }
        }
    }

    @OnClick(R.id.ok)
    public void ok() {
        ShoppingList.getInstance().special_instructions = edit.getText().toString();
        // An empty entry is still stored in ShoppingList, so the next init falls back to the Pref
        // value again.
        if (checkbox.isChecked()) {
            Pref.getInstance();
            Pref.setSpecialInstructions(edit.getText().toString());
        }
        dismiss();
    }

    @Override
    public DialogBaseBottom getFragment() {
        return this;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_special_instructions;
    }
}
