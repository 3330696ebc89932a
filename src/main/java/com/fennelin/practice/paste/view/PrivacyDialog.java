/*
 * Builds an alert whose message holds two tappable links: one opens PrivacyActivity with type 0
 * and the other with type 1. Consent is kept as an "agreed" flag in the "privacy" preferences.
 * Agreeing stores the flag before calling onPositiveClick, so later calls return false. Refusing
 * only calls onNegtiveClick and stores nothing, so the dialog shows again next time. The return
 * value tells the caller whether to wait for a button or go on at once.
 */
package com.fennelin.practice.paste.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fennelin.practice.paste.activity.PrivacyActivity;

/**
 * Asks once for consent to the privacy policy and the user agreement, and remembers the consent.
 */
public class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Returns false without showing anything once the user has agreed.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener listener) {
        SharedPreferences preferences = context.getSharedPreferences("privacy", Context.MODE_PRIVATE);
        if (preferences.getBoolean("agreed", false)) {
            return false;
        }
        SpannableStringBuilder message = new SpannableStringBuilder("欢迎使用！请阅读");
        appendLink(message, context, "《隐私政策》", 0);
        message.append("和");
        appendLink(message, context, "《用户协议》", 1);
        message.append("，同意后开始使用。");
        // The dialog cannot be cancelled, so Back and taps outside do not close it without a
        // choice. The message view can only be found after show(), and its spans respond to taps
        // only once LinkMovementMethod is set.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("隐私政策和用户协议")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // apply writes to disk in the background but updates the in-memory value at
                    // once, so a second showPrivacy call already sees the flag.
                    preferences.edit().putBoolean("agreed", true).apply();
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (d, which) -> listener.onNegtiveClick())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        return true;
    }

    private static void appendLink(SpannableStringBuilder message, Context context, String text, int type) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended afterwards out of the link, so the joining
        // "和" and the closing sentence stay plain.
        message.append(text, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // MineTest shows PrivacyActivity loading privacy_policy.html for type 0 and
                // user_agreement.html for type 1.
                PrivacyActivity.launchPrivacy(context, type);
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
