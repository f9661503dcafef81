/*
 * Wraps the base activity with view-change notification, an up-button handler and a launch
 * builder, but reads no extras and binds no views itself. onCreate still installs this instance's
 * notifier around super.onCreate, and each setContentView overload fires it. Because init_
 * registers nothing and the class is not a listener, those notifications reach no handler added
 * here.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityCrisp_ extends ActivityCrisp
		implements HasViews {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No setContentView follows in this onCreate, so any layout shown must be set by the base
		// onCreate while this notifier is installed.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static IntentBuilder_ intent(Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
		return new IntentBuilder_(fragment);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button goes to home and is consumed.
		if (item.getItemId() == android.R.id.home) {
			home();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Empty: there are no extras or listeners to set up before super.onCreate.
	 */
	private void init_(Bundle savedInstanceState) {
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;

		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ActivityCrisp_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ActivityCrisp_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), ActivityCrisp_.class);
			fragmentSupport_ = fragment;
		}

		/**
		 * Tries the support fragment, then the platform fragment, then an Activity context. The
		 * last resort is plain startActivity, where requestCode has no effect and no result
		 * returns.
		 */
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				if (fragment_ != null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						Activity activity = ((Activity) context);
						ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
