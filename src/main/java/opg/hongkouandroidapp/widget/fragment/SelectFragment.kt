/*
 * Shows a list of ISelectData items and lets the user pick one, either as a titled page or as a
 * bare overlay on a mask background. newInstance packs the list, the optional preselected item and
 * the optional title into the arguments bundle, and onActivityCreated reads them back with the
 * same companion keys. Rows are bound by SlimAdapter, which marks the row whose title matches the
 * preselected item. A tap either goes to the listener or, when none is set, is returned as the
 * fragment result before going back.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import net.idik.lib.slimadapter.SlimAdapter

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.putuoandroidapp.specify.R

class SelectFragment : BaseSupportFragment() {

    companion object {

        /**
         * These keys are shared by newInstance, onActivityCreated and the result bundle, so a
         * caller reading the result must use selectedDataKey.
         */
        val pageTitleKey
            get() = "pageTitle"

        val selectDataListKey
            get() = "selectDataList"

        val selectedDataKey
            get() = "selectedData"


        /**
         * A null selectedData or title is simply not stored, so the later getParcelable or
         * getString lookup yields null and the fragment takes its no-selection or overlay path.
         */
        fun newInstance(
            selectDataList: ArrayList<ISelectData>,
            selectedData: ISelectData? = null,
            title: String? = null
        ): SelectFragment {
            return SelectFragment().apply {
                arguments = Bundle().apply {
                    title?.also { putString(pageTitleKey, it) }
                    selectedData?.also { putParcelable(selectedDataKey, selectedData) }
                    putParcelableArrayList(selectDataListKey, selectDataList)
                }
            }
        }
    }

    /**
     * Items must be Parcelable so they can travel in the arguments and result bundles; getTitle is
     * both the row text and the value used to match the selection.
     */
    interface ISelectData: Parcelable {

        fun getTitle(): String

    }

    interface SelectListener {

        fun onDataSelected(data: ISelectData)

    }

    /**
     * These are read in onActivityCreated, so they must be assigned by then or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topBar: View
    lateinit var rootLayout: View
    lateinit var problemTypeList: RecyclerView

    override fun getContentRes(): Int {
        return R.layout.fragment_problem_type
    }

    lateinit var selectDataList: ArrayList<ISelectData>

    var selectedData: ISelectData? = null

    /**
     * Its value at tap time decides between the callback path and the fragment-result path.
     */
    var listener: SelectListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val title = arguments?.getString(pageTitleKey)
        if (title == null) {
            // Without a page title the list is shown as an overlay on a mask background
            topBar.visibility = View.GONE
            rootLayout.setBackgroundColor(context!!.resources.getColor(R.color.mask_bg))
        } else {
            setPageTitle(title)
        }

        selectedData = arguments?.getParcelable(selectedDataKey)

        // A missing list falls back to an empty one, so the page shows no rows rather than
        // failing.
        selectDataList = arguments?.getParcelableArrayList(selectDataListKey) ?: ArrayList()

        problemTypeList.layoutManager = LinearLayoutManager(context)

        SlimAdapter.create()
            .register<ISelectData>(R.layout.item_select_type_list) { data, injector ->
                injector
                    .text(R.id.select_type_text, data.getTitle())
                    .also {
                        // Matching is by title, so if the preselected title is "A", every row
                        // titled "A" shows the marker.
                        if (selectedData != null  && selectedData!!.getTitle() == data.getTitle()) {
                            it.visible(R.id.img_selector)
                        } else {
                            it.gone(R.id.img_selector)
                        }
                    }
                    .clicked(R.id.item_line) {
                        // Without a listener the choice is returned as the fragment result
                        if (listener == null) {
                            val res = Bundle()

                            res.putParcelable(selectedDataKey, data)
                            // The result is set before goBack so it is in place when the fragment
                            // leaves.
                            setFragmentResult(Activity.RESULT_OK, res)
                            goBack()
                        } else {
                            listener!!.onDataSelected(data)
                        }
                    }

            }
            .attachTo(problemTypeList)
            .updateData(selectDataList)
    }
}
