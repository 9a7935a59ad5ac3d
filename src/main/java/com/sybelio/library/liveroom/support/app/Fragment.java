/*
 * A plain subclass of the androidx Fragment that adds no members.
 */
package com.sybelio.library.liveroom.support.app;

public class Fragment extends  androidx.fragment.app.Fragment{
}
