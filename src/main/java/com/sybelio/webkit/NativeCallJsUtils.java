/*
 * Turns a NativeCallJsFunctionName and parameters into a guarded JavaScript call and runs it in a
 * WebView or in any object whose evaluateJavascript or loadUrl methods can be reached by
 * reflection. composeFunctionName wraps the call in typeof checks for every dotted prefix of the
 * name, so a missing object or function skips the call instead of throwing. invokeJsFunction tries
 * evaluateJavascript first. For a WebView it then falls back to PrivateApiBridgeMode and then to a
 * javascript: URL; for other objects it falls back directly to loadUrl.
 */
package com.sybelio.webkit;

import android.webkit.WebView;

import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ReflectionUtils;
import com.sybelio.utils.Utils;

public final class NativeCallJsUtils {
	
	private static YrLogger sLogger = new YrLogger(NativeCallJsUtils.class.getSimpleName()); 
	
	private NativeCallJsUtils() {
	}
	
	/**
	 * Varargs form; passes null as nativeInfo.
	 */
	public static void invokeJsFunction(Object webObject, NativeCallJsFunctionName jsFunction, Object... params) {
		invokeJsFunction(webObject,jsFunction,params,null);
	}
	
	public static void invokeJsFunction(Object webObject, NativeCallJsFunctionName jsFunction, Object[] params, String nativeInfo) {
		if (webObject == null) {
			return;
		}
		String invokeFunction = composeFunctionName(jsFunction, params,nativeInfo);
		sLogger.i("invokeFunction = " + invokeFunction);
		
		if (webObject instanceof WebView) {
			try {
				((WebView) webObject).evaluateJavascript(invokeFunction, null);
			} catch (Exception e) {
				try {
					// Second attempt after evaluateJavascript throws; if this also throws, the
					// script runs as a javascript: URL.
					new PrivateApiBridgeMode().onNativeToJsMessageAvailable((WebView) webObject, invokeFunction);
				} catch (Exception ee) {
					ee.printStackTrace();
					((WebView) webObject).loadUrl(generateJsFunction(invokeFunction));
				}
			}
			
		} else {
			try {
				// Non-WebView objects are called by method name through ReflectionUtils; if both
				// calls throw, the error is only printed.
				ReflectionUtils.revokeMethod(webObject, "evaluateJavascript", invokeFunction, null);
			} catch (Exception e) {
				try {
					ReflectionUtils.revokeMethod(webObject, "loadUrl", generateJsFunction(invokeFunction));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		
	}
	
	private static String composeFunctionName(NativeCallJsFunctionName jsFunction, Object[] params,String nativeInfo){
		String paramsStr = "";
		// Strings go through Utils.quote, everything else through string concatenation, so ["a",
		// 3] gives the quoted a followed by ",3", and a null element becomes null.
		if (!Utils.isArrayEmpty(params)) {
			if(params[0] instanceof String){
				paramsStr = paramsStr + Utils.quote(params[0].toString());
			}else{
				paramsStr = paramsStr + params[0];
			}
			for (int i = 1; i < params.length; i++) {
				if(params[i] instanceof String){
					paramsStr = paramsStr + "," + Utils.quote(params[i].toString());
				}else{
					paramsStr = paramsStr + "," + params[i];
				}
			}
		}
		StringBuffer temp = new StringBuffer("");
		StringBuffer temp2 = new StringBuffer("");
		String judgeFunctionName = "";
		// With no variable name the call and the check use the bare function name.
		if(Utils.isStringEmpty(jsFunction.getJsVarName())){
			judgeFunctionName = jsFunction.getFunctionName();
			temp2.append(jsFunction.getFunctionName()).append("(").append(paramsStr).append(")");
		}else{
			judgeFunctionName = jsFunction.getJsVarName() + "." + jsFunction.getFunctionName();
			temp2.append(jsFunction.getJsVarName()).append(".").append(jsFunction.getFunctionName()).append("(").append(paramsStr).append(")");
		}
		if(!Utils.isStringEmpty(judgeFunctionName)){
			// Example: var "app", function "notify", params [1] gives if (typeof app!="undefined"
			// && typeof app.notify!="undefined"){app.notify(1)}.
			String[] eachName = judgeFunctionName.split("\\.");
			for(int i=0;i<eachName.length;i++){
				StringBuffer tempStr = new StringBuffer("");
				for(int j=0;j<=i;j++){
					tempStr.append(eachName[j]);
					if(j<i){
						tempStr.append(".");
					}
				}
				temp.append("typeof ").append(tempStr).append("!=\"undefined\"");
				if(i<eachName.length-1){
					temp.append(" && ");
				}
			}
		}
		temp.append("){");
		temp.append(temp2).append("}");
		StringBuffer js = new StringBuffer("");
		js.append("if (").append(temp);
		sLogger.d(js.toString());
		return js.toString();
	}
	
	private static String generateJsFunction(String functionString) {
		StringBuffer buffer = new StringBuffer();
		// Wraps the script in an immediately invoked function so it can run as a javascript: URL.
		buffer.append("javascript:(function(){").append(functionString).append("})()");
		return buffer.toString();
	}
	
	/**
	 *  some browser don't contains the class CustomEvent, so we should inject a new CustomEvent Class for it.
	*/
	public static void injectionTriggerFunction(WebView webView){
		// The polyfill replaces window.CustomEvent only when constructing one throws; if
		// evaluateJavascript throws, the script is loaded as a javascript: URL instead.
		StringBuffer buffer = new StringBuffer();
		buffer.append("!function(){try{new window.CustomEvent(\"T\")}catch(a){var b=function(a,b){b=b||{bubbles:!1,cancelable:!1,detail:void 0};var c=document.createEvent(\"CustomEvent\");return c.initCustomEvent(a,b.bubbles,b.cancelable,b.detail),c};b.prototype=window.Event.prototype,window.CustomEvent=b}}();");
		try {
			webView.evaluateJavascript(buffer.toString(), null);
		} catch (Exception exception) {
			exception.printStackTrace();
			webView.loadUrl(new StringBuilder().append("javascript:").append(buffer).toString());
		}
	}
	
}
