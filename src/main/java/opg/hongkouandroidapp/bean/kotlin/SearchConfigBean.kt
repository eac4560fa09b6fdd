/*
 * Wraps a mutable list of ConfigBean entries, and the property itself can also be reassigned.
 */
package opg.hongkouandroidapp.bean.kotlin

import java.util.ArrayList

data class SearchConfigBean (
        var configList :ArrayList<ConfigBean>
)
