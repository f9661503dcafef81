package com.fenvonix.delivery.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.fenvonix.delivery.R;

/**
 * Styles an androidx SearchView by finding its own child views by id; every argument is a resource
 * id, resolved against the given context.
 */
public class SearchViewCustomization {
    /**
     * Resource ids applied by customizationDefault.
     */
    private static int DEFAULT_HINT_TEXT_COLOR = R.color.color_hint_search_view;
    private static int DEFAULT_TEXT_COLOR = R.color.color_text_search_view;
    private static int DEFAULT_SEARCH_ICON = R.drawable.ic_search;
    private static int DEFAULT_CLOSE_ICON = R.drawable.ic_close;
    private static int DEFAULT_FONT = R.font.shabnam_fd_wol;

    /**
     * execute customization search view default
     *
     * @param context
     * @param searchView
     */
    public static void customizationDefault(Context context, SearchView searchView) {
        // The text style, the start icon and the close icon are set independently, so each setter
        // can also be called on its own.
        setStyleEditText(DEFAULT_TEXT_COLOR, DEFAULT_HINT_TEXT_COLOR, searchView, context, DEFAULT_FONT);
        setIconSearch(DEFAULT_SEARCH_ICON, searchView, context);
        setIconClose(DEFAULT_CLOSE_ICON, searchView, context);
    }

    /**
     * change form and properties edit text
     *
     * @param textColor
     * @param hintTextColor
     * @param searchView
     * @param context
     * @param font
     */
    public static void setStyleEditText(int textColor, int hintTextColor, SearchView searchView, Context context, int font) {
        // search_src_text, search_button and search_close_btn are the ids of the SearchView's own
        // child views.
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(ContextCompat.getColor(context, textColor));
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(context, hintTextColor));
        Typeface typeface = ResourcesCompat.getFont(context, font);
        searchAutoComplete.setTypeface(typeface);
    }

    /**
     * change search icon show for  start
     *
     * @param search
     * @param searchView
     * @param context
     */
    public static void setIconSearch(int search, SearchView searchView, Context context) {
        ImageView magImage = searchView.findViewById(R.id.search_button);
        magImage.setImageDrawable(ContextCompat.getDrawable(context, search));
    }

    /**
     * change close icon show for end
     *
     * @param close
     * @param searchView
     * @param context
     */
    public static void setIconClose(int close, SearchView searchView, Context context) {
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageDrawable(ContextCompat.getDrawable(context, close));
    }
}
