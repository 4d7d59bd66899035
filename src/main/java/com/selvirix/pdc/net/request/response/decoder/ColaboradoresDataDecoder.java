/*
 * Decodes a list of collaborators from a 4-byte total length, a 2-byte count and one record per
 * collaborator. Each record is cut out together with its own 2-byte length prefix and passed to
 * ColaboradorDataDecoder.decode, whose header check then validates that record.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.Colaborador;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class ColaboradoresDataDecoder {

    public static final int LENGTH_FIELD_SIZE = 4;

    public static Colaborador[] decode(final byte[] b) throws Exception {

        byte[] bColaboradorDataLength;
        byte[] bColaboradorData;
        int colaboradorDataLength;
        int numberOfColaboradores;
        Colaborador colaboradorData;
        Colaborador[] colaboradoresData;

        int offset = 0;

        final int messageLength = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));
        if (messageLength != b.length - LENGTH_FIELD_SIZE) {
            throw new Exception();
        }

        numberOfColaboradores = CodecUtils.byteArrayToShort(Arrays.copyOfRange(b, offset, offset += 2));

        // Every record has at least its 2-byte length, so the count is capped at the remaining
        // bytes divided by 2.
        if (numberOfColaboradores < 0 || numberOfColaboradores > (b.length - offset) / 2) {
            throw new Exception();
        }

        colaboradoresData = new Colaborador[numberOfColaboradores];

        for (int i = 0; i < numberOfColaboradores; i++) {
            // cada colaborador incluye su propio campo de longitud de 2 bytes
            bColaboradorDataLength = Arrays.copyOfRange(b, offset, offset + 2);
            colaboradorDataLength = CodecUtils.byteArrayToInt(bColaboradorDataLength);
            // The slice starts at the length prefix, not after it, because offset was not moved
            // when the length was read. A record length of 30 gives a 32-byte slice and advances
            // offset by 32.
            bColaboradorData = Arrays.copyOfRange(b, offset, offset += 2 + colaboradorDataLength);

            colaboradorData = ColaboradorDataDecoder.decode(bColaboradorData);

            colaboradoresData[i] = colaboradorData;
        }

        return colaboradoresData;
    }

}
