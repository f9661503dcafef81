/*
 * Base for account pages; uploadDate reloads a page's data when it is selected.
 */
package com.fenvonix.delivery.fragment.account;

import androidx.fragment.app.Fragment;

public abstract class BaseFragmentAccount extends Fragment {

    abstract public void uploadDate();

}
