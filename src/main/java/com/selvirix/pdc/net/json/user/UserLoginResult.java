/*
 * Decoded login answer. errorCode from Result picks the message shown to the user, and the reply
 * also supplies the account's UUID, user name and country, which UserLoginSendingTask stores as
 * registration data.
 */
package com.selvirix.pdc.net.json.user;

import android.content.Context;

import com.selvirix.pdc.R;
import com.selvirix.pdc.net.json.Result;

public class UserLoginResult extends Result {
    /**
     * Gson fills these three fields by name from the reply. UserLoginSendingTask reads them only
     * when isOk reports success.
     */
    private String userUuid;
    private String userName;
    private String country;

    @Override
    public String getMessageToShow(Context context) {
        String result;

        // Only 0, 1 and 2 have distinct messages. Code 3, higher codes and negative codes all get
        // the same unknown-login text plus the contact hint.
        switch (errorCode) {
            case 0:
                result = context.getString(R.string.ok_login);
                break;
            case 1:
                result = context.getString(R.string.error_no_user);
                break;
            case 2:
                result = context.getString(R.string.error_login_no_valid);
                break;
            case 3:
                result = context.getString(R.string.error_login_unknown) + context.getString(R.string.error_contact);
                break;
            default:
                result = context.getString(R.string.error_login_unknown) + context.getString(R.string.error_contact);
                break;
        }

        return result;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
