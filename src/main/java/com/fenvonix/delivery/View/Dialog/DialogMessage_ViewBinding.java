/*
 * Connects DialogMessage's five view fields to views in the inflated layout and clears them again
 * on unbind.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogMessage_ViewBinding implements Unbinder {
  private DialogMessage target;

  /**
   * Each lookup throws if its id is missing or its view has the wrong type, naming the field in
   * the message.
   */
  public DialogMessage_ViewBinding(DialogMessage target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.operation = Utils.findRequiredViewAsType(source, R.id.operation, "field 'operation'", Button.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
  }

  @Override
  public void unbind() {
    DialogMessage target = this.target;
    // Calling unbind a second time throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.date = null;
    target.body = null;
    target.operation = null;
    target.banner = null;
  }
}
