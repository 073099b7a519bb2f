/*
 * Shows one inventory item's detail screen and runs its two-step redemption: first revealing the
 * barcode, then marking the item as used. onCreate reads the launch parcel into storeID and calls
 * requestInventoryItem, whose success calls bindView to render the item. Tapping the cover runs
 * account verification, then putItemUse, then reloads and rebinds. The confirm button, after a
 * dialog, calls putItemUseComplete and finishes with RESULT_OK. All three requests send the shared
 * storeID, and the loading dialog is shown before each request and dismissed in its callbacks.
 */
package com.zenrovel.sdk.cashbutton.ui.common.inventory

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.common.VerifyAccountLinkHelper
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.VerifyAccountActionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.ResVoid
import com.zenrovel.sdk.cashbutton.core.entity.network.response.inventory.ResInventoryItem
import com.zenrovel.sdk.cashbutton.core.entity.parcel.InventoryDetailParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiInventory
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyInventoryViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

class InventoryViewActivity : AppBaseActivity<AvtcbLyInventoryViewActivityBinding>() {

    companion object {
        internal const val CODE = "00000"
        internal const val NAME = "InventoryViewActivity"
        /**
         * Passed to startResult so the launching screen can recognise this screen's result;
         * RESULT_OK is set after a successful reveal or a successful use-complete.
         */
        internal const val REQUEST_CODE: Int = 20001

        /**
         * The parcel goes under the key "parcel:inventory-view", and onCreate and bindView read
         * that same key back, so the key must stay identical in all three places.
         */
        fun start(
            activity: Activity,
            parcel: InventoryDetailParcel,
            options: Bundle? = null
        ) {
            val intent = Intent(activity, InventoryViewActivity::class.java)
            // With CLEAR_TOP, if this activity is already in the task, the activities above it are
            // cleared rather than stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("parcel:inventory-view", parcel)
            activity.startResult(
                intent,
                REQUEST_CODE,
                ActivityTransitionType.NONE.value,
                options
            )
        }
    }

