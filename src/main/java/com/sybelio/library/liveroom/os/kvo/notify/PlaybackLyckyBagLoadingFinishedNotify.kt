package com.sybelio.library.liveroom.os.kvo.notify

import com.sybelio.library.liveroom.kvo.message.MessageNotify

/**
 * 回放的抽奖资源加载完成的Notify
 */
interface PlaybackLyckyBagLoadingFinishedNotify:MessageNotify
