package com.valvato.app.gearbest.model.account.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.adapter.LanguageAdapter;
import com.valvato.app.gearbest.model.account.adapter.LanguageSelectListener;
import com.valvato.app.gearbest.model.account.bean.Language;
import com.valvato.app.gearbest.model.base.activity.BaseActivity;
import com.valvato.app.gearbest.support.widget.WrapLinearLayoutManager;

import java.util.ArrayList;

/**
 * Lists the languages passed in "langList" with "currentLang" checked; a tap returns the chosen
 * language under the "language" extra.
 */
public class LanguageActivity extends BaseActivity implements LanguageSelectListener {

    private LanguageAdapter languageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
    }

    @Override
    protected void init() {
        setTitle(R.string.txt_language);
        enableHomeButton();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void setupView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this));
        languageAdapter = new LanguageAdapter(this, this);
        recyclerView.setAdapter(languageAdapter);
        Bundle bundle = getBundle();
        languageAdapter.setLanguages((ArrayList<Language>) bundle.getSerializable("langList"),
                (Language) bundle.getSerializable("currentLang"));
    }

    @Override
    public void onItemClick(boolean hasSelectedLanguage) {
        Intent intent = new Intent();
        intent.putExtra("language", languageAdapter.getSelectedLanguage());
        setResult(RESULT_OK, intent);
        finish();
    }
}
