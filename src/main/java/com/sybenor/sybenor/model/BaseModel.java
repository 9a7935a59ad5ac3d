package com.sybenor.sybenor.model;

/**
 * Base of the study page's view rows that are built by the app rather than read from a reply.
 */
public class BaseModel extends BaseObject {
}
