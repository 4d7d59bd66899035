package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.ContactData;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class ContactDataDecoder {

    public static final int LENGTH_FIELD_SIZE = 2;

    public static ContactData decode(final byte[] b) throws Exception {

        ContactData contactData = new ContactData();
        byte[] bString;
        int len;

        int offset = 0;

        final short sLength = CodecUtils.byteArrayToShort(Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));
        if (sLength != b.length - LENGTH_FIELD_SIZE) {
            throw new Exception();
        }

        // name: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.name = new String(bString, "UTF-8");

        // largeName: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.largeName = new String(bString, "UTF-8");

        // address: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.address = new String(bString, "UTF-8");

        // postalCode: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.postalCode = new String(bString, "UTF-8");

        // city: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.city = new String(bString, "UTF-8");

        // cityPopulationInd: 1 byte
        contactData.cityPopulationInd = b[offset++];

        // province: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.province = new String(bString, "UTF-8");

        // community: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.community = new String(bString, "UTF-8");

        // phoneNumber: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.phoneNumber = new String(bString, "UTF-8");

        // web: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.web = new String(bString, "UTF-8");

        // email: 1 byte (longitud) + n bytes (String UTF-8)
        len = b[offset++] & 0xFF;
        bString = Arrays.copyOfRange(b, offset, offset += len);
        contactData.email = new String(bString, "UTF-8");

        return contactData;
    }

}
