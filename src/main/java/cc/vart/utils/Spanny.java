/*
 * A SpannableStringBuilder whose append overloads attach spans to just the appended text. Spans
 * set through the instance helper use one flag, exclusive-exclusive by default and changeable with
 * setFlag. findAndSpan styles every occurrence of a substring. The static spanText helpers wrap a
 * whole string in a new SpannableString.
 */
package cc.vart.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

public class Spanny extends SpannableStringBuilder {

    private int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    public Spanny(CharSequence text, Object what) {
        super(text);
        // Spans the whole initial text.
        setSpan(what, 0, text.length());
    }

    public Spanny(CharSequence text, Object... args) {
        super(text);
        for (Object what : args) {
            setSpan(what, 0, length());
        }
    }

    public Spanny append(CharSequence text, Object... what) {
        append(text);
        for (Object obj : what) {
            // The range covers only the text just appended. For example, length 5 before appending
            // "abc" gives the range 5 to 8.
            setSpan(obj, length() - text.length(), length());
        }
        return this;
    }

    public Spanny append(CharSequence text, Object what) {
        append(text);
        setSpan(what, length() - text.length(), length());
        return this;
    }

    public Spanny append(CharSequence text, ImageSpan what) {
        text = "." + text;
        append(text);
        // Prepends a '.' placeholder and puts the image span on that one character, so the image
        // takes the dot's place and the text follows. For example, appending "x" at length 4 adds
        // ".x" and spans 4 to 5.
        setSpan(what, length() - text.length(), length() - text.length() + 1);
        return this;
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    @Deprecated
    public Spanny appendText(CharSequence text) {
        append(text);
        return this;
    }

    /**
     * Applies only to spans set after this call.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    private void setSpan(Object what, int start, int end) {
        setSpan(what, start, end, flag);
    }

    /**
     * Spans every non-overlapping match, asking getSpan for a new object each time, since one span
     * object can be attached only once. An empty text spans nothing.
     */
    public Spanny findAndSpan(CharSequence text, GetSpan getSpan) {
        if (text.length() == 0) {
            return this;
        }
        int index = 0;
        while (index != -1) {
            // The search covers the whole builder, including earlier text. For example, searching
            // "aaa" for "aa" spans only 0 to 2, because the next search starts at 2.
            index = toString().indexOf(text.toString(), index);
            if (index != -1) {
                setSpan(getSpan.getSpan(), index, text.length() + index);
                index += text.length();
            }
        }
        return this;
    }

    public interface GetSpan {
        Object getSpan();
    }

    public static SpannableString spanText(CharSequence text, Object... args) {
        SpannableString spannedString = new SpannableString(text);
        for (Object obj : args) {
            // The static helpers always use exclusive-exclusive, regardless of any flag set on an
            // instance.
            spannedString.setSpan(obj, 0, text.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannedString;
    }

    public static SpannableString spanText(CharSequence text, Object obj) {
        SpannableString spannedString = new SpannableString(text);
        spannedString.setSpan(obj, 0, text.length(), SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannedString;
    }
}
