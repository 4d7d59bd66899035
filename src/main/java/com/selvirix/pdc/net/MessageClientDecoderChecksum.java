package com.selvirix.pdc.net;

import com.selvirix.pdc.util.CodecUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;
import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * This class provides decoding of message according to the protocol. It also facilitates doing
 * the crc checking of the message.
 *
 */
public class MessageClientDecoderChecksum extends ByteToMessageDecoder {
	
	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (in.readableBytes() >= 4) {
            // The mark lets the reader index return to the length field if the rest of the frame
            // has not arrived yet.
            in.markReaderIndex(); //to be able to reset when there is not enough data
            byte[] arraylengthMessage = new byte[4];
            in.readBytes(arraylengthMessage);
            int lengthMessage = CodecUtils.byteArrayToInt(arraylengthMessage);
            // The minimum length is 14, a header with no data. A shorter value cannot describe a
            // frame, so decoding stops with an exception.
            if (lengthMessage < 8 + 1 + 2 + 2 + 1) {
                throw new CorruptedFrameException("Invalid message length: " + lengthMessage);
            }
            if (in.readableBytes() < lengthMessage) {
                in.resetReaderIndex(); //the whole message has not arrived yet
            } else {
            	//get crc field
            	byte[] arrayCRCField = new byte[8];
            	in.readBytes(arrayCRCField);
            	long crcReceived = CodecUtils.byteArrayToLong(arrayCRCField);
            	//get type field
            	byte type = in.readByte();
            	//get code field
            	byte[] arrayCodeField = new byte[2];
            	in.readBytes(arrayCodeField);
            	short code = CodecUtils.byteArrayToShort(arrayCodeField);
            	//get id field
            	byte[] arrayIDField = new byte[2];
            	in.readBytes(arrayIDField);
            	short id = CodecUtils.byteArrayToShort(arrayIDField);
            	//get error field
            	byte error = in.readByte();
            	//get data field
            	int lengthData = lengthMessage - 8 - 1 - 2 - 2 - 1;
            	byte[] data = new byte[lengthData];
            	in.readBytes(data);
            	//check crc
            	byte[] arrayFieldsForCRC = CodecUtils.concatAll(new byte[]{type}, arrayCodeField, arrayIDField, new byte[]{error}, data);
            	Checksum checksum = new Adler32();
            	checksum.update(arrayFieldsForCRC, 0, arrayFieldsForCRC.length);
            	long crcCalculated = checksum.getValue();
            	boolean crcReceivedFailed = false;
            	// A checksum mismatch does not drop the frame. The message is still delivered,
            	// flagged, so the waiting request ends with ERROR_RESPONSE_CRC instead of timing
            	// out.
            	if (crcReceived != crcCalculated) {
            		crcReceivedFailed = true;
            	}
            	//deserialize message
            	Message message = new Message();
            	message.type = type;
            	message.code = code;
            	message.id = id;
            	message.error = error;
            	message.data = data;
            	message.crcReceivedFailed = crcReceivedFailed;
            	
            	out.add(message);
            }
        }
    }
}
