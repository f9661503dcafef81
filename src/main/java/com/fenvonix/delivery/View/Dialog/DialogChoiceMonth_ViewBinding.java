/*
 * Connects DialogChoiceMonth to its inflated layout by storing the rvMonth RecyclerView in the
 * target and routing clicks on btnChoiceDate to btnChoiceDate() through a debouncing listener.
 * unbind reverses this and may run only once.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogChoiceMonth_ViewBinding implements Unbinder {
  private DialogChoiceMonth target;

  private View btnChoiceDateView;

  public DialogChoiceMonth_ViewBinding(DialogChoiceMonth target, View source) {
    this.target = target;

    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rvMonth, "field 'rvMonth'", RecyclerView.class);
    View view;
    // The button has no field in the dialog, so the view is kept here only so unbind can remove
    // its listener.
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
  public void unbind() {
    DialogChoiceMonth target = this.target;
    // A second unbind fails at once instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMonth = null;

    btnChoiceDateView.setOnClickListener(null);
    btnChoiceDateView = null;
  }
}
