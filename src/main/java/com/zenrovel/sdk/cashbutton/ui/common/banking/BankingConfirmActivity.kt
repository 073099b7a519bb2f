/*
 * Lets the user send a cash-priced banking product to a bank account. It reads the product parcel,
 * shows the price, and collects a bank and account number through a non-draggable bottom sheet
 * that shows either a bank grid or an account-number field. Bank-grid taps, recent-account taps
 * and the Next button all write into the single mutable currentBankEntity, and setState(HIDDEN)
 * copies that entity back into the summary rows. The Transfer button checks the cached balance and
 * the required fields, then runs the real-name lookup and shows a confirm popup. Only that popup
 * posts the transfer, which on success refreshes the balance, stores the account as recent and
 * opens the completion screen.
 */
package com.zenrovel.sdk.cashbutton.ui.common.banking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.AppDataStore
import com.zenrovel.sdk.cashbutton.core.common.MessageDialogHelper
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingRecentlyEntity
import com.zenrovel.sdk.cashbutton.core.entity.banking.BankingTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.base.BottomTabMenuType
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqRealName
import com.zenrovel.sdk.cashbutton.core.entity.network.request.banking.ReqTransfer
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResBanksEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResRealNameEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.ResTransferEntity
import com.zenrovel.sdk.cashbutton.core.entity.network.response.banking.item.BankItemEntity
import com.zenrovel.sdk.cashbutton.core.entity.parcel.BankingProductParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.MainParcel
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.inAppPointName
import com.zenrovel.sdk.cashbutton.core.extension.setFillPointIcon
import com.zenrovel.sdk.cashbutton.core.extension.setOnClickWithDebounce
import com.zenrovel.sdk.cashbutton.core.extension.setVisible
import com.zenrovel.sdk.cashbutton.core.extension.startResult
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.flow.FlowerAction
import com.zenrovel.sdk.cashbutton.core.flow.FlowerEventListener
import com.zenrovel.sdk.cashbutton.core.itemdecoration.GridItemDecoration
import com.zenrovel.sdk.cashbutton.core.logger.LogTracer
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiBanking
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.dialog.TransferPopupDialog
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyBankingConfirmActivityBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowBankingBankBinding
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyListRowBankingRecentlyAccountBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.main.AvtDashBoardMainActivity
import com.zenrovel.sdk.cashbutton.ui.common.terms.CommonTermsViewActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Acts as its own TextWatcher and editor-action listener; both are registered on the
 * account-number field in onCreate.
 */
