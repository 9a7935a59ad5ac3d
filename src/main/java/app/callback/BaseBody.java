package app.callback;

import java.io.Serializable;

/**
 * Base of the JSON bodies that are passed between screens (as Parcelable in the subclasses). It
 * holds no state of its own.
 */
public class BaseBody implements Serializable {
}
