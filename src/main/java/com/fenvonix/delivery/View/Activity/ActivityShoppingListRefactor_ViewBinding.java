/*
 * Finds the RecyclerView for ActivityShoppingListRefactor and wires the special_instructions and
 * next views to the activity's methods of the same names. Each clickable view is kept in a field
 * so that unbind can remove its listener and drop the reference along with the list field.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class ActivityShoppingListRefactor_ViewBinding implements Unbinder {
  private ActivityShoppingListRefactor target;

  /**
   * Held only so unbind can detach the listener from the special_instructions view.
   */
  private View view7f0a01f8;

  /**
   * Held only so unbind can detach the listener from the next view.
   */
  private View view7f0a0164;

  public ActivityShoppingListRefactor_ViewBinding(ActivityShoppingListRefactor target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityShoppingListRefactor_ViewBinding(final ActivityShoppingListRefactor target,
      View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.special_instructions, "method 'special_instructions'");
    view7f0a01f8 = view;
    // DebouncingOnClickListener, which drops rapid repeat clicks, so a double tap does not call
    // the target method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.special_instructions();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    view7f0a0164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityShoppingListRefactor target = this.target;
    // A second unbind throws, because the first one nulls target and the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;

    view7f0a01f8.setOnClickListener(null);
    view7f0a01f8 = null;
    view7f0a0164.setOnClickListener(null);
    view7f0a0164 = null;
  }
}
