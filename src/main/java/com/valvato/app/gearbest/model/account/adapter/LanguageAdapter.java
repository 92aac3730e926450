/*
 * Lists languages and puts a check icon on the one whose name matches the current selection.
 * setLanguages supplies both the list and the starting selection, then rebinds every row. Tapping
 * a row replaces the selection, tells the listener, and rebinds every row so the check moves to
 * the tapped language. Callers read the choice back through getSelectedLanguage.
 */
package com.valvato.app.gearbest.model.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvato.app.gearbest.R;
import com.valvato.app.gearbest.model.account.bean.Language;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter {
    /**
     * Matched to rows by name only, so every row whose name equals the selected name is checked.
     */
    private Language selectedLanguage;
    private LayoutInflater inflater;
    private ArrayList<Language> languages;
    private LanguageSelectListener listener;

    /**
     * The inflater is built once from this context and reused for every row.
     */
    public LanguageAdapter(Context context, LanguageSelectListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setLanguages is called.
        if (languages == null) return 0;
        return languages.size();
    }

    public Language getSelectedLanguage() {
        return selectedLanguage;
    }

    public void setLanguages(ArrayList<Language> languages, Language selectLanguage) {
        this.languages = languages;
        this.selectedLanguage = selectLanguage;
        // Rebinds every row, so the check icon follows the new selection at once.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LanguageHolder languageHolder = (LanguageHolder) holder;
        languageHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_language, parent, false);
        LanguageHolder holder = new LanguageHolder(itemView);
        return holder;
    }

    class LanguageHolder extends RecyclerView.ViewHolder {
        private View divider;
        private TextView nameView;
        private ImageView checkIcon;

        public LanguageHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.line);
            nameView = itemView.findViewById(R.id.tv);
            checkIcon = itemView.findViewById(R.id.iv);

        }

        public void bind(int position) {
            Language language = languages.get(position);
            String name = language.getName();
            // Only the first row shows the divider line.
            divider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            nameView.setText(name);
            // A null selection, or one with an empty name, leaves every row unchecked.
            if (selectedLanguage == null || TextUtils.isEmpty(selectedLanguage.getName())) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(selectedLanguage.getName().equals(name) ? View.VISIBLE : View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener always receives true because a language has just been picked.
                    // The full rebind then clears the old check and sets the new one.
                    selectedLanguage = language;
                    if (listener != null) {
                        listener.onItemClick(true);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }
}
