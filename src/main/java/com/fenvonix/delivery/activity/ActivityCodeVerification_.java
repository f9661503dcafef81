/*
 * Connects the code-verification screen to its launch extras, layout views and input events, and
 * moves its work onto the right threads. During onCreate, init_ registers this activity with its
 * own notifier and copies the intent extras into fields, all before the base onCreate runs. The
 * following setContentView fires onViewChanged, which binds the views, attaches click and text
 * listeners, and finally calls initActivity. Several overridden calls push their base bodies onto
 * a background executor, and the result callbacks are posted to the main thread. IntentBuilder_
 * writes the same extra keys that injectExtras_ reads, so callers build the launch intent with it.
 */
package com.fenvonix.delivery.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.fenvonix.delivery.R;
import com.fenvonix.delivery.server.model.BaseResponse;
import com.fenvonix.delivery.server.model.LoginResponse;
import com.fenvonix.delivery.server.model.RegisterResponse;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the notifier can look views up through internalFindViewById, and
 * OnViewChangedListener so onViewChanged is called whenever content is set.
 */
public final class ActivityCodeVerification_ extends ActivityCodeVerification
		implements HasViews, OnViewChangedListener {

	/**
	 * Extra keys: the IntentBuilder_ setters write exactly these strings and injectExtras_ reads
	 * them, so changing a key on one side only leaves the field at its current value.
	 */
	public static final String NEW_PASSWORD_EXTRA = "new_password";

	public static final String FIRST_NAME_EXTRA = "first_name";

	public static final String RESET_PASSWORD_EXTRA = "resetPassword";

	public static final String PASSWORD_EXTRA = "password";

	public static final String PHONE_EXTRA = "phone";

	public static final String EMAIL_EXTRA = "email";

	public static final String ADDRESS_EXTRA = "address";

	public static final String LAST_NAME_EXTRA = "last_name";

	public static final String CHANGE_PHONE_EXTRA = "changePhone";

	/**
	 * Per-activity notifier: onCreate makes it the current one, so the listener registered in
	 * init_ is stored here, and the setContentView overloads fire it.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swap in this activity's notifier before init_ so the registration lands on it, and
		// restore the previous one after super.onCreate so later registrations by other components
		// are unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Extras are injected before super.onCreate, so the base onCreate already sees first_name,
		// phone, resetPassword and the other fields.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout fires notifyViewChanged, which runs onViewChanged here. This works
		// even though the notifier swap has been undone, because the listener is already held in
		// onViewChangedNotifier_.
		setContentView(R.layout.activity_code_verification);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// The cast is unchecked. T comes from the caller's target, so a field of the wrong view
		// type fails with ClassCastException at the assignment, not here.
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload re-runs onViewChanged. Setting content again rebinds the
		// fields, adds another set of listeners and watchers, and calls initActivity again.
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

	/**
	 * Entry point for launching this screen: chain the extra setters on the returned builder, then
	 * start it or call startForResult.
	 */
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
	public void onViewChanged(HasViews hasViews) {
		// A lookup yields null when the current layout lacks that id. The listener blocks below
		// skip null views, but the fields are assigned whatever was found.
		text_01 = hasViews.internalFindViewById(R.id.text);
		text_02 = hasViews.internalFindViewById(R.id.text_02);
		text_03 = hasViews.internalFindViewById(R.id.text_03);
		text_04 = hasViews.internalFindViewById(R.id.text_04);
		name = hasViews.internalFindViewById(R.id.name);
		agree = hasViews.internalFindViewById(R.id.agree);
		card_number1 = hasViews.internalFindViewById(R.id.card_number1);
		card_number2 = hasViews.internalFindViewById(R.id.card_number2);
		card_number3 = hasViews.internalFindViewById(R.id.card_number3);
		card_number4 = hasViews.internalFindViewById(R.id.card_number4);
		card_number5 = hasViews.internalFindViewById(R.id.card_number5);
		editText1 = hasViews.internalFindViewById(R.id.editText1);
		editText2 = hasViews.internalFindViewById(R.id.editText2);
		editText3 = hasViews.internalFindViewById(R.id.editText3);
		editText4 = hasViews.internalFindViewById(R.id.editText4);
		editText5 = hasViews.internalFindViewById(R.id.editText5);
		// These two views are needed only for their click handlers, so they stay in locals rather
		// than fields.
		View view_changeNumber = hasViews.internalFindViewById(R.id.changeNumber);
		View view_resend = hasViews.internalFindViewById(R.id.resend);
		if (view_changeNumber != null) {
			view_changeNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.changeNumber();
				}
			});
		}
		if (agree != null) {
			agree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.ok();
				}
			});
		}
		// Each code box sends taps to one shared onClick overload that receives the tapped view
		// itself. The card wrappers below do the same through the CardView overload.
		if (editText1 != null) {
			editText1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((EditText) view));
				}
			});
		}
		if (editText2 != null) {
			editText2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((EditText) view));
				}
			});
		}
		if (editText3 != null) {
			editText3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((EditText) view));
				}
			});
		}
		if (editText4 != null) {
			editText4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((EditText) view));
				}
			});
		}
		if (editText5 != null) {
			editText5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((EditText) view));
				}
			});
		}
		if (card_number1 != null) {
			card_number1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((CardView) view));
				}
			});
		}
		if (card_number2 != null) {
			card_number2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((CardView) view));
				}
			});
		}
		if (card_number3 != null) {
			card_number3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((CardView) view));
				}
			});
		}
		if (card_number4 != null) {
			card_number4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((CardView) view));
				}
			});
		}
		if (card_number5 != null) {
			card_number5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.onClick(((CardView) view));
				}
			});
		}
		if (view_resend != null) {
			view_resend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActivityCodeVerification_.this.resend();
				}
			});
		}
		// The same editText1 view is looked up again as a TextView to attach a watcher. Only
		// onTextChanged forwards, passing the view and its whole new text, while the before and
		// after callbacks do nothing.
		TextView editText_1 = hasViews.internalFindViewById(R.id.editText1);
		if (editText_1 != null) {
			editText_1.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					ActivityCodeVerification_.this.onTextChange(editText_1, s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				@Override
				public void afterTextChanged(Editable s) { }
			});
		}
		TextView editText_2 = hasViews.internalFindViewById(R.id.editText2);
		if (editText_2 != null) {
			editText_2.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					ActivityCodeVerification_.this.onTextChange(editText_2, s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				@Override
				public void afterTextChanged(Editable s) { }
			});
		}
		TextView editText_3 = hasViews.internalFindViewById(R.id.editText3);
		if (editText_3 != null) {
			editText_3.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					ActivityCodeVerification_.this.onTextChange(editText_3, s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				@Override
				public void afterTextChanged(Editable s) { }
			});
		}
		TextView editText_4 = hasViews.internalFindViewById(R.id.editText4);
		if (editText_4 != null) {
			editText_4.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					ActivityCodeVerification_.this.onTextChange(editText_4, s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				@Override
				public void afterTextChanged(Editable s) { }
			});
		}
		TextView editText_5 = hasViews.internalFindViewById(R.id.editText5);
		if (editText_5 != null) {
			editText_5.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					ActivityCodeVerification_.this.onTextChange(editText_5, s);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

				@Override
				public void afterTextChanged(Editable s) { }
			});
		}
		// initActivity runs only after every field above is assigned and every listener is
		// attached.
		initActivity();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar up button is routed to home and consumed, and other items fall through to
		// the default handling.
		if (item.getItemId() == android.R.id.home) {
			home();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void injectExtras_() {
		// Only keys that are present overwrite a field, so a missing key keeps the current value,
		// and with no extras nothing changes. The two flags are read with getBoolean, which gives
		// false when the key holds another type.
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			if (extras_.containsKey(FIRST_NAME_EXTRA)) {
				first_name = extras_.getString(FIRST_NAME_EXTRA);
			}
			if (extras_.containsKey(LAST_NAME_EXTRA)) {
				last_name = extras_.getString(LAST_NAME_EXTRA);
			}
			if (extras_.containsKey(PHONE_EXTRA)) {
				phone = extras_.getString(PHONE_EXTRA);
			}
			if (extras_.containsKey(EMAIL_EXTRA)) {
				email = extras_.getString(EMAIL_EXTRA);
			}
			if (extras_.containsKey(ADDRESS_EXTRA)) {
				address = extras_.getString(ADDRESS_EXTRA);
			}
			if (extras_.containsKey(PASSWORD_EXTRA)) {
				password = extras_.getString(PASSWORD_EXTRA);
			}
			if (extras_.containsKey(NEW_PASSWORD_EXTRA)) {
				new_password = extras_.getString(NEW_PASSWORD_EXTRA);
			}
			if (extras_.containsKey(RESET_PASSWORD_EXTRA)) {
				resetPassword = extras_.getBoolean(RESET_PASSWORD_EXTRA);
			}
			if (extras_.containsKey(CHANGE_PHONE_EXTRA)) {
				changePhone = extras_.getBoolean(CHANGE_PHONE_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Replacing the intent re-reads its extras, so the fields follow the new intent. Keys it
		// lacks keep the values from the earlier one.
		super.setIntent(newIntent);
		injectExtras_();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The delete key is handled on release and consumed, so it never reaches the default
		// onKeyUp, while all other keys pass through.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			onDelete(event);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	void onComplete(final LoginResponse loginResponse) {
		// The base body is wrapped and posted to the main thread with no delay, so this may be
		// called from a background task. The call returns before the body runs.
		Runnable runnable_ = new Runnable() {
			@Override
			public void run() {
				ActivityCodeVerification_.super.onComplete(loginResponse);
			}
		};
		org.androidannotations.api.UiThreadExecutor.runTask("", runnable_, 0);
	}

	@Override
	void onComplete(final RegisterResponse registerResponse) {
		Runnable runnable_ = new Runnable() {
			@Override
			public void run() {
				ActivityCodeVerification_.super.onComplete(registerResponse);
			}
		};
		org.androidannotations.api.UiThreadExecutor.runTask("", runnable_, 0);
	}

	@Override
	void onRestore(final LoginResponse loginResponse) {
		// Same main-thread posting as onComplete. The response is captured as a final parameter,
		// so the runnable still sees it when it runs later.
		Runnable runnable_ = new Runnable() {
			@Override
			public void run() {
				ActivityCodeVerification_.super.onRestore(loginResponse);
			}
		};
		org.androidannotations.api.UiThreadExecutor.runTask("", runnable_, 0);
	}

	@Override
	void onLogin(final LoginResponse loginResponse) {
		Runnable runnable_ = new Runnable() {
			@Override
			public void run() {
				ActivityCodeVerification_.super.onLogin(loginResponse);
			}
		};
		org.androidannotations.api.UiThreadExecutor.runTask("", runnable_, 0);
	}

	@Override
	void onPhone(final LoginResponse loginResponse) {
		Runnable runnable_ = new Runnable() {
			@Override
			public void run() {
				ActivityCodeVerification_.super.onPhone(loginResponse);
			}
		};
		org.androidannotations.api.UiThreadExecutor.runTask("", runnable_, 0);
	}

	@Override
	void onRequestForPassword(final BaseResponse baseResponse) {
		Runnable runnable_ = new Runnable() {
			@Override
			public void run() {
				ActivityCodeVerification_.super.onRequestForPassword(baseResponse);
			}
		};
		org.androidannotations.api.UiThreadExecutor.runTask("", runnable_, 0);
	}

	@Override
	void complete(final String code, final String phone, final String password) {
		// The base body runs on the background executor with an empty id and serial and no delay.
		// The caller therefore returns at once, and no ordering with other tasks is imposed. Any
		// throwable is handed to the default uncaught handler rather than being dropped inside the
		// executor.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task
				("", 0, "") {
			@Override
			public void execute() {
				try {
					ActivityCodeVerification_.super.complete(code, phone, password);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void complete(final String code, final String phone) {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task
				("", 0, "") {
			@Override
			public void execute() {
				try {
					ActivityCodeVerification_.super.complete(code, phone);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void restore(final String phone, final String code, final String password) {
		// Same background dispatch as complete. The argument order here is phone, code, password,
		// unlike complete's code, phone, password.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task
				("", 0, "") {
			@Override
			public void execute() {
				try {
					ActivityCodeVerification_.super.restore(phone, code, password);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void login(final String phone, final String password) {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task
				("", 0, "") {
			@Override
			public void execute() {
				try {
					ActivityCodeVerification_.super.login(phone, password);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void phoneChange(final String newPhone) {
		// Android allows view changes only on the main thread, so a base body run from this
		// dispatch must not touch views directly.
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task
				("", 0, "") {
			@Override
			public void execute() {
				try {
					ActivityCodeVerification_.super.phoneChange(newPhone);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void requestForPassword(final String phone) {
		org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task
				("", 0, "") {
			@Override
			public void execute() {
				try {
					ActivityCodeVerification_.super.requestForPassword(phone);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Builds the launch intent for this activity. The constructor used decides where
	 * startForResult starts from.
	 */
	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;

		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ActivityCodeVerification_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// The fragment's activity becomes the context, and the fragment is kept so that
			// results come back to the fragment rather than to its activity.
			super(fragment.getActivity(), ActivityCodeVerification_.class);
			fragment_ = fragment;
		}

		public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
			super(fragment.getActivity(), ActivityCodeVerification_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Priority order is support fragment, then platform fragment, then an Activity
			// context. A plain Context cannot receive results, so it falls back to startActivity
			// and requestCode has no effect.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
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
			// The returned starter lets the caller chain a transition animation on the same
			// context.
			return new PostActivityStarter(context);
		}

		public IntentBuilder_ first_name(String first_name) {
			return super.extra(FIRST_NAME_EXTRA, first_name);
		}

		public IntentBuilder_ last_name(String last_name) {
			return super.extra(LAST_NAME_EXTRA, last_name);
		}

		public IntentBuilder_ phone(String phone) {
			return super.extra(PHONE_EXTRA, phone);
		}

		public IntentBuilder_ email(String email) {
			return super.extra(EMAIL_EXTRA, email);
		}

		public IntentBuilder_ address(String address) {
			return super.extra(ADDRESS_EXTRA, address);
		}

		public IntentBuilder_ password(String password) {
			return super.extra(PASSWORD_EXTRA, password);
		}

		public IntentBuilder_ new_password(String new_password) {
			return super.extra(NEW_PASSWORD_EXTRA, new_password);
		}

		/**
		 * The flags are stored as booleans, matching the getBoolean reads in injectExtras_.
		 */
		public IntentBuilder_ resetPassword(boolean resetPassword) {
			return super.extra(RESET_PASSWORD_EXTRA, resetPassword);
		}

		public IntentBuilder_ changePhone(boolean changePhone) {
			return super.extra(CHANGE_PHONE_EXTRA, changePhone);
		}
	}
}
