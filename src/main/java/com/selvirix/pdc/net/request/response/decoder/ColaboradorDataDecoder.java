/*
 * Decodes one collaborator record into a Colaborador, reading fields in a fixed order with a
 * running offset. No field carries a tag, so this order must match the layout of the bytes
 * exactly. ColaboradoresDataDecoder hands each record of a list to this method with its 2-byte
 * length prefix still attached.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.Colaborador;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class ColaboradorDataDecoder {

    public static final int LENGTH_FIELD_SIZE = 2;

    public static Colaborador decode(final byte[] b) throws Exception {

        Colaborador colaborador = new Colaborador();
        int len;

        int offset = 0;

        // The 2-byte length covers everything after itself, and any mismatch with the array size
        // rejects the message before any field is read.
        final short sLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        if (sLength != b.length - LENGTH_FIELD_SIZE) {
            throw new Exception();
        }

        // id de colaborador según la bd: 4 bytes
        colaborador.id = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += 4));

        // name: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        // A field with length 0 is not assigned and keeps whatever value Colaborador gives it.
        if (len > 0) {
            colaborador.name = new String(Arrays.copyOfRange(b, offset, offset += len), "UTF-8");
        }

        // locality: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        if (len > 0) {
            colaborador.locality = new String(Arrays.copyOfRange(b, offset, offset += len), "UTF-8");
        }

        // province: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        if (len > 0) {
            colaborador.province = new String(Arrays.copyOfRange(b, offset, offset += len), "UTF-8");
        }

        // country: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        if (len > 0) {
            colaborador.country = new String(Arrays.copyOfRange(b, offset, offset += len), "UTF-8");
        }

        // footer: 2 bytes (longitud) + n bytes (String UTF-8)
        len = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += 2));
        if (len > 0) {
            colaborador.footer = new String(Arrays.copyOfRange(b, offset, offset += len), "UTF-8");
            colaborador.footer = CodecUtils.splitNNNWithFinalBlankLine(colaborador.footer);
        }

        // slogan: 2 bytes (longitud) + n bytes (String UTF-8)
        len = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += 2));
        if (len > 0) {
            colaborador.slogan = new String(Arrays.copyOfRange(b, offset, offset += len), "UTF-8");
            // Each "nnn" marker becomes a line break and every piece, the last one included, ends
            // with a newline: "AnnnB" gives "A\nB\n".
            String[] lineas = colaborador.slogan.split("nnn");
            StringBuilder sb = new StringBuilder();
            for (String linea : lineas) {
                sb.append(linea);
                sb.append("\n");
            }
            colaborador.slogan = sb.toString();
        }

        // info: 2 bytes (longitud) + n bytes (String UTF-8)
        len = CodecUtils.byteArrayToInt(Arrays.copyOfRange(b, offset, offset += 2));
        if (len > 0) {
            colaborador.info = new String(Arrays.copyOfRange(b, offset, offset += len), "UTF-8");
            // Unlike the slogan, no newline follows the last piece here: "AnnnB" gives "A\nB".
            String[] lineas = colaborador.info.split("nnn");
            int nlineas = lineas.length;
            // String.split drops trailing empty pieces, so an info made only of "nnn" markers
            // yields an empty array. This guard then keeps the raw string and avoids indexing
            // lineas[-1].
            if (nlineas > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < nlineas - 1; i++) {
                    sb.append(lineas[i]);
                    sb.append("\n");
                }
                sb.append(lineas[nlineas - 1]);
                colaborador.info = sb.toString();
            }
        }

        return colaborador;
    }

}
