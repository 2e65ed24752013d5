/*
 * Stand-in for a rating-prompt library, which no registry here serves: a dialog that asks for a
 * rating on the session it names, sends a high rating to the store page and a low one to a
 * feedback form. Sessions are counted in SharedPreferences.
 */
package com.a.a.b_2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

public class a_2 {

    /**
     * Gets the text typed into the feedback form.
     */
    public interface a_3 {
        void a(String str);
    }

    private final Context context;
    private final SharedPreferences prefs;
    private float threshold;
    private int session;
    private String title, laterText, neverText, formTitle, formHint, submitText, cancelText;
    private int titleColor, laterColor, neverColor, ratingBarColor;
    private a_3 feedbackListener;

    public a_2(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("rating_prompt", Context.MODE_PRIVATE);
    }

    /** A rating at or above this sends the user to the store page. */
    public a_2 a(float threshold) {
        this.threshold = threshold;
        return this;
    }

    /** The session on which the dialog shows. */
    public a_2 a(int session) {
        this.session = session;
        return this;
    }

    public a_2 a(String title) {
        this.title = title;
        return this;
    }

    public a_2 b(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public a_2 b(String laterText) {
        this.laterText = laterText;
        return this;
    }

    public a_2 c(String neverText) {
        this.neverText = neverText;
        return this;
    }

    public a_2 c(int laterColor) {
        this.laterColor = laterColor;
        return this;
    }

    public a_2 d(int neverColor) {
        this.neverColor = neverColor;
        return this;
    }

    public a_2 d(String formTitle) {
        this.formTitle = formTitle;
        return this;
    }

    public a_2 e(String formHint) {
        this.formHint = formHint;
        return this;
    }

    public a_2 f(String submitText) {
        this.submitText = submitText;
        return this;
    }

    public a_2 g(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public a_2 e(int ratingBarColor) {
        this.ratingBarColor = ratingBarColor;
        return this;
    }

    public a_2 a(a_3 feedbackListener) {
        this.feedbackListener = feedbackListener;
        return this;
    }

    /**
     * Builds the rating dialog; its show() counts the session and shows only on the named one.
     */
    public AlertDialog a() {
        final TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(ContextCompat.getColor(context, titleColor));
        titleView.setTextSize(20);
        titleView.setPadding(48, 48, 48, 0);
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(context, ratingBarColor), PorterDuff.Mode.SRC_ATOP);

        final AlertDialog dialog = new AlertDialog(context) {
            @Override
            public void show() {
                if (prefs.getBoolean("never", false)) {
                    return;
                }
                final int count = prefs.getInt("session", 0) + 1;
                // The named session shows the dialog and starts the next round of sessions.
                prefs.edit().putInt("session", count >= session ? 0 : count).apply();
                if (count >= session) {
                    super.show();
                    getButton(BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(context, laterColor));
                    getButton(BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, neverColor));
                }
            }
        };
        dialog.setCustomTitle(titleView);
        dialog.setView(ratingBar);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, laterText, (DialogInterface.OnClickListener) null);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, neverText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                prefs.edit().putBoolean("never", true).apply();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                prefs.edit().putBoolean("never", true).apply();
                dialog.dismiss();
                if (rating >= threshold) {
                    openStorePage();
                } else {
                    showFeedbackForm();
                }
            }
        });
        return dialog;
    }

    private void openStorePage() {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    private void showFeedbackForm() {
        final EditText feedback = new EditText(context);
        feedback.setHint(formHint);
        new AlertDialog.Builder(context)
                .setTitle(formTitle)
                .setView(feedback)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        feedbackListener.a(feedback.getText().toString());
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}
