package ir.draritra.paymentmodule.Helper;

import android.content.Context;

import ir.draritra.paymentmodule.R;

/**
 * Card number checks: the issuing bank from the first six digits (BIN) of a Shetab card, and the
 * Luhn check digit.
 */
public class CardBrandHelper {

    private static final Object[][] BANKS = {
            {"603799", R.drawable.sadad_bank_melli}, {"589210", R.drawable.sadad_bank_sepah},
            {"627648", R.drawable.sadad_bank_tosee_saderat}, {"627961", R.drawable.sadad_bank_sanat_madan},
            {"603770", R.drawable.sadad_bank_keshavarzi}, {"639217", R.drawable.sadad_bank_keshavarzi},
            {"628023", R.drawable.sadad_bank_maskan}, {"627760", R.drawable.sadad_bank_post},
            {"502908", R.drawable.sadad_bank_tosee_taavon}, {"627412", R.drawable.sadad_bank_eghtesad_novin},
            {"622106", R.drawable.sadad_bank_parsian}, {"639194", R.drawable.sadad_bank_parsian},
            {"627884", R.drawable.sadad_bank_parsian}, {"502229", R.drawable.sadad_bank_pasargad},
            {"639347", R.drawable.sadad_bank_pasargad}, {"627488", R.drawable.sadad_bank_karafarin},
            {"502910", R.drawable.sadad_bank_karafarin}, {"621986", R.drawable.sadad_bank_saman},
            {"639346", R.drawable.sadad_bank_sina}, {"639607", R.drawable.sadad_bank_sarmayeh},
            {"636214", R.drawable.sadad_bank_ayandeh}, {"502806", R.drawable.sadad_bank_shahr},
            {"502938", R.drawable.sadad_bank_day}, {"603769", R.drawable.sadad_bank_saderat},
            {"610433", R.drawable.sadad_bank_mellat}, {"991975", R.drawable.sadad_bank_mellat},
            {"627353", R.drawable.sadad_bank_tejarat}, {"585983", R.drawable.sadad_bank_tejarat},
            {"589463", R.drawable.sadad_bank_refah}, {"627381", R.drawable.sadad_bank_ansar},
            {"505785", R.drawable.sadad_bank_iran_zamin}, {"636795", R.drawable.sadad_bank_markazi},
            {"504706", R.drawable.sadad_bank_resalat}, {"606373", R.drawable.sadad_bank_mehr_iran},
            {"505416", R.drawable.sadad_bank_gardeshgari}, {"636949", R.drawable.sadad_bank_hekmat},
            {"585947", R.drawable.sadad_bank_khavarmianeh}, {"507677", R.drawable.sadad_bank_noor},
            {"606256", R.drawable.sadad_bank_melal}
    };

    /**
     * The icon of the bank whose BIN starts the digits, 0 (no icon) while fewer than six digits are
     * known or the BIN is not a Shetab bank's.
     */
    public static int getBankIcon(String digits, Context context) {
        if (digits == null || digits.length() < 6)
            return 0;
        String bin = digits.substring(0, 6);
        for (Object[] bank : BANKS) {
            if (bank[0].equals(bin))
                return (Integer) bank[1];
        }
        return 0;
    }

    /**
     * Luhn check: from the right, every second digit is doubled (less 9 above 9); the sum must end
     * in 0. The caller has already checked for 16 digits.
     */
    public static boolean isValidPan(String pan) {
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
