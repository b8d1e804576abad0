/*
 * Clickable link for the privacy title in AgreementDialog's text; a tap starts SetHelpActivity
 * from the dialog's context, with WebUrls.privacyUrl and web type 0.
 */
package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.common.WebUrls;
import com.obdario.view.activity.SetHelpActivity;

class PrivacyPolicyLastSpan extends AgreementDialog.NoUnderlineSpan {

    private final AgreementDialog dialog;

    PrivacyPolicyLastSpan(AgreementDialog dialog) {
        // NoUnderlineSpan is an inner class, so this dialog must be given as its enclosing
        // instance.
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        super.onClick(widget);
        Intent intent = new Intent(dialog.getContext(), SetHelpActivity.class);
        intent.putExtra("url", WebUrls.privacyUrl);
        intent.putExtra("common_key_web_type", 0);
        dialog.getContext().startActivity(intent);
    }
}
