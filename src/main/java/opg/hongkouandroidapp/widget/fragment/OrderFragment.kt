/*
 * Lists the user's events and starts a new order from a camera photo. loadOrders fetches the list
 * into the shared orders array on lazy init and again each time the fragment becomes visible.
 * Tapping an item opens OrderDetailFragment with that event's id. add and takePhoto create a
 * temporary file and launch the camera into it. onActivityResult reads that same photoFile, then
 * uploads a compressed copy as multipart form data and opens AddOrderFragment with the local path,
 * or deletes the file when the capture is cancelled.
 */
package opg.hongkouandroidapp.widget.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import id.zelory.compressor.Compressor

import java.io.File
import java.io.IOException

import me.nereo.multi_image_selector.utils.FileUtils

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import opg.hongkouandroidapp.basic.BaseSupportFragment
import opg.hongkouandroidapp.bean.kotlin.BaseBean
import opg.hongkouandroidapp.bean.kotlin.BaseListBeanS
import opg.hongkouandroidapp.bean.kotlin.CodeBean
import opg.hongkouandroidapp.bean.kotlin.EventBean
import opg.hongkouandroidapp.http.ApiClient
import opg.hongkouandroidapp.http.NetworkScheduler
import opg.hongkouandroidapp.http.subscriber.ApiObserver
import opg.hongkouandroidapp.widget.adapter.OrderAdapter
import opg.putuoandroidapp.specify.R

class OrderFragment : BaseSupportFragment() {

    companion object {
        fun newInstance(): OrderFragment {
            return OrderFragment()
        }
    }

    /**
     * Written by takePhoto and read by onActivityResult, so it links the camera launch to its
     * result. Null means no capture file is pending.
     */
    private var photoFile: File? = null
    lateinit var mAdapter: OrderAdapter
    lateinit var mRecyclerView: RecyclerView
    /**
     * The same list instance is given to the adapter at construction and refilled in place on each
     * load.
     */
    val orders = arrayListOf<EventBean>()
    private val cameraRequestCode: Int = 100
    override fun getContentRes(): Int {
        return R.layout.fragment_order
    }

    /**
     * setupViews must run before loadOrders, because the load callback calls mAdapter.
     */
    override fun onLazyInitView(aSavedInstanceState: Bundle?) {
        super.onLazyInitView(aSavedInstanceState)
        setPageTitle("预约大厅")
        setupViews()
        loadOrders()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadOrders() {
        ApiClient.instance.kotlinService.getEventByUserId().compose(NetworkScheduler.compose())
                .bindToLifecycle(this).subscribe(object : ApiObserver<BaseListBeanS<EventBean>?>() {
                    override fun onSuccess(listBase: BaseListBeanS<EventBean>?) {
                        // Only a successful response replaces the list. listBase!! and data!!
                        // throw on a null body or null data.
                        if (listBase!!.isSuccess) {
                            // Clearing first keeps repeated loads, such as one from
                            // onSupportVisible, from appending duplicates.
                            orders.clear()
                            orders.addAll(listBase.data!!)
                            mAdapter.setNewData(orders)
                        }
                    }
                })
    }

    private fun setupViews() {
        setupAdapter()
    }


    private fun setupAdapter() {
        mAdapter = OrderAdapter(R.layout.item_order, orders)
        mAdapter.openLoadAnimation()
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // The event's id is passed under "id", the key OrderDetailFragment reads.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val event: EventBean = adapter.data[position] as EventBean
            val mBundle = Bundle()
            mBundle.putInt("id", event.id)
            start(OrderDetailFragment.newInstance(mBundle))
        }
    }


    fun add() {
        takePhoto()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes only reach super.
        if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // With no capture file, the result is ignored silently.
                if (null == photoFile) return
                // The path is kept both for the upload and for the bundle passed on after success.
                val mPath = photoFile!!.absolutePath
                val builder = MultipartBody.Builder()
                builder.setType(MultipartBody.FORM)
                try {
                    val imageFile = File(mPath)
                    // The compressed copy supplies the bytes, while the part keeps the original
                    // file name. A failure is logged and told, and nothing is sent.
                    val compressedFile = Compressor(activity).compressToFile(imageFile)
                    val imageThumbBody = RequestBody.create(MediaType.parse("multipart/form-data"), compressedFile)
                    builder.addFormDataPart("file", imageFile.name, imageThumbBody)
                } catch (e: Exception) {
                    Log.e("TaskDetailFragment", e.message)
                    Toast.makeText(activity, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show()
                    return
                }
                // This is reached only when the file part was added, because the catch returns.
                val requestBody = builder.build()
                ApiClient.instance.kotlinService.uploadPhoto(requestBody).compose(NetworkScheduler.compose())
                        .bindToLifecycle(this).subscribe(object : ApiObserver<BaseBean<CodeBean>?>() {
                            override fun onSuccess(bean: BaseBean<CodeBean>?) {
                                // A non-success response does nothing. bean!! throws on null.
                                if (bean!!.isSuccess) {
                                    val mBundle = Bundle()
                                    // The original local photo path is passed, not the compressed
                                    // copy.
                                    mBundle.putString("url", mPath)
                                    start(AddOrderFragment.newInstance(mBundle))
                                }
                            }
                        })


            } else {
                // Deletes the unused capture file, once
                if (photoFile != null && photoFile!!.exists()) {
                    val deleted = photoFile!!.delete()
                    if (deleted) {
                        // photoFile is cleared only when the delete succeeded.
                        photoFile = null
                    }
                }
            }
        }
    }

    fun takePhoto() {
        val mIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity returns null when no app can handle image capture, which leads to the
        // no-camera toast.
        if (mIntent.resolveActivity(activity!!.packageManager) != null) {
            try {
                // A failed creation is only printed, and the existence check below decides whether
                // the camera starts.
                photoFile = FileUtils.createTmpFile(activity)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (photoFile != null && photoFile!!.exists()) {
                // EXTRA_OUTPUT makes the camera write the full image into photoFile, so
                // onActivityResult works from that file rather than the result Intent. The
                // authority string must match a FileProvider declared for the app.
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity!!, "opg.putuoandroidapp.specify.fileprovider", photoFile!!))
                startActivityForResult(mIntent, cameraRequestCode)
            } else {
                Toast.makeText(activity, R.string.mis_error_image_not_exist, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(activity, R.string.mis_msg_no_camera, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * This reloads the list each time the fragment becomes visible, in addition to the load in
     * onLazyInitView.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        loadOrders()
    }

}
