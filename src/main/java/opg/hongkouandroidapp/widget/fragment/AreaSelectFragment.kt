/*
 * Shows a single-choice list of areas passed in through the arguments and returns the tapped area
 * to the caller. Everything is built once in onActivityCreated from the arguments "title",
 * "areaId" and "areaBeanList", and nothing is fetched. The row whose id equals areaId shows a
 * selection mark. Tapping a row sets a RESULT_OK result holding that AreaBean as a Parcelable
 * under "AreaBean", then goes back.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.AreaBean
import opg.putuoandroidapp.specify.R

class AreaSelectFragment : BaseSupportFragment() {


    lateinit var problemTypeList: RecyclerView
    lateinit var areaBeanList: List<AreaBean>
    var areaId = ""

    override fun getContentRes(): Int {
        return R.layout.fragment_problem_type
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setPageTitle(arguments?.getString("title"))

        // arguments is dereferenced with !!, so the fragment must be created with an arguments
        // bundle.
        areaId = arguments!!.getString("areaId")

        var bundleList = arguments?.getSerializable("areaBeanList")

        // With no list argument the adapter gets an empty list and shows no rows.
        if (bundleList == null) {

            areaBeanList = emptyList()

        } else {
            areaBeanList = bundleList as MutableList<AreaBean>

        }
        problemTypeList.layoutManager = LinearLayoutManager(context)

        SlimAdapter.create()
                .register<AreaBean>(R.layout.item_select_type_list, object : SlimInjector<AreaBean> {
                    override fun onInject(bean: AreaBean, injector: IViewInjector<*>) {

                        injector.text(R.id.select_type_text, bean.name)

                        // Ids are compared as strings, so only an exact match shows the mark; an
                        // empty areaId marks nothing unless an area's id is also empty.
                        if (areaId == bean.id) {
                            injector.visible(R.id.img_selector)
                        } else {
                            injector.gone(R.id.img_selector)

                        }

                        // The result is set before goBack so that it is already in place when this
                        // fragment is popped.
                        injector.clicked(R.id.item_line) {

                            val bundle = Bundle()
                            bundle.putParcelable("AreaBean", bean)
                            setFragmentResult(Activity.RESULT_OK, bundle)

                            goBack()
                        }

                    }
                })
                .attachTo(problemTypeList)
                .updateData(areaBeanList)


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        fun newInstance(bundle: Bundle): AreaSelectFragment {
            val fragment = AreaSelectFragment()
            fragment.arguments = bundle
            return fragment
        }

    }
}
