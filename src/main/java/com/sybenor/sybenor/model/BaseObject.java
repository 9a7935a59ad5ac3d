package com.sybenor.sybenor.model;

import java.io.Serializable;

/**
 * Base of the app's data models: they are filled from JSON by Gson and handed between screens
 * as Serializable extras.
 */
public class BaseObject implements Serializable {
}
