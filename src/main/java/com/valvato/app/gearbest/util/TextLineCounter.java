/*
 * Predicts how many lines a TextView needs for given text at a given width, without laying out the
 * view itself. computeLineCount first builds a StaticLayout from the view's paint, spacing and
 * padding settings. On API 23 and later it also copies break strategy, hyphenation and max lines,
 * then caps the result at getMaxLines. If that throws or yields 0, it falls back to dividing the
 * measured text width by the available width.
 */
package com.valvato.app.gearbest.util;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

/**
 * TextLineCounter用于计算textview类控件文字自动换行后文字的行数
 * 调用方法: TextLineCounter.computeLineCount(textView, text, textviewWidth);
 * 所需参数: textView---当前控件，text---原始文字， textviewWidth---控件宽度
 */
public class TextLineCounter {

    /**
     * Exceptions from both strategies are printed, not thrown. The result is 0 only when neither
     * strategy produced a count.
     */
    public static int computeLineCount(TextView textView, String text, int textWidth) {
        int lineCount = 0;

        try {
            lineCount = countLinesWithLayout(textView, text, textWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lineCount == 0) {
            try {
                lineCount = estimateLineCountByWidth(textView, text, textWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return lineCount;
    }

    private static StaticLayout createStaticLayout(TextView textView, CharSequence text, int textWidth) {
        // The width is passed twice, once as the layout width and once as the width used for
        // ellipsizing.
        StaticLayout staticLayout = new StaticLayout(
                text,
                0, text.length(), textView.getPaint(),
                textWidth, Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                textView.getLineSpacingExtra(), textView.getIncludeFontPadding(),
                textView.getEllipsize(), textWidth);
        return staticLayout;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout createStaticLayoutApi23(TextView textView, CharSequence text, int textWidth) {
        // A max lines value of -1 becomes Integer.MAX_VALUE so the builder sets no limit. Note
        // that setLineSpacing takes the extra spacing first and the multiplier second.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text,
                0, text.length(), textView.getPaint(), textWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
                        .setLineSpacing(textView.getLineSpacingExtra(),textView.getLineSpacingMultiplier())
                        .setIncludePad(textView.getIncludeFontPadding())
                        .setBreakStrategy(textView.getBreakStrategy())
                        .setHyphenationFrequency(textView.getHyphenationFrequency())
                        .setMaxLines(textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines());

        // Justification mode exists only from API 26, so older devices keep the builder default.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setJustificationMode(textView.getJustificationMode());
        }

        // Ellipsizing is set only when the view has an ellipsize mode and no key listener.
        if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
            builder.setEllipsize(textView.getEllipsize())
                    .setEllipsizedWidth(textWidth);
        }
        StaticLayout staticLayout = builder.build();

        return staticLayout;
    }

    private static int countLinesWithLayout(TextView textView, String text, int textWidth) {
        // Compound padding, which covers padding plus any drawables, is subtracted first. A 300 px
        // width with 20 px on each side leaves 260 px for text.
        int textView_width = textWidth - textView.getCompoundPaddingLeft() -
                textView.getCompoundPaddingRight();

        StaticLayout staticLayout = null;

        if (Build.VERSION.SDK_INT >= 23) {
            staticLayout = createStaticLayoutApi23(textView, text, textView_width);
        } else {
            staticLayout = createStaticLayout(textView, text, textView_width);
        }

        int lineCount = staticLayout.getLineCount();

        int maxLine = textView.getMaxLines();

        // A negative max, or one above the real count, returns the real count. For example, 5
        // laid-out lines with maxLines 3 give 3.
        if (maxLine < 0 || maxLine > lineCount) {
            maxLine = lineCount;
        }

        return maxLine;
    }

    private static int estimateLineCountByWidth(TextView textView, String text, int textWidth) {
        // This fallback uses the full width without subtracting padding, and ignores word wrapping
        // and explicit line breaks.
        int allWordsWidth = (int) textView.getPaint().measureText(text);

        // 250 px of text in a 100 px width gives 2 full lines with a remainder of 50, so the
        // result is 3.
        int lastLineWords = allWordsWidth % textWidth;

        int lineCount = allWordsWidth / textWidth;

        if (lastLineWords != 0) {
            lineCount += 1;
        }

        return lineCount;

    }
}
