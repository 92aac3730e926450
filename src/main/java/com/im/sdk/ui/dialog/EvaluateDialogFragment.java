package com.im.sdk.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.im.sdk.R;

/**
 * Asks the visitor to rate the talk: 1 to 5 stars, whether the issue was solved and a free text.
 */
public class EvaluateDialogFragment extends DialogFragment {

    public interface OnEvaluateClickListener {
        void onEvaluateClick(String content, float score, boolean isSolved);
    }

    public OnEvaluateClickListener listener;

    public void setOnEvaluateClickListener(OnEvaluateClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final RatingBar ratingBar = new RatingBar(requireContext());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(5f);
        final CheckBox solvedBox = new CheckBox(requireContext());
        solvedBox.setText(R.string.im_text_issue_solved);
        solvedBox.setChecked(true);
        final EditText feedbackEdit = new EditText(requireContext());
        feedbackEdit.setHint(R.string.im_hint_feedback);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(solvedBox);
        layout.addView(feedbackEdit);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.im_title_evaluate)
                .setView(layout)
                .setNegativeButton(R.string.im_dialog_cancel, null)
                .setPositiveButton(R.string.im_text_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onEvaluateClick(feedbackEdit.getText().toString(), ratingBar.getRating(), solvedBox.isChecked());
                        }
                    }
                })
                .create();
    }
}
