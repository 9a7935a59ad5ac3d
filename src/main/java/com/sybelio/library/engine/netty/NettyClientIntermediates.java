/*
 * Singleton relay between the netty handler and the client code. Each set method first calls the
 * thread listener directly on the calling thread. Then, once a UI listener has been set, it posts
 * a Message to a main-thread Handler, which calls the UI listener. The message codes are 1 for
 * active, 2 for inactive, 4 for exception, 5 for heartbeat event and 6 for received bytes. Only
 * one thread listener is held, so each new NettyTcpClient replaces the previous one.
 */
package com.sybelio.library.engine.netty;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import io.netty.handler.timeout.IdleStateEvent;

/**
 * 监听netty 状态，然后分发到上层
 */
public class NettyClientIntermediates {

    private static NettyClientIntermediates sInsance;

    private NettyClientIntermediates() {

    }

    private OnNettyClientStateListener mListener;
    /**
     * Lazily created on first use.
     */
    public static synchronized NettyClientIntermediates getInstance() {
        // The method is synchronized, so two threads cannot each create an instance.
        if(sInsance==null){
            sInsance = new NettyClientIntermediates();
        }
        return sInsance;
    }

    /**
     * Created only by setOnStateListenerForUIThread; while it is null, events reach the thread
     * listener alone.
     */
    private Handler mHandler;
    private OnNettyClientStateListener mUIListener;

    /**
     * 链接成功
     */
    public void setClientChannelActive(){
        if(mListener!=null){
            mListener.onActive();
        }

        if(mHandler!=null){
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 链接断开
     */
    public void setClientChannelInActive(){
        if(mListener!=null){
            mListener.onInActive();
        }

        if(mHandler!=null){
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 异常
     */
    public void setClientException(Throwable cause){
        if(mListener!=null){
            mListener.onException(cause);
        }
        if(mHandler!=null){
            // The Throwable travels in msg.obj and is cast back in handleMessage under the same
            // code.
            Message msg = mHandler.obtainMessage(4, cause);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 心跳事件
     */
    public void setClientHeadBeat(IdleStateEvent event){
        if(mListener!=null){
            mListener.onHeadBeat(event);
        }
        if(mHandler!=null){
            Message msg = mHandler.obtainMessage(5, event);
            mHandler.sendMessage(msg);
        }
    }

    public void setClientResponseBuffer(byte[] buffer){

        if(mListener!=null){
            mListener.onResponseByte(buffer);
        }

        if(mHandler!=null){
            // The same array object goes to both listeners, and the thread listener runs first, so
            // any change it makes to the bytes is what the UI listener sees.
            Message msg = mHandler.obtainMessage(6, buffer);
            mHandler.sendMessage(msg);
        }

    }


    /**
     * 设置监听 针对于在线程中执行的
     */
    public void setOnStateLisntenerForThread(OnNettyClientStateListener listener){

        this.mListener = listener;

    }

    /**
     * 针对于ui 线程
     * @throws Exception 如果不是在主线程
     */
    public void setOnStateListenerForUIThread(final OnNettyClientStateListener listener) throws Exception {
        // Throws unless called on the main thread, so the Handler created below is bound to the
        // main looper.
        if(Looper.myLooper()!=Looper.getMainLooper()){
            throw  new Exception(" must set on ui Thread");
        }
        mUIListener = listener;

        if(mHandler==null){
            // Created once; later calls only swap mUIListener.
            mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The listener is read when each message is handled, so messages already
                    // queued go to the latest UI listener.
                    OnNettyClientStateListener listener = mUIListener;
                    switch (msg.what){
                        case 1:
                            listener.onActive();
                            break;
                        case 2:
                            listener.onInActive();
                            break;
                        case 4:
                            Throwable cause = (Throwable) msg.obj;
                            listener.onException(cause);
                            break;
                        case 5:
                            IdleStateEvent event = (IdleStateEvent) msg.obj;
                            listener.onHeadBeat(event);
                            break;

                        case 6:

                            byte[] buffer = (byte[]) msg.obj;
                            listener.onResponseByte(buffer);
                            break;
                    }
                }
            };
        }
    }


}