internal class BankingConfirmActivity : AppBaseActivity<AvtcbLyBankingConfirmActivityBinding>(),
    TextWatcher,
    TextView.OnEditorActionListener {

    /**
     * Two-value view of the bottom sheet, used by setState and the back-press handler.
     */
    enum class State { EXPANDED, HIDDEN }

    companion object {
        const val NAME: String = "BankingConfirmActivity"
        const val CODE = "00000"
        const val REQUEST_CODE = 30001

        /**
         * Opens the screen for a result under REQUEST_CODE and stores the parcel under the same
         * extra key that onCreate reads. CLEAR_TOP closes any activities above an existing
         * instance in the task.
         */
        fun start(activity: Activity, parcel: BankingProductParcel, options: Bundle?) {
            val intent = Intent(activity, BankingConfirmActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("parcel:banking-list", parcel)
            activity.startResult(intent, REQUEST_CODE, ActivityTransitionType.NONE.value, options)
        }
    }

    /**
     * Assigned in onCreate; setState and the state getter both read it, so neither may run before
     * that assignment.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>

    /**
     * True only while the fields came from a recent-account row; setting it to false also empties
     * the draft's account number (see setSelectRecentlyAccount).
     */
    private var isSelectRecentlyAccount: Boolean = false
    /**
     * Records whether the keyboard was last asked to show, so the background tap knows to wait
     * before closing the sheet.
     */
    private var onActionKeypad = false
    private var parcel: BankingProductParcel? = null
    private var recentlyListAdapter: RecentlyListAdapter? = null
    /**
     * Replaced by a new instance on each successful bank-list response and null until the first
     * one, so calls made through it before then do nothing.
     */
    var bankListAdapter: BankListAdapter? = null

    /**
     * The single draft of the transfer. The parcel fills won and cash, bank and recent rows fill
     * bank data, Next fills the account number, and the real-name lookup overwrites code, number
     * and name before the transfer request is built from it.
     */
    private var currentBankEntity = BankingTransferEntity()
    /**
     * Read once when the activity is constructed and handed to RecentlyListAdapter, so the adapter
     * shows this same list instance.
     */
    private val recentlyList: ArrayList<BankingRecentlyEntity> = PrefRepository.BankTransfer.recentlies

    /**
     * Declared without an initializer, so the init block must assign it.
     */
    override val eventObserver: FlowerEventListener
    /**
     * Any sheet state other than fully expanded, such as settling or collapsed, reads as HIDDEN.
     */
    private val state: State
        get() = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            State.EXPANDED
        } else {
            State.HIDDEN
        }

    @JvmName("setState")
    private fun setState(value: State) {
        when (value) {
            State.HIDDEN -> {
                binding.avtCpBcaTvInputBank.text = currentBankEntity.bankName
                binding.avtCpBcaTvInputBankAccount.text = currentBankEntity.accountNumber
                binding.avtCpBcaEtAccountNumber.setText(currentBankEntity.accountNumber)

                when (currentBankEntity.bankName.isEmpty()) {
                    true -> binding.avtCpBcaLyInputBank.setBackgroundResource(R.drawable.avtcb_shp_storke_dfe4e9_rt_r4)
                    else -> binding.avtCpBcaLyInputBank.setBackgroundResource(R.drawable.avtcb_shp_storke_000000_rt_r4)
                }
                when (currentBankEntity.accountNumber.isEmpty()) {
                    true -> binding.avtCpBcaLyInputAccount.setBackgroundResource(R.drawable.avtcb_shp_storke_dfe4e9_rt_r4)
                    else -> binding.avtCpBcaLyInputAccount.setBackgroundResource(R.drawable.avtcb_shp_storke_000000_rt_r4)
                }
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }
            State.EXPANDED -> {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Three columns, matching the GridLayoutManager span of 3 set in onCreate, with a spacing of 8
     * converted through toPX.
     */
    private val gridItemDecoration = GridItemDecoration(3, 8.toPX.toInt(), false, 0)

    init {
        // Reacts only to cash-update events, by refreshing the header balance; binding is touched
        // only when an event arrives, not during construction.
        this.eventObserver = object : FlowerEventListener {
            override fun onAction(action: FlowerAction, extras: Bundle) {
                when (action) {
                    FlowerAction.ACTION_NAME_CASH_UPDATE -> {
                        LogTracer.i { "$NAME -> Flower.ACTION_NAME_CASH_UPDATE" }
                        binding.avtCpBcaHeader.refreshBalance()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the extra is missing; the let block below then skips all product setup, and
        // won and cash keep the entity defaults.
        this.parcel = this.extraParcel("parcel:banking-list")

        binding.avtCpBcaHeader.actionClose {
            supportFinishAfterTransition()
        }

        parcel?.let { parcel ->
            glider.load(parcel.iconUrl).into(binding.avtCpBcaIvIcon)
            binding.avtCpBcaIvIcon.setBackgroundResource(parcel.iconBgResId)

            // Copies the price into the draft, so the balance checks and the transfer request use
            // the parcel's values.
            currentBankEntity.won = parcel.won
            currentBankEntity.cash = parcel.cash

            binding.avtCpBcaTvWon.text = parcel.name
            binding.avtCpBcaTvCash.setFillPointIcon(R.color.avt_theme_0091EA, R.color.avt_theme_FFFFFF)
            binding.avtCpBcaTvCash.text = getString(R.string.zenrovel_string_banking_product_cash).format(parcel.cash)
            binding.avtCpBcaButtonTransfer.text = getString(R.string.zenrovel_string_banking_transfer_amount).format(parcel.cash).inAppPointName
        }

        // Consent row for non-cash-button hosts. Transfer is enabled only while the box is
        // checked, and the box starts from the stored consent flag.
        if (ZenrovelSDK.isCashButton.not()) {
            binding.avtCpBcaLyAllowCheck.setVisible()
            if (PrefRepository.Account.allowLocalUserInfoChanneling) {
                binding.avtCpBcaCbAllowCheck.isChecked = true
                binding.avtCpBcaButtonTransfer.isEnabled = true
            } else {
                binding.avtCpBcaCbAllowCheck.isChecked = false
                binding.avtCpBcaButtonTransfer.isEnabled = false
            }
            binding.avtCpBcaCbAllowCheck.setOnClickListener {
                binding.avtCpBcaButtonTransfer.isEnabled = binding.avtCpBcaCbAllowCheck.isChecked
            }
            binding.avtCpBcaTvReadAll.setOnClickListener {
                CommonTermsViewActivity.start(this, TermsParcel("privacy", true))
            }
            val detailText = getString(R.string.zenrovel_string_detail)
            val spannableString = SpannableString(detailText).apply {
                setSpan(UnderlineSpan(), 0, detailText.length, 0)
            }
            binding.avtCpBcaTvReadAll.text = spannableString

        }

        // Built before any tap can open the sheet. It is not draggable, so only setState moves it,
        // and it starts hidden.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.avtCpBcaLyBottomSheetContainer).apply {
            isDraggable = (false)
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(BehaviorBottomSheet())
        }
        // -- edittext
        binding.avtCpBcaEtAccountNumber.addTextChangedListener(this)
        binding.avtCpBcaEtAccountNumber.setOnEditorActionListener(this)

        // Click handlers read bottomSheetBehavior through setState, which is already assigned at
        // this point.
        bindViewClickEvent()

        // -- set recently adapter
        this.recentlyListAdapter = RecentlyListAdapter(recentlyList)
        binding.avtCpBcaRcvRecently.setHasFixedSize(true)
        binding.avtCpBcaRcvRecently.adapter = recentlyListAdapter
        // Hides the whole recent section when nothing has been stored yet.
        binding.avtCpBcaLyRecently.visibility = if (recentlyList.isEmpty()) View.GONE else View.VISIBLE
        // -- set banklist adapter
        loadingDialog.show()
        binding.avtCpBcaWrapList.setListHasFixedSize(true)
        binding.avtCpBcaWrapList.setListLayoutManager(GridLayoutManager(this, 3))
        binding.avtCpBcaWrapList.setListAddItemDecoration(gridItemDecoration)
        binding.avtCpBcaWrapList.setStatus(ComplexListView.ComplexStatus.LOADING)

        // Retry sends the same request; it does not reopen the loading dialog and only dismisses
        // it.
        binding.avtCpBcaWrapList.actionRetry {
            requestBankList {
                loadingDialog.dismiss()
            }
        }
        requestBankList {
            loadingDialog.dismiss()
        }
    }


    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Trims characters up to and including space from both ends, as String.trim does, then enables
     * Next only when more than 6 characters remain. The loop advances start past leading blanks,
     * then, once a non-blank is found, moves end back past trailing ones. Example: "  1234567 "
     * trims to "1234567", length 7, so Next is enabled; "123456" keeps it disabled. An empty or
     * all-blank input ends with start past end and yields "".
     */
    override fun onTextChanged(s: CharSequence?, changeStart: Int, before: Int, count: Int) {
        // -- strip leading and trailing whitespace before checking the length
        var start = 0
        var isChar = false
        val value = s.toString()
        var end = value.length - 1
        while (start <= end) {
            val index = if (isChar) end else start
            val match = value[index] <= ' '
            if (!isChar) {
                if (!match) {
                    isChar = true
                } else {
                    start++
                }
            } else {
                if (match) {
                    end--
                } else {
                    break
                }
            }
        }

        val string = value.subSequence(start, end + 1).toString()
        if (string.length > 6) {
            binding.avtCpBcaLineVerify.setBackgroundColor(Color.parseColor("#212121"))
            binding.avtCpBcaButtonNext.isEnabled = true
        } else {
            binding.avtCpBcaLineVerify.setBackgroundColor(Color.parseColor("#FF213D"))
            binding.avtCpBcaButtonNext.isEnabled = false
        }
    }

    /**
     * Done on the keyboard acts as a Next tap, but only while Next is enabled. Returning false
     * leaves the action unconsumed, so the editor's default handling still runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (binding.avtCpBcaButtonNext.isEnabled) {
                binding.avtCpBcaButtonNext.performClick()
            }
        }
        return false
    }

    /**
     * Wires the two summary rows, Next, Transfer and the tap layer behind the sheet.
     */
    private fun bindViewClickEvent() {
        // -- 계좌은행 클릭
        binding.avtCpBcaLyInputBank.setOnClickListener {
            // Example: a cash price of 5000 with a balance of 3000 shows the shortage popup and
            // never opens the sheet.
            if (currentBankEntity.cash > AppDataStore.Cash.balance) {
                showLackOfCashPopup()
                return@setOnClickListener
            }
            // Only one of the two panels inside the sheet is visible at a time.
            binding.avtCpBcaLyDialogInputAccount.toVisible(false)
            binding.avtCpBcaLyDialogInputBank.toVisible(true)
            setState(State.EXPANDED)
        }
        // -- 계좌번호 클릭
        binding.avtCpBcaLyInputAccount.setOnClickListener {
            if (currentBankEntity.cash > AppDataStore.Cash.balance) {
                showLackOfCashPopup()
                return@setOnClickListener
            }
            binding.avtCpBcaLyDialogInputAccount.toVisible(true)
            binding.avtCpBcaLyDialogInputBank.toVisible(false)
            setState(State.EXPANDED)
            // Moves the cursor to the end of the current text before focusing the field and asking
            // for the keyboard.
            binding.avtCpBcaEtAccountNumber.setSelection(binding.avtCpBcaEtAccountNumber.text.toString().length)
            binding.avtCpBcaEtAccountNumber.requestFocus()
            this.setOnActionKeypad(true)
        }
        // -- 다음 버튼 클릭
        binding.avtCpBcaButtonNext.setOnClickListener {
            // -- 계좌번호 정리
            val accountNumber = binding.avtCpBcaEtAccountNumber.text.toString()
            // -- 최근 거래에서 선택했다가 직접입력으로 변경하는 경우
            if (isSelectRecentlyAccount && recentlyListAdapter?.selectItem?.bankAccountNumber != accountNumber) {
                setSelectRecentlyAccount(false)
                recentlyListAdapter?.selectItem?.let { recentlyItem ->
                    recentlyItem.bankCode?.let {
                        bankListAdapter?.selectItem(it)
                    }
                }
                recentlyListAdapter?.deselect()
            }
            // Runs after the block above, so the typed number replaces the one that was just
            // cleared.
            currentBankEntity.accountNumber = accountNumber
            binding.avtCpBcaTvInputBankAccount.text = accountNumber
            setOnActionKeypad(false)
            // The sheet closes 300 ms after the keyboard is asked to hide.
            val handler = Handler(mainLooper)
            handler.postDelayed(
                {
                    setState(State.HIDDEN)
                },
                300
            )
        }
        // -- 이체하기
        binding.avtCpBcaButtonTransfer.setOnClickWithDebounce {
            // --  caahButton 제휴사 이미 약관에 동의함
            if (ZenrovelSDK.isCashButton.not() && binding.avtCpBcaCbAllowCheck.isChecked) {
                PrefRepository.Account.allowLocalUserInfoChanneling = true
            }

            if (currentBankEntity.cash > AppDataStore.Cash.balance) {
                showLackOfCashPopup()
                PrefRepository.Account.allowLocalUserInfoChanneling = false
            } else {
                // An empty message means both the bank name and the account number are present.
                if (getVerifyFieldMessage().isNotEmpty()) {
                    MessageDialogHelper.confirm(this, getVerifyFieldMessage()).show()
                    PrefRepository.Account.allowLocalUserInfoChanneling = false
                } else {
                    // -- 이체하기
                    requestAccountRealName()
                }
            }
        }
        // Tap outside the sheet: if the keyboard was asked to show, hide it and close the sheet
        // 300 ms later; otherwise close the sheet at once.
        binding.avtCpBcaViewBackgroundActionLayer.setOnClickListener {
            if (onActionKeypad == true) {
                setOnActionKeypad(false)
                Handler(mainLooper).postDelayed(
                    {
                        setState(State.HIDDEN)
                    },
                    300
                )
            } else {
                setState(State.HIDDEN)
            }
        }
    }

    /**
     * Checks the bank name before the account number, so with both empty only the bank message is
     * returned.
     */
    private fun getVerifyFieldMessage(): String {
        return when {
            currentBankEntity.bankName.isEmpty() -> getString(R.string.zenrovel_string_banking_transfer_bank_is_not_empty)
            currentBankEntity.accountNumber.isEmpty() -> getString(R.string.zenrovel_string_banking_transfer_account_is_not_empty)
            else -> this.verifyFieldMessage
        }
    }

    /**
     * Ties the background layers to the sheet. The dim layer's alpha follows the slide offset, and
     * the tap-catching layer is shown only while the sheet is fully expanded.
     */
    private inner class BehaviorBottomSheet : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(view: View, offset: Float) {
            if (offset.isNaN()) {
                binding.avtCpBcaViewBackgroundLayer.alpha = 1f
            } else {
                // The offset is -1 when hidden, giving alpha 0; at -0.5 the alpha is 0.5.
                val calculate = offset + 1f
                binding.avtCpBcaViewBackgroundLayer.alpha = calculate
            }
        }

        /**
         * Intermediate states leave the tap layer as it was.
         */
        override fun onStateChanged(view: View, state: Int) {
            if (state == BottomSheetBehavior.STATE_EXPANDED) {
                binding.avtCpBcaViewBackgroundActionLayer.toVisible(true)
            }

            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                binding.avtCpBcaViewBackgroundActionLayer.toVisible(false)
            }
        }
    }

    /**
     * Sends the draft's bank code and account number. The loading dialog covers the call and is
     * dismissed on either outcome; a failure shows its own dialog and goes no further.
     */
    private fun requestAccountRealName() {
        val paramAssets = ReqRealName(currentBankEntity.bankCode, currentBankEntity.accountNumber)
        loadingDialog.show()
        ApiBanking.getRealName(request = paramAssets, callback = object :
            IEnvelopeCallback<ResRealNameEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                failure.showDialog(this@BankingConfirmActivity)
            }

            override fun onSuccess(success: ResRealNameEntity) {
                loadingDialog.dismiss()

                // -- 계좌정보
                currentBankEntity.apply {
                    this.bankCode = success.bankCode
                    this.accountNumber = success.accountNumber
                    this.accountName = success.accountName
                }
                showTransferPopup()
            }
        })
    }

    /**
     * Reached only from the confirm popup's action, and carries the draft as overwritten by the
     * real-name lookup.
     */
    private fun requestTransfer() {
        loadingDialog.show()

        val paramTransfer = ReqTransfer(
            bankCode = currentBankEntity.bankCode,
            accountNumber = currentBankEntity.accountNumber,
            accountName = currentBankEntity.accountName,
            won = currentBankEntity.won,
            cash = currentBankEntity.cash,
        )

        ApiBanking.postTransfer(request = paramTransfer, callback = object :
            IEnvelopeCallback<ResTransferEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                // -- 팝업 노출
                loadingDialog.dismiss()
                failure.showDialog(this@BankingConfirmActivity)
            }

            override fun onSuccess(success: ResTransferEntity) {
                loadingDialog.dismiss()
                // - 계좌 잔액 최신화
                AppDataStore.Cash.updateValue(success.balance)
                updateRecentlyAccount()
                BankingCompleteActivity.start(this@BankingConfirmActivity, true)
            }

        })
    }

    private var verifyFieldMessage = ""
    /**
     * In both outcomes nextWorker runs before the list changes. Failure switches the list to its
     * error view with retry; success installs a new adapter, which drops any selection held by the
     * previous one.
     */
    private fun requestBankList(nextWorker: () -> Unit) {
        ApiBanking.getBanks(callback = object :
            IEnvelopeCallback<ResBanksEntity> {
            override fun onFailure(failure: EnvelopeFailure) {
                nextWorker()
                binding.avtCpBcaWrapList.setStatus(ComplexListView.ComplexStatus.ERROR)
            }

            override fun onSuccess(success: ResBanksEntity) {
                nextWorker()
                bankListAdapter = BankListAdapter(success.bankList)
                binding.avtCpBcaWrapList.setListAdapter(bankListAdapter)
            }
        })
    }

    /**
     * Shows the keyboard for the account field, or hides it through whichever view has focus; with
     * no focused view nothing is hidden. The flag records the request either way.
     */
    private fun setOnActionKeypad(value: Boolean) {
        with(getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager) {
            if (value) {
                this.showSoftInput(binding.avtCpBcaEtAccountNumber, InputMethodManager.SHOW_IMPLICIT)
            } else {
                this@BankingConfirmActivity.currentFocus?.let {
                    this.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        }
        if (onActionKeypad != value) {
            onActionKeypad = value
        }
    }

    @JvmName("setSelectRecentlyAccount")
    private fun setSelectRecentlyAccount(value: Boolean) {
        if (isSelectRecentlyAccount != value) {
            isSelectRecentlyAccount = value
            if (isSelectRecentlyAccount == false) {
                currentBankEntity.accountNumber = ""
            }
        }
    }

    /**
     * Back closes an open sheet first; only a later press leaves the screen.
     */
    override fun onBackPressed() {
        if (state == State.EXPANDED) {
            setState(State.HIDDEN)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * If the draft fails isValid after the lookup, an error dialog closes the screen on confirm.
     * Otherwise the popup shows the account name and won amount as HTML, uses the number as its
     * description, and is given the bank image and bank name. Confirm calls requestTransfer;
     * cancel does nothing.
     */
    private fun showTransferPopup() {
        if (!currentBankEntity.isValid) {
            MessageDialogHelper
                .confirm(this, R.string.zenrovel_string_message_error_common) { finish() }
                .show()
        } else {
            val transferMessage = getString(R.string.zenrovel_string_banking_transfer_message)
                .format(currentBankEntity.accountName, currentBankEntity.won)
                .toHtml
            val transferDescription = getString(R.string.zenrovel_string_banking_transfer_description)
                .format(currentBankEntity.accountNumber)
            TransferPopupDialog(
                this,
                transferMessage,
                description = transferDescription,
                imageUrl = currentBankEntity.imageUrl,
                imageEmptyForText = currentBankEntity.bankName,
                popupAction = object : TransferPopupDialog.IPopupAction {
                    override fun onAction() {
                        this@BankingConfirmActivity.requestTransfer()
                    }

                    override fun onCancel() {
                    }
                }).show()
        }
    }

    /**
     * Runs after a successful transfer, so the stored name and number are the ones returned by the
     * lookup. The entry is handed to the preference store.
     */
    private fun updateRecentlyAccount() {
        val entity = BankingRecentlyEntity(
            bankCode = currentBankEntity.bankCode,
            bankName = currentBankEntity.bankName,
            bankIcon = currentBankEntity.bankIcon,
            imageUrl = currentBankEntity.imageUrl,
            bankAccountName = currentBankEntity.accountName,
            bankAccountNumber = currentBankEntity.accountNumber
        )
        PrefRepository.BankTransfer.addRecentlyAccount(entity)
    }

    /**
     * The shortfall is cash minus the cached balance: cash 5000 with a balance of 3000 gives 2000,
     * formatted alongside won and cash through toLocale. Confirm sets RESULT_OK for the caller and
     * opens the dashboard on the offerwall tab; close and back only dismiss the popup.
     */
    private fun showLackOfCashPopup() {
        val lackOfCash = currentBankEntity.cash - AppDataStore.Cash.balance
        val lackTextFormat = getString(R.string.zenrovel_string_banking_product_lack_of_cash_description)
        val lackTextDetail = lackTextFormat.format(currentBankEntity.won.toLocale, currentBankEntity.cash.toLocale, lackOfCash.toLocale)
        val lackTitle = lackTextDetail.inAppPointName.toHtml

        TransferPopupDialog(
            this,
            lackTitle,
            cancelText = getString(R.string.zenrovel_string_button_close),
            confirmText = getString(R.string.zenrovel_string_button_move_offerwall),
            popupAction = object : TransferPopupDialog.IPopupAction {
                override fun onAction() {
                    setResult(RESULT_OK)
                    AvtDashBoardMainActivity.start(
                        this@BankingConfirmActivity,
                        parcel = MainParcel(BottomTabMenuType.OFFERWALL),
                        true
                    )
                }

                override fun onCancel() {
                }
            }
        ).apply {
            setCancelable(true)
            show()
        }
    }

    /**
     * Single-choice grid over the server's bank list. Selection lives in each item's isSelected
     * flag, and only rows whose flag changes are redrawn.
     */
    inner class BankListAdapter(private val bankList: List<BankItemEntity>) : RecyclerView.Adapter<BankListAdapter.ItemViewHolder>() {
        override fun getItemCount() = bankList.size

        inner class ItemViewHolder(private val binding: AvtcbLyListRowBankingBankBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindView(position: Int, entity: BankItemEntity) {
                // Clears the previously selected item and marks this row's bound position,
                // notifying each changed index. It then copies the bank into the draft and drops
                // any recent-row choice before closing the sheet.
                itemView.setOnClickListener {
                    bankList.forEachIndexed { innerIndex, bankItemEntity ->
                        if (bankItemEntity.isSelected) {
                            bankList[innerIndex].isSelected = false
                            notifyItemChanged(innerIndex)
                        }
                        if (innerIndex == position) {
                            bankList[innerIndex].isSelected = true
                            notifyItemChanged(innerIndex)
                        }
                    }
                    currentBankEntity.bankCode = entity.bankCode
                    currentBankEntity.bankName = entity.name
                    currentBankEntity.bankIcon = entity.iconUrl
                    currentBankEntity.imageUrl = entity.imageUrl
                    recentlyListAdapter?.deselect()
                    setSelectRecentlyAccount(false)
                    setState(State.HIDDEN)
                }

                // Shows the logo image when a URL exists, otherwise the bank name as text.
                if (entity.imageUrl.isNotEmpty()) {
                    binding.avtCpLrbbTvName.visibility = View.GONE
                    binding.avtCpLrbbIvLogo.visibility = View.VISIBLE
                    glider.load(entity.imageUrl).into(binding.avtCpLrbbIvLogo)
                } else {
                    binding.avtCpLrbbTvName.visibility = View.VISIBLE
                    binding.avtCpLrbbIvLogo.visibility = View.GONE
                    binding.avtCpLrbbTvName.text = entity.name
                }
                binding.avtCpLrbbViewIsSelect.setBackgroundResource(
                    if (entity.isSelected) R.drawable.avtcb_shp_ol_rect_0091ea else R.drawable.avtcb_shp_ol_rect_dfe4e9
                )
            }
        }

        /**
         * Marks the first item with a matching code and redraws its row, leaving other rows' flags
         * unchanged. Next calls it after a recent-row tap has already cleared the grid.
         */
        fun selectItem(bankCode: String) {
            val selectItem = bankList.find { it.bankCode == bankCode }
            if (selectItem != null) {
                selectItem.isSelected = true
            }
            val index = bankList.indexOf(selectItem)
            notifyItemChanged(index)
        }

        /**
         * Clears every selected flag and redraws only the rows that changed.
         */
        fun deselect() {
            for (i in 0 until itemCount) {
                if (bankList[i].isSelected) {
                    bankList[i].isSelected = false
                    notifyItemChanged(i)
                }
            }
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(position, bankList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = AvtcbLyListRowBankingBankBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding)
        }
    }

    /**
     * Single-choice list of stored accounts. selectItem holds the last row tapped, and the Next
     * handler compares its number with the typed one.
     */
    inner class RecentlyListAdapter(private val recentlyList: ArrayList<BankingRecentlyEntity>) : RecyclerView.Adapter<RecentlyListAdapter.ItemViewHolder>() {
        var selectItem: BankingRecentlyEntity? = null
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = AvtcbLyListRowBankingRecentlyAccountBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindView(position, recentlyList[position])
        }

        /**
         * Clears the flags only; selectItem keeps pointing at the last tapped row.
         */
        fun deselect() {
            for (i in 0 until itemCount) {
                if (recentlyList[i].isSelected) {
                    recentlyList[i].apply { this.isSelected = false }
                    notifyItemChanged(i)
                }
            }
        }

        override fun getItemCount() = recentlyList.size

        inner class ItemViewHolder(private val binding: AvtcbLyListRowBankingRecentlyAccountBinding) : RecyclerView.ViewHolder(binding.root) {
            fun bindView(position: Int, entity: BankingRecentlyEntity) {
                // Unlike a bank-grid pick, this also fills the account name and number, clears the
                // bank grid, and raises the recent flag without emptying the number. Closing the
                // sheet then shows the stored number in the field.
                binding.root.setOnClickListener {
                    for (i in 0 until itemCount) {
                        if (recentlyList[i].isSelected) {
                            recentlyList[i].apply { isSelected = false }
                            notifyItemChanged(i)
                        }
                        if (i == position) {
                            recentlyList[i].apply { isSelected = true }
                            selectItem = recentlyList[i]
                            notifyItemChanged(i)
                        }
                    }
                    // save selected account to transfered entity
                    currentBankEntity.bankCode = entity.bankCode
                    currentBankEntity.bankName = entity.bankName
                    currentBankEntity.bankIcon = entity.bankIcon
                    currentBankEntity.accountName = entity.bankAccountName
                    currentBankEntity.accountNumber = entity.bankAccountNumber
                    currentBankEntity.imageUrl = entity.imageUrl
                    bankListAdapter?.deselect()
                    setSelectRecentlyAccount(true)
                    setState(State.HIDDEN)
                }

                binding.avtCpLrbraTvName.text = entity.bankAccountName
                // The second line shows the bank name and account number separated by a space.
                binding.avtCpLrbraTvNumber.text = "${entity.bankName} ${entity.bankAccountNumber}"
                // A selected row switches both texts to the highlight color and shows the radio-on
                // icon.
                if (entity.isSelected) {
                    binding.avtCpLrbraTvName.setTextColor(Color.parseColor("#0091EA"))
                    binding.avtCpLrbraTvNumber.setTextColor(Color.parseColor("#0091EA"))
                    binding.avtCpLrbraIvIcon.setBackgroundResource(R.drawable.avtcb_ic_banking_radio_on_icon)
                } else {
                    binding.avtCpLrbraTvName.setTextColor(Color.parseColor("#212121"))
                    binding.avtCpLrbraTvNumber.setTextColor(Color.parseColor("#212121"))
                    binding.avtCpLrbraIvIcon.setBackgroundResource(R.drawable.avtcb_ic_banking_radio_off_icon)
                }
            }
        }
    }
}
