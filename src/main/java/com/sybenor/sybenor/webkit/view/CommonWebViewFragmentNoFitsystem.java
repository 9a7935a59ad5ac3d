/*
 * Variant of CommonWebViewFragment that only swaps in the no-fit layout. newInstance stores the
 * URL under the load_url argument key.
 */
package com.sybenor.sybenor.webkit.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybenor.sybenor.R;

public class CommonWebViewFragmentNoFitsystem  extends CommonWebViewFragment {
    /**
     * Sets only load_url; no other fragment arguments are filled in.
     */
    public static CommonWebViewFragmentNoFitsystem newInstance(String url){
        Bundle args = new Bundle();
        args.putString("load_url", url);
        CommonWebViewFragmentNoFitsystem fragment = new CommonWebViewFragmentNoFitsystem();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_webview_fragment_no_fit, container, false);
    }
}
