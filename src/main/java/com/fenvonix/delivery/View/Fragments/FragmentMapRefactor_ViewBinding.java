/*
 * Connects FragmentMapRefactor to its layout. The constructor finds four views by id, stores them
 * in the fragment's fields and fails if one is missing, and it routes the retry button to retry()
 * through a debouncing listener. unbind clears those fields and the click listener and may run
 * only once.
 */
package com.fenvonix.delivery.View.Fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class FragmentMapRefactor_ViewBinding implements Unbinder {
  private FragmentMapRefactor target;

  private View view2131362233;

  public FragmentMapRefactor_ViewBinding(final FragmentMapRefactor target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.topList = Utils.findRequiredViewAsType(source, R.id.topList, "field 'topList'", RecyclerView.class);
    target.noconnection = Utils.findRequiredViewAsType(source, R.id.no_connection, "field 'noconnection'", FrameLayout.class);
    target.retry = Utils.findRequiredViewAsType(source, R.id.retry_layout, "field 'retry'", LinearLayout.class);
    // The button view is kept so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.retry_btn, "method 'retry'");
    view2131362233 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retry();
      }
    });
  }

  @Override
  public void unbind() {
    FragmentMapRefactor target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.topList = null;
    target.noconnection = null;
    target.retry = null;

    view2131362233.setOnClickListener(null);
    view2131362233 = null;
  }
}
