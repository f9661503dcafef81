/*
 * Connects SplashActivity's annotated fields and click methods to views found in a layout, and
 * disconnects them again. The constructor looks up each required view by id and assigns it to the
 * activity's field. For the four clickable views it also keeps a reference and installs a
 * debounced listener that calls the matching activity method. unbind clears those fields and
 * listeners and may be called only once.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View view7f0a0174;

  private View view7f0a0141;

  private View view7f0a0127;

  private View view7f0a0076;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception naming the field when an id is missing from the
    // source view, so the layout must contain every bound id.
    target.update_icon = Utils.findRequiredViewAsType(source, R.id.update_icon, "field 'update_icon'", ImageView.class);
    target.buttons = Utils.findRequiredView(source, R.id.buttons, "field 'buttons'");
    target.updateview = Utils.findRequiredViewAsType(source, R.id.updateview, "field 'updateview'", FrameLayout.class);
    // optionalupdate is both a field and a click target, so the view is looked up once, cast for
    // the field, then given its listener.
    view = Utils.findRequiredView(source, R.id.optionalupdate, "field 'optionalupdate' and method 'optionalupdate'");
    target.optionalupdate = Utils.castView(view, R.id.optionalupdate, "field 'optionalupdate'", TextView.class);
    // Kept so unbind can remove this listener later.
    view7f0a0174 = view;
    // DebouncingOnClickListener ignores a click that follows too closely on an earlier one, so a
    // double tap cannot call the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionalupdate();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id._image_bg, "field 'imageView'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logIn, "method 'login'");
    view7f0a0141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.join, "method 'join'");
    view7f0a0127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.join();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnupdate, "method 'btnupdate'");
    view7f0a0076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnupdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is nulled here. The fields are cleared first, and then
    // each stored view loses its listener, so no view keeps a reference to the activity.
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.update_icon = null;
    target.buttons = null;
    target.updateview = null;
    target.optionalupdate = null;
    target.imageView = null;
    target.logo = null;
    target.footer = null;

    view7f0a0174.setOnClickListener(null);
    view7f0a0174 = null;
    view7f0a0141.setOnClickListener(null);
    view7f0a0141 = null;
    view7f0a0127.setOnClickListener(null);
    view7f0a0127 = null;
    view7f0a0076.setOnClickListener(null);
    view7f0a0076 = null;
  }
}
