/*
 * Connects MainActivity to its layout. Each of the four radio buttons is found by id, cast into
 * its field and given a checked-change listener that forwards to onRadioButtonCheckChanged, and
 * bottomPanelMain is bound as a plain View. The button views are also kept here, so unbind can
 * detach their listeners and clear the activity's fields.
 */
package com.fenvonix.delivery.View.Activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvonix.delivery.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View nearMeView;
  private View dashboardView;
  private View basketView;
  private View accountView;

  /**
   * Uses the window's decor view as the root, so setContentView must run before binding, as it
   * does in onCreate.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and castView throws if the view
    // is not a RadioButton; the strings name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.nearMe, "field 'nearme' and method 'onRadioButtonCheckChanged'");
    target.nearme = Utils.castView(view, R.id.nearMe, "field 'nearme'", RadioButton.class);
    nearMeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.dashboard, "field 'dashboard' and method 'onRadioButtonCheckChanged'");
    target.dashboard = Utils.castView(view, R.id.dashboard, "field 'dashboard'", RadioButton.class);
    dashboardView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.basket, "field 'basket' and method 'onRadioButtonCheckChanged'");
    target.basket = Utils.castView(view, R.id.basket, "field 'basket'", RadioButton.class);
    basketView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonCheckChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.account, "field 'account' and method 'onRadioButtonCheckChanged'");
    target.account = Utils.castView(view, R.id.account, "field 'account'", RadioButton.class);
    accountView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioButtonCheckChanged(p0, p1);
      }
    });
    target.bottomPanelMain = Utils.findRequiredView(source, R.id.bottomPanelMain, "field 'bottomPanelMain'");
  }

  /**
   * A second call throws because target is cleared on the first; after this the buttons no longer
   * call into the activity.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nearme = null;
    target.dashboard = null;
    target.basket = null;
    target.account = null;
    target.bottomPanelMain = null;

    ((CompoundButton) nearMeView).setOnCheckedChangeListener(null);
    nearMeView = null;
    ((CompoundButton) dashboardView).setOnCheckedChangeListener(null);
    dashboardView = null;
    ((CompoundButton) basketView).setOnCheckedChangeListener(null);
    basketView = null;
    ((CompoundButton) accountView).setOnCheckedChangeListener(null);
    accountView = null;
  }
}
