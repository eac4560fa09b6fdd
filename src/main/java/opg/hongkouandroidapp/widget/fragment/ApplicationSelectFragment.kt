/*
 * Shows applications fetched from the server as a multi-select list and returns the checked ones
 * to the caller. The caller's earlier choice arrives as a serialized list under "selectDatas" and
 * is sent back under the same key as a RESULT_OK fragment result. selectedApps maps adapter
 * positions to beans: clicks add or remove entries, and each bind re-derives the checkbox state
 * from it through indexOfValue. The adapter and the restored selection exist only after the
 * request succeeds, so pressing confirm before that finds nothing selected and only shows a toast.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.widget.Button
import android.widget.CheckBox

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.ApplicationBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.putuoandroidapp.specify.R

class ApplicationSelectFragment : BaseSupportFragment() {

    /**
     * Keys are adapter positions; because SparseArray keeps its keys sorted, the returned list
     * follows list order and not click order.
     */
    val selectedApps = SparseArray<ApplicationBean>()
    /**
     * A linear scan with equals(), because the platform's SparseArray.indexOfValue compares
     * references; it returns -1 for a null value or no match, and it expects the stored values to
     * be non-null.
     */
    fun <E> indexOfValue(array: SparseArray<E>, value: E?): Int {
        if (value == null) {
            return -1
        }
        run {
            var i = 0
            val count = array.size()
            while (i < count) {
                if (array.valueAt(i)!!.equals(value)) {
                    return i
                }
                i++
            }
        }
        return -1
    }

    override fun getContentRes(): Int {
        return R.layout.fragment_multi_select
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setPageTitle("应用选择")

        val bundle = arguments
        // Read before the request starts so that the callback can restore the earlier selection
        // once the fresh list arrives.
        val selectDatas = bundle?.getSerializable("selectDatas")

        // At least one app must be checked; the selection itself is packed into the result inside
        // onBackPressedSupport.
        view!!.findViewById<Button>(opg.hongkouandroidapp.R.id.multi_select_confirm).setOnClickListener {
            if (selectedApps.size() == 0) {
                Utils.showToast(context, "请选择应用")
            } else {
                onBackPressedSupport()
                goBack()
            }
        }

        ApiClient.instance.kotlinService.getApplication().compose(NetworkScheduler.compose())
                .bindToLifecycle(this).subscribe(object : ApiObserver<BaseListBean<ApplicationBean>>() {

                    override fun onError(e: Throwable) {
                        super.onError(e)
                    }

                    override fun onSuccess(bean: BaseListBean<ApplicationBean>?) {
                        if (bean!!.isSuccess && bean.Data != null) {
                            // Rebuilds the selection from the incoming list, matching by equals()
                            // against the fresh data. An item no longer present is dropped.
                            selectedApps.clear()
                            if (selectDatas != null) {
                                (selectDatas as List<ApplicationBean>).forEach {
                                    // The key is the item's index in the fresh list, so entries
                                    // restored here line up with the positions that clicks later
                                    // use.
                                    if (bean.Data.contains(it)) selectedApps.put(bean.Data.indexOf(it), it)
                                }
                            }

                            view!!.findViewById<RecyclerView>(opg.hongkouandroidapp.R.id.multi_select_list).layoutManager = LinearLayoutManager(context)
                            val adapter = MyAdapter(R.layout.item_multi_select, bean.Data)
                            // Both the row and the checkbox send clicks here: a checkbox has
                            // already toggled itself by the time this runs, so its state is only
                            // read, while a row click flips the checkbox by hand.
                            adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                                val select = if (view is CheckBox) {
                                    view.isChecked
                                } else {
                                    view.findViewById<CheckBox>(R.id.checkbox).let {
                                        it.isChecked = !it.isChecked
                                        it.isChecked
                                    }
                                }
                                if (select) {
                                    selectedApps.put(position, adapter.getItem(position) as ApplicationBean)
                                }
                                if (!select) {
                                    selectedApps.remove(position)
                                }
                            }
                            (view!!.findViewById<RecyclerView>(opg.hongkouandroidapp.R.id.multi_select_list)).adapter = adapter

                        }
                    }

                })

    }

    override fun onBackPressedSupport(): Boolean {
        val bundle = Bundle()
        val list = mutableListOf<ApplicationBean>()
        // valueAt walks the entries in ascending key order, so an empty selection gives an empty
        // list.
        for (index in 0 until selectedApps.size()) {
            list.add(selectedApps.valueAt(index))
        }
        // The cast holds because mutableListOf builds an ArrayList, which is Serializable.
        bundle.putSerializable("selectDatas", list as ArrayList<ApplicationBean>)

        this.setFragmentResult(Activity.RESULT_OK, bundle)
        return super.onBackPressedSupport()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        fun newInstance(bundle: Bundle): ApplicationSelectFragment {
            val fragment = ApplicationSelectFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * The adapter is typed Any, so convert casts each item back to ApplicationBean before binding.
     */
    inner class MyAdapter(layoutResId: Int, data: List<ApplicationBean>)
        : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {

        protected fun bindItem(holder: BaseViewHolder?, item: ApplicationBean?) {
            holder!!.setText(R.id.name_tv, item!!.appName)
            // The checked state is recomputed from selectedApps on every bind, so recycled rows do
            // not carry over a stale tick.
            val checked = indexOfValue(selectedApps, item) != -1
            holder.getView<CheckBox>(R.id.checkbox).isChecked = checked
            // Registering both ids is what sends row and checkbox clicks to the item-child
            // listener.
            holder.addOnClickListener(R.id.item_multi_select).addOnClickListener(R.id.checkbox)

        }

        public override fun convert(helper: BaseViewHolder?, item: Any?) {
            bindItem(helper, item as ApplicationBean?)
        }
    }
}
