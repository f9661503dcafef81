package ir.draritra.paymentmodule.Helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView that opens its suggestion list as soon as it is focused and visible,
 * without waiting for typed text.
 */
public class InstantAutoCompleteTextView extends AutoCompleteTextView {

    private boolean showAlways;

    public InstantAutoCompleteTextView(final Context context) {
        super(context);
    }

    public InstantAutoCompleteTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoCompleteTextView(
            final Context context,
            final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InstantAutoCompleteTextView(
            final Context context,
            final AttributeSet attrs,
            final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Returning true lets filtering run for any text length, including empty text, so the dropdown
     * can open before anything is typed.
     */
    @Override
    public boolean enoughToFilter() {

        return true;
    }

    /*
     * The idea is that, since autocomplete views usually have an immediate reaction to
     * getting focus, they should also show the dropdown immediately on attaching.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showDropDownIfNeeded();
    }

    /*
     * The idea is that, since autocomplete views usually have an immediate reaction to
     * getting focus when clicked, they should also show the dropdown immediately on
     * focusChanged.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showDropDownIfNeeded();
    }

    /**
     * The dropdown opens only while the view has focus and its window is visible, so attaching an
     * unfocused view or losing focus does not open it.
     */
    private void showDropDownIfNeeded() {
        if (isFocused() && getWindowVisibility() == View.VISIBLE) {
            showDropDown();
        }
    }

    /**
     * Stores the showAlways flag.
     *
     * @param showAlways the new flag value.
     */
    public void setShowAlways(boolean showAlways) {
        this.showAlways = showAlways;
    }

}
