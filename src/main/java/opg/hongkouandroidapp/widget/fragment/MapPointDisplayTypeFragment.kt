/*
 * Hosts two child fragments, a map and a list, in one container, and switches between them with a
 * button. The map is shown first. The fragment registers with EventBus for its whole life, from
 * `onCreate` to `onDestroy`, and hands each incoming `MapBeanListEvent` to the list child. Its
 * arguments supply the `menuItemBean` used for the title and the `parentMenuId` that decides
 * whether the switch is offered, and they are passed on to both children.
 */
package opg.hongkouandroidapp.widget.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import kotlinx.android.synthetic.main.fragment_map_point_display_type.*

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.MapBeanListEvent
import opg.hongkouandroidapp.bean.kotlin.MenuItemBean
import opg.putuoandroidapp.specify.R

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MapPointDisplayTypeFragment : BaseSupportFragment() {
    private var mapFragment: BaseSupportFragment? = null
    private var listFragment: MapPointListFragment? = null
    override fun getContentRes() = R.layout.fragment_map_point_display_type
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The children are removed before the fragment unregisters from EventBus.
        removeFragment(listFragment)
        removeFragment(mapFragment)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMapBeanListEvent(event: MapBeanListEvent) {
        listFragment!!.setData(event.mapBeanList, event.fitlerDataByStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both children get this fragment's arguments unchanged. They are made once: a new view shows
        // the same two again.
        mapFragment = mapFragment ?: MapPointFragment.newInstance(arguments)
        listFragment = listFragment ?: MapPointListFragment.newInstance(arguments)
        setPageTitle((arguments!!.getParcelable("menuItemBean") as MenuItemBean).name)

        // The map/list switch is only offered under these parent menus
        when(arguments!!.getInt("parentMenuId")){
            431,301->display_type.visibility=View.VISIBLE
            else->display_type.visibility=View.GONE
        }

        // The tag records which child is showing: "地图" while the map is up, "列表" while the list is
        // up. It starts as "地图" to match the map being shown first.
        display_type.tag ="地图"
        hideFragment(listFragment!!)
        showFragment(mapFragment!!)
        display_type.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Switching to the list sets the map icon and text on the button, and switching
                // back sets the list icon and text. The tag is flipped each time.
                if(v.tag =="地图"){
                    display_type_iv.setImageResource(R.mipmap.icon_map)
                    display_type_tv.text = "地图"
                    v.tag = "列表"
                    hideFragment(mapFragment!!)
                    showFragment(listFragment!!)
                }else{
                    display_type_iv.setImageResource(R.mipmap.icon_list)
                    display_type_tv.text = "列表"
                    v.tag="地图"
                    hideFragment(listFragment!!)
                    showFragment(mapFragment!!)
                }
            }
        })
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }


    private fun showFragment(fragment: Fragment) {
        // Children of this fragment's own manager, so their views go and come back with its view.
        val transaction = childFragmentManager.beginTransaction()
        if (!fragment.isAdded)
            // A child is added to the container on its first show only. After that, it is only
            // shown and hidden, so its state is kept.
            transaction.add(R.id.frgment_content, fragment)
        transaction.show(fragment)
        transaction.commit()
    }

    private fun hideFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // A child that was never added has nothing to hide, so the transaction is left
        // uncommitted.
        if (!fragment.isAdded) return
        transaction.hide(fragment)
        transaction.commit()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(args: Bundle): MapPointDisplayTypeFragment {
            val fragment = MapPointDisplayTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
