package ir.draritra.paymentmodule.Helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.draritra.paymentmodule.R;
import ir.draritra.paymentmodule.model.response.SavedCard;

import java.util.ArrayList;

/**
 * Saved cards under the PAN field. A card is listed while the typed digits match the start of its
 * masked number ("6037-99**-****-1234"); choosing it puts that text in the field. Rows show the
 * bank's icon in the field's typeface.
 */
public class CardSuggestionAdapter extends ArrayAdapter<SavedCard> {

    private final InstantAutoCompleteTextView panInput;

    public CardSuggestionAdapter(Context context, InstantAutoCompleteTextView panInput, ArrayList<SavedCard> cards) {
        super(context, R.layout.sadad_item_card_suggestion, cards);
        this.panInput = panInput;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(panInput.getTypeface());
        row.setCompoundDrawablesWithIntrinsicBounds(
                CardBrandHelper.getBankIcon(getItem(position).toString().replaceAll("-", ""), getContext()), 0, 0, 0);
        return row;
    }
}
