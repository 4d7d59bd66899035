/*
 * Parses a UserGameScore: a one-byte length checked against the remaining bytes, a 4-byte score,
 * then a UTF-8 user name with a one-byte length. A country and a country asset name, each with a
 * one-byte length, follow only when the user name is present.
 */
package com.selvirix.pdc.net.request.response.decoder;

import com.selvirix.pdc.db.entity.game.UserGameScore;
import com.selvirix.pdc.util.CodecUtils;

import java.util.Arrays;

public class UserGameScoreDecoder
{
    //size field for entire structure
    public static final int LENGTH_FIELD_SIZE = 1;

    public static UserGameScore decode(byte[] data) throws Exception
    {
        UserGameScore res = new UserGameScore();

        int index = 0;
        byte[] recLengthInBytes = Arrays.copyOfRange(data, index, index + LENGTH_FIELD_SIZE);
        int recLength = CodecUtils.byteArrayToInt(recLengthInBytes);
        if (recLength != (data.length - LENGTH_FIELD_SIZE)) {
            throw new Exception();
        }
        index += LENGTH_FIELD_SIZE;

        // The score always occupies the four bytes right after the one-byte prefix, at offsets 1
        // to 4.
        res.score = CodecUtils.byteArrayToInt(Arrays.copyOfRange(data, index, index + 4));
        index += 4;

        // The name length is used as a signed byte without masking, so stored lengths of 128 or
        // more come out negative and skip the whole name block.
        int userNameLength = data[index];
        index += 1;
        if (userNameLength > 0) {
            //read userName value
            res.userName = new String(Arrays.copyOfRange(data, index, index + userNameLength), "UTF-8");
            index += userNameLength;

            // The country and asset-name fields are nested inside the name branch, so they are
            // read only when userNameLength is positive. A zero name length leaves userName,
            // country and countryAssetName all unset, and the record ends after the score and that
            // one length byte.
            int countryLength = data[index];
            index += 1;
            if (countryLength > 0) {
                //read country name value
                res.country = new String(Arrays.copyOfRange(data, index, index + countryLength), "UTF-8");
                index += countryLength;
            }

            // The asset-name length is read right after the country field, whether or not the
            // country was empty.
            int countryAssetNameLength = data[index];
            index += 1;
            if (countryAssetNameLength > 0) {
                //read asset name value
                res.countryAssetName = new String(Arrays.copyOfRange(data, index, index + countryAssetNameLength), "UTF-8");
                index += countryAssetNameLength;
            }
        }

        return res;
    }

}
