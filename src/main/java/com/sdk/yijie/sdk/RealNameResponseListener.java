/*
 * Maps the real-name response to a result code. On success it reads an unsigned byte result, then
 * a message string, and result 0 sends code 0. Every other path sends code 2 when errorMsg is
 * "networkerror", and code 1 with the server message otherwise.
 */
package com.sdk.yijie.sdk;

class RealNameResponseListener implements ResponseCallback {
	    final RealNameRegisterDialog dialog;
	
	    RealNameResponseListener(RealNameRegisterDialog dialog) {
	        this.dialog = dialog;
	    }
	
	    @Override
	    public void response(boolean success, ResponseWrapper response, String errorMsg) {
	        Logger.log("RealNameRegisterDialog result=" + success);
	        String msg = "";
	        if (success) {
	            // Reads the result byte before the message string, the order the response fields
	            // are taken in.
	            int regResult = response.readUnsignedByte();
	            msg = response.getString();
	            Logger.log("RealNameRegisterDialog #regResult=" + regResult + " #msg=" + msg);
	            
	            if (regResult == 0) {
	                dialog.sendResult(0, msg);
	                return;
	            }
	        }

	        // Example: success with result 3 and message "x" falls through to code 1 with "x"; a
	        // failed call leaves msg empty, so RealNameHandler shows sf_register_error instead.
	        if (errorMsg != null && errorMsg.equals("networkerror")) {
	            dialog.sendResult(2, "");
	        } else {
	            dialog.sendResult(1, msg);
	        }
	    }
	}
