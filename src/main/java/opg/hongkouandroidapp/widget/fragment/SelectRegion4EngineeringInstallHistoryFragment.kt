/*
 * Loads the area list from the server and shows it as a single-choice list inside a popup layout.
 * The request is composed with NetworkScheduler and bound to the fragment's lifecycle. The adapter
 * is built only when the response arrives. Each tap stores the tapped area, rebinds the rows so
 * the marker moves, and posts the area on the default EventBus. No fragment result is returned;
 * any AreaBean subscriber receives the choice.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import org.greenrobot.eventbus.EventBus

import net.idik.lib.slimadapter.SlimAdapter

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.AreaBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.putuoandroidapp.specify.R

class SelectRegion4EngineeringInstallHistoryFragment : BaseSupportFragment() {
    companion object {
        fun newInstance() = SelectRegion4EngineeringInstallHistoryFragment()
    }

    override fun getContentRes(): Int {
        return R.layout.popup_list
    }

    lateinit var recyclerView:RecyclerView
    lateinit var myAdapter: SlimAdapter
    /**
     * It starts as null, so no row is marked until the first tap, and it lives only in this
     * fragment instance.
     */
    var selectedArea: AreaBean? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ApiClient.instance
            .kotlinService
            .getArea()
            .compose(NetworkScheduler.compose())
            .bindToLifecycle(this)
            .subscribe(object : ApiObserver<BaseListBean<AreaBean>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onSuccess(t: BaseListBean<AreaBean>?) {
                    // myAdapter is assigned here, before any row can be tapped, so the click
                    // handler below can always use it.
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    myAdapter = SlimAdapter.create()
                        .register<AreaBean>(R.layout.item_select_type_list) { data, injector ->
                            injector
                                .text(R.id.select_type_text, data.name)
                                .apply {
                                    // Areas are matched by name, so two areas sharing a name are
                                    // both marked after either one is tapped.
                                    if (selectedArea != null && selectedArea!!.name == data.name) {
                                        visible(R.id.img_selector)
                                    } else {
                                        gone(R.id.img_selector)
                                    }
                                }
                                .clicked(R.id.item_line) {
                                    selectedArea = data
                                    // A full rebind hides the marker on the previous row and shows
                                    // it on the tapped one.
                                    myAdapter.notifyDataSetChanged()
                                    // Each tap posts again, even on the row that is already
                                    // selected, so subscribers can receive the same area twice.
                                    EventBus.getDefault().post(selectedArea)
                                }
                        }
                        .attachTo(recyclerView)
                        .updateData(t!!.Data)
                }
            })
    }

}
