/*
 * Subclass of DialogVoucherCode that binds its views and click handlers and moves calculate and
 * onCalculate onto the right threads. onCreate puts this fragment's notifier in place and
 * registers it as a listener. onCreateView supplies the voucher layout, and onViewCreated fires
 * the notifier, which calls onViewChanged. That method binds edit and voucherDelete, attaches both
 * click handlers, and then calls init. calculate runs the base request on a background executor,
 * and onCalculate posts the base handler to the UI thread, so a tap goes from the UI thread to a
 * worker and back.
 */
package com.fenvonix.delivery.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.Calculate;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogVoucherCode_ extends DialogVoucherCode implements HasViews, OnViewChangedListener {
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // init_ registers this fragment on the notifier installed here. The previous notifier is put
    // back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Gives null once the view is destroyed, so later lookups bind nothing.
    return (contentView_ == null)?null:((T) contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // The voucher layout is inflated only when the base class returns no view.
      contentView_ = inflater.inflate(R.layout.dialog_vaucher_code, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    contentView_ = null;
    // Both bound views are cleared with the content view and are bound again on the next
    // onViewChanged.
    edit = null;
    voucherDelete = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static DialogVoucherCode_.FragmentBuilder_ builder() {
    return new DialogVoucherCode_.FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    edit = ((EditText) hasViews.internalFindViewById(R.id.edit));
    voucherDelete = hasViews.internalFindViewById(R.id.voucherDelete);
    View view_voucher_code = hasViews.internalFindViewById(R.id.voucher_code);
    if (view_voucher_code!= null) {
      view_voucher_code.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DialogVoucherCode_.this.voucher_code();
        }

      }
      );
    }
    // voucherDelete is reused as the click target, so its handler is attached only if the lookup
    // found it.
    if (voucherDelete!= null) {
      voucherDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DialogVoucherCode_.this.voucherDelete();
        }

      }
      );
    }
    // init runs after edit and voucherDelete are bound, because it reads both of them.
    init();
  }

  @Override
  void onCalculate(final Calculate result) {
    // Posts the base handler to the main thread with no delay, because the background calculate
    // calls this method and the handler touches views.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        DialogVoucherCode_.super.onCalculate(result);
      }
    }, 0L);
  }

  @Override
  void calculate(final String voucher, final boolean checkMinimumOrderValue) {
    // The base request runs inside a background task with no delay, so voucher_code returns at
    // once while the progress stays shown.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          DialogVoucherCode_.super.calculate(voucher, checkMinimumOrderValue);
        } catch (Throwable e) {
          // Any throwable from the request is passed to the default uncaught-exception handler for
          // the worker thread instead of being dropped.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<DialogVoucherCode_.FragmentBuilder_, DialogVoucherCode> {

    @Override
    public DialogVoucherCode build() {
      // Returns this subclass so that the threading and binding above apply, with the builder's
      // args.
      DialogVoucherCode_ fragment_ = new DialogVoucherCode_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
