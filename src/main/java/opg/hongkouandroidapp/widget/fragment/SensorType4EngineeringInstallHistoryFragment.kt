/*
 * Loads the sensor types from the server and shows them as a single-choice list inside a popup
 * layout. The request goes through NetworkScheduler and is bound to the fragment's lifecycle. The
 * rows are built only in the success callback. A tap records the type, rebinds all rows to move
 * the marker, and posts the chosen SensorTypeBean on the default EventBus. No fragment result is
 * set; any subscriber for SensorTypeBean receives the choice.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import org.greenrobot.eventbus.EventBus

import net.idik.lib.slimadapter.SlimAdapter

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.SensorTypeBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.putuoandroidapp.specify.R

class SensorType4EngineeringInstallHistoryFragment : BaseSupportFragment() {
    companion object {
        fun newInstance() = SensorType4EngineeringInstallHistoryFragment()
    }

    override fun getContentRes(): Int = R.layout.popup_list


    lateinit var recyclerView: RecyclerView
    lateinit var myAdapter: SlimAdapter
    /**
     * A null start means no row is marked when the list first appears; the selection is kept only
     * in memory for this instance.
     */
    var selectedSensorType: SensorTypeBean?=null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)


        ApiClient.instance.kotlinService
            .getSensorType()
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseListBean<SensorTypeBean>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onSuccess(t: BaseListBean<SensorTypeBean>?) {
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    // The adapter is stored in myAdapter before the list is shown, so the click
                    // handler can rebind through it.
                    myAdapter = SlimAdapter.create()
                        .register<SensorTypeBean>(R.layout.item_select_type_list) { data, injector ->
                            injector
                                .text(R.id.select_type_text, data.name)
                                .apply {
                                    // Types are compared by name, so two entries with the same
                                    // name are marked together.
                                    if (selectedSensorType != null && selectedSensorType!!.name == data.name) {
                                        visible(R.id.img_selector)
                                    } else {
                                        gone(R.id.img_selector)
                                    }
                                }
                                .clicked(R.id.item_line) {
                                    selectedSensorType = data
                                    // notifyDataSetChanged rebinds every row, which clears the old
                                    // marker and shows the new one.
                                    myAdapter.notifyDataSetChanged()
                                    // The same type is posted again if its row is tapped twice, so
                                    // subscribers must tolerate repeats.
                                    EventBus.getDefault().post(selectedSensorType)
                                }
                        }
                        .attachTo(recyclerView)
                        .updateData(t!!.Data)
                }
            })
    }


}
