/*
 * Insertion-ordered parameter map read by ApiRequest, so parameters reach the query string or form
 * body in the order they were put. Each value says whether it belongs in the POST body.
 */
package com.sybelio.network.api;

import java.util.LinkedHashMap;

/**
 * ApiParam 参数表，在ApiRequest中由buildParameter()方法生成
 */
@Deprecated
public class ApiParamMap extends LinkedHashMap<String, ApiParamMap.ParamData> {

	private static final long serialVersionUID = -1186869703763747225L;

	public static class ParamData {
		public String value;
		public boolean isPostData;
		public boolean needSig;

		public ParamData(String p_value, boolean p_isPostData, boolean p_needSig) {
			value = p_value;
			isPostData = p_isPostData;
			needSig = p_needSig;
		}
		
		/**
		 * needSig defaults to true here; the one-argument constructor also defaults isPostData to
		 * true, so a bare value goes to the form body under a POST method.
		 */
		public ParamData(String p_value, boolean p_isPostData) {
			value = p_value;
			isPostData = p_isPostData;
			needSig = true;
		}
		
		public ParamData(String p_value) {
			this(p_value, true);
		}

	}
}
