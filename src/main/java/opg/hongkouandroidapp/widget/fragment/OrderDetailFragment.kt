/*
 * Shows the details of one appointment. The id comes from the arguments bundle built by
 * newInstance. When the lazy view setup runs, the fragment requests the appointment detail for
 * that id and fills its text views from the returned EventBean. The status string then decides the
 * result text, its colour and whether the image stays visible.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.EventBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.putuoandroidapp.specify.R

class OrderDetailFragment : BaseSupportFragment() {

    lateinit var resultTv: TextView
    lateinit var nameTv: TextView
    lateinit var namesTv: TextView
    lateinit var timeTv: TextView
    lateinit var resultLayout: LinearLayout
    lateinit var titleTv: TextView
    lateinit var imgOrder: ImageView

    companion object {
        /**
         * The bundle must carry an int under "id", because loadOrderDetail reads it with
         * arguments!!, and that throws if no bundle was set.
         */
        fun newInstance(bundle: Bundle): OrderDetailFragment {
            return OrderDetailFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getContentRes(): Int = R.layout.fragment_order_d


    /**
     * The title and initView run before loadOrderDetail, so the views are set up before the
     * response callback writes to them.
     */
    override fun onLazyInitView(aSavedInstanceState: Bundle?) {
        super.onLazyInitView(aSavedInstanceState)
        setPageTitle("预约结果")
        initView()
        loadOrderDetail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadOrderDetail() {
        // Bundle.getInt returns 0 when the key is absent, so a bundle without "id" requests id 0.
        val id = arguments!!.getInt("id")
        // NetworkScheduler.compose sets the threading. bindToLifecycle ties the subscription to
        // this fragment's lifecycle.
        ApiClient.instance.kotlinService.getAppointmentDetail(id).compose(NetworkScheduler.compose())
                .bindToLifecycle(this).subscribe(object : ApiObserver<EventBean?>() {
                    override fun onSuccess(event: EventBean?) {
                        // A null event leaves every view unchanged.
                        event?.let {
                            nameTv.text = "预约事项：" + it.name
                            namesTv.text = "预约事项：" + it.name
                            timeTv.text = "预约时间：" + it.appointmentDate
                            // windowName is the default result text, and statuses "0", "1" and "3"
                            // overwrite it. For example, status "2" or any unlisted value keeps
                            // windowName, keeps the default colour and leaves imgOrder's
                            // visibility as it was.
                            resultTv.text = it.windowName
                            when (it.status) {
                                "0" -> {
                                    resultTv.text = "已预约"
                                    imgOrder.visibility = View.GONE
                                    // context!! throws if the fragment is detached when the
                                    // response arrives.
                                    resultTv.setTextColor(context!!.resources.getColor(R.color.cl_green))
                                }
                                "1" -> {
                                    resultTv.text = "受理中"
                                    imgOrder.visibility = View.GONE
                                    resultTv.setTextColor(context!!.resources.getColor(R.color.cl_green))
                                }
                                "2" -> {
                                }
                                "3" -> {
                                    resultTv.text = "已过期"
                                    imgOrder.visibility = View.GONE
                                    resultTv.setTextColor(context!!.resources.getColor(R.color.cl_red))
                                }
                            }
                        }

                    }
                })
    }

    private fun initView() {

    }
}
