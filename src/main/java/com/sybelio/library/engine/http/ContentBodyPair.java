/*
 * Holds one named form field whose value may be any object, such as a string or a FileBody. Pairs
 * compare by name alone, so sorting a list orders the fields alphabetically by key.
 */
package com.sybelio.library.engine.http;

/**
 * 存储POST表单中value的内存格式,可以是字符串,也可以是文件等,由应用层传入合适的Object
 * 
 */
public class ContentBodyPair implements Comparable<ContentBodyPair> {
	/**
	 * key
	 */
	private String mName;

	/**
	 * value
	 */
	private Object mContentBody;

	public ContentBodyPair(String key, Object value) {
		mName = key;
		mContentBody = value;
	}

	public final Object getContentBody() {
		return mContentBody;
	}

	public final String getName() {
		return mName;
	}

	@Override
	public int compareTo(ContentBodyPair another) {
		return mName.compareTo(another.getName());
	}
}
