/*
 * Finds the list, empty and loading views in the given layout and assigns them to the fragment's
 * fields, failing if any id is missing; unbind clears the fields and throws if it is called a
 * second time.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvonix.delivery.R;

public class FragmentRestaurantCommentsRefactor_ViewBinding implements Unbinder {
  private FragmentRestaurantCommentsRefactor target;

  public FragmentRestaurantCommentsRefactor_ViewBinding(FragmentRestaurantCommentsRefactor target,
      View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    // empty is looked up as a plain View, so no type check is made for it.
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    FragmentRestaurantCommentsRefactor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.empty = null;
    target.loading = null;
  }
}
