package com.selvirix.pdc.net;

import com.selvirix.pdc.util.CodecUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import java.util.zip.Adler32;
import java.util.zip.Checksum;

/**
 * This class is used to encode into array of bytes the messages from client to server according
 * to the protocol. It performs the crc of the message as well.
 *
 */
@ChannelHandler.Sharable
public class MessageClientEncoderChecksum extends ChannelOutboundHandlerAdapter {
	
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
    	Message message = (Message)msg;
    	byte[] data = message.data;
    	byte[] error = new byte[]{message.error};
    	byte[] id = CodecUtils.int2ToByteArray(message.id);
    	byte[] code = CodecUtils.int2ToByteArray(message.code);
    	byte[] type = new byte[]{message.type};
    	// For example, 10 data bytes give a length of 14 + 10 = 24, and the buffer below gets 28
    	// bytes.
    	int lengthMessage = 8 + 1 + 2 + 2 + 1 + data.length;
    	byte[] arrayLengthMessage = CodecUtils.int4ToByteArray(lengthMessage);
    	//calculate crc and get array of bytes crc field
    	byte[] arrayFieldsForCRC = CodecUtils.concatAll(type, code, id, error, data);
    	Checksum checksum = new Adler32();
    	checksum.update(arrayFieldsForCRC, 0, arrayFieldsForCRC.length);
    	long crc = checksum.getValue();
    	byte[] crcField = CodecUtils.longToByteArray(crc);
    	
    	//build array of bytes message
    	byte[] arrayMessage = CodecUtils.concatAll(arrayLengthMessage, crcField, type, code, id, error, data);
    	ByteBuf bb = ctx.alloc().buffer(lengthMessage + 4); //4 bytes for lengthMessage field + lengthMessage
        bb.writeBytes(arrayMessage);
        // The caller's promise is passed on, so the future that writeMessage() waits on completes
        // with this write.
        ChannelFuture f = ctx.write(bb, promise);
        f.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
            	if (future.isSuccess()) {
            	}
            }
        });
    }
}
