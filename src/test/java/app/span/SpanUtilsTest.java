/*
 * Checks the spans that buildScaledText puts on price strings: size spans on the currency symbol
 * and the cents, a colour span on a trailing mark, and no spans at all for empty text.
 */
package app.span;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpanUtilsTest {

    @Test
    public void scalesTheSymbolAndTheCentsOfAPrice() {
        // In ¥900.00 the symbol is at index 0, the digits at 1 to 3, the dot at 4 and the cents at
        // 5 and 6, so the expected spans cover [0, 1) and [5, 7), leaving the dot at full size.
        SpannableString price = SpanUtils.buildScaledText("¥900.00", 0.7f);
        RelativeSizeSpan[] spans = price.getSpans(0, price.length(), RelativeSizeSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, price.getSpanStart(spans[0]));
        assertEquals(1, price.getSpanEnd(spans[0]));
        assertEquals(5, price.getSpanStart(spans[1]));
        assertEquals(7, price.getSpanEnd(spans[1]));
        assertEquals(0.7f, spans[1].getSizeChange(), 0f);
    }

    @Test
    public void recolorsATrailingFromMarkAndLeavesEmptyTextPlain() {
        SpannableString from = SpanUtils.buildScaledText("¥900起", 0.7f);
        ForegroundColorSpan[] colors = from.getSpans(0, from.length(), ForegroundColorSpan.class);
        assertEquals(1, colors.length);
        // ¥900 takes indexes 0 to 3, so the colour span starts on the last character, index 4;
        // 0xff333333 is an opaque dark grey.
        assertEquals(4, from.getSpanStart(colors[0]));
        assertEquals(0xff333333, colors[0].getForegroundColor());

        SpannableString empty = SpanUtils.buildScaledText("", 0.7f);
        assertEquals(0, empty.getSpans(0, 0, Object.class).length);
    }
}
