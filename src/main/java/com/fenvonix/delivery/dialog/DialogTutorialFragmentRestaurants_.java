/*
 * Subclass of the restaurants tutorial fragment that binds its toolbar and its dismiss click.
 * onCreate puts this fragment's notifier in place and registers the fragment as a listener.
 * onCreateView keeps the base class's view or inflates the restaurants tutorial layout.
 * onViewCreated fires the notifier, which calls onViewChanged. That method reads views from
 * contentView_ through internalFindViewById, sets toolbar, wires the click, and finally runs
 * initDialog. Views are released in onDestroyView.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.fenvonix.delivery.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogTutorialFragmentRestaurants_ extends DialogTutorialFragmentRestaurants implements HasViews, OnViewChangedListener {
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Registration in init_ goes to the notifier installed here. The previous notifier is put back
    // once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Yields null while no view exists, so the lookups in onViewChanged leave toolbar null instead
    // of throwing.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // The layout is inflated only when the base class supplies no view, and it is not attached to
    // the container here.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.dialog_tutorial_fragment_restaurants, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // The toolbar reference is cleared along with the view and is bound again in onViewChanged
    // when a new view is created.
    toolbar = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static DialogTutorialFragmentRestaurants_.FragmentBuilder_ builder() {
    return new DialogTutorialFragmentRestaurants_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
    View view_clickDismissTutorial = hasViews.internalFindViewById(R.id.clickDismissTutorial);
    // The click listener is set only if the layout contains the clickDismissTutorial view.
    if (view_clickDismissTutorial!= null) {
      view_clickDismissTutorial.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DialogTutorialFragmentRestaurants_.this.clickDismissTutorial();
        }

      }
      );
    }
    // initDialog must come after the toolbar lookup because it dereferences toolbar, so the layout
    // has to contain the toolbar id.
    initDialog();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<DialogTutorialFragmentRestaurants_.FragmentBuilder_, DialogTutorialFragmentRestaurants> {

    @Override
    public DialogTutorialFragmentRestaurants build() {
      // Returns the subclass so the binding above runs, with the builder's collected args.
      DialogTutorialFragmentRestaurants_ fragment_ = new DialogTutorialFragmentRestaurants_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
