package com.fenvonix.delivery.View.Base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Shows one of several tabs in a container, each tab a stack of fragments that starts with its
 * root fragment. Switching tabs detaches the top of the current stack and shows the top of the
 * other, so each tab keeps its fragments and their state. pushFragment and pop work on the stack
 * of the current tab; a tab's root is never popped. Each change is carried out at once, so
 * getCurrentFrag is right as soon as a call returns.
 */
public class FragNavController {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Stack<Fragment>> stacks = new ArrayList<>();
    private int selectedTab = -1;

    /**
     * A container restored by the system after re-creation still holds the fragments of the
     * previous controller, which are removed before startIndex's root is shown.
     */
    public FragNavController(@Nullable Bundle savedInstanceState, FragmentManager fragmentManager, int containerId, List<Fragment> rootFragments, int startIndex) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        for (Fragment root : rootFragments) {
            Stack<Fragment> stack = new Stack<>();
            stack.push(root);
            stacks.add(stack);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (savedInstanceState != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getId() == containerId) {
                    transaction.remove(fragment);
                }
            }
        }
        selectedTab = startIndex;
        transaction.add(containerId, getCurrentFrag());
        commit(transaction);
    }

    /**
     * Shows the top of the given tab's stack. Switching to the tab already shown does nothing.
     */
    public void switchTab(int index) {
        if (index == selectedTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.detach(getCurrentFrag());
        selectedTab = index;
        show(transaction, getCurrentFrag());
        commit(transaction);
    }

    /**
     * Puts the fragment on top of the current tab's stack and shows it.
     */
    public void pushFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.detach(getCurrentFrag());
        stacks.get(selectedTab).push(fragment);
        transaction.add(containerId, fragment);
        commit(transaction);
    }

    /**
     * Removes the top of the current tab's stack and shows the one below it. Nothing happens when
     * only the root is left.
     */
    public void pop() {
        Stack<Fragment> stack = stacks.get(selectedTab);
        if (stack.size() < 2) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(stack.pop());
        show(transaction, stack.peek());
        commit(transaction);
    }

    public Fragment getCurrentFrag() {
        return stacks.get(selectedTab).peek();
    }

    private void show(FragmentTransaction transaction, Fragment fragment) {
        if (fragment.isDetached()) {
            transaction.attach(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
    }

    private void commit(FragmentTransaction transaction) {
        transaction.commitNowAllowingStateLoss();
    }
}
