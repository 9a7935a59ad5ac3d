package com.sybenor.sybenor.base.bean;

import java.io.Serializable;

/**
 * Base of the typed replies of the backend. The envelope's own fields (success, errorCode, info,
 * errorData, data) are read into RawRespBody and then RespBody by RequestUtils; a subclass is the
 * "data" part, so this class holds no fields that could clash with a subclass's (some declare
 * "info").
 */
public class BaseResponseBody implements Serializable {
}
