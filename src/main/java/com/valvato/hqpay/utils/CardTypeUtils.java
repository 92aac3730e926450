/*
 * Classifies a card number by its leading digits into one of the brand constants, and maps brand
 * constants to display names. matchCardType tries the longest prefix first (six, then four, then
 * two digits). When a prefix matches no brand, it calls itself on a shorter prefix until a single
 * digit is left. Where two brands share a six-digit prefix, it returns a SHOW_DIALOG marker
 * instead of a brand, so the caller can ask the user. The static block fills both shared
 * collections once, at class load; they are public and mutable, so a change to them affects every
 * later lookup.
 */
package com.valvato.hqpay.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardTypeUtils {
    public static final String VISA_CARD = "VISA_CREDIT";
    public static final String MASTER_CARD = "MASTERCARD_CREDIT";
    public static final String MAESTRO_CARD = "MASTERCARD_MAESTRO";
    public static final String DC_CARD = "DINERS";
    public static final String JCBVISA_DEBIT = "JCB";
    public static final String CARNET_CREDIT = "CARNET_CREDIT";
    public static final String CARNET_DEBIT = "CARNET_DEBIT";
    public static final String AMERICAN_EXPRESS = "AMERICAN_EXPRESS";
    public static final String DISCOVER = "DISCOVER";
    public static final String CB_CARD = "CB";
    public static final String MADA_CARD = "MADA";
    /**
     * The two SHOW_DIALOG values are not brands: matchCardType returns them for prefixes claimed
     * by two brands, and they have no entry in cardTypeMap.
     */
    public static final String SHOW_DIALOG_CB_DC = "SHOW_DIALOG_DC_CB";
    public static final String SHOW_DIALOG_DIS_MA = "SHOW_DIALOG_DISCOVER_MADA";

    /**
     * Six-digit prefixes that matchCardType reports as MADA; contains scans this list linearly and
     * compares the boxed Integers by value.
     */
    public static final List<Integer> madaNums = new ArrayList<>();
    /**
     * Display names keyed by brand constant; CARNET_CREDIT, CARNET_DEBIT and the dialog markers
     * have no entry, so get returns null for them.
     */
    public static final Map<String, String> cardTypeMap = new HashMap<>();

    static {
        cardTypeMap.put(VISA_CARD, "Visa");
        cardTypeMap.put(MASTER_CARD, "Mastercard");
        cardTypeMap.put(AMERICAN_EXPRESS, "American Express");
        cardTypeMap.put(JCBVISA_DEBIT, "JCB");
        cardTypeMap.put(MAESTRO_CARD, "Maestro");
        cardTypeMap.put(DISCOVER, "Discover");
        cardTypeMap.put(MADA_CARD, "MADA");
        cardTypeMap.put(CB_CARD, "Carte Bleue");
        cardTypeMap.put(DC_CARD, "Diners");

        madaNums.add(588845);
        madaNums.add(440647);
        madaNums.add(440795);
        madaNums.add(446404);
        madaNums.add(457865);
        madaNums.add(968208);
        madaNums.add(588846);
        madaNums.add(493428);
        madaNums.add(539931);
        madaNums.add(558848);
        madaNums.add(557606);
        madaNums.add(968210);
        madaNums.add(636120);
        madaNums.add(417633);
        madaNums.add(468540);
        madaNums.add(468541);
        madaNums.add(468542);
        madaNums.add(468543);
        madaNums.add(968201);
        madaNums.add(446393);
        madaNums.add(588847);
        madaNums.add(400861);
        madaNums.add(409201);
        madaNums.add(458456);
        madaNums.add(484783);
        madaNums.add(968205);
        madaNums.add(462220);
        madaNums.add(455708);
        madaNums.add(588848);
        madaNums.add(455036);
        madaNums.add(968203);
        madaNums.add(486094);
        madaNums.add(486095);
        madaNums.add(486096);
        madaNums.add(504300);
        madaNums.add(440533);
        madaNums.add(489317);
        madaNums.add(489318);
        madaNums.add(489319);
        madaNums.add(445564);
        madaNums.add(968211);
        madaNums.add(401757);
        madaNums.add(410685);
        madaNums.add(432328);
        madaNums.add(428671);
        madaNums.add(428672);
        madaNums.add(428673);
        madaNums.add(968206);
        madaNums.add(446672);
        madaNums.add(543357);
        madaNums.add(434107);
        madaNums.add(431361);
        madaNums.add(604906);
        madaNums.add(521076);
        madaNums.add(588850);
        madaNums.add(968202);
        madaNums.add(529415);
        madaNums.add(535825);
        madaNums.add(543085);
        madaNums.add(524130);
        madaNums.add(554180);
        madaNums.add(549760);
        madaNums.add(588849);
        madaNums.add(968209);
        madaNums.add(524514);
        madaNums.add(529741);
        madaNums.add(537767);
        madaNums.add(535989);
        madaNums.add(536023);
        madaNums.add(513213);
        madaNums.add(585265);
        madaNums.add(588983);
        madaNums.add(588982);
        madaNums.add(589005);
        madaNums.add(508160);
        madaNums.add(531095);
        madaNums.add(530906);
        madaNums.add(532013);
        madaNums.add(588851);
        madaNums.add(605141);
        madaNums.add(968204);
        madaNums.add(422817);
        madaNums.add(422818);
        madaNums.add(422819);
        madaNums.add(428331);
        madaNums.add(483010);
        madaNums.add(483011);
        madaNums.add(483012);
        madaNums.add(589206);
        madaNums.add(968207);
        madaNums.add(419593);
        madaNums.add(439956);
        madaNums.add(439954);
    }

    /**
     * Returns a brand constant, a SHOW_DIALOG marker, "" for blank input, or null when the prefix
     * is not numeric or matches nothing; a null argument throws before any check. Spaces are
     * removed first, so "4111 1111" is read as "41111111", and its prefix "411111" is used. That
     * matches no six-digit rule, so "4111" is tried, then "41", then "4", which returns VISA_CARD.
     */
    public static String matchCardType(String binNum) {
        binNum = binNum.replaceAll(" ", "").trim();
        if (TextUtils.isEmpty(binNum)) {
            return "";
        }
        int length = binNum.length();
        // A length of 5 drops to 4 and a length of 3 drops to 2; a length of 1 stays 1, and only
        // that length reaches case 1.
        if (length >= 6) {
            length = 6;
        } else if (length >= 4) {
            length = 4;
        } else if (length >= 2) {
            length = 2;
        }
        String binShort = binNum.substring(0, length);
        int bin;
        try {
            bin = Integer.parseInt(binShort);
        } catch (NumberFormatException e) {
            // Any non-digit in the prefix ends classification with null rather than "".
            return null;
        }
        switch (length) {
            case 1:
                // A lone digit other than 4 breaks out of the switch and reaches the final return
                // null.
                if (bin == 4)
                    return VISA_CARD;
                break;

            case 2:{
                // Splits the prefix into its first and second digit; 54 gives 5 and 4, which the
                // next check reports as Mastercard.
                long bin_2 = bin / 10;
                long bin_1 = bin % 10;
                if (bin_2 == 5 && 1 <= bin_1 && bin_1 <= 5)
                    return MASTER_CARD;
                if (bin_2 == 3 && (bin_1 == 4 || bin_1 == 7))
                    return AMERICAN_EXPRESS;
                // Prefixes 50 and 56 to 59 are Maestro, and so, by the next check, are 60 to 63
                // and 66 to 69; 64 and 65 fall through to the single digit 6, which returns null.
                if (bin_2 == 5 && (bin_1 == 0 || bin_1 >= 6)) {
                    return MAESTRO_CARD;
                }
                if (bin_2 == 6 && (bin_1 <= 3 || bin_1 >= 6)) {
                    return MAESTRO_CARD;
                }
                return CardTypeUtils.matchCardType(String.valueOf(bin_2));
            }
            case 4:{
                // Only four-digit prefixes 3528 to 3589 are JCB; anything else is retried on its
                // first two digits, so 3400 becomes 34, which is American Express.
                if (bin >= 3528 && bin <= 3589) {
                    return JCBVISA_DEBIT;
                }
                return CardTypeUtils.matchCardType(String.valueOf(bin / 100));
            }
            case 6: {
                // This range must be tested at six digits: cut to four and then two digits it
                // becomes 22 to 27, and the two-digit step maps those to nothing.
                if (bin >= 222100 && bin <= 272099)
                    return MASTER_CARD;

                /* Diners与Carte Bleue卡号段重叠，无法区分，交由用户选择 */
                if ((300000 <= bin && bin <= 305999) ||
                        (309500 <= bin && bin <= 309599) ||
                        (360000 <= bin && bin <= 369999) ||
                        (380000 <= bin && bin <= 399999)) {
                    return SHOW_DIALOG_CB_DC;
                }

                // A prefix that is both in madaNums and in a Discover range must be caught here,
                // before the separate MADA and Discover checks; otherwise whichever of those comes
                // first would win without asking the user.
                if (madaNums.contains(bin) && ((601100 <= bin && bin <= 601109) ||
                  (601120 <= bin && bin <= 601149) ||
                  (bin == 601174) ||
                  (601177 <= bin && bin <= 601179) ||
                  (601186 <= bin && bin <= 601199) ||
                  (644000 <= bin && bin <= 659999))) {
                    return SHOW_DIALOG_DIS_MA;
                }

                if (madaNums.contains(bin)) {
                    return MADA_CARD;
                }

                // These Discover ranges repeat the ones in the overlap check above, so both copies
                // must change together.
                if ((601100 <= bin && bin <= 601109) ||
                        (601120 <= bin && bin <= 601149) ||
                        (bin == 601174) ||
                        (601177 <= bin && bin <= 601179) ||
                        (601186 <= bin && bin <= 601199) ||
                        (644000 <= bin && bin <= 659999)) {
                    return DISCOVER;
                }

                // No six-digit rule matched, so the first four digits are retried; 354000 becomes
                // 3540, which is JCB.
                return CardTypeUtils.matchCardType(String.valueOf(bin / 100));
            }
            default:
                return null;
        }
        // Reached only from case 1, with a digit other than 4.
        return null;
    }

}
