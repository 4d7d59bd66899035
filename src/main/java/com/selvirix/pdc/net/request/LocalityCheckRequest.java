/*
 * Builds a CODE_LOCALITY_CHECK request holding a country geo scope, a locality name and an
 * installation uuid. Each of the two strings carries a one-byte length prefix.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class LocalityCheckRequest {

    public static Message getMessage(String installationUuid, String locality, int countryGeoScope){

        byte[][] dataFields = new byte[5][];

        // The int4 geo scope comes first, so it sits at a fixed offset at the start of the data.
        // The two variable-length strings follow it.
        dataFields[0] = CodecUtils.int4ToByteArray(countryGeoScope);

        // The locality is length-prefixed so the receiver can tell where it ends and the uuid's
        // own prefix begins.
        byte[] localityBytes = CodecUtils.stringToArrayByte(locality);
        dataFields[1] = new byte[]{(byte)localityBytes.length};
        dataFields[2] = localityBytes;

        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(installationUuid);
        dataFields[3] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[4] = installationUuidBytes;

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_LOCALITY_CHECK;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
