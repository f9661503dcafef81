/*
 * Connects FragmentAccountUserInformation to its layout. The constructor finds the list view and
 * the exit button under the given root, stores the list in the fragment and wires the button to
 * exit(). unbind reverses this only once, because a second call finds target cleared and throws.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class FragmentAccountUserInformation_ViewBinding implements Unbinder {
  private FragmentAccountUserInformation target;

  private View exitAccountView;

  public FragmentAccountUserInformation_ViewBinding(final FragmentAccountUserInformation target,
      View source) {
    this.target = target;

    target.rvAccountUserInformation = Utils.findRequiredViewAsType(source, R.id.rvAccountUserInformation, "field 'rvAccountUserInformation'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.exitAccount, "method 'exit'");
    exitAccountView = view;
    // Clicks go through DebouncingOnClickListener, so a quick double tap runs exit() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAccountUserInformation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAccountUserInformation = null;

    exitAccountView.setOnClickListener(null);
    exitAccountView = null;
  }
}
