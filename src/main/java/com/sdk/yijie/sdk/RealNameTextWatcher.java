/*
 * Watches the real-name field of RealNameRegisterDialog. It hides the ID field's clear button as
 * an edit begins and shows the name clear button only while this field has text. It enables submit
 * only when both fields are non-empty, dimming it to alpha 100 otherwise.
 */
package com.sdk.yijie.sdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RealNameTextWatcher implements TextWatcher {
    final RealNameRegisterDialog dialog;

    RealNameTextWatcher(RealNameRegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every change here, so after typing a name only the name field's clear button
        // can remain visible.
        dialog.clearIdButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            dialog.clearRealNameButton.setVisibility(View.VISIBLE);
        } else {
            dialog.clearRealNameButton.setVisibility(View.INVISIBLE);
        }

        // Checks both fields, not just this one, so filling the name while the ID is empty keeps
        // submit disabled; IdCardTextWatcher mirrors this rule.
        if (dialog.idCardInput.getText().toString().isEmpty() || dialog.realNameInput.getText().toString().isEmpty()) {
            dialog.submitButton.getBackground().setAlpha(100);
            dialog.submitButton.setEnabled(false);
        } else {
            dialog.submitButton.getBackground().setAlpha(255);
            dialog.submitButton.setEnabled(true);
        }
    }

	@Override
	public void afterTextChanged(Editable s) {
	}
}
