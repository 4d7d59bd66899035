/*
 * Opens a Netty TCP connection to a server and sends protocol messages over it with blocking
 * calls. The constructor builds the event loop and bootstrap, connect blocks until the attempt
 * ends and keeps the resulting channel, and writeMessage blocks until each write finishes or times
 * out. Each new channel gets a pipeline of a checksum decoder, a message handler and a checksum
 * encoder. writeMessage needs a prior successful connect, because channel stays null until then.
 */
package com.selvirix.pdc.net;

import com.selvirix.pdc.util.Logging;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

public class Client {

    private static final String TAG = "Client";
    /**
     * Given to the bootstrap as its connect timeout in start, so a connect attempt to a silent
     * server fails after 15 * 1000 = 15000 ms.
     */
    private static final int TIMEOUT_CONNECTION = 15 * 1000; //in millis
    /**
     * Bound for the await in writeMessage; when 15000 ms pass without the write completing, the
     * write counts as failed.
     */
    private static final int WRITE_TIMEOUT = 15 * 1000; //in millis

    /**
     * Set only by a successful connect; isConnected and writeMessage both read it.
     */
    private Channel channel;
    private Bootstrap bootstrap;
    private EventLoopGroup workerGroup;

    public Client() {
        start();
    }

    /**
     * Method for the client to stablish connection with the server
     *
     * @param serverData
     * @return true if connection stabished, false otherwise
     * @throws InterruptedException
     */
    public boolean connect(ServerData serverData) throws InterruptedException {
        boolean result = false;
        if (bootstrap == null) start();

        ChannelFuture futureConnection = bootstrap.connect(serverData.host, serverData.port);
        // Blocks the caller until the attempt completes, without throwing if the thread is
        // interrupted; the connect timeout from start bounds the wait.
        futureConnection.awaitUninterruptibly();
        if (!futureConnection.isDone()) {
            Logging.errorNet(TAG, "Connection not done. " + futureConnection.cause().toString());
        } else if (futureConnection.isCancelled()) {
            Logging.errorNet(TAG, "Connection completed by cancelation");
        } else if (futureConnection.isDone() && futureConnection.isSuccess()) {
            // Keeps the live channel so later writes and connection checks use it.
            channel = futureConnection.channel();
            channel.closeFuture().addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                }
            });

            result = true;
        } else if (futureConnection.isDone() && futureConnection.cause() != null) {
            Logging.errorNet(TAG, "Connection done with failure. " + futureConnection.cause().toString());
        } else {
            Logging.errorNet(TAG, "Connection done not successfully in unknown state " + futureConnection.cause().toString());
        }

        return result;
    }

    /**
     * Method to know state of connection
     *
     * @return true if connection is stablished, false otherwise
     */
    public boolean isConnected() {
        boolean result = false;
        // Both open and active are required, so a channel closed by the handler after an exception
        // reports false.
        if (channel != null && channel.isOpen() && channel.isActive()) result = true;

        return result;
    }

    /**
     * Method that write a message to the channel
     *
     * @param message message
     * @return true if write is succeded, false otherwise
     */
    public boolean writeMessage(Message message) {
        boolean result = false;
        // The message passes through the pipeline, where the checksum encoder turns it into bytes;
        // the outcome is only known through the returned future.
        ChannelFuture futureWrite = channel.writeAndFlush(message);
        try {
            // await returns false if the timeout elapses first, which leads to the "Write Timeout"
            // branch.
            if (futureWrite.await(WRITE_TIMEOUT)) {
                if (futureWrite.isCancelled()) {
                    Logging.errorNet(TAG, "Write attempt cancelled by user");
                } else if (!futureWrite.isSuccess()) {
                    Logging.errorNet(TAG, futureWrite.cause().toString());
                } else {
                    result = true;
                }
            } else {
                Logging.errorNet(TAG, "Write Timeout");
            }
        } catch (InterruptedException e) {
            Logging.errorNet(TAG, "Interrupted exception in wirte operation");
        }
        return result;
    }

    /**
     * Initialization method that connects the components of the network framework
     */
    private void start() {
        workerGroup = new NioEventLoopGroup();
        bootstrap = new Bootstrap();
        bootstrap.group(workerGroup);
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, TIMEOUT_CONNECTION);
        // One handler instance and one encoder instance are added to every channel this bootstrap
        // creates, which the Sharable annotation on both classes allows.
        final MessageClientHandler messageClientHandler = new MessageClientHandler();

        final MessageClientEncoderChecksum messageClientEncoderChecksum = new MessageClientEncoderChecksum();

        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel ch) throws Exception {
                // Inbound bytes go decoder then handler; outbound writes from the tail reach the
                // encoder before the socket.
                ch.pipeline().addLast(
                        new MessageClientDecoderChecksum(),
                        messageClientHandler,
                        messageClientEncoderChecksum);
            }
        });
    }
}
