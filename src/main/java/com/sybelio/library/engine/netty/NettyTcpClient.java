/*
 * TCP client on netty that connects with a blocking Bootstrap and registers itself as the thread
 * listener of NettyClientIntermediates, so every channel event comes back through its own on
 * methods. Those methods keep the retry count and forward events to the caller's listener. When
 * the channel goes inactive without a user disconnect, a Timer schedules connect again until the
 * count reaches the configured maximum; after that a NettyTimeOutException is reported. mLock
 * serialises connect calls from the caller and the Timer thread.
 */
package com.sybelio.library.engine.netty;

import com.sybelio.library.engine.utils.Utils;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.Timer;
import java.util.TimerTask;

public class NettyTcpClient  implements INettyClientInterface,OnNettyClientStateListener {
    private static final int DEFAULT_SECONDS = 1000;
    private NioEventLoopGroup mLoopGroup;
    private static final String TIME_OUT = "ETIMEDOUT";
    private static final String NETUNREACH = "UNREACH";
    private boolean isDisContentFromUser = false;//用户主动断开

    public  Channel mChannel;
    private String mHost;
    private int mPort;
    private Timer timer = null;
    private int mTryCount = 0;

    private Object mLock = new Object();

    /**
     * Uppercases the message and wraps the cause in NettyTimeOutException if it contains UNREACH
     * or ETIMEDOUT, so "Network is unreachable" gets wrapped; a null or empty message leaves the
     * cause unchanged.
     */
    private Throwable handleException(Throwable cause){
        String message = cause.getMessage();
        if(!Utils.isStringEmpty(message)){
            boolean isTimeOut = message.toUpperCase().contains(NETUNREACH) || message.toUpperCase().contains(TIME_OUT);
            if(isTimeOut){
                cause = new NettyTimeOutException(cause);
            }

        }
        return cause;

    }
    private void init(){
        try {
            NettyClientIntermediates.getInstance().setOnStateLisntenerForThread(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public NettyTcpClient(OnNettyClientStateListener listener) {
        this.mListener = listener;
        init();
    }

    private void tryConnect(){

        // The count rises even when timer is null and nothing is scheduled.
        mTryCount++;
        if(timer!=null){
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checked when the task fires, so a disconect after scheduling still stops the
                    // retry.
                    if(isDisContentFromUser){
                        return;
                    }
                    connect(mHost,mPort);
                }
            },NettyClientConfig.getTimeOutTryConnentFirst()*DEFAULT_SECONDS);
        }

    }

    public NettyTcpClient() {
        init();
    }

    @Override
    public void connect(String host, int port) {

        // Cleared before taking the lock so that a retry scheduled earlier is not suppressed.
        isDisContentFromUser = false;
        synchronized (mLock){

            // When already connected, the host and port given here are ignored.
            if(mChannel!=null&&mChannel.isActive()){
                return;
            }

            if(timer==null){
                timer = new Timer();
            }

            mHost = host;
            mPort = port;

            if(mLoopGroup!=null){
                mLoopGroup.shutdownGracefully();
            }
            mLoopGroup = new NioEventLoopGroup();
            try {

                Bootstrap bootstrap = new Bootstrap().group(mLoopGroup);
                bootstrap.channel(NioSocketChannel.class);
                bootstrap.handler(new SimpleNettyClientInitializer());
                bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000);
                // sync() blocks the calling thread, which is the Timer thread for retries, until
                // the connect succeeds or fails within 3000 ms; failures are thrown into the
                // catch.
                mChannel = bootstrap.connect(host, port).sync().channel();

            } catch (Exception e) {
                // Reported through handleException, and the group just created is stopped.
                onException(e);
                mLoopGroup.shutdownGracefully();
            }
        }


    }

    @Override
    public void disconect() {
        // Set first so the inactive event caused by the shutdown returns without a retry.
        isDisContentFromUser = true;
        try {
            if(mLoopGroup!=null){
                mLoopGroup.shutdownGracefully();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        //重置参数
        NettyClientConfig.reset();
        // NettyClientConfig.reset above affects every client, since the settings are static.
        mTryCount = 0;
        if(timer!=null){
            timer.cancel();
            timer = null;
        }

    }

    @Override
    public int getTryCount() {
        return mTryCount;
    }

    @Override
    public void onActive() {
        // Each successful connection restores the full retry budget.
        mTryCount = 0;
        if(mListener!=null){
            mListener.onActive();
        }
    }

    @Override
    public void onInActive() {
        if(isDisContentFromUser){
            return;
        }

        // With a maximum of 3, inactive events at counts 0, 1 and 2 each schedule a retry and
        // report inactive; the next one resets the count, drops the timer and reports a timeout.
        if(mTryCount<NettyClientConfig.getTryConnectMaxCount()){
            tryConnect();
            if(mListener!=null){
                mListener.onInActive();
            }
        }else {
            mTryCount = 0;
            if(timer!=null){
                timer.cancel();
                timer = null;
            }

           onException(new NettyTimeOutException(TIME_OUT));
        }
    }

    private OnNettyClientStateListener mListener;

    @Override
    public void onException(Throwable cause) {
        if(mListener!=null){
            mListener.onException(handleException(cause));
        }
    }

    @Override
    public void onHeadBeat(IdleStateEvent event) {
        if(mListener!=null){
            mListener.onHeadBeat(event);
        }
    }

    @Override
    public void onResponseByte(byte[] buffer) {
        // Exceptions from the listener are printed here and not passed back into the netty read
        // path.
        try {
            if(mListener!=null){
                mListener.onResponseByte(buffer);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void sendRequest(byte[] buffer) {
        // Does nothing when there is no active channel or after disconect.
        if(mChannel!=null&&mChannel.isActive()&&!isDisContentFromUser){
            try{

                ByteBuf buf = ByteBufAllocator.DEFAULT.buffer(buffer.length);
                buf.writeBytes(buffer);
                mChannel.writeAndFlush(buf);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
