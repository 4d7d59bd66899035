/*
 * Builds a CODE_GAME_TEMATICO_SCORE_RANKING request from an installation uuid and a tematico block
 * id.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class GameTematicoScoreRankingRequest {

    public static Message getMessage(String installationUuid, int tematicoBlockId){

        byte[][] dataFields = new byte[3][];

        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(installationUuid);
        dataFields[0] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[1] = installationUuidBytes;
        // The block id comes after the variable-length uuid, so the receiver finds it only by
        // first reading the prefix byte.
        dataFields[2] = CodecUtils.int4ToByteArray(tematicoBlockId);

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_GAME_TEMATICO_SCORE_RANKING;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
