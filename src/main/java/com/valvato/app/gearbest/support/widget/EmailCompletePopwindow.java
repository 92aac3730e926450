/*
 * A dropdown under an email field that suggests domain completions. The owner calls
 * filterSuggestions with the current text. Once the text contains '@', the popup is dismissed.
 * Otherwise a list is built from common domains plus extras for the country stored in preferences,
 * and it is handed to the adapter with the text plus '@' before the list height is recalculated.
 * Choosing an item in the adapter dismisses the popup, and the dismissed flag records whether
 * suggestions were last hidden or built.
 */
package com.valvato.app.gearbest.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.category.adapter.EmailChooseAdapter;
import com.valvato.app.gearbest.support.storage.AppPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmailCompletePopwindow extends PopupWindow {
    @BindView(R.id.lv_choose)
    ListView lv_choose;
    private Context context;
    private EditText input;
    private EmailChooseAdapter adapter;
    /**
     * The common domains are always offered; each country list below is added only for its country
     * code.
     */
    private List<String> commonDomains = Arrays.asList("gmail.com", "yahoo.com", "hotmail.com", "outlook.com");
    private List<String> usDomains = Arrays.asList("aol.com");
    private List<String> ruDomains = Arrays.asList("yandex.com", "inbox.ru", "mail.ru");
    private List<String> itDomains = Arrays.asList("libero.it");
    private List<String> brDomains = Arrays.asList("sinos.net");
    private List<String> deDomains = Arrays.asList("gmx.de");
    private List<String> frDomains = Arrays.asList("orange.fr");

    /**
     * Reused between calls and cleared at the start of each filterSuggestions call.
     */
    private List<String> suggestions = new ArrayList<>();

    /**
     * True at first and after an '@' is typed, false once suggestions are built; callers can also
     * set it.
     */
    private boolean dismissed = true;

    public EmailCompletePopwindow(Context context, EditText edtInput) {
        this.context = context;
        this.input = edtInput;

        View contentView = inflateContentView(context);
        if (null == adapter) {
            adapter = new EmailChooseAdapter(context);
        }
        lv_choose.setAdapter(adapter);

        // The popup and the list take the input's measured width at construction time; resizeList
        // reads that width again later.
        int inputWidth = edtInput.getMeasuredWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(inputWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        lv_choose.setLayoutParams(params);

        setContentView(contentView);
        setWidth(inputWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // fully transparent background
        setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        setAnimationStyle(R.style.popup_category_style);
        // The popup allows the keyboard to stay in use while it is shown, and the window resizes
        // around the keyboard.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        adapter.setOnEmailChooseListener(new EmailChooseAdapter.OnEmailChooseListener() {
            @Override
            public void onEmailChoose() {
                dismiss();
            }
        });

    }

    private View inflateContentView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_email, null);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    private String withAtSign(String input) {
        return input + "@";
    }

    /**
     * @param input EditText input.
     */
    public void filterSuggestions(String input) {
        // Once the user has typed '@', domain suggestions no longer apply, so the popup is hidden.
        if (input.contains("@")) {
            if (isShowing())
                dismiss();
            dismissed = true;
            return;
        }
        // If no country code is stored, "US" is used.
        String countryCode = AppPrefs.getStringPrefWithDefault(context, "prefs_country_code", "US");
        suggestions.clear();
        suggestions.addAll(commonDomains);
        // Example: "RU" gives the four common domains plus three, seven in all; an unknown code
        // gives only the four.
        switch (countryCode) {
            case "US":
                suggestions.addAll(usDomains);
                break;
            case "RU":
                suggestions.addAll(ruDomains);
                break;
            case "IT":
                suggestions.addAll(itDomains);
                break;
            case "BR":
                suggestions.addAll(brDomains);
                break;
            case "DE":
                suggestions.addAll(deDomains);
                break;
            case "FR":
                suggestions.addAll(frDomains);
                break;
            default:
                break;
        }
        dismissed = false;
        adapter.clearItems();
        // Example: "john" becomes the prefix "john@", which is passed to the adapter along with
        // the EditText.
        String prefix = withAtSign(input);
        if (TextUtils.isEmpty(prefix)) {
            return;
        } else {
            adapter.setPrefixAndInput(prefix, this.input);
            adapter.addItems(suggestions);
        }
        resizeList();
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Limits the list to four rows. Row 0 is measured with unspecified specs to get the row
     * height, and when there are four or more suggestions the height is fixed at four rows so the
     * rest scroll. Example: 48 px rows and seven suggestions give 192 px; fewer than four
     * suggestions let the list wrap its content.
     */
    public void resizeList() {
        int inputWidth = input.getMeasuredWidth();
        int listCount = suggestions.size();
        EmailChooseAdapter adapter = (EmailChooseAdapter) lv_choose.getAdapter();
        if (null == adapter)
            return;
        View listItem = adapter.getView(0, null, lv_choose);
        listItem.measure(0, 0);
        int itemHeight = listItem.getMeasuredHeight();
        FrameLayout.LayoutParams params = (listCount >= 4) ?
                new FrameLayout.LayoutParams(inputWidth, itemHeight * 4) :
                new FrameLayout.LayoutParams(inputWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        lv_choose.setLayoutParams(params);
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }
}
