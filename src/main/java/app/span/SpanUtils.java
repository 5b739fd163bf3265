/*
 * Static helpers that turn plain strings into styled text for display: scaling parts of a price,
 * coloring a notice sentence around a name, and appending a sized spacer after an amount.
 */
package app.span;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/** 字体
 *
 */
public class SpanUtils {

    /**
     * Scales the first character, and then either every character after the last dot or a trailing
     * 起. Example: for 900.50 at scale 0.6, the 9 and the 50 are drawn at 60 percent size.
     */
    public static SpannableString buildScaledText(String source, float scale) {
        SpannableString ss = new SpannableString(source);
        try {
            // An empty source makes this span run past the end and throw; the catch then returns
            // the string without styling.
            ss.setSpan(new RelativeSizeSpan(scale), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (source.contains(".")) {//900.00￥
                ss.setSpan(new RelativeSizeSpan(scale), source.lastIndexOf(".") + 1, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else if (source.endsWith("起")) {//900起￥
                ss.setSpan(new RelativeSizeSpan(scale), source.length() - 1, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // Checked separately so the dark gray color applies to a trailing 起 whether or not the
            // source also contains a dot.
            if (source.endsWith("起")) {
                ss.setSpan(new ForegroundColorSpan(0xff333333),
                        source.length() - 1, source.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * Joins a fixed opening, the given name and a fixed closing into one sentence, with the name
     * in an orange accent color and the surrounding text in gray.
     */
    public static SpannableStringBuilder buildNoticeText(String bankFullName) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        SpannableString ss1 = new SpannableString("如果您想在");
        SpannableString ss2 = new SpannableString(bankFullName);
        SpannableString ss3 = new SpannableString("使用该储币卡，请联系收银台工作人员办理漫游业务。");
        ss1.setSpan(new ForegroundColorSpan(0xff666666), 0, ss1.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(0xfffa970d), 0, ss2.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss3.setSpan(new ForegroundColorSpan(0xff666666), 0, ss3.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpannableStringBuilder.append(ss1);
        mSpannableStringBuilder.append(ss2);
        mSpannableStringBuilder.append(ss3);
        return mSpannableStringBuilder;
    }

    /**
     * Wraps the amount in a builder and appends a second spannable carrying a 0.53 relative size
     * span. Any exception is printed, and the builder built so far is returned.
     */
    public static SpannableStringBuilder buildTextWithSpacer(String moneyString) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        try {
            SpannableString mSpannableStringMoney = new SpannableString(moneyString);
            SpannableString mSpannableStringSplit = new SpannableString("");
            mSpannableStringSplit.setSpan(new RelativeSizeSpan(0.53f), 0, 0, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mSpannableStringBuilder.append(mSpannableStringMoney).append(mSpannableStringSplit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSpannableStringBuilder;
    }
}
