/*
 * Connects the fragment's list field to the RecyclerView with id list in the given root view, and
 * clears that field again on unbind.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class FragmentRestaurantFoodRefactor_ViewBinding implements Unbinder {
  private FragmentRestaurantFoodRefactor target;

  public FragmentRestaurantFoodRefactor_ViewBinding(FragmentRestaurantFoodRefactor target,
      View source) {
    this.target = target;

    // A missing view, or one that is not a RecyclerView, makes this throw instead of leaving the
    // field null.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentRestaurantFoodRefactor target = this.target;
    // A second unbind fails loudly, because the target reference was already dropped by the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
