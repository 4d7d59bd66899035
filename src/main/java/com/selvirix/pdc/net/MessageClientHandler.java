package com.selvirix.pdc.net;

import com.selvirix.pdc.util.Logging;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Handler that is used by the client netty framework components to notify the manager of a response
 * received for a request
 */

@ChannelHandler.Sharable
public class MessageClientHandler extends ChannelInboundHandlerAdapter {

    private static final String TAG = "MessageClientHandler";

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        Message message = (Message) msg;
        // Only response frames reach ClientManager; frames of any other type are dropped without
        // notice.
        switch (message.type) {
            case NetProtocolCtes.TYPE_RESPONSE:
                // The response goes to whichever instance getInstance() returns at that moment.
                ClientManager.getInstance().notifyResponse(message);
                break;
        }

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        // A closed channel makes isConnected() return false, so the next request reconnects.
        ctx.channel().close();
        Logging.errorNet(TAG, "Exception caught by messageClientHandler. Close channel.");
    }
}
