/*
 * Loads the problem types from the server and lists them, marking the one whose value equals the
 * title passed in the arguments. Tapping a row returns that ProblemTypeListBean with RESULT_OK as
 * the fragment result and then goes back, so the caller that used startForResult receives it.
 * newInstance(bundle) must be used, because onActivityCreated reads title from the arguments with
 * a non-null assertion.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import butterknife.BindView

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import net.idik.lib.slimadapter.SlimAdapter

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.ProblemTypeListBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.putuoandroidapp.specify.R

class ProblemTypeFragment : BaseSupportFragment() {
    companion object {
        fun newInstance(bundle: Bundle): ProblemTypeFragment {
            val fragment = ProblemTypeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    @BindView(R.id.problem_type_list) lateinit var problemTypeList: RecyclerView

    override fun getContentRes(): Int {
        return R.layout.fragment_problem_type
    }

    /**
     * Value of the type to mark as selected, filled from the title argument.
     */
    var selectedValue = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        selectedValue = arguments!!.getString("title")

        // The request is scheduled through NetworkScheduler.compose() and bound to this fragment's
        // lifecycle.
        ApiClient.instance.kotlinService.getProblemMenus()
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<List<ProblemTypeListBean>>(){
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        // On failure the swipeRefresh indicator in this fragment's view is
                        // switched off.
                        view!!.findViewById<SwipeRefreshLayout>(opg.hongkouandroidapp.R.id.swipeRefresh).isRefreshing = false
                    }
                    override fun onSuccess(list: List<ProblemTypeListBean>?) {
                        // A layout manager and a new SlimAdapter are created on each success, and
                        // the whole list is handed over through updateData.
                        problemTypeList.layoutManager = LinearLayoutManager(context)
                        SlimAdapter.create().register<ProblemTypeListBean>(R.layout.item_problem_type_list
                        ) { item, injector ->
                            injector.text(R.id.problem_type_text, item.value)
                            // Items are compared by value, so the item equal to selectedValue is
                            // marked apart from the others through img_selector.
                            if (selectedValue == item.value){
                                injector.visible(R.id.img_selector)
                            }else injector.gone(R.id.img_selector)

                            injector.clicked(R.id.item_line, View.OnClickListener {
                                val bundle = Bundle()
                                // The key ProblemTypeListBean matches what ProblemReportFragment
                                // reads in onFragmentResult and onActivityResult.
                                bundle.putParcelable("ProblemTypeListBean", item)
                                setFragmentResult(Activity.RESULT_OK, bundle)
                                goBack()
                            })
                        }.attachTo(problemTypeList).updateData(list)
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
