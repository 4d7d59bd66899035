/*
 * Builds a CODE_GAME_SCORE_RANKING request identifying the installation by its uuid.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.util.CodecUtils;

public class GameScoreRankingRequest {

    public static Message getMessage(String installationUuid){

        byte[][] dataFields = new byte[2][];

        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(installationUuid);
        // The length prefix is the encoded byte count: a uuid that encodes to 36 bytes gets prefix
        // byte 36. The cast keeps only the low eight bits.
        dataFields[0] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[1] = installationUuidBytes;

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_GAME_SCORE_RANKING;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
