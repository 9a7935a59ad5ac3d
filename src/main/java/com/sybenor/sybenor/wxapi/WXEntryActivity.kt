/*
 * Handles callbacks from WeChat and turns the text they carry into a URI that AppRouter opens
 * inside the app. Requests of type 4 carry the URI in the message's messageExt, and responses of
 * type 19 carry it in extMsg. The activity finishes after each callback, whether or not a route
 * was opened.
 */
package com.sybenor.sybenor.wxapi

import android.net.Uri
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.sybelio.library.share.weixin.WXCallbackActivity
import com.sybenor.sybenor.arouter.AppRouter

class WXEntryActivity: WXCallbackActivity() {
    override fun onReq(baseReq: BaseReq?) {
        super.onReq(baseReq)
        // 4: message shown from WeChat
        if (baseReq!=null && baseReq.type == 4 && baseReq is ShowMessageFromWX.Req){
            // messageExt may be null; in that case openUri receives a null Uri instead of a parsed
            // one.
            val messageExt = baseReq.message.messageExt
            AppRouter.getInstance().openUri(this, messageExt?.let { Uri.parse(it) })
        }
        finish()
    }
    override fun onResp(baseResp: BaseResp?) {
        // 19: mini program launch response
        if (baseResp!=null && baseResp.type == 19 && baseResp is WXLaunchMiniProgram.Resp) {
            // extMsg is parsed as given, with no empty check before routing.
            val extMsg = baseResp.extMsg
            AppRouter.getInstance().openUri(this, Uri.parse(extMsg))
        }
        finish()
    }
}
