/*
 * Builds the request message with code CODE_AD_IDS_112 from an optional position, province,
 * country and username. Each optional value becomes a leading flag or length byte plus its bytes,
 * and those bytes are empty when the value is null. The nine fields are then joined in index order
 * into the message data, so the receiver must read each leading byte before it knows how much
 * follows.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;
import com.google.android.gms.maps.model.LatLng;

public class AdIdsRequest {

    public static Message getMessage(LatLng latLng, String province, String country, String username){

        byte[][] dataFields = new byte[9][];

        // Flag byte 1 means encoded latitude then longitude follow. Flag 0 leaves both coordinate
        // fields empty, so no coordinate bytes appear at all.
        if(latLng != null) {
            dataFields[0] = new byte[]{1};
            dataFields[1] = CodecUtils.doubleToByteArray(latLng.latitude);
            dataFields[2] = CodecUtils.doubleToByteArray(latLng.longitude);
        }
        else{
            dataFields[0] = new byte[]{0};
            dataFields[1] = new byte[]{};
            dataFields[2] = new byte[]{};
        }

        if(province == null) {
            dataFields[3] = new byte[]{0};
            dataFields[4] = new byte[]{};
        }
        else {
            // The string is encoded before the prefix is set because the byte count, not the
            // character count, is sent. The cast keeps only the low eight bits of that count.
            dataFields[4] = CodecUtils.stringToArrayByte(province);
            dataFields[3] = new byte[]{(byte) dataFields[4].length};
        }

        if(country == null) {
            dataFields[5] = new byte[]{0};
            dataFields[6] = new byte[]{};
        }
        else {
            dataFields[6] = CodecUtils.stringToArrayByte(country);
            dataFields[5] = new byte[]{(byte) dataFields[6].length};
        }

        if(username == null) {
            dataFields[7] = new byte[]{0};
            dataFields[8] = new byte[]{};
        }
        else {
            dataFields[8] = CodecUtils.stringToArrayByte(username);
            dataFields[7] = new byte[]{(byte) dataFields[8].length};
        }

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_AD_IDS_112;
        // Field order here is wire order: position, province, country, username.
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
