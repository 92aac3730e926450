/*
 * Turns one named tag into colour and size spans when used as an Html.TagHandler. On the opening
 * tag it clears and refills the attribute map and records the output length as the span start. On
 * the closing tag it reads the map and spans the text written since that start. The start offset
 * and attributes live in fields, so nested tags of the same name overwrite each other's state.
 */
package com.valvato.app.gearbest.support.widget;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class MyFontTagHandler implements Html.TagHandler {
    private int spanStart = 0;
    private int spanEnd = 0;
    private String tagName;

    public MyFontTagHandler(String tagName) {
        this.tagName = tagName;
    }

    /* A map to store Font attributes in */
    final HashMap<String, String> attributes = new HashMap<String, String>();

    /* Read the current tag's attributes via reflection and store them in the map */
    private void readAttributes(final XMLReader xmlReader) {
        try {
            // Private fields of the reader's current element are read by reflection, and any
            // failure is swallowed, leaving the map as it was. The attribute data is a flat array
            // with five entries per attribute, using index 1 of each group as the name and index 4
            // as the value; for example, the second attribute's name is at 6 and its value at 9.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);

            for (int i = 0; i < len; i++)
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);

        } catch (Exception e) {
        }
    }

    /* Apply the color and size spans when the tag closes */
    public void applySpans(final String tag, final Editable output, final XMLReader xmlReader) {
        spanEnd = output.length();
        String color = attributes.get("color");
        String size = attributes.get("size");
        // Black is the colour given to the size span when no colour attribute is present.
        int parsedColor = Color.BLACK;

        try {

            if (!TextUtils.isEmpty(color)) {
                // An unparsable colour throws here, which also skips the size spans.
                parsedColor = Color.parseColor(color);
                output.setSpan(new ForegroundColorSpan(parsedColor), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (!TextUtils.isEmpty(size)) {
                // A non-numeric size throws and is printed, leaving any colour span already set. A
                // valid size adds both an AbsoluteSizeSpan in pixels and a TextSizeColorSpan over
                // the same range.
                int parsedSize = Integer.parseInt(size);
                output.setSpan(new AbsoluteSizeSpan(parsedSize), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                output.setSpan(new TextSizeColorSpan(parsedSize, parsedColor), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     * Remember where the opening tag starts
     */
    public void markStart(final String tag, final Editable output, final XMLReader xmlReader) {
        spanStart = output.length();
    }

    @Override
    public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
        if (tag.equalsIgnoreCase(tagName)) {
            if (opening) {
                attributes.clear();
            }
            // Also runs on closing tags without a clear, so values read then add to or overwrite
            // those from the opening tag.
            readAttributes(xmlReader);
            if (opening) {
                markStart(tag, output, xmlReader);
            } else {
                applySpans(tag, output, xmlReader);
            }
        }
    }
}
