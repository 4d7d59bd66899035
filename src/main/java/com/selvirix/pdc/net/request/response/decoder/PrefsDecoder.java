/*
 * Decodes the full preferences message into Prefs by splitting it into four consecutive blocks,
 * ads, app, faq and df, and handing each to its own decoder. Each slice keeps its length prefix, 2
 * bytes for the first three blocks and 4 for df, so each decoder can check its own header. The
 * block order is fixed.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.session.Prefs;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class PrefsDecoder {

    public static final int LENGTH_FIELD_SIZE = 4;

    public static Prefs decode( final byte[] b ) throws Exception {

        Prefs preferences = new Prefs();

        byte[] bPrefsAds;
        byte[] bPrefsApp;
        byte[] bPrefsFaq;
        byte[] bPrefsDf;

        int lPrefsAds;
        int lPrefsApp;
        int lPrefsFaq;
        int lPrefsDf;

        int offset = 0;

        final int messageLength = CodecUtils.byteArrayToInt(
                Arrays.copyOfRange(b, offset, offset += LENGTH_FIELD_SIZE));

        // The 4-byte length covers all bytes after itself; a mismatch stops decoding before any
        // block is sliced.
        if ( messageLength != b.length - LENGTH_FIELD_SIZE ) {
            throw new Exception();
        }

        // cada bloque se pasa a su decoder junto con su propio campo de longitud
        bPrefsAds = Arrays.copyOfRange(b, offset, offset += 2);
        lPrefsAds = CodecUtils.byteArrayToShort(bPrefsAds);
        // The slice goes back 2 bytes to include the prefix. An ads length of 16 gives an 18-byte
        // slice, which passes PrefsAdsDecoder's own check of 16 against 18 - 2.
        bPrefsAds = Arrays.copyOfRange(b, offset - 2, offset += lPrefsAds);
        preferences.ads = PrefsAdsDecoder.decode(bPrefsAds);

        bPrefsApp = Arrays.copyOfRange(b, offset, offset += 2);
        lPrefsApp = CodecUtils.byteArrayToShort(bPrefsApp);
        bPrefsApp = Arrays.copyOfRange(b, offset - 2, offset += lPrefsApp);
        preferences.app = PrefsAppDecoder.decode(bPrefsApp);

        bPrefsFaq = Arrays.copyOfRange(b, offset, offset += 2);
        lPrefsFaq = CodecUtils.byteArrayToShort(bPrefsFaq);
        bPrefsFaq = Arrays.copyOfRange(b, offset - 2, offset += lPrefsFaq);
        preferences.faq = PrefsFaqDecoder.decode(bPrefsFaq);

        // Unlike the other three blocks, df has a 4-byte length prefix, read with byteArrayToInt,
        // and its slice goes back 4 bytes.
        bPrefsDf = Arrays.copyOfRange(b, offset, offset += 4);
        lPrefsDf = CodecUtils.byteArrayToInt(bPrefsDf);
        bPrefsDf = Arrays.copyOfRange(b, offset - 4, offset += lPrefsDf);
        preferences.df = PrefsDfDecoder.decode(bPrefsDf);

        return preferences;
    }

}
