/*
 * Builds a CODE_GAME_SCORE request carrying a length-prefixed installation uuid.
 */
package com.selvirix.pdc.net.request;

import com.selvirix.pdc.net.Message;
import com.selvirix.pdc.net.NetProtocolCtes;
import com.selvirix.pdc.session.UserData;
import com.selvirix.pdc.util.CodecUtils;

public class GameScoreRequest {

    public static Message getMessage(String installationUuid){

        byte[][] dataFields = new byte[2][];

        // The uuid encoded here is read from the UserData singleton at call time. That session
        // value must therefore be set before this method runs.
        byte[] installationUuidBytes = CodecUtils.stringToArrayByte(UserData.getInstance().getInstallationUuid());
        dataFields[0] = new byte[]{(byte)installationUuidBytes.length};
        dataFields[1] = installationUuidBytes;

        Message message = new Message();

        message.type = NetProtocolCtes.TYPE_REQUEST;
        message.code = NetProtocolCtes.CODE_GAME_SCORE;
        message.data = CodecUtils.concatAll(dataFields);

        return message;
    }
}
