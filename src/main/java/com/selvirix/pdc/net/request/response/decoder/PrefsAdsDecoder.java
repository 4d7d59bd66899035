/*
 * Decodes the ad preferences block into PrefsAds. After a 2-byte length matching the rest of the
 * array come four 4-byte ints in fixed order, and the last one is mapped through
 * AdsAvailabilityEnum.parse. PrefsDecoder passes this block in with its length prefix attached.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.session.AdsAvailabilityEnum;
import com.selvirix.pdc.session.PrefsAds;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class PrefsAdsDecoder {

    public static final int LENGTH_FIELD_SIZE = 2;

    public static PrefsAds decode( final byte[] b ) throws Exception {

        PrefsAds prefsAds = new PrefsAds();

        int offset = 0;

        final short sLength = CodecUtils.byteArrayToShort(
                Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        // With four 4-byte fields, a well-formed block is 18 bytes long and carries a length field
        // of 16.
        if ( sLength != b.length - LENGTH_FIELD_SIZE ) {
            throw new Exception();
        }

        prefsAds.adFreqInFilmprofiles = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4));

        prefsAds.adFreqInCines = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4));

        prefsAds.adFreqInCineBillboards = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += 4));

        prefsAds.adsAvailabilityEnum = AdsAvailabilityEnum.
                parse(CodecUtils.byteArrayToInt(
                        Arrays.copyOfRange(b, offset, offset += 4)));

        return prefsAds;
    }

}
