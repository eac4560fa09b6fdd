/*
 * Wraps an existing view in a FrameLayout and shows exactly one of its state views at a time:
 * content, loading, error, empty or custom. The Builder puts the PageLayout into the target's
 * parent at the target's old position, moves the target into it as the content view, and then
 * inflates hidden default empty, error and loading views. The showContent, showLoading, showError
 * and showEmpty calls all go through updateState, which switches visibilities on the main thread.
 * Call attachTo before build, or the returned layout has no children and no parent.
 */
package com.base.module.widget.pagelayout

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import opg.putuoandroidapp.specify.R

class PageLayout : FrameLayout {

    /**
     * Called by the error view's retry text when it is clicked; the Builder sets up that click
     * handler.
     */
    interface OnRetryClickListener {
        /**
         * 当点击重试按钮的时候
         */
        fun onRetryClick()
    }

    /**
     * Holds the last state passed to applyState; it starts as CONTENT_TYPE.
     */
    private var state: State = State.CONTENT_TYPE

    enum class State {
        EMPTY_TYPE
        , LOADING_TYPE
        , ERROR_TYPE
        , CONTENT_TYPE
        , CUSTOM_TYPE
    }


    /**
     * Each state view stays null until the Builder assigns it, and applyState skips any that are
     * null.
     */
    private var emptyView: View? = null
    private var errorView: View? = null
    private var loadingView: View? = null
    private var contentView: View? = null
    private var customView: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * View visibility must be changed on the UI thread. From any other thread the change is posted
     * to the view's queue, so the views and the state field update only later.
     */
    private fun updateState(state: State) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyState(state)
        } else {
            post { applyState(state) }
        }
    }

    /**
     * Makes the view that matches the state VISIBLE and sets every other non-null view to GONE.
     * For example, LOADING_TYPE shows loadingView and hides the content, error, empty and custom
     * views.
     */
    private fun applyState(state: State) {
        this.state = state
        loadingView?.visibility = if (state == State.LOADING_TYPE) {
            VISIBLE
        } else {
            GONE
        }
        contentView?.visibility = if (state == State.CONTENT_TYPE) {
            VISIBLE
        } else {
            GONE
        }
        errorView?.visibility = if (state == State.ERROR_TYPE) {
            VISIBLE
        } else {
            GONE
        }
        emptyView?.visibility = if (state == State.EMPTY_TYPE) {
            VISIBLE
        } else {
            GONE
        }
        customView?.visibility = if (state == State.CUSTOM_TYPE) {
            VISIBLE
        } else {
            GONE
        }
    }


    /**
     * Shows content of original.
     */
    fun showContent() {
        updateState(State.CONTENT_TYPE)
    }


    fun showLoading() {
        updateState(State.LOADING_TYPE)
    }

    fun showError() {
        updateState(State.ERROR_TYPE)
    }

    fun showEmpty() {
        updateState(State.EMPTY_TYPE)
    }

    /**
     * A builder pattern to ensure that the [PageLayout] is constructed as expected.
     */
    class Builder(private var context: Context) {
        /**
         * Created with the Builder's first context, before attachTo replaces that context. The
         * inflater below also uses this first context.
         */
        private var layout: PageLayout = PageLayout(context)
        private var emptyText: TextView? = null
        private var errorText: TextView? = null
        private var errorRetryText: TextView? = null
        private var loadingText: TextView? = null
        private var retryListener: OnRetryClickListener? = null
        private var inflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Inflates a default only for a slot that is still null, so a view set earlier is kept.
         */
        private fun addMissingViews() {
            if (layout.emptyView == null) {
                initEmptyView()
            }
            if (layout.errorView == null) {
                initErrorView()
            }
            if (layout.loadingView == null) {
                initLoadingView()
            }
        }

        private fun initEmptyView() {
            // Passing the layout with attachToRoot false gives the inflated view FrameLayout
            // params without adding it; addView does that below.
            val emptyLayout = inflater.inflate(R.layout.layout_empty, layout, false)
            // The !! throws if layout_empty has no tv_page_empty.
            emptyText = emptyLayout.findViewById<TextView>(R.id.tv_page_empty)!!


            layout.emptyView = emptyLayout
            // Starts hidden until a show call selects it.
            layout.emptyView?.visibility = View.GONE
            layout.addView(layout.emptyView)
        }

        private fun initErrorView() {
            val errorLayout = inflater.inflate(R.layout.layout_error, layout, false)
            errorText = errorLayout.findViewById(R.id.tv_page_error)
            errorRetryText = errorLayout.findViewById(R.id.tv_page_error_retry)
            // retryListener is read when the click happens, so a listener set after inflation
            // still gets the click.
            errorRetryText?.setOnClickListener { retryListener?.onRetryClick() }

            layout.errorView = errorLayout
            layout.errorView?.visibility = View.GONE
            layout.addView(layout.errorView)
        }


        private fun initLoadingView() {
            val loadingLayout = inflater.inflate(R.layout.layout_loading, layout, false)
            loadingText = loadingLayout.findViewById(R.id.tv_page_loading)

            layout.loadingView = loadingLayout
            layout.loadingView?.visibility = View.GONE
            layout.addView(layout.loadingView)
        }


        /**
         * Specify target. Target could be:
         * - Fragment
         * - Activity
         * - Any view instance, ex. `TextView`
         */
        fun attachTo(target: Any): Builder {
            var root: ViewGroup? = null
            when {
            // Activity
                target is Activity -> {
                    context = target
                    // For an Activity, the root is the window's content frame, and its first child
                    // becomes the content view below.
                    root = target.findViewById<ViewGroup>(android.R.id.content)
                }
            // Fragment
                target is Fragment -> {
                    // Throws if the fragment has no activity, or if its view is null or its parent
                    // is not a ViewGroup.
                    context = target.activity!!
                    val view = target.view
                    root = view?.parent as ViewGroup
                }
            // Any view
                target is View -> {
                    context = target.context
                    try {
                        // If this cast fails with TypeCastException, root stays null, so the
                        // layout is added to no parent.
                        root = target.parent as ViewGroup
                    } catch (e: TypeCastException) {
                        // ignore
                    }
                }
            }

            // Keeps the target's slot. With root children [A, target, B], targetIndex becomes 1
            // and the layout is inserted where the target was. If the target is not found or there
            // is no root, targetIndex stays 0.
            val childCount = root?.childCount
            val contentView: View
            var targetIndex = 0
            if (target is View) {
                contentView = target
                if (childCount != null) {
                    for (i in 0..(childCount - 1)) {
                        if (root!!.getChildAt(i) === contentView) {
                            targetIndex = i
                            break
                        }
                    }
                }
            } else {
                // For an Activity or Fragment, the root's first child is taken as the content; the
                // !! throws if no root was found.
                contentView = root!!.getChildAt(0)
            }

            layout.contentView = contentView
            layout.removeAllViews()
            // A view can have only one parent, so the content must leave root before
            // layout.addView below.
            root?.removeView(contentView)
            val params = contentView.layoutParams
            // The layout reuses the content's own params, so it takes the content's size and place
            // in root.
            root?.addView(layout, targetIndex, params)
            layout.addView(contentView)
            // The defaults are added after the content, so in the FrameLayout they draw on top of
            // it.
            addMissingViews()
            return this
        }

        /**
         * Returns the configured [PageLayout].
         */
        fun build(): PageLayout {
            // Returns the same instance on every call.
            return layout
        }
    }
}