    /**
     * Empty until onCreate fills it from the parcel; if it is still empty there, onCreate stops
     * before any request, so no call to ApiInventory runs with an empty ID.
     */
    var storeID: String = ""
    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    @SuppressLint("SetTextI18n")
    internal fun bindView(entity: ResInventoryItem) {
        glider.load(entity.imageUrl).into(binding.avtCpIvaIvImage)
        binding.avtCpIvaTvTitle.text = entity.name
        entity.voucherEntity?.let {
            binding.avtCpIvaTvItemShop.text = it.usage
            binding.avtCpIvaTvDetailDescription.text = it.description
            binding.avtCpIvaTvDetailDescription.movementMethod = ScrollingMovementMethod()
            binding.avtCpIvaButtonConfirm.isEnabled = !it.voucherUsed
            val visibleTargetAlpha = if (it.voucherUsed) {
                0.2f
            } else {
                1.0f
            }
            if (it.voucherUsed) {
                val matrix = ColorMatrix()
                // Saturation 0 removes all colour, so a used voucher's image is drawn in
                // grayscale.
                matrix.setSaturation(0f)
                val filter = ColorMatrixColorFilter(matrix)
                binding.avtCpIvaIvImage.colorFilter = filter
                binding.avtCpIvaIvImage.setBackgroundResource(R.drawable.avtcb_shp_rt_pick_item_gray)
            } else {
                binding.avtCpIvaIvImage.colorFilter = null
                val parcel = extraParcel<InventoryDetailParcel>("parcel:inventory-view")
                // The list position's parity picks the background: position 3 gives t02, and
                // position 4 or a missing parcel (treated as 0) gives t01.
                val adapterPosition = parcel?.adapterPosition ?: 0

                binding.avtCpIvaIvImage.setBackgroundResource(
                    if (adapterPosition % 2 == 0) {
                        R.drawable.avtcb_shp_rt_pick_item_t01
                    } else {
                        R.drawable.avtcb_shp_rt_pick_item_t02
                    }
                )
            }

            // The same alpha dims seven views together, 0.2 for a used voucher and 1.0 otherwise.
            binding.avtCpIvaIvImage.alpha = visibleTargetAlpha
            binding.avtCpIvaIvBarcodeBigOpen.alpha = visibleTargetAlpha
            binding.avtCpIvaTvBarcodePinBigNumber.alpha = visibleTargetAlpha
            binding.avtCpIvaLyBarcode.alpha = visibleTargetAlpha
            binding.avtCpIvaTvTitle.alpha = visibleTargetAlpha
            binding.avtCpIvaTvExpireDatetime.alpha = visibleTargetAlpha
            binding.avtCpIvaTvItemShop.alpha = visibleTargetAlpha
        }
        entity.expireDateTime?.let {
            binding.avtCpIvaTvExpireDatetime.text = it.toString(getString(R.string.zenrovel_string_inventory_expire_datetime_pattern))
        }
        // When isUsed is true the barcode and PIN are shown; otherwise the tappable cover hides
        // them until the reveal request is made.
        if (entity.isUsed) {
            // Captured by the click listener below, so the enlarged view shows the PIN from this
            // bind; it stays "" when there is no voucher.
            var pinNumber = ""

            binding.avtCpIvaTvBarcodeCover.visibleAnim(false)
            binding.avtCpIvaIvBarcodeOpen.visibleAnim(true)

            entity.voucherEntity?.let {
                LogTracer.i { "$NAME -> it.pinNumber received" }
                pinNumber = it.pinNumber
                createBarCode(pinNumber, binding.avtCpIvaIvBarcodeOpen)
                binding.avtCpIvaTvBarcodePinNumber.text = pinNumber
            }
            binding.avtCpIvaIvBarcodeOpen.setOnClickListener {
                binding.avtCpIvaTvBarcodePinBigNumber.text = pinNumber
                binding.avtCpIvaLyBigBarcode.visibleAnim(true, listener = object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    // The large barcode is drawn only after the fade-in ends and is posted, so
                    // that createBarCode reads the view's laid-out size rather than a size of
                    // zero.
                    override fun onAnimationEnd(animation: Animation?) {
                        binding.avtCpIvaLyBigBarcode.post {
                            createBarCode(pinNumber, binding.avtCpIvaIvBarcodeBigOpen)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            }
        } else {
            binding.avtCpIvaButtonConfirm.isEnabled = false

            binding.avtCpIvaTvBarcodeCover.visibleAnim(true)
            binding.avtCpIvaIvBarcodeOpen.visibleAnim(false)
            binding.avtCpIvaTvBarcodeCover.text = getString(R.string.zenrovel_string_inventory_barcode_cover)

            // The cover text changes at once to give feedback; the reveal request itself runs only
            // after verification.
            binding.avtCpIvaTvBarcodeCover.setOnClickListener {
                binding.avtCpIvaTvBarcodeCover.text = getString(R.string.zenrovel_string_inventory_barcode_check)
                requestInventoryUseItem()
            }
        }

        // 확대된 바코드 영역을 클릭하면 숨긴다.
        binding.avtCpIvaLyBigBarcode.setOnClickListener {
            binding.avtCpIvaLyBigBarcode.visibleAnim(false)
        }

        binding.avtCpIvaButtonConfirm.setOnClickListener {
            // Checks the entity captured at this bind. The dialog cannot be cancelled, so the user
            // must choose: the positive button dismisses and completes the use, and the negative
            // button only dismisses.
            if (entity.isUsed) {
                val dialog: MessageDialog = MessageDialog.create(this)
                dialog.cancelable(false)
                dialog.message(getString(R.string.zenrovel_string_inventory_voucher_use_complete_info))
                dialog.positive(
                    textRes = R.string.zenrovel_string_button_confirm,
                    callback = object : MessageDialog.IDialogEvent {
                        override fun onCallback(dialog: DialogInterface) {
                            dialog.dismiss()
                            requestInventoryUseCompleted()
                        }
                    }
                )
                dialog.negative(
                    textRes = R.string.zenrovel_string_button_cancel,
                    callback = object : MessageDialog.IDialogEvent {
                        override fun onCallback(dialog: DialogInterface) {
                            dialog.dismiss()
                        }
                    }
                )
                dialog.show()
            } else {
                showSnackBar(getString(R.string.zenrovel_string_inventory_use_confirm_info))
            }
        }
    }

    /**
     * nextWork runs before bindView or the failure dialog on both paths, so the loading dialog is
     * dismissed whatever the outcome; closing the failure dialog finishes the screen.
     */
    private fun requestInventoryItem(
        beforeWork: () -> Unit = {},
        nextWork: () -> Unit = {}
    ) {
        beforeWork()
        ApiInventory.getItem(
            storeID = storeID,
            callback = object : IEnvelopeCallback<ResInventoryItem> {
                override fun onSuccess(success: ResInventoryItem) {
                    nextWork()
                    bindView(success)
                }

                override fun onFailure(failure: EnvelopeFailure) {
                    nextWork()
                    failure.showDialog(this@InventoryViewActivity, { finish() })
                }
            }
        )
    }

    /**
     * On success the result is RESULT_OK and the screen closes; on failure the error dialog's
     * callback closes it without setting a result here.
     */
    internal fun requestInventoryUseCompleted() {
        loadingDialog.show()
        ApiInventory.putItemUseComplete(
            storeID = storeID,
            callback = object : IEnvelopeCallback<ResVoid> {
                override fun onFailure(failure: EnvelopeFailure) {
                    loadingDialog.dismiss()
                    failure.showDialog(this@InventoryViewActivity, { finish() })
                }

                override fun onSuccess(success: ResVoid) {
                    loadingDialog.dismiss()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        )
    }

    /**
     * putItemUse is sent only from the lambda handed to verifyAccount with the BARCODE action,
     * never directly from the click.
     */
    private fun requestInventoryUseItem() {
        VerifyAccountLinkHelper.verifyAccount(
            activity = this@InventoryViewActivity,
            VerifyAccountActionType.BARCODE,
            {
                loadingDialog.show()
                ApiInventory.putItemUse(
                    storeID = storeID,
                    callback = object : IEnvelopeCallback<ResVoid> {
                        override fun onSuccess(success: ResVoid) {
                            /**
                             * 물품 목록 새로고침
                             */
                            setResult(Activity.RESULT_OK)
                            // The trailing lambda binds to nextWork, so the loading dialog stays
                            // up across both requests and is dismissed once the reload answers.
                            requestInventoryItem {
                                loadingDialog.dismiss()
                            }
                        }

                        override fun onFailure(failure: EnvelopeFailure) {
                            loadingDialog.dismiss()
                            failure.showDialog(this@InventoryViewActivity, { finish() })
                        }
                    }
                )
            }
        )
    }

    /**
     * Fades the view over 100 ms. It is made VISIBLE first so that a hide can still animate, and
     * GONE is applied only when the fade ends; any caller listener is then forwarded each
     * callback.
     */
    private fun View.visibleAnim(isVisible: Boolean, listener: Animation.AnimationListener? = null) {
        val fromAlpha = if (isVisible) 0f else 1f
        val toAlpha = if (isVisible) 1f else 0f

        val animation = AlphaAnimation(fromAlpha, toAlpha)
        animation.duration = 100
        alpha = if (isVisible) 1f else 0f
        visibility = View.VISIBLE
        startAnimation(animation)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                listener?.onAnimationStart(animation)
            }

            override fun onAnimationEnd(animation: Animation?) {
                visibility = if (isVisible) View.VISIBLE else View.GONE
                listener?.onAnimationEnd(animation)
            }

            override fun onAnimationRepeat(animation: Animation?) {
                listener?.onAnimationRepeat(animation)
            }
        })
    }

    // 이미지뷰 크기에 맞춰 CODE_128 바코드를 그린다.
    fun createBarCode(barcodeStr: String, imageView: ImageView) {
        // Posted so that width and height are read after layout. A zero size or contents that
        // cannot be encoded throw, are caught below, and leave the view unchanged.
        imageView.post {
            val barcodeWidth = imageView.width
            val barcodeHeight = imageView.height

            try {
                val bitMatrix = MultiFormatWriter().encode(
                    barcodeStr,
                    BarcodeFormat.CODE_128,
                    barcodeWidth, barcodeHeight
                )
                val bitmap = Bitmap.createBitmap(barcodeWidth, barcodeHeight, Bitmap.Config.ARGB_8888)
                // Copies the matrix pixel by pixel, with set bits drawn black and clear bits
                // white, at exactly the view's size so no scaling is needed.
                for (x in 0 until barcodeWidth) {
                    for (y in 0 until barcodeHeight) {
                        bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                    }
                }
                imageView.setImageBitmap(bitmap)
            } catch (e: WriterException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    override fun onBackPressed() {
        // Back closes the screen without setting a result here, so the caller sees RESULT_OK only
        // if an earlier request set it.
        supportFinishAfterTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing parcel gives the default title and an empty storeID, which the check below
        // turns into a closing dialog.
        val title = extraParcel<InventoryDetailParcel>("parcel:inventory-view")?.title ?: getString(R.string.zenrovel_string_inventory_detail_title)
        storeID = extraParcel<InventoryDetailParcel>("parcel:inventory-view")?.storeID ?: ""

        binding.avtCpIvaHeader.updateTitleText(title)
        binding.avtCpIvaHeader.actionBack { onBackPressed() }

        // The return keeps the request from running; the confirm dialog's callback is the only way
        // this path closes the screen.
        if (storeID.isEmpty()) {
            MessageDialogHelper.confirm(this@InventoryViewActivity, getString(R.string.zenrovel_string_inventory_detail_id_is_null)) {
                finish()
            }.show()
            return
        }
        // The initial load shows the loading dialog before the call and dismisses it once either
        // callback arrives.
        this.requestInventoryItem(beforeWork = { loadingDialog.show() }, nextWork = { loadingDialog.dismiss() })
    }
}
