/*
 * Robolectric tests of the engineering install flow against the test server. The tests cover
 * entering a sensor id by scan or by hand, filling the input form through picker pages and
 * dialogs, the repeat check, and the history list with its filters, sorting, paging and detail
 * page. Helpers find views by their shown text instead of by id, lay the tree out at a fixed 1080
 * by 1920 size so list rows exist, and tap the nearest clickable ancestor. Each click idles the
 * main looper, and each step waits through TestServer until the expected page or data appears,
 * because replies arrive asynchronously.
 */
package opg.hongkouandroidapp.widget.fragment

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import me.yokeyword.fragmentation.ISupportFragment
import opg.hongkouandroidapp.R
import opg.hongkouandroidapp.TestServer
import opg.hongkouandroidapp.bean.kotlin.ApplicationBean
import opg.hongkouandroidapp.bean.kotlin.EngineeringInstallBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.view.HomeActivity
import org.apmem.tools.layouts.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import okhttp3.MultipartBody
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EngineeringInstallFragmentTest {
    /**
     * Set by openEngineeringInstall; page, pick and the history steps read fragments from it.
     */
    private lateinit var home: HomeActivity

    /** Signs in, opens 便民应用 → 工程安装 from the home shell and returns its scan tab. */
    private fun openEngineeringInstall(): Scan4EngineeringInstallFragment {
        TestServer.login()
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        tap(home.window.decorView, "便民应用")
        tap(home.window.decorView, "工程安装")
        return page(Scan4EngineeringInstallFragment::class.java)
    }

    private fun <T : ISupportFragment> page(c: Class<T>): T {
        // The cast allows for findFragment returning null; the wait requires the page to be
        // visible, not merely added.
        TestServer.waitFor { (home.findFragment(c) as Fragment?)?.isVisible == true }
        return home.findFragment(c)
    }

    private fun click(v: View) {
        v.performClick()
        // Idling runs transactions and callbacks the click posted, so the next line sees their
        // effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given text;
     * hidden views are skipped, so pages lying under the top one do not match.
     */
    private fun withText(v: View, text: String): View? = if (v is TextView && v.text == text && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { withText(g.getChildAt(it), text) }.firstOrNull() }

    /** What shows [text] under [root], once it is there (laying lists out first). */
    private fun await(root: View, text: String): View {
        TestServer.waitFor {
            // Robolectric draws no frames, so each poll measures and lays out the tree by hand; a
            // RecyclerView only binds its rows during layout, so this step is needed before rows
            // can be found.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            withText(root, text) != null
        }
        return withText(root, text)!!
    }

    /** Taps what shows [text] under [root]: the view or the row holding it. */
    private fun tap(root: View, text: String) = click(generateSequence(await(root, text)) { it.parent as? View }.first { it.hasOnClickListeners() })

    /**
     * Taps the form's [field], then in the picker that opens the rows showing [rows] (and 确定 for several); gives the
     * rows the picker showed ticked.
     */
    private fun pick(form: EngineeringInstallInputFragment, field: Int, vararg rows: String): List<String> {
        // Opening a picker hides the form, so the wait for that tells the picker's page has
        // replaced it.
        click(form.view!!.findViewById(field))
        TestServer.waitFor { !form.isVisible }
        // The picker is looked up through every nested manager as the visible fragment that has a
        // page title view.
        val picker = all(home.supportFragmentManager.fragments).first { it.isVisible && it.view?.findViewById<View>(R.id.page_title) != null }
        // Three parents up from the first requested row's text is taken as the list. Every child
        // whose selector image is shown counts as ticked, and this is read before any tap changes
        // it.
        val ticks = (await(picker.view!!, rows[0]).parent.parent.parent as ViewGroup).let { list -> (0 until list.childCount)
                .map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.img_selector)?.isShown == true }
                .map { it.findViewById<TextView>(R.id.select_type_text).text.toString() } }
        rows.forEach { tap(picker.view!!, it) }
        // A single row closes the picker on its own; several rows need the confirm button.
        if (rows.size > 1) click(picker.view!!.findViewById(R.id.multi_select_confirm))
        TestServer.waitFor { form.isVisible }
        return ticks
    }

    /**
     * Flattens the fragment tree, each parent listed before its children.
     */
    private fun all(l: List<Fragment>): List<Fragment> = l.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }

    /**
     * Reads the server's repeat flag for a sensor id as a string: "0" before this id is stored,
     * "1" after.
     */
    private fun repeatOf(id: String) = ApiClient.instance.kotlinService.getIsRepeat(id).blockingFirst().Data.isRepeat

    @Test
    fun aTypedDeviceEnteredWithAllSelectionsIsStoredAndShownInTheHistory() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val photo = File(app.cacheDir, "device.jpg")
        // A small JPEG in the cache dir gives the image picker a real file to return.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        System.setProperty("multiimage.files", photo.path)
        val scan = openEngineeringInstall()
        tap(scan.view!!, "手动输入")
        click(scan.view!!.findViewById(R.id.confirm_btn))
        assertEquals("请手动输入传感器设备编号", ShadowToast.getTextOfLatestToast())
        scan.view!!.findViewById<EditText>(R.id.input_manual_et).setText("860100")
        click(scan.view!!.findViewById(R.id.confirm_btn))
        val form = page(EngineeringInstallInputFragment::class.java)
        assertEquals("860100", form.sensorIdTV.text.toString())

        // each missing field refuses the submit with its toast, in form order; then it is filled in
        val steps = listOf<Pair<String, () -> Unit>>(
                "请选择设备类型" to { pick(form, R.id.sensor_name_tv, "烟感") },
                "请选择街道" to { pick(form, R.id.select_region, "北苑街道") },
                "请选择片区" to { pick(form, R.id.select_piece, "北苑第一片区") },
                "请选择居委" to { pick(form, R.id.select_committee, "阳光居委") },
                "请选择小区" to { pick(form, R.id.select_community, "阳光小区") },
                "请选择所属委办" to { pick(form, R.id.select_commission, "城管委") },
                "请选择应用" to { pick(form, R.id.select_application, "消防安全", "市政设施") },
                "请输入地址" to { form.addressTV.setText("北苑街道阳光小区3号楼") },
                "请选择安装日期" to {
                    click(form.buildTimeTV)
                    // Accepting the date dialog as it opens sets a date; which date is not
                    // checked.
                    click((ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE))
                },
                "请选择照片" to {
                    // measure(0, 0) passes unspecified specs; the layout call then binds the first
                    // row, which holds the get_image button.
                    form.mRecyclerView.measure(0, 0); form.mRecyclerView.layout(0, 0, 1080, 300)
                    click(form.mRecyclerView.getChildAt(0).findViewById(R.id.get_image))
                    val picking = shadowOf(home).nextStartedActivityForResult
                    val picker = Robolectric.buildActivity(MultiImageSelectorActivity::class.java, picking.intent).setup().get()
                    shadowOf(home).receiveResult(picking.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
                    // Cleared once the picture is picked, so the property reaches no later step or
                    // test.
                    System.clearProperty("multiimage.files")
                })
        // The loop relies on the list following the order in which the form checks its fields; a
        // fill that does not take leaves the same toast, so the next assertion fails.
        for ((toast, fill) in steps) {
            click(form.subBtn)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            fill()
        }
        // Nothing has been submitted yet, so the id is not a repeat.
        assertEquals("0", repeatOf("860100"))
        // Reopening a picker shows the earlier choice ticked; tapping that row again leaves the
        // committee value unchanged, as the next assertion shows.
        assertEquals(listOf("城管委"), pick(form, R.id.select_commission, "城管委"))
        // The location field is filled without any step here; its two coordinates are joined by a
        // full-width comma.
        assertEquals(listOf("烟感", "北苑街道", "北苑第一片区", "阳光居委", "阳光小区", "城管委", "121.4737，31.2304"),
                listOf(form.sensorNameTV, form.selectRegionTV, form.selectPieceTV, form.selectCommitteeTV, form.selectCommunityTV,
                        form.selectCommissionTV, form.locationTV).map { it.text.toString() })

        click(form.subBtn)
        val done = page(SubmissionFragment::class.java)
        // The same id becomes a repeat as soon as the submission page shows.
        assertEquals("1", repeatOf("860100"))
        click(done.view!!.findViewById(R.id.page_back))
        tap(page(EngineeringInstallFragment::class.java).view!!, "历史数据")
        val history = page(EngineeringInstallHistoryFragment::class.java)
        TestServer.waitFor { withText(history.view!!, "设备ID：860100") != null }
        // Climbs from the id text to the view whose parent is the RecyclerView, which is the whole
        // history row.
        val row = generateSequence(withText(history.view!!, "设备ID：860100")) { it.parent as? View }.first { it.parent is RecyclerView }
        assertEquals(listOf("烟感", "地址：北苑街道阳光小区3号楼"), listOf(R.id.tv_title, R.id.tv_address).map { row.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun anAppNoLongerOfferedDoesNotStaySelected() {
        val picker = openOverHome(ApplicationSelectFragment.newInstance(Bundle().apply {
            putSerializable("selectDatas", arrayListOf(ApplicationBean("A01", "消防安全"), ApplicationBean("A09", "旧应用")))
        }))
        TestServer.waitFor { picker.view!!.findViewById<RecyclerView>(R.id.multi_select_list).adapter != null }
        // Two apps are passed in as preselected; once the list adapter is set, only A01 remains
        // selected and A09 is dropped.
        assertEquals(listOf("A01"), (0 until picker.selectedApps.size()).map { picker.selectedApps.valueAt(it).appCode })
    }

    @Test
    fun aScannedIdAlreadyInstalledShowsTheRepeatDialogAndNotEnteringLeavesTheForm() {
        val scan = openEngineeringInstall()
        // Feeds the id to the scanner as if it were read from a code; the test server already
        // holds an install for 860002.
        scan.mScannerView.scanText("860002")
        val form = page(EngineeringInstallInputFragment::class.java)
        var dialog: MaterialDialog? = null
        TestServer.waitFor {
            // Other dialogs may be showing, so the repeat dialog is found by the start of its
            // content.
            dialog = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().firstOrNull { it.contentView!!.text.startsWith("此设备eui") }
            dialog != null
        }
        assertEquals("此设备eui与已有设备重复，是否确认仍要录入？", dialog!!.contentView!!.text.toString())
        // After the positive action the form is removed and the scan tab is visible again.
        click(dialog!!.getActionButton(DialogAction.POSITIVE))
        TestServer.waitFor { !form.isAdded }
        assertTrue(scan.isVisible)
    }

    @Test
    fun theHistoryFiltersByTypeAndRegionSortsByTimeAndOpensTheDetailThatBackLeaves() {
        // The history tab is reached through the scan tab's parent fragment.
        tap(openEngineeringInstall().parentFragment!!.view!!, "历史数据")
        val history = page(EngineeringInstallHistoryFragment::class.java)
        val ids = { history.adapter!!.data.map { (it as EngineeringInstallBean).sensorId } }
        TestServer.waitFor { ids().contains("860002") }
        // In the first order 860002 comes last; toggling order_by_time moves it to the front.
        assertEquals("860002", ids().last())
        click(history.view!!.findViewById(R.id.order_by_time))
        TestServer.waitFor { ids().first() == "860002" }

        // the region list open, then the type list: the region's arrow points down again
        click(history.view!!.findViewById(R.id.select_region))
        // With the region list still open, opening the type list must reset the region's arrow;
        // compoundDrawables[2] is the right-hand drawable.
        click(history.view!!.findViewById(R.id.select_sensor_type))
        TestServer.waitFor { history.selectSensorTypeFragment.isVisible }
        assertEquals(listOf(R.drawable.arrow_up, R.drawable.arrow_down), listOf(R.id.select_sensor_type, R.id.select_region)
                .map { shadowOf(history.view!!.findViewById<RadioButton>(it).compoundDrawables[2]).createdFromResId })
        tap(history.selectSensorTypeFragment.view!!, "积水")
        // The type filter alone leaves only 860005.
        TestServer.waitFor { ids() == listOf("860005") }
        click(history.view!!.findViewById(R.id.select_region))
        TestServer.waitFor { history.selectRegionFragment.isVisible }
        tap(history.selectRegionFragment.view!!, "北苑街道")
        // Adding a region that has no entry of this type empties the list, which shows the no-data
        // layout.
        TestServer.waitFor { ids().isEmpty() }
        assertEquals(View.VISIBLE, history.view!!.findViewById<View>(R.id.no_data_layout).visibility)
        click(history.view!!.findViewById(R.id.select_region))
        TestServer.waitFor { history.selectRegionFragment.isVisible }
        tap(history.selectRegionFragment.view!!, "南湖街道")
        // The filters combine, and both buttons then show the chosen values as text.
        TestServer.waitFor { ids() == listOf("860005") }
        assertEquals(listOf("积水", "南湖街道"), listOf(R.id.select_sensor_type, R.id.select_region)
                .map { history.view!!.findViewById<TextView>(it).text.toString() })

        tap(history.view!!, "设备ID：860005")
        val detail = page(EngineeringInstallDetailFragment::class.java)
        // Shown applications are read from the flow layout's chips and appended after the fields.
        val flow = detail.view!!.findViewById<FlowLayout>(R.id.flowLayout)
        assertEquals(listOf("860005", "积水", "南湖街道", "南湖第一片区", "湖滨居委", "湖滨新村", "水务局", "南湖街道湖滨路与南湖路交叉口",
                "121.5012，31.2480", "李娜", "防汛防台", "市政设施"),
                listOf(detail.sensorIdTV, detail.sensorNameTV, detail.selectRegionTV, detail.selectPieceTV, detail.selectCommitteeTV,
                        detail.selectCommunityTV, detail.selectCommissionTV, detail.addressTV, detail.locationTV, detail.createUserTV)
                        .map { it.text.toString() } +
                        (0 until flow.childCount).map { flow.getChildAt(it).findViewById<TextView>(R.id.item_application_tv).text.toString() })
        MapPointFragmentTest.rebuildView(detail)
        // The detail lists one image, whose URL ends in the install file path.
        assertEquals(listOf(true), (0 until detail.imgAdapter.itemCount).map { detail.imgAdapter.getItem(it).toString().endsWith("/file/install_602.png") })
        home.onBackPressed() // the back key, then the main looper runs the pop as a device's does
        shadowOf(Looper.getMainLooper()).idle()
        // The pop removes the detail page and makes the history visible again.
        assertEquals(listOf(false, true), listOf(detail.isAdded, history.isVisible))

        // ten more entries of the shown kind (the same sensor): a next page that fails shows so, and a tap asks again
        val b = history.adapter!!.data[0] as EngineeringInstallBean
        repeat(10) {
            ApiClient.instance.kotlinService.addData(MultipartBody.Builder().setType(MultipartBody.FORM).apply {
                mapOf("sensorId" to b.sensorId, "sensorType" to b.sensorType, "sensorName" to b.sensorName, "buildTime" to b.buildTime,
                        "lat" to b.lat, "lng" to b.lng, "address" to b.address, "regionId" to b.regionId, "pieceId" to b.pieceId,
                        "committeeId" to b.committeeId, "communityCode" to b.communityCode, "commissionCode" to b.commissionCode,
                        "appCode" to "A02").forEach { (k, v) -> addFormDataPart(k, v!!) }
            }.build()).blockingFirst()
        }
        click(history.view!!.findViewById(R.id.order_by_time))
        // Toggling the order reloads the list; with eleven entries it stops at ten rows, so the
        // eleventh needs a next page.
        TestServer.waitFor { ids().size == 10 }
        // The test server fails the next history request with HTTP 500, which here is the
        // next-page request.
        TestServer.server.failNext("PtApp/getHistoryData.do", 500)
        // Position 10 lies past the ten data rows, where the adapter's load-more footer is.
        history.mRecyclerView.scrollToPosition(10)
        val footer = { history.mRecyclerView.findViewHolderForAdapterPosition(10)?.itemView }
        TestServer.waitFor { footer()?.findViewById<View>(R.id.load_more_load_fail_view)?.isShown == true }
        // Tapping the failed footer asks again; that request is not failed, so the eleventh row
        // arrives.
        click(footer()!!)
        TestServer.waitFor { ids().size == 11 }
    }
}
