/*
 * Listens for three socket message types and routes each to the matching showView overload of the
 * encourage feature. bindingObserver registers the types. handleMessage converts the generic wire
 * message into its typed form with SocketSupport.fixedValue before passing it on. A message that
 * does not convert to its class is dropped.
 */
package com.sybelio.library.liveroom.os.three.feature.encourage;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.EncouragePraiseGroup;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStoveEncourageP2P;
import com.sybelio.library.liveroom.os.socket.kodec.SmallStovePraiseP2P;

public class EncourageObserver extends AbstractCourseObserverAll<EncourageFeature, MsgType>
{

	public EncourageObserver(EncourageFeature observerHandle)
	{
		super(observerHandle);
	}

	@Override
	public void bindingObserver(Context context)
	{
		bindingMsgType(MsgType.ENCOURAGE_PRAISE_GROUP_BROADCAST);
		bindingMsgType(MsgType.SMALL_STOVE_PRAISE_P2P);
		bindingMsgType(MsgType.SMALL_STOVE_ENCOURAGE_P2P);
	}

	@Override
	public void handleMessage(MsgType msgType, EncourageFeature observerHandle, Message<?, ?> message, MessageData<MsgType> messageData)
	{
		switch (msgType)
		{
			case ENCOURAGE_PRAISE_GROUP_BROADCAST:
				LiveLog.i("KVO::EncourageObserver", "ENCOURAGE_PRAISE_GROUP_BROADCAST Handler");
				// A null result means the message did not yield this type, so nothing is shown.
				EncouragePraiseGroup data = SocketSupport.fixedValue(message, EncouragePraiseGroup.class);
				if (null == data)
				{
					return;
				}
				observerHandle.showView(data);
				break;
			case SMALL_STOVE_PRAISE_P2P:
				LiveLog.i("KVO::EncourageObserver", "SMALL_STOVE_PRAISE_P2P Handler");
				SmallStovePraiseP2P smallStovePraiseP2P = SocketSupport.fixedValue(message, SmallStovePraiseP2P.class);
				// Both the converted data and the feature must be non-null before the view is
				// shown.
				if (smallStovePraiseP2P != null && observerHandle != null)
				{
					observerHandle.showView(smallStovePraiseP2P);
				}
				break;
			case SMALL_STOVE_ENCOURAGE_P2P:
				LiveLog.i("KVO::EncourageObserver", "SMALL_STOVE_ENCOURAGE_P2P Handler");
				SmallStoveEncourageP2P smallStoveEncourageP2P = SocketSupport.fixedValue(message, SmallStoveEncourageP2P.class);
				if (smallStoveEncourageP2P != null && observerHandle != null)
				{
					observerHandle.showView(smallStoveEncourageP2P);
				}
				break;
			// Any other message type reaching this observer is ignored.
			default:
				break;
		}

	}

}
