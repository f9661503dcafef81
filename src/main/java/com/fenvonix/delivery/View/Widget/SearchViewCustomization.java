/*
 * Restyles an AppCompat SearchView by looking up its internal child views by their AppCompat ids
 * and changing the two icons, the text and hint colors, the font and the hint text.
 * customizationDefault applies all three setters with the resource ids held in the static fields.
 * The public setters can also be called on their own with other resource ids. Each setter casts
 * the result of findViewById directly, so a view without the expected child yields null and the
 * next call on it throws a NullPointerException.
 */
package com.fenvonix.delivery.View.Widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.fenvonix.delivery.R;

public class SearchViewCustomization {

    /**
     * Fields hold resource ids rather than resolved values; they are turned into a Typeface, color
     * or Drawable against the Context passed at call time.
     */
    private static int DEFAULT_FONT = R.font.shabnam_fd_wol;
    private static int DEFAULT_TEXT_COLOR = R.color.color_text_search_view;
    private static int DEFAULT_HINT_TEXT_COLOR = R.color.color_hint_search_view;
    private static int DEFAULT_SEARCH_ICON = R.drawable.search;
    private static int DEFAULT_CLOSE_ICON = R.drawable.ic_close_black_24dp;

    public static void customizationDefault(Context context, SearchView searchView) {
        setStyleEditText(DEFAULT_TEXT_COLOR, DEFAULT_HINT_TEXT_COLOR, searchView, context, DEFAULT_FONT);
        setIconSearch(DEFAULT_SEARCH_ICON, searchView, context);
        setIconClose(DEFAULT_CLOSE_ICON, searchView, context);

    }


    /**
     * icon must be a drawable resource id; ContextCompat.getDrawable throws
     * Resources.NotFoundException for an id it cannot resolve.
     */
    public static void setIconClose(int icon, SearchView searchView, Context context) {
        ImageView closeIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        Drawable drawable = ContextCompat.getDrawable(context, icon);
        closeIcon.setImageDrawable(drawable);
    }


    public static void setIconSearch(int icon, SearchView searchView, Context context) {
        // The local variable is named closeIcon, but the view changed here is the one with id
        // search_button, not the close button.
        ImageView closeIcon = (ImageView) searchView.findViewById(R.id.search_button);
        Drawable searchIcon = ContextCompat.getDrawable(context, icon);
        closeIcon.setImageDrawable(searchIcon);
    }

    /**
     * textColor and hintTextColor are color resource ids resolved through ContextCompat.getColor,
     * not ARGB values, so passing a raw color such as 0xFF000000 fails to resolve.
     */
    public static void setStyleEditText(int textColor, int hintTextColor, SearchView searchView, Context context, int font) {
        SearchView.SearchAutoComplete searchAutoComplete = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setTextColor(ContextCompat.getColor(context, textColor));
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(context, hintTextColor));
        searchAutoComplete.setTypeface(ResourcesCompat.getFont(context, font));
        // The hint is a fixed string, so every call sets the same hint whatever the other
        // arguments are.
        searchAutoComplete.setHint("جستجو...");
    }


}
