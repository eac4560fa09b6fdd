/*
 * Lists the communities for one piece, fetched from the server, and returns the community the user
 * taps. onActivityCreated reads pieceId, which the request needs, and the current communityId,
 * which only marks a row. Each response fills the list through a SlimAdapter. A tap puts the
 * chosen bean under "CommunityBean" with RESULT_OK and pops back.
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
import opg.hongkouandroidapp.bean.kotlin.CommunityBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.putuoandroidapp.specify.R

class CommunitySelectFragment : BaseSupportFragment() {
    override fun getContentRes()=R.layout.fragment_problem_type


    @BindView(R.id.problem_type_list)
    lateinit var problemTypeList: RecyclerView

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setPageTitle("小区选择")

        // pieceId is required: arguments must be non-null, or this line throws before any request
        // is made.
        val pieceId = arguments!!.getString("pieceId")
        // communityId is optional; when it is null no row's id equals it, so the marker stays
        // hidden on every row.
        val communityId = arguments?.getString("communityId")

        // The request is bound to the fragment's lifecycle, and its rows are shown only in onNext.
        ApiClient.instance.kotlinService.getCommunity(pieceId)
                .compose(NetworkScheduler.compose())
                .bindToLifecycle(this)
                .subscribe(object : ApiObserver<BaseListBean<CommunityBean>>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    // Each response sets a new layout manager and a new adapter rather than
                    // updating an existing one.
                    override fun onNext(beans: BaseListBean<CommunityBean>?) {
                        problemTypeList.layoutManager = LinearLayoutManager(context)

                        SlimAdapter.create().register<CommunityBean>(R.layout.item_select_type_list) { bean, injector ->
                            injector.text(R.id.select_type_text, bean.name)
                            // The marker is shown only on the row whose id equals communityId;
                            // every other row has it gone.
                            if (bean.id.equals(communityId)) {
                                injector.visible(R.id.img_selector)
                            } else {
                                injector.gone(R.id.img_selector)
                            }
                            injector.clicked(R.id.item_line, View.OnClickListener {
                                val bundle = Bundle()
                                bundle.putParcelable("CommunityBean", bean)
                                // The result goes in first, then goBack pops this fragment, so the
                                // opener receives the bean when it returns.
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
         * The bundle must carry "pieceId"; "communityId" may be absent.
         */
        fun newInstance(bundle: Bundle?): CommunitySelectFragment {
            val fragment = CommunitySelectFragment()
            fragment.arguments = bundle


            return fragment
        }
    }
}
