/*
 * Validates the trimmed name and ID number before submitting. A name that SdkUtils.isChinese
 * rejects shows its error toast and stops, as does an ID that IdCardValidator rejects. Otherwise
 * submitRealName sends the request.
 */
package com.sdk.yijie.sdk;

import android.view.View;
import android.widget.Toast;

class RealNameSubmitClickListener extends SafeClickListener {
	    final RealNameRegisterDialog dialog;
	
	    RealNameSubmitClickListener(RealNameRegisterDialog dialog) {
	        this.dialog = dialog;
	    }
	
	    @Override
	    public void onNoDoubleClick(View v) {
	        String realName = dialog.realNameInput.getText().toString().trim();
	        String idNumber = dialog.idCardInput.getText().toString().trim();
	            
	        // Logs only masked placeholders, never the entered name or number.
	        Logger.log("RealNameRegisterDialog #realName=*** #idNumber=***");

	        // The name check runs first, so with both fields invalid only the name error toast
	        // appears.
	        if (!SdkUtils.isChinese(realName)) {
	            Toast.makeText(dialog.context, ResourceUtil.getStringValue(dialog.context, "sf_real_name_error"), Toast.LENGTH_LONG).show();
	            return;
	        }
	
	        IdCardValidator validator = new IdCardValidator(idNumber);
	        if (!validator.isValid()) {
	            Toast.makeText(dialog.context, ResourceUtil.getStringValue(dialog.context, "sf_id_card_error"), Toast.LENGTH_LONG).show();
	        } else {
	            dialog.submitRealName(realName, idNumber);
	        }
	    }
	}
