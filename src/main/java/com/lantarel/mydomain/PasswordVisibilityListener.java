/*
 * Toggles whether the three password fields show their text. When checked, the current, new and
 * confirmation fields switch to visible-password input; when unchecked, they go back to masked
 * password input. Both branches keep TYPE_CLASS_TEXT and change only the variation flag, so every
 * field stays a single text input either way.
 */
package com.lantarel.mydomain;

import android.text.InputType;
import android.widget.CompoundButton;

final class PasswordVisibilityListener implements
		CompoundButton.OnCheckedChangeListener {
	private ModificationPassWordActivity activity;

	PasswordVisibilityListener(
			ModificationPassWordActivity modificationPassWordActivity) {
		activity = modificationPassWordActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if (arg1) {
			activity.passwordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.newPasswordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			activity.confirmPasswordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			activity.passwordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.newPasswordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			activity.confirmPasswordEdit
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
}
