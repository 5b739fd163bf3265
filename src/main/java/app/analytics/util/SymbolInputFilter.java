/*
 * Filters each character of the inserted range separately, keeping those that are neither
 * surrogates nor in the "other symbol" category. When nothing was dropped it returns null so the
 * edit goes through untouched.
 */
package app.analytics.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji and other pictographic symbols from typed or pasted text.
 */
public class SymbolInputFilter implements InputFilter {
    public final Context context;

    public SymbolInputFilter(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds a copy of only the inserted range; dest and its positions are not used.
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            // Both halves of a supplementary character, such as most emoji, are surrogates, so the
            // whole character is dropped.
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                kept.append(c);
            }
        }
        // null keeps the source unchanged.
        return kept.length() == end - start ? null : kept.toString();
    }
}
