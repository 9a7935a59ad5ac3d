/*
 * Empty marker type that lets layout adapters act as the GreenAdapterObserver subject.
 */
package com.sybelio.library.liveroom.os.green.layout

interface GreenObserverCallBack
