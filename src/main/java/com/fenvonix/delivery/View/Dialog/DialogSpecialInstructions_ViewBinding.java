/*
 * Binds DialogSpecialInstructions to its layout: the constructor fills the edit and checkbox
 * fields and routes clicks on the ok view to target.ok(), keeping that view so unbind can detach
 * its listener after clearing the fields.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogSpecialInstructions_ViewBinding implements Unbinder {
  private DialogSpecialInstructions target;

  private View okView;

  @UiThread
  public DialogSpecialInstructions_ViewBinding(DialogSpecialInstructions target, View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ok, "method 'ok'");
    okView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first
    // one, so a quick double tap calls ok() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogSpecialInstructions target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.checkbox = null;

    // Detaching the listener keeps a late click from calling ok() on a dialog whose fields are
    // already null.
    okView.setOnClickListener(null);
    okView = null;
  }
}
