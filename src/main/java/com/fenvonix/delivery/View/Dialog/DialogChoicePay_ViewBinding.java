/*
 * Connects DialogChoicePay to its inflated layout. The three option frames are stored both as
 * fields and as click sources for btnOnline, btnBalance and btnCash. The text, divider and icon
 * views are stored only as fields, and btnChoicePay is only a click source. Every click goes
 * through a DebouncingOnClickListener, and unbind nulls every field and removes every listener,
 * once.
 */
package com.fenvonix.delivery.View.Dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class DialogChoicePay_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value afterwards marks the bindings as gone.
   */
  private DialogChoicePay target;

  private View btnOnlineView;

  private View btnBalanceView;

  private View btnCashView;

  /**
   * The confirm button has no field, so this view is kept only so unbind can remove its listener.
   */
  private View btnChoicePayView;

  public DialogChoicePay_ViewBinding(final DialogChoicePay target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout, and castView then checks that
    // the view is a FrameLayout before it is stored.
    view = Utils.findRequiredView(source, R.id.btnOnline, "field 'btnOnline' and method 'btnOnline'");
    target.btnOnline = Utils.castView(view, R.id.btnOnline, "field 'btnOnline'", FrameLayout.class);
    btnOnlineView = view;
    // Clicks reach the handler in DialogChoicePay, which ignores them while that option is
    // disabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnOnline();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBalance, "field 'btnBalance' and method 'btnBalance'");
    target.btnBalance = Utils.castView(view, R.id.btnBalance, "field 'btnBalance'", FrameLayout.class);
    btnBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnBalance();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCash, "field 'btnCash' and method 'btnCash'");
    target.btnCash = Utils.castView(view, R.id.btnCash, "field 'btnCash'", FrameLayout.class);
    btnCashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnCash();
      }
    });
    // The text and icon views are restyled by AcceptPayment rows and the balance line, and the
    // dividers are bound as plain Views.
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tvOnline, "field 'tvOnline'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'tvBalance'", TextView.class);
    target.tvAccountCash = Utils.findRequiredViewAsType(source, R.id.tvAccountCash, "field 'tvAccountCash'", TextView.class);
    target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'", TextView.class);
    target.dividerOnline = Utils.findRequiredView(source, R.id.dividerOnline, "field 'dividerOnline'");
    target.dividerCash = Utils.findRequiredView(source, R.id.dividerCash, "field 'dividerCash'");
    target.imageOnline = Utils.findRequiredViewAsType(source, R.id.imageOnline, "field 'imageOnline'", ImageView.class);
    target.imageBalance = Utils.findRequiredViewAsType(source, R.id.imageBalance, "field 'imageBalance'", ImageView.class);
    target.imageCash = Utils.findRequiredViewAsType(source, R.id.imageCash, "field 'imageCash'", ImageView.class);
    // The confirm button calls btnChoicePay, which reports choicePay and dismisses the dialog.
    view = Utils.findRequiredView(source, R.id.btnChoicePay, "method 'btnChoicePay'");
    btnChoicePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnChoicePay();
      }
    });
  }

  @Override
  public void unbind() {
    DialogChoicePay target = this.target;
    // A second unbind fails instead of clearing a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the dialog with no references to views from the old layout.
    target.btnOnline = null;
    target.btnBalance = null;
    target.btnCash = null;
    target.tvOnline = null;
    target.tvBalance = null;
    target.tvAccountCash = null;
    target.tvCash = null;
    target.dividerOnline = null;
    target.dividerCash = null;
    target.imageOnline = null;
    target.imageBalance = null;
    target.imageCash = null;

    // Removing each listener stops later clicks from reaching the cleared target.
    btnOnlineView.setOnClickListener(null);
    btnOnlineView = null;
    btnBalanceView.setOnClickListener(null);
    btnBalanceView = null;
    btnCashView.setOnClickListener(null);
    btnCashView = null;
    btnChoicePayView.setOnClickListener(null);
    btnChoicePayView = null;
  }
}
