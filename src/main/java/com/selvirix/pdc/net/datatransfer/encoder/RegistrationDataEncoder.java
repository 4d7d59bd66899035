/*
 * Serializes a RegistrationData record into one byte array for sending. Eighteen chunks are filled
 * in wire order, with each string preceded by its length. Chunks 1 to 17 are then summed into a
 * header at chunk 0, and all chunks are joined in index order.
 */
package com.selvirix.pdc.net.datatransfer.encoder;

import com.selvirix.pdc.db.entity.RegistrationData;
import com.selvirix.pdc.util.CodecUtils;

public class RegistrationDataEncoder {

    public static byte[] encode(RegistrationData data) {
        // Slot index is wire position, so a reader must parse fields in exactly this sequence.
        byte[][] components = new byte[18][];

        components[2] = CodecUtils.stringToArrayByte(data.userName);
        // The prefix counts encoded bytes, not characters, and the byte cast keeps only the low
        // eight bits of that count.
        components[1] = new byte[] {(byte) components[2].length};

        if(data.country != null && !data.country.isEmpty()) {
            components[4] = CodecUtils.stringToArrayByte(data.country);
            components[3] = new byte[] {(byte) components[4].length};
        }
        else {
            // An absent country still fills both slots, with a zero prefix and no bytes, so the
            // layout stays fixed and the length loop never meets a null slot.
            components[4] = new byte[0];
            components[3] = new byte[] {0};
        }

        components[6] = CodecUtils.stringToArrayByte(data.installationUuid);
        components[5] = new byte[] {(byte) components[6].length};

        components[7] = CodecUtils.int4ToByteArray(data.androidOsBuildVersion);

        components[8] = CodecUtils.int4ToByteArray(data.appVersionNumber);

        // Market, package name and asset name follow the same empty-or-null rule as country.
        if(data.market != null && !data.market.isEmpty()) {
            components[10] = CodecUtils.stringToArrayByte(data.market);
            components[9] = new byte[]{(byte) components[10].length};
        }
        else {
            components[10] = new byte[0];
            components[9] = new byte[] {0};
        }

        if(data.packageName != null && !data.packageName.isEmpty()) {
            components[12] = CodecUtils.stringToArrayByte(data.packageName);
            components[11] = new byte[]{(byte) components[12].length};
        }
        else {
            components[12] = new byte[0];
            components[11] = new byte[] {0};
        }

        if(data.countryAssetName != null && !data.countryAssetName.isEmpty()) {
            components[14] = CodecUtils.stringToArrayByte(data.countryAssetName);
            components[13] = new byte[]{(byte) components[14].length};
        }
        else {
            components[14] = new byte[0];
            components[13] = new byte[] {0};
        }

        byte isLocated = (byte) (data.isLocated ? 1 : 0);
        components[15] = new byte[] {isLocated};

        components[16] = CodecUtils.doubleToByteArray(data.latitude);
        components[17] = CodecUtils.doubleToByteArray(data.longitude);

        // Calculo el largo del cuerpo completo (o sea, el total -1)
        int bodyLength = 0;
        // For example, take a 5-byte name, a 36-byte uuid and empty optional strings, and assume
        // 4-byte ints and 8-byte doubles. The body is then 72 bytes, and the header excludes
        // itself.
        for(int i = 1; i <= 17; i++) bodyLength += components[i].length;
        // Lo guardo en el componente 0 (es decir, el header).
        components[0] = CodecUtils.int2ToByteArray(bodyLength);

        return CodecUtils.concatAll(components);
    }
}
