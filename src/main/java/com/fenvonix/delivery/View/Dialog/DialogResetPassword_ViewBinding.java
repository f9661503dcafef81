/*
 * Connects DialogResetPassword's three text fields and its button, and routes clicks on the change
 * button and both show/hide toggles to the dialog's handlers. It keeps each clicked view so unbind
 * can remove its listener.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogResetPassword_ViewBinding implements Unbinder {
  private DialogResetPassword target;

  /**
   * These three views are kept only so unbind can detach their click listeners.
   */
  private View changePasswordView;

  private View passwordHideOrShowView;

  private View oldPasswordHideOrShowView;

  /**
   * Every lookup is required, so a layout missing any of these six ids, or holding a view of the
   * wrong type, throws at bind time.
   */
  public DialogResetPassword_ViewBinding(final DialogResetPassword target, View source) {
    this.target = target;

    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.oldPassword, "field 'oldPassword'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.passwordConfirm = Utils.findRequiredViewAsType(source, R.id.passwordConfirm, "field 'passwordConfirm'", EditText.class);
    View view;
    // One view serves as both the changePassword field and the click source for the changePassword
    // method.
    view = Utils.findRequiredView(source, R.id.changePassword, "field 'changePassword' and method 'changePassword'");
    target.changePassword = Utils.castView(view, R.id.changePassword, "field 'changePassword'", Button.class);
    changePasswordView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not start two
    // password changes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.passwordHideOrShow, "method 'passwordHideOrShow'");
    passwordHideOrShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because the handler casts it to ImageButton to swap its
        // icon.
        target.passwordHideOrShow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oldPasswordHideOrShow, "method 'oldPasswordHideOrShow'");
    oldPasswordHideOrShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oldPasswordHideOrShow(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogResetPassword target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPassword = null;
    target.password = null;
    target.passwordConfirm = null;
    target.changePassword = null;

    // Listeners are removed so these views no longer reference the dialog after unbind.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    passwordHideOrShowView.setOnClickListener(null);
    passwordHideOrShowView = null;
    oldPasswordHideOrShowView.setOnClickListener(null);
    oldPasswordHideOrShowView = null;
  }
}
