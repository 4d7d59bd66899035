/*
 * Builds a CODE_PREFERENCES request from an installation uuid and a new app version number.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class PreferencesRequest {

    public static Message getMessage(String installationUuid, int newAppVersionNumber){

        byte[][] dataFields = new byte[3][];

        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(installationUuid);
        dataFields[0] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[1] = installationUuidBytes;
        // The int4 version number follows the uuid bytes, so its offset depends on the uuid's
        // prefix byte.
        dataFields[2] = CodecUtils.int4ToByteArray(newAppVersionNumber);

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_PREFERENCES;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
