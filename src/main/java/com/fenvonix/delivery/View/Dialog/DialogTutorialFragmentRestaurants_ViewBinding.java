/*
 * Binds the toolbar field of DialogTutorialFragmentRestaurants to the Toolbar with id toolbar in
 * source, and unbind clears that field and the stored target.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogTutorialFragmentRestaurants_ViewBinding implements Unbinder {
  private DialogTutorialFragmentRestaurants target;

  @UiThread
  public DialogTutorialFragmentRestaurants_ViewBinding(DialogTutorialFragmentRestaurants target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if source has no toolbar id or that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTutorialFragmentRestaurants target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
