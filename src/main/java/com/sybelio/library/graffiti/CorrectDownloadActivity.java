package com.sybelio.library.graffiti;

/**
 * The drawing page as opened by name from a page's takeCanvasPanel: the picture given by url is
 * fetched and drawn on as in CorrectActivity.
 */
public class CorrectDownloadActivity extends CorrectActivity {
}
