package com.sybelio.library.base_native;

public final class R {

	private R() { 
	}
}
