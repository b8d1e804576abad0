/*
 * Clickable link for the user agreement title in AgreementDialog's text; a tap starts
 * SetHelpActivity from the dialog's context, with helpName "agree" and web type 0.
 */
package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.view.activity.SetHelpActivity;

class UserAgreementLastSpan extends AgreementDialog.NoUnderlineSpan {

    private final AgreementDialog dialog;

    UserAgreementLastSpan(AgreementDialog dialog) {
        // NoUnderlineSpan is an inner class, so this dialog must be given as its enclosing
        // instance.
        dialog.super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(@NonNull View widget) {
        super.onClick(widget);
        Intent intent_agree = new Intent(dialog.getContext(), SetHelpActivity.class);
        intent_agree.putExtra("helpName", "agree");
        intent_agree.putExtra("common_key_web_type", 0);
        dialog.getContext().startActivity(intent_agree);
    }
}
