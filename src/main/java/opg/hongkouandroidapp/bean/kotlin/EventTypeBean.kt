/*
 * Supplies event type entries to a picker view, which shows each entry by its name field rather
 * than window_name.
 */
package opg.hongkouandroidapp.bean.kotlin

import com.contrarywind.interfaces.IPickerViewData

data class EventTypeBean(
    val id: Int,
    val window_type: String,
    val window_name: String,
    val name: String,
) : IPickerViewData {

    override fun getPickerViewText(): String {
        return name
    }
}
