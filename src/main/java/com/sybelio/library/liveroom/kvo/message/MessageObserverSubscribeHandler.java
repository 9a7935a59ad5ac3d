/*
 * Dispatches MessageData to BaseMessageObserverSubscribe instances grouped by message type string.
 * Registering an instance makes this handler its sender. Whatever the instance posts comes back
 * through handleMessage(Message). For any non-zero what, that method looks up the instances for
 * the message's whatType and offers the message to each in turn until one returns true. A what of
 * zero instead carries an ObserverSubscribeData whose msg asks to clear every instance's pending
 * queue or to destroy them all.
 */
package com.sybelio.library.liveroom.kvo.message;

import android.os.Message;

import com.sybelio.library.liveroom.support.handler.AbstractHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageObserverSubscribeHandler extends AbstractHandler {

    public static final String TAG = "MessageObserverSubscribe";
    private static final int MSG_ZERO = 0;
    private static final int MSG_UNREGISTER_ALL = -10002;//取消订阅
    private static final int MSG_DESTROY = -10003;//销毁
    /**
     * Maps each whatType to its registered instances. It holds lists because several instances may
     * share one type, and each is offered the message.
     */
    private final Map<String,List<BaseMessageObserverSubscribe>> keyWhatAdapterList = new HashMap<>();

    public MessageObserverSubscribeHandler(boolean isSingle) {
        super(isSingle);
    }

    /**
     * Only discards pending subscription requests; subscriptions already applied are untouched.
     */
    private void unsubscribeAllbserverQueue(){
        for(String key : keyWhatAdapterList.keySet()){
            //noinspection rawtypes
            List<BaseMessageObserverSubscribe> messageAdapterList = keyWhatAdapterList.get(key);
            if (messageAdapterList == null){
                continue;
            }
            for (int i =0;i<messageAdapterList.size();i++){
                BaseMessageObserverSubscribe messageAdapter = messageAdapterList.get(i);
                if (messageAdapter != null){
                    messageAdapter.unsubscribeObserverQueue();
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Zero can serve as the control code because getMessageWhat hands out numbers starting at
        // 1.
        if (MSG_ZERO != msg.what) {
            // noinspection unchecked
            handleMessage(msg.what,(MessageData)msg.obj);
        } else {
            Object data = msg.obj;
            if (data != null && data instanceof BaseMessageObserverSubscribe.ObserverSubscribeData) {
                BaseMessageObserverSubscribe.ObserverSubscribeData sunData = (BaseMessageObserverSubscribe.ObserverSubscribeData) data;
                // Any other msg value in a control payload is ignored.
                if (MSG_UNREGISTER_ALL == sunData.msg) {
                    unsubscribeAllbserverQueue();
                }else if(MSG_DESTROY == sunData.msg){
                    onDestroy();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroys every registered instance before the base cleanup. The map itself is not
        // cleared, so the instances stay registered.
        for(String key : keyWhatAdapterList.keySet()){
            //noinspection rawtypes
            List<BaseMessageObserverSubscribe> messageAdapterList = keyWhatAdapterList.get(key);
            if (messageAdapterList == null){
                continue;
            }
            for (int i =0;i<messageAdapterList.size();i++){
                BaseMessageObserverSubscribe messageAdapter = messageAdapterList.get(i);
                if (messageAdapter != null){
                    messageAdapter.onDestroy();
                }
            }
        }
        super.onDestroy();
    }

    //注册订阅信息
    public void registerMessageObsercerSubscribe(BaseMessageObserverSubscribe messageAdapter){
        // The list is not checked for duplicates, so an instance added twice is offered each
        // message twice.
        String whatType = messageAdapter.messageWhatType();
        List<BaseMessageObserverSubscribe> messageAdapterList = keyWhatAdapterList.get(whatType);
        if (messageAdapterList == null){
            messageAdapterList = new ArrayList<>();
            keyWhatAdapterList.put(whatType,messageAdapterList);
        }
        // The instance's send methods do nothing until this is set, since each one checks
        // messageObserver first.
        messageAdapter.setMessageObserver(this);
        messageAdapterList.add(messageAdapter);
    }

    @SuppressWarnings("rawtypes")
    public void handleMessage(int what,MessageData data) {
        // A message without a whatType, or whose type has no registered instances, is dropped.
        if (data != null && data.whatType != null){
            //noinspection rawtypes
            List<BaseMessageObserverSubscribe> messageAdapterList = keyWhatAdapterList.get(data.whatType);
            if (messageAdapterList == null){
                return;
            }
            for (int i =0;i<messageAdapterList.size();i++){
                BaseMessageObserverSubscribe messageAdapter = messageAdapterList.get(i);
                if (messageAdapter != null){
                    //noinspection unchecked
                    if (messageAdapter.handleMessage(what,data)){
                        return;
                    }
                }
            }
        }
    }

    public void sendMessage(MessageData messageData, int msg) {
        // Casting to Object selects another sendMessage overload instead of calling this method
        // again.
        sendMessage((Object)messageData,msg);
    }

    public void sendMessageDelayed(MessageData messageData, int msg, long delay) {
        sendMessageDelayed((Object)messageData,msg,delay);
    }

    public void unsubscribeAll(){
    }

    public void onDestroySelf(){}
}
