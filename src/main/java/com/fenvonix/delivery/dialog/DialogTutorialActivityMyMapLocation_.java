/*
 * Subclass of the map-location tutorial dialog fragment that supplies its view and its click
 * handling. onCreate puts this fragment's own notifier in place while init_ registers the fragment
 * as a listener. onCreateView inflates the tutorial layout when the base class returns no view.
 * onViewCreated then fires the notifier, so onViewChanged looks up the dismiss view through
 * internalFindViewById. contentView_ is the state these steps share, and it is set only between
 * onCreateView and onDestroyView.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonix.delivery.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogTutorialActivityMyMapLocation_ extends DialogTutorialActivityMyMapLocation implements HasViews, OnViewChangedListener {
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this fragment's notifier the current one, so the registration inside
    // init_ lands on it. The previous notifier is put back after super.onCreate, so the static
    // slot holds what it held before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, so a lookup then finds nothing
    // instead of failing.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    // A view from the base class takes priority. The tutorial layout is inflated only when the
    // parent returned null, with attachToRoot false because the fragment system attaches the view
    // itself.
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.dialog_tutorial_activity_my_map_location, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the reference makes internalFindViewById return null until a new view is created.
    contentView_ = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static DialogTutorialActivityMyMapLocation_.FragmentBuilder_ builder() {
    return new DialogTutorialActivityMyMapLocation_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    View view_clickDismissTutorial = hasViews.internalFindViewById(R.id.clickDismissTutorial);
    // The click listener is attached only if the layout actually contains the clickDismissTutorial
    // view.
    if (view_clickDismissTutorial!= null) {
      view_clickDismissTutorial.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DialogTutorialActivityMyMapLocation_.this.clickDismissTutorial();
        }

      }
      );
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<DialogTutorialActivityMyMapLocation_.FragmentBuilder_, DialogTutorialActivityMyMapLocation> {

    @Override
    public DialogTutorialActivityMyMapLocation build() {
      // Builds this subclass rather than the base, so the view and click wiring above takes
      // effect; args holds whatever the builder collected.
      DialogTutorialActivityMyMapLocation_ fragment_ = new DialogTutorialActivityMyMapLocation_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
