package ir.draritra.paymentmodule.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a typed card number as at most 16 digits in groups of four joined by dashes, e.g.
 * "6037991234567890" becomes "6037-9912-3456-7890". Text with other characters, such as a saved
 * card's masked number, was not typed (the field takes only digits and dashes) and is left as it is.
 */
public class PanTextWatcher implements TextWatcher {

    private final EditText panInput;
    private boolean formatting;

    public PanTextWatcher(EditText panInput) {
        this.panInput = panInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting || !s.toString().matches("[0-9-]*"))
            return;
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > 16)
            digits = digits.substring(0, 16);
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0)
                formatted.append('-');
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            panInput.setSelection(s.length());
        }
    }
}
