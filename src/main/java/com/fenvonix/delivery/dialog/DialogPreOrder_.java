/*
 * Subclass of DialogPreOrder that loads its string array and views before the parent's init()
 * runs. onCreate registers the fragment with its own notifier and reads titles_dialog_pre_order
 * from the activity's resources. onViewCreated then fires onViewChanged, which finds pager and
 * tabLayout and calls init(). onDestroyView clears those references, and builder() creates new
 * instances with the stored arguments.
 */
package com.fenvonix.delivery.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.fenvonix.delivery.R;
import com.google.android.material.tabs.TabLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogPreOrder_
    extends DialogPreOrder
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is current only during registration, and the previous one is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.dialog_pre_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        pager = null;
        tabLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // getActivity() is available here because onCreate runs after the fragment has been
        // attached.
        Resources resources_ = this.getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The titles are loaded in onCreate, before the pager adapter can ask for any page title.
        titles_dialog_pre_order = resources_.getStringArray(R.array.titles_dialog_pre_order);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the parent's onViewCreated has completed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DialogPreOrder_.FragmentBuilder_ builder() {
        return new DialogPreOrder_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pager = ((ViewPager) hasViews.internalFindViewById(R.id.pager));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tabLayout));
        // init() comes after both lookups because it uses pager and tabLayout directly.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DialogPreOrder_.FragmentBuilder_, DialogPreOrder>
    {


        @Override
        public DialogPreOrder build() {
            DialogPreOrder_ fragment_ = new DialogPreOrder_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
