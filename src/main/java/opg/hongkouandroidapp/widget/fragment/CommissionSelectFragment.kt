/*
 * Shows the commission list from the server and returns the row the user taps to whoever opened
 * this fragment. onActivityCreated sets the title, reads the current code from the arguments and
 * subscribes to getCommission. Each response builds a layout manager and a SlimAdapter over the
 * rows. A tapped row is sent back as a RESULT_OK result under "CommissionBean", and then this
 * fragment pops. Create it through newInstance so that the arguments are set.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import butterknife.BindView
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import net.idik.lib.slimadapter.SlimAdapter
import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.bean.kotlin.CommissionBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.putuoandroidapp.specify.R

class CommissionSelectFragment : BaseSupportFragment() {
    override fun getContentRes()=R.layout.fragment_problem_type


    @BindView(R.id.problem_type_list)
    lateinit var problemTypeList: RecyclerView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setPageTitle("委办选择")

        val commissionCode = arguments?.getString("commissionCode")

        // bindToLifecycle ties the request to this fragment's lifecycle, so a late response is not
        // delivered once that lifecycle has ended.
        ApiClient.instance.kotlinService.getCommission()
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<CommissionBean>>() {
                    // Failure handling is left to ApiObserver, so on an error the list stays
                    // empty.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onNext(beans: BaseListBean<CommissionBean>?) {
                        // The layout manager is set only once data arrives, because the
                        // RecyclerView gets no adapter or manager before that.
                        problemTypeList.layoutManager = LinearLayoutManager(context)

                        // The binder runs for every row as it is bound and fills the label from
                        // commissionName; commissionCode is captured once, so the marker shows the
                        // code given at creation.
                        SlimAdapter.create().register<CommissionBean>(R.layout.item_select_type_list) { bean, injector ->
                            injector.text(R.id.select_type_text, bean.commissionName)
                            // The marker compares the row's commissionCode against the
                            // "commissionCode" argument. A null argument matches no row.
                            if (bean.commissionCode.equals(commissionCode)) {
                                injector.visible(R.id.img_selector)
                            } else {
                                injector.gone(R.id.img_selector)
                            }
                            injector.clicked(R.id.item_line, View.OnClickListener {
                                val bundle = Bundle()
                                bundle.putParcelable("CommissionBean", bean)
                                // The result is set before goBack so that it travels with the pop
                                // back to the opening fragment.
                                setFragmentResult(Activity.RESULT_OK, bundle)
                                goBack()
                            })
                        }
                                .attachTo(problemTypeList).updateData(beans!!.Data)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * A null bundle is accepted, and then no row shows the selection marker.
         */
        fun newInstance(bundle: Bundle?): CommissionSelectFragment {
            val fragment = CommissionSelectFragment()
            fragment.arguments = bundle


            return fragment
        }
    }
}
