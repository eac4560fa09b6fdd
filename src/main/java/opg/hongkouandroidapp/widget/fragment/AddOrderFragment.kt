/*
 * Lets the user book an appointment: it loads event types from the server into a one-level options
 * picker, offers a date-and-time picker, and posts the chosen time and event id. On lazy init it
 * sets the title, starts the event-type request, builds the time picker and fills the time label
 * with the current time. The options picker reports its choice through setEventId into eventId.
 * submit reads timeTv and eventId and closes the page once the server reports success. time() and
 * event() only show a picker that already exists, so event() does nothing until the event types
 * have loaded.
 */
package opg.hongkouandroidapp.widget.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import java.text.SimpleDateFormat
import java.util.Date

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBeanS
import opg.hongkouandroidapp.bean.kotlin.EventTypeBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.utils.Utils
import opg.putuoandroidapp.specify.R

class AddOrderFragment : BaseSupportFragment() {

    /**
     * Built by initTimePicker during lazy init and null before that, so time() does nothing until
     * then.
     */
    private var timePicker: TimePickerView? = null

    /**
     * Stays null until loadEventTypes gets a successful reply with data, so event() shows nothing
     * before that.
     */
    private var optionsPicker: OptionsPickerView<EventTypeBean>? = null

    private var appointmentDate = ""

    /**
     * Sent as event_id; it defaults to the first loaded type's id, changes with each picker
     * choice, and stays empty if the list is empty or never loads.
     */
    private var eventId = ""

    lateinit var timeTv: TextView
    lateinit var eventTv: TextView

    private fun formatTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)

        // Gives local time to the second, such as "yyyy-MM-dd HH:mm:ss" filled in, and this same
        // text is later sent as appointment_date.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)

    }

    /**
     * Only options1 is read because a single list is supplied, and it indexes straight into
     * eventTypes to get both the label text and the id.
     */
    private fun initOptionPicker(eventTypes: List<EventTypeBean>) {
        //条件选择器初始化
        optionsPicker = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            eventTv?.text = eventTypes[options1].pickerViewText

            setEventId(eventTypes[options1].id.toString())

        })
                .setTitleText("事件选择")
                .setContentTextSize(16)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(Color.TRANSPARENT)
                .setOptionsSelectChangeListener(OnOptionsSelectChangeListener { options1, option2, options3 -> }).build()
        // Passing one list makes the picker show a single column.
        optionsPicker?.setPicker(eventTypes)

    }

    fun setEventId(eventId: String) {
        this.eventId = eventId
    }

    private fun initTimePicker() {
        // The six true flags in setType turn on the year, month, day, hour, minute and second
        // columns.
        timePicker = TimePickerBuilder(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                timeTv?.text = formatTime(date)
            }
        })
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    override fun onTimeSelectChanged(date: Date?) {
                        Log.i("pvTime", "onTimeSelectChanged")
                    }
                })
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setContentTextSize(16)
                .build()
    }

    /**
     * The picker and the default id are set only when isSuccess holds and data is non-null; any
     * other reply leaves both as they were.
     */
    fun loadEventTypes() {

        ApiClient.instance.kotlinService.getEventList().compose(NetworkScheduler.compose())
                .bindToLifecycle(this).subscribe(object : ApiObserver<BaseListBeanS<EventTypeBean>>() {

                    override fun onSuccess(bean: BaseListBeanS<EventTypeBean>?) {
                        if (bean!!.isSuccess && bean.data != null) {
                            initOptionPicker(bean.data!!)

                            // Choosing index 0 here matches setSelectOptions(0), so eventId agrees
                            // with the picker's first position even if the user never opens the
                            // picker.
                            if (!bean.data!!.isEmpty()) {
                                setEventId(bean.data!![0].id.toString())
                            }

                        }
                    }

                })

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getContentRes(): Int {
        return R.layout.fragment_order_add
    }

    /**
     * The event-type request runs asynchronously, while the time picker and the time label are set
     * up at once, so a time value exists even if the user never picks one.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        setPageTitle("预约")
        loadEventTypes()

        initTimePicker()

        timeTv?.text = formatTime(Date())

    }

    //提交
    fun submit() {

        // Only the event label is checked; the time label was already filled with the current time
        // during init.
        if (TextUtils.isEmpty(eventTv.text)) {
            Utils.showToast(context!!.applicationContext, "事件类型不能为空")
            return
        }

        // Both values are sent as strings; appointment_date is the label text, in the formatTime
        // pattern.
        val map = mapOf<String, String>(
                "appointment_date" to timeTv.text.toString()

                , "event_id" to eventId
        )

        ApiClient.instance.kotlinService.getAppointment(map).compose(NetworkScheduler.compose())
                .bindToLifecycle(this).subscribe(object : ApiObserver<BaseBean<String?>>() {
                    override fun onSuccess(bean: BaseBean<String?>?) {

                        // Only a successful reply shows the toast and goes back; otherwise the
                        // form stays open as it was.
                        if (bean!!.isSuccess) {
                            Utils.showToast(context!!.applicationContext, "预约成功")

                            goBack()

                        }

                    }

                })
    }

    fun time() {
        timePicker?.show()
    }

    fun event() {
        optionsPicker?.show()

    }

    companion object {

        fun newInstance(bundle: Bundle): AddOrderFragment {
            val fragment = AddOrderFragment()
            fragment.arguments = bundle
            return fragment
        }

    }
}
