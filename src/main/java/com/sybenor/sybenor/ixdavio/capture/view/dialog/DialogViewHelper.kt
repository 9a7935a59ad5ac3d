/*
 * Wraps a dialog's content view so callers can set text, colors, images, listeners, progress and
 * visibility on its child views by id. Every method finds its view through getView. That method
 * reuses a weakly cached view when one is still held and otherwise calls findViewById, caching the
 * view only if one is found. Most setters then check the view's type and do nothing when it does
 * not match. The dialog given to setCommonDialog is used only for dismissal, so it must be set
 * before dismissDialog or a dismissing click for the dialog to close.
 */
package com.sybenor.sybenor.ixdavio.capture.view.dialog

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import java.lang.ref.WeakReference

class DialogViewHelper(view: View) {

    private var mCommonDialog: CommonDialog? = null
    private var mContentView: View = view
    // Views already looked up, held weakly by id
    private var mViews: SparseArray<WeakReference<View>> = SparseArray()

    fun getCommonDialog(): CommonDialog? {
        return mCommonDialog
    }

    fun setCommonDialog(dialog: CommonDialog?) {
        this.mCommonDialog = dialog
    }

    fun getContentView(): View {
        return mContentView
    }

    /**
     * Uses the cached view while its weak reference still holds one. If that view has been
     * collected, it is looked up again under the content view and cached again.
     */
    fun <T : View> getView(@IdRes viewId: Int): T {
        val reference = mViews[viewId]
        var view: View? = null
        if (reference != null) {
            view = reference.get()
        }
        if (view == null) {
            view = mContentView.findViewById<View>(viewId)
            if (view != null) {
                mViews.put(viewId, WeakReference(view))
            }
        }
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence) {
        val view = getView<View>(viewId)
        if (view is TextView) {
            // Empty text hides the view with GONE, so it takes no layout space. Non-empty text
            // makes it visible again.
            if (text.isEmpty()) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
            }
            view.typeface = Typeface.MONOSPACE
            view.text = text
        }
    }

    fun setTextColor(@IdRes viewId: Int, clr: ColorStateList) {
        val view = getView<View>(viewId)
        if (view is TextView) {
            view.setTextColor(clr)
        }
    }

    fun setTextColor(@IdRes viewId: Int, @ColorInt clr: Int) {
        val view = getView<View>(viewId)
        if (view is TextView) {
            view.setTextColor(clr)
        }
    }

    fun setImageDrawable(@IdRes viewId: Int, drawable: Drawable) {
        val imageView = getView<View>(viewId)
        if (imageView is ImageView) {
            imageView.setImageDrawable(drawable)
        }
    }

    fun setImageBitmap(@IdRes viewId: Int, bm: Bitmap) {
        val imageView = getView<View>(viewId)
        if (imageView is ImageView) {
            imageView.setImageBitmap(bm)
        }
    }

    fun loadImage(@IdRes viewId: Int, loader: CommonImageLoader) {
        val imageView = getView<View>(viewId)
        if (imageView is ImageView) {
            // The loader receives its own stored path, which may be null.
            loader.loadImage(imageView, loader.getImagePath())
        }
    }

    fun addTextChangedListener(@IdRes viewId: Int, watcher: TextWatcher) {
        val view = getView<View>(viewId)
        if (view is EditText) {
            view.addTextChangedListener(watcher)
        }
    }

    fun dismissDialog() {
        if (mCommonDialog != null) {
            mCommonDialog!!.dismiss()
        }
    }

    fun getText(@IdRes viewId: Int): String {
        val view = getView<View>(viewId)
        if (view is TextView) {
            return view.text.toString()
        }
        // A view that is not a TextView yields an empty string.
        return ""
    }

    fun setOnClickListener(@IdRes viewId: Int, listener: View.OnClickListener) {
        val view = getView<View>(viewId)
        // Unlike the setters above, this has no type check, because any View can take a click
        // listener.
        view.setOnClickListener(listener)
    }

    fun setOnClickListenerWithDismiss(@IdRes viewId: Int, listener: View.OnClickListener) {
        val view = getView<View>(viewId)
        // The caller's listener runs first and the dialog is dismissed afterwards. If no dialog is
        // set, only the listener runs.
        view.setOnClickListener { _ ->
            listener.onClick(view)
            if (mCommonDialog != null) {
                mCommonDialog!!.dismiss()
            }
        }
    }

    fun setProgress(viewId: Int, progress: Int) {
        val view = getView<View>(viewId)
        if (view is ProgressBar) {
            view.progress = progress
        }
    }

    fun setVisible(@IdRes viewId: Int, visible: Boolean) {
        val view = getView<View>(viewId)
        // GONE frees the view's layout space, while setInvisible uses INVISIBLE, which keeps that
        // space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setInvisible(@IdRes viewId: Int, visible: Boolean) {
        val view = getView<View>(viewId)
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
