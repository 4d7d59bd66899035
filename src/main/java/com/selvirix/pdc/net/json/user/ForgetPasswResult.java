/*
 * Decoded server answer to a forgotten-password request. errorCode, inherited from Result, selects
 * a localized message, and emailAddress is added to it when the reply names one.
 */
package com.selvirix.pdc.net.json.user;

import android.content.Context;

import com.selvirix.pdc.R;
import com.selvirix.pdc.net.json.Result;

public class ForgetPasswResult extends Result {
    /**
     * Gson fills this field from the reply's emailAddress key; setEmail is a separate way to set
     * it.
     */
    private String emailAddress;

    @Override
    public String getMessageToShow(Context context) {
        String result = null;

        // Codes 0 to 4 each have their own text; any other code, such as 7, gets the generic
        // sending-error message.
        switch (errorCode) {
            case 0:
                // Success message, with the address placed on its own line.
                result = context.getString(R.string.ok_forget_passw) + "\n" + emailAddress;
                break;
            case 1:
                result = context.getString(R.string.error_no_user);
                break;
            case 2:
                result = context.getString(R.string.error_user_has_not_email_address);
                break;
            case 3:
                result = context.getString(R.string.error_email_address_does_not_match);
                break;
            case 4:
                // If building this message throws, the catch falls back to the generic
                // sending-error text. The break in finally ends the switch on both paths, so case
                // 4 never falls into default.
                try {
                    result = context.getString(R.string.error_forget_passw_sending_1) + emailAddress + context.getString(R.string.error_contact);
                } catch(Exception e) {
                    result = context.getString(R.string.error_forget_passw_sending_2) + context.getString(R.string.error_contact);
                } finally {
                    break;
                }
            default:
                result = context.getString(R.string.error_forget_passw_sending_2) + context.getString(R.string.error_contact);
                break;
        }

        return result;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmail(String emailAddress) {
        this.emailAddress = emailAddress;
    }
}
