/*
 * Shows the sensor types from the server as a titled single-choice page and returns the chosen one
 * to the caller. The currently chosen name arrives in the arguments under "title" and marks the
 * matching row. Rows are built once the response succeeds. A tap packs the tapped SensorTypeBean
 * into a result bundle under "SensorTypeBean", sets RESULT_OK and goes back.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import net.idik.lib.slimadapter.SlimAdapter

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.SensorTypeBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.putuoandroidapp.specify.R

class SensorTypeFragment : BaseSupportFragment() {

    companion object {

        /**
         * The bundle is stored as the arguments unchanged; onActivityCreated needs it to be
         * non-null.
         */
        fun newInstance(bundle: Bundle?): SensorTypeFragment {
            val fragment = SensorTypeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getContentRes(): Int {
        return R.layout.fragment_problem_type
    }

    lateinit var problemTypeList: RecyclerView


    /**
     * It defaults to empty, so with no prior choice no row is marked unless a type has an empty
     * name.
     */
    var selectedName:String = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setPageTitle("设备名称")
        // The "title" key carries the preselected type name, not the page title; a null arguments
        // bundle throws here.
        selectedName = arguments!!.getString("title")
        ApiClient.instance.kotlinService
            .getSensorType()
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseListBean<SensorTypeBean>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onSuccess(t: BaseListBean<SensorTypeBean>?) {
                    problemTypeList.layoutManager = LinearLayoutManager(context)

                    SlimAdapter.create()
                        .register<SensorTypeBean>(R.layout.item_select_type_list) { data, injector ->
                            injector
                                .text(R.id.select_type_text, data.name)
                                .also {
                                    // Matching is by exact name, so the preselected value "X"
                                    // marks every row named "X".
                                    if (selectedName == data.name) {
                                        it.visible(R.id.img_selector)
                                    } else {
                                        it.gone(R.id.img_selector)
                                    }
                                }
                                .clicked(R.id.item_line) {
                                    val res = Bundle()

                                    // The caller must read the result with this exact key.
                                    res.putParcelable("SensorTypeBean", data)
                                    setFragmentResult(Activity.RESULT_OK, res)
                                    // The result is set first so it is delivered when this page is
                                    // popped.
                                    goBack()
                                }

                        }
                        .attachTo(problemTypeList)
                        .updateData(t!!.Data)
                }
            })
    }
}
