package com.valvato.app.gearbest.model.category;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvato.app.gearbest.AppTest;

import java.util.ArrayList;
import java.util.List;

/** What a part of a screen shows. */
final class Lists {
    private Lists() {
    }

    /** The texts shown on the activity's screen under the view, in view order. */
    static List<String> texts(Activity screen, View under) {
        AppTest.layOut(screen);
        List<String> out = new ArrayList<>();
        collect(under, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && AppTest.onScreen(v)) {
            out.add(String.valueOf(((TextView) v).getText()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
