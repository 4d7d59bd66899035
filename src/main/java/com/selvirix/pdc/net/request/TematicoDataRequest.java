/*
 * Builds a CODE_TEMATICO_DATA request from the fields of a TematicoDataRequestData object. The
 * data is a length-prefixed installation uuid followed by three int4 values: the highest past
 * tematico block id, the geo scope and the tematico tag.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.db.entity.game.TematicoDataRequestData;
import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class TematicoDataRequest {

    public static Message getMessage(TematicoDataRequestData tematicoDataRequestData){

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_TEMATICO_DATA;

        byte[][] dataFields = new byte[5][];

        // Every value is read from the argument's fields, so the argument must not be null.
        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(tematicoDataRequestData.installationUuid);
        dataFields[0] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[1] = installationUuidBytes;

        // The three int4 fields after the uuid keep this order on the wire. Swapping them would
        // make the receiver read the wrong values.
        dataFields[2] = CodecUtils.int4ToByteArray(tematicoDataRequestData.maxPastTematicoBlockId);

        dataFields[3] = CodecUtils.int4ToByteArray(tematicoDataRequestData.geoScope);

        dataFields[4] = CodecUtils.int4ToByteArray(tematicoDataRequestData.tagTematico);

        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
