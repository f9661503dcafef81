/*
 * Connects DialogChoiceDay to its layout: it assigns rvDays and sends btnChoiceDate taps to the
 * dialog method. unbind clears both, and a second unbind throws.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogChoiceDay_ViewBinding implements Unbinder {
  private DialogChoiceDay target;

  private View btnChoiceDateView;

  @UiThread
  public DialogChoiceDay_ViewBinding(DialogChoiceDay target, View source) {
    this.target = target;

    View view;
    target.rvDays = Utils.findRequiredViewAsType(source, R.id.rvDays, "field 'rvDays'", RecyclerView.class);
    // Only a method is bound to this button and no field is assigned, so only the view is kept for
    // detaching its listener.
    view = Utils.findRequiredView(source, R.id.btnChoiceDate, "method 'btnChoiceDate'");
    btnChoiceDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnChoiceDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogChoiceDay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDays = null;

    btnChoiceDateView.setOnClickListener(null);
    btnChoiceDateView = null;
  }
}
