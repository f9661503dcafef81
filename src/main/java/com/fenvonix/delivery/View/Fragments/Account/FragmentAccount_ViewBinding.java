/*
 * Binds FragmentAccount to its view. The constructor finds the tab layout and loads the
 * titles_profile_new string array from the view's resources into the fragment. unbind clears only
 * the tab layout and works once; a second call finds target null and throws.
 */
package com.fenvonix.delivery.View.Fragments.Account;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;
import com.google.android.material.tabs.TabLayout;

public class FragmentAccount_ViewBinding implements Unbinder {
  private FragmentAccount target;

  public FragmentAccount_ViewBinding(FragmentAccount target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The titles array stays assigned after unbind, since only tabLayout is nulled there.
    target.titles_profile_new = res.getStringArray(R.array.titles_profile_new);
  }

  @Override
  public void unbind() {
    FragmentAccount target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
