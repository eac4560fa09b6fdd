/*
 * A radio button that, once bound to a fragment, toggles that fragment's visibility on each click
 * and swaps its right-hand arrow between up and down to match. After toggling, it walks its
 * parent's children and hides the fragments of sibling SelectTypeRadioButtons that come before it.
 * bind must be called first: until then clicks do nothing and no arrow is drawn.
 */
package opg.hongkouandroidapp.widget.view

import android.content.Context
import android.support.v4.app.FragmentManager
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RadioButton

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.putuoandroidapp.specify.R

/**
 * 绑定Fragment并在点击时切换其显示状态的RadioButton
 */
class SelectTypeRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RadioButton(context, attrs, defStyleAttr) {
    private var containerId = 0
    var mBindFragment: BaseSupportFragment? = null
    var mFragmentManager: FragmentManager? = null
    var hasArrowIcom = false

    init {
        setOnClickListener {
            // Clicks are ignored until both the fragment and the manager are set, and bind sets
            // them together.
            if (mBindFragment != null && mFragmentManager != null) {
                if (!mBindFragment!!.isSupportVisible) {
                    mBindFragment!!.show(containerId, mFragmentManager)
                    setArrowUp()
                } else {
                    mBindFragment!!.hide(mFragmentManager)
                    setArrowDown()
                }
                if (getParent() is ViewGroup) {
                    val viewGroup = getParent() as ViewGroup
                    val childCount = viewGroup.childCount
                    // Only siblings placed before this button are hidden. The loop stops on
                    // reaching this button, and it also stops at the first earlier sibling with no
                    // bound fragment, which leaves any bound siblings after that one untouched.
                    for (i in 0..childCount - 1) {
                        val childAt = viewGroup.getChildAt(i)
                        if (childAt is SelectTypeRadioButton) {
                            val theOtherSelectTypeRadioButton = childAt
                            if (theOtherSelectTypeRadioButton.mBindFragment == null) {
                                break
                            }
                            if (childAt == this) {
                                break
                            }
                            theOtherSelectTypeRadioButton.mBindFragment!!.hide(mFragmentManager)
                            theOtherSelectTypeRadioButton.setArrowDown()
                        }
                    }
                }

            }
        }
    }

    private fun setArrowDrawablesRight(drawableID: Int) {
        var right = resources.getDrawable(drawableID)
        val rightWidth = context.resources.getDimensionPixelSize(R.dimen.select_type_arrow_width)
        val rightHeight = context.resources.getDimensionPixelSize(R.dimen.select_type_arrow_height)
        // setCompoundDrawables draws the drawable at its own bounds, so the bounds are fixed here
        // to the arrow dimensions.
        right.setBounds(0, 0, rightWidth, rightHeight)
        setCompoundDrawables(null, null, right, null)
    }

    fun setArrowUp() {
        if (hasArrowIcom) {
            setArrowDrawablesRight(R.drawable.arrow_up)
        }
    }


    fun setArrowDown() {
        if (hasArrowIcom) {
            setArrowDrawablesRight(R.drawable.arrow_down)
        }
    }


    /**
     * 绑定fragment
     */
    fun bind(bindFragment: BaseSupportFragment, fragmentManager: FragmentManager, containerId: Int) {
        mBindFragment = bindFragment
        mFragmentManager = fragmentManager
        this.containerId = containerId
        // Because the arrow flag is turned on here, setArrowUp and setArrowDown do nothing for
        // unbound buttons unless hasArrowIcom is set directly.
        hasArrowIcom = true
    }
}
