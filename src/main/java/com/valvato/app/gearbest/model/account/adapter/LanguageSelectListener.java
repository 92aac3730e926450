/*
 * Callback fired each time a row in the language list is tapped.
 */
package com.valvato.app.gearbest.model.account.adapter;

public interface LanguageSelectListener {

    public void onItemClick(boolean hasSelectedLanguage);

}
