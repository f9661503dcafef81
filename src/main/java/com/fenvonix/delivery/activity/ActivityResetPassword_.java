/*
 * A subclass of ActivityResetPassword that wires its views and threads with the AndroidAnnotations
 * runtime. onCreate installs its own view notifier while the parent onCreate runs, then sets the
 * reset-password layout. Setting the layout fires onViewChanged, which binds the three text
 * fields, attaches the two click handlers and calls init. restore runs the parent version on
 * BackgroundExecutor and onLogin runs the parent version on the main thread. onActivityResult
 * routes request code 1 to onResultVerification, and IntentBuilder_ starts this screen from a
 * Context or either kind of fragment.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.BaseResponse;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityResetPassword_
    extends ActivityResetPassword
    implements
        HasViews,
        OnViewChangedListener
{

  /**
   * Receives this activity as listener during init_ and fires onViewChanged whenever a layout is
   * set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Replacing the current notifier before init_ is what lets the static registration call attach
    // to this activity's notifier; the previous one is put back right after the parent onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here triggers onViewChanged, so fields and handlers are bound only after
    // the parent onCreate has returned.
    setContentView(R.layout.activity_reset_password);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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

  public static ActivityResetPassword_.IntentBuilder_ intent(Context context) {
    return new ActivityResetPassword_.IntentBuilder_(context);
  }

  public static ActivityResetPassword_.IntentBuilder_ intent(Fragment supportFragment) {
    return new ActivityResetPassword_.IntentBuilder_(supportFragment);
  }

  public static ActivityResetPassword_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new ActivityResetPassword_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    phone = hasViews.internalFindViewById(R.id.phone);
    password = hasViews.internalFindViewById(R.id.password);
    passwordConfirm = hasViews.internalFindViewById(R.id.passwordConfirm);
    View okView = hasViews.internalFindViewById(R.id.ok);
    View passwordHideOrShowView = hasViews.internalFindViewById(R.id.passwordHideOrShow);
    // Views missing from the layout are skipped rather than throwing, which leaves that control
    // without a handler.
    if (okView!= null) {
      okView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ActivityResetPassword_.this.ok();
        }
      });
    }
    if (passwordHideOrShowView!= null) {
      passwordHideOrShowView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The clicked view is passed on so passwordHideOrShow can change its icon.
          ActivityResetPassword_.this.passwordHideOrShow(view);
        }
      });
    }
    // init runs after binding, once the layout and action bar exist.
    init();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 reaches onResultVerification; any other code is ignored after the parent
    // call.
    switch (requestCode) {
      case 1:
        onResultVerification(resultCode);
        break;
      default:
        break;
    }
  }

  @Override
  void onLogin(final BaseResponse baseResponse) {
    // Posting to the main thread lets the parent handler update views even when the response is
    // delivered from a background thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ActivityResetPassword_.super.onLogin(baseResponse);
      }
    }, 0L);
  }

  @Override
  void restore(final String phone) {
    // The parent restore runs on a BackgroundExecutor thread; a thrown Throwable goes to the
    // default uncaught exception handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          ActivityResetPassword_.super.restore(phone);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @SuppressWarnings("unused")
  public static class IntentBuilder_
      extends ActivityIntentBuilder<ActivityResetPassword_ .IntentBuilder_>
  {

    /**
     * Only the constructor used sets one of these; with neither set, startForResult falls back to
     * the builder's Context.
     */
    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ActivityResetPassword_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), ActivityResetPassword_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), ActivityResetPassword_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment is tried first, then the platform fragment, then an Activity context;
      // a plain Context starts the screen without any result.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
