/*
 * Marks the logic half of a live-room feature (AbstractLogic): the part that holds the feature's
 * state and observers, apart from its views.
 */
package com.sybelio.library.liveroom.manager.feature.logic;

public interface ILogic {
}
