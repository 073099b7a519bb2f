/*
 * Builds the "more" options popup for a phone-number detail screen, anchored near the top-right
 * corner, and routes each menu row either to another screen or to a listener supplied by the
 * caller. strLoadType ("CALL" by default, "SMS", "PHONEBOOK", "SMSPHONEBOOK", "NONETEL") decides
 * which rows are visible, which labels they carry and where their clicks go. When
 * ConnectInfoGlobal.isGlobal is true, the company-info row is hidden, and the edit and share rows
 * go to the global automation list screens instead. If flgNoUsimEmail is also true, those rows
 * hand off to oclNoUsimEmail instead. The overloaded constructors fill different subsets of the
 * Builder fields, and createShow reads them once and captures them in its click handlers. Most
 * handlers start an activity with the number as an extra, play the slide animation and cancel the
 * popup. The block and delete rows instead defer to the caller's listeners.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.activity.global.whogcallautomationlistactivity.WhoGCallAutoMationListActivity;
import com.cyvelix.evine.who.activity.global.whogsmsautomationlistactivity.WhoGSMSAutoMationListActivity;
import com.cyvelix.evine.who.activity.whocalllogcommodifylogactivity.WhoCallLogComModifyLogActivity;
import com.cyvelix.evine.who.activity.whocalllogdetailactivity.WhoCallLogDetailActivity;
import com.cyvelix.evine.who.activity.whocallloghistoryactivity.WhoCallLogHistoryActivity;
import com.cyvelix.evine.who.activity.whocalllogusermodifylogactivity.WhoCallLogUserModifyLogActivity;
import com.cyvelix.evine.who.activity.whosmslogusermodifylogactivity.WhoSMSLogUserModifyLogActivity;
import com.cyvelix.evine.who.evainlib.CommonActivityAniUtil;
import com.cyvelix.evine.who.evainlib.CommonAndrUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;
import com.cyvelix.evine.who.net.ConnectInfoGlobal;

/**콜 로그 상세뷰 - 더보기 다이얼로그
 * @clsNm WhoComLogDetailMoreDialog.java
 */
public class WhoComLogDetailMoreDialog extends Dialog {

    public WhoComLogDetailMoreDialog(Context context, int theme) {
        super(context, theme);
    }

    public WhoComLogDetailMoreDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Activity activity;
        /**
         * Every constructor overwrites this, so a null type passed in fails each isNotNullBlank
         * check below and is handled like a call: all rows stay in their default state and the log
         * row opens the call history.
         */
        private String strLoadType = "CALL";
        private String strTelNo = null;
        private String strSavePhoneBoockNm = null;

        /**
         * When true, the edit row only shows a "please register" toast and closes instead of
         * opening an edit screen.
         */
        private boolean unregisterFlg = false;

        /**
         * Receives the confirmation dialog each time the delete row is tapped.
         */
        private Dialog dlgChkDelDialog = null;
        /**
         * Set in createShow only for CALL, PHONEBOOK, SMS and SMSPHONEBOOK types, so for any other
         * type the confirmation message stays empty.
         */
        private String strSetDelMsg = "";

        /**
         * Only consulted in global mode: when true, the share and edit rows call oclNoUsimEmail
         * instead of opening the automation list.
         */
        private boolean flgNoUsimEmail = false;

        /**
         * These three company fields are sent as extras to the company edit screen and may be
         * null.
         */
        private String strComName = null;
        private String strComAddr = null;
        private String strComGroup = null;
        private boolean nayaInfoFlg = false;


        /**
         * Called with this dialog and BUTTON_POSITIVE when the block row is tapped; if null, the
         * row has no handler.
         */
        private DialogInterface.OnClickListener oclRoadBlockList;
        /**
         * A non-null value makes the delete row visible; it is passed to the confirmation dialog,
         * not called directly.
         */
        private DialogInterface.OnClickListener oclDelLog;
        private DialogInterface.OnClickListener oclNoUsimEmail;
        private DialogInterface.OnClickListener oclShareTelInfo;

        /**
         * 로드 타입은 [CALL](기본값), [SMS], [PHONEBOOK], [SMSPHONEBOOK], [NONETEL]
         */
        public Builder(Activity activity, String strLoadType, String strTelNo, String strSavePhoneBoockNm) {
            // With this form, no listener is set, so the block row does nothing and the delete row
            // stays hidden.
            this.activity = activity;
            this.strLoadType = strLoadType;
            this.strTelNo = strTelNo;
            this.strSavePhoneBoockNm = strSavePhoneBoockNm;
        }

        /**
         * Constructor using a context for this builder and the {@link Dialog} it creates.
         */
        public Builder(Activity activity
                , String strLoadType
                , String strTelNo
                , String strSavePhoneBoockNm
                , Boolean unregister
                , OnClickListener oclRoadBlockList
        ) {
            // The Boolean is auto-unboxed into unregisterFlg, so passing null throws
            // NullPointerException here.
            this.activity = activity;
            this.strLoadType = strLoadType;
            this.strTelNo = strTelNo;
            this.unregisterFlg = unregister;
            this.strSavePhoneBoockNm = strSavePhoneBoockNm;
            this.oclRoadBlockList = oclRoadBlockList;
        }

        /**
         * Constructor using a context for this builder and the {@link Dialog} it creates.
         */
        public Builder(Activity activity
                , String strLoadType
                , String strTelNo
                , String strSavePhoneBoockNm
                , Boolean unregister
                , OnClickListener oclDelLog
                , OnClickListener oclRoadBlockList
        ) {
            // The only short form that sets oclDelLog, which makes the delete row appear.
            this.activity = activity;
            this.strLoadType = strLoadType;
            this.strTelNo = strTelNo;
            this.strSavePhoneBoockNm = strSavePhoneBoockNm;
            this.unregisterFlg = unregister;
            this.oclDelLog = oclDelLog;
            this.oclRoadBlockList = oclRoadBlockList;
        }

        /**
         * Constructor using a context for this builder and the {@link Dialog} it creates.
         */
        public Builder(Activity activity
                , String strLoadType
                , String strTelNo
                , String strSavePhoneBoockNm
                , Boolean unregister
                , boolean flgNoUsimEmail
                , OnClickListener oclNoUsimEmail
                , OnClickListener oclRoadBlockList
                , OnClickListener oclShareTelInfo
        ) {
            // No delete listener here, so the delete row stays hidden; oclNoUsimEmail and
            // oclShareTelInfo feed the global and share branches.
            this.activity = activity;
            this.strLoadType = strLoadType;
            this.strTelNo = strTelNo;
            this.unregisterFlg = unregister;
            this.flgNoUsimEmail = flgNoUsimEmail;
            this.oclNoUsimEmail = oclNoUsimEmail;
            this.strSavePhoneBoockNm = strSavePhoneBoockNm;
            this.oclRoadBlockList = oclRoadBlockList;
            this.oclShareTelInfo = oclShareTelInfo;
        }

        /**
         * Constructor using a context for this builder and the {@link Dialog} it creates.
         */
        public Builder(Activity activity
                , String strLoadType
                , String strTelNo
                , String strSavePhoneBoockNm
                , Boolean unregister
                , boolean flgNoUsimEmail
                , OnClickListener oclNoUsimEmail
                , OnClickListener oclDelLog
                , OnClickListener oclRoadBlockList
                , OnClickListener oclShareTelInfo
        ) {
            // The full listener set without company data; the company edit screen then receives
            // null extras.
            this.activity = activity;
            this.strLoadType = strLoadType;
            this.strTelNo = strTelNo;
            this.strSavePhoneBoockNm = strSavePhoneBoockNm;
            this.unregisterFlg = unregister;
            this.flgNoUsimEmail = flgNoUsimEmail;
            this.oclNoUsimEmail = oclNoUsimEmail;
            this.oclDelLog = oclDelLog;
            this.oclRoadBlockList = oclRoadBlockList;
            this.oclShareTelInfo = oclShareTelInfo;
        }

        /**
         * Constructor using a context for this builder and the {@link Dialog} it creates.
         */
        public Builder(Activity activity
                , String strLoadType
                , String strTelNo
                , String strSavePhoneBoockNm
                , Boolean unregister
                , boolean flgNoUsimEmail
                , OnClickListener oclNoUsimEmail
                , OnClickListener oclDelLog
                , OnClickListener oclRoadBlockList
                , OnClickListener oclShareTelInfo
                , String strComName
                , String strComAddr
                , String strComGroup
                , boolean nayaInfoFlg
        ) {
            // The most complete form, which also supplies the company name, address and group
            // shown in the company edit screen.
            this.activity = activity;
            this.strLoadType = strLoadType;
            this.strTelNo = strTelNo;
            this.strSavePhoneBoockNm = strSavePhoneBoockNm;
            this.unregisterFlg = unregister;
            this.flgNoUsimEmail = flgNoUsimEmail;
            this.oclNoUsimEmail = oclNoUsimEmail;
            this.oclDelLog = oclDelLog;
            this.oclRoadBlockList = oclRoadBlockList;
            this.oclShareTelInfo = oclShareTelInfo;
            this.strComName = strComName;
            this.strComAddr = strComAddr;
            this.strComGroup = strComGroup;
            this.nayaInfoFlg = nayaInfoFlg;
        }

        /**
         * Constructor using a context for this builder and the {@link Dialog} it creates.
         */
        public Builder(Activity activity
                , String strLoadType
                , String strTelNo
                , String strSavePhoneBoockNm
                , Boolean unregister
                , boolean flgNoUsimEmail
                , OnClickListener oclNoUsimEmail
                , OnClickListener oclRoadBlockList
                , OnClickListener oclShareTelInfo
                , String strComName
                , String strComAddr
                , String strComGroup
                , boolean nayaInfoFlg
        ) {
            // Same as the previous form but with no delete listener, so the delete row stays
            // hidden.
            this.activity = activity;
            this.strLoadType = strLoadType;
            this.strTelNo = strTelNo;
            this.unregisterFlg = unregister;
            this.flgNoUsimEmail = flgNoUsimEmail;
            this.oclNoUsimEmail = oclNoUsimEmail;
            this.strSavePhoneBoockNm = strSavePhoneBoockNm;
            this.oclRoadBlockList = oclRoadBlockList;
            this.oclShareTelInfo = oclShareTelInfo;
            this.strComName = strComName;
            this.strComAddr = strComAddr;
            this.strComGroup = strComGroup;
            this.nayaInfoFlg = nayaInfoFlg;
        }

        public WhoComLogDetailMoreDialog createShow() {
            // 다이얼로그 객체 생성
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Created with the app's Dialog style; it is positioned and shown only at the end of
            // this method.
            final WhoComLogDetailMoreDialog dialog = new WhoComLogDetailMoreDialog(activity, R.style.Dialog);

            // 바디 레이아웃 추가 - 리스트 다이얼로그 정보 설정
            View layout = inflater.inflate(R.layout.com_log_detailactivity_more_layout, null);

            //전화내역 상세 - 콜로그 상세 - 발신 화면에서 문자내역으로 이동
            LinearLayout llLoadCallSmsLog = (LinearLayout) layout.findViewById(R.id.id_ll_more_list_callsmslog);
            // The rows start in a default state of visible or gone, and the type and global checks
            // below only hide more of them.
            llLoadCallSmsLog.setVisibility(View.VISIBLE);
            TextView txCallSmsLog = (TextView) layout.findViewById(R.id.id_tv_more_list_callsmslog);

            //리스트 [공유 이력] 영역 제어
            LinearLayout llContactShareLog = (LinearLayout) layout.findViewById(R.id.id_ll_more_list_contactshare_log);
            // Hidden initially, and no branch below makes it visible.
            llContactShareLog.setVisibility(View.GONE);

            //전화내역 상세 - 콜로그 상세 - 발신 화면에서 등록 번호 수정
            LinearLayout llLoadRegEditLog = (LinearLayout) layout.findViewById(R.id.id_ll_more_list_regedit_log);
            llLoadRegEditLog.setVisibility(View.VISIBLE);

            //업체정보 관련 등록 관리
            LinearLayout llLoadRegComInfoBtn = (LinearLayout) layout.findViewById(R.id.id_ll_more_list_reg_cominfo);
            llLoadRegComInfoBtn.setVisibility(View.VISIBLE);

            // 연락처 저장 메뉴
            LinearLayout llSavePhonebook = (LinearLayout) layout.findViewById(R.id.id_ll_more_list_save_phonebook);
            llSavePhonebook.setVisibility(View.VISIBLE);

            //차단 등록
            LinearLayout llBlockSet = (LinearLayout) layout.findViewById(R.id.id_ll_more_list_block_set);
            llBlockSet.setVisibility(View.VISIBLE);

            //로그 삭제
            LinearLayout llDelLog = (LinearLayout) layout.findViewById(R.id.id_ll_more_list_del_log);
            // Shown later only when oclDelLog was supplied.
            llDelLog.setVisibility(View.GONE);
            TextView txDelLog = (TextView) layout.findViewById(R.id.id_tv_more_list_del_log);

            //V 전화내역상세-통화(SMS) 타입일 경우
            if (CommonUtil.isNotNullBlank(strLoadType) && "SMS".equals(strLoadType)) {
                txCallSmsLog.setText(activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_sms_txCallSmsLog_settext));
                llLoadRegComInfoBtn.setVisibility(View.GONE);
            } else if (CommonUtil.isNotNullBlank(strLoadType) && "PHONEBOOK".equals(strLoadType)) {//V 전화번호리스트에서 넘어온경우
                llContactShareLog.setVisibility(View.GONE);

                llLoadRegEditLog.setVisibility(View.GONE);
                llLoadRegComInfoBtn.setVisibility(View.GONE);
                llSavePhonebook.setVisibility(View.GONE);
                llBlockSet.setVisibility(View.GONE);
            } else if (CommonUtil.isNotNullBlank(strLoadType) && "SMSPHONEBOOK".equals(strLoadType)) {//V 문자 이력에서 전화번호리스트에서 넘어온경우
                txCallSmsLog.setText(activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_sms_txCallSmsLog_settext));
                llContactShareLog.setVisibility(View.GONE);

                llLoadRegEditLog.setVisibility(View.GONE);
                llLoadRegComInfoBtn.setVisibility(View.GONE);
                llSavePhonebook.setVisibility(View.GONE);
                llBlockSet.setVisibility(View.GONE);
            } else if (CommonUtil.isNotNullBlank(strLoadType) && "NONETEL".equals(strLoadType)) {
                llContactShareLog.setVisibility(View.GONE);

                llLoadRegEditLog.setVisibility(View.GONE);
                llLoadRegComInfoBtn.setVisibility(View.GONE);
                llSavePhonebook.setVisibility(View.GONE);
                llBlockSet.setVisibility(View.GONE);
            }

            // 글로벌인 경우 업체정보 등록 기능 막기
            if(ConnectInfoGlobal.isGlobal(this.activity)) {
                llLoadRegComInfoBtn.setVisibility(View.GONE);
            }

            //V 발신이력확인
            llLoadCallSmsLog.setOnClickListener(new View.OnClickListener() {
                // A fast repeated tap is dropped by chkDoubleClick before any screen is opened.
                public void onClick(View v) {

                    //V 클릭 체크 처리
                    if (CommonUtil.chkDoubleClick()) return;

                    // Message types open an SMS intent for the number; every other type, including
                    // null, opens the call history with the number under TARGET_TELNO.
                    if (CommonUtil.isNotNullBlank(strLoadType) && ("SMS".equals(strLoadType) || "SMSPHONEBOOK".equals(strLoadType))) {
                        CommonAndrUtil.smsIntent(activity, strTelNo);
                    } else {
                        Intent intent = new Intent(activity, WhoCallLogHistoryActivity.class);
                        intent.putExtra("TARGET_TELNO", strTelNo);
                        activity.startActivity(intent);
                    }

                    // 화면 이동 에니메이션 적용
                    CommonActivityAniUtil.moveActSlideRightZoomIn(activity);

                    // Cancelled after starting the next screen, so the popup does not remain over
                    // the returning activity.
                    dialog.cancel();
                }
            });

            //V 공유 이력 - 비회원 번호정보확인
            llContactShareLog.setOnClickListener(new View.OnClickListener() {
                // Both branches apply the same rule and differ only in the target list screen: SMS
                // automation for message types, call automation otherwise.
                public void onClick(View v) {

                    //V 문자 이력인지 전화 이력인지 확인
                    if (CommonUtil.isNotNullBlank(strLoadType) && ("SMS".equals(strLoadType) || "SMSPHONEBOOK".equals(strLoadType))) {
                        //V 글로벌 여부 확인
                        try {
                            // In global mode, a missing email setting sends the tap to
                            // oclNoUsimEmail; otherwise the automation list opens filtered by
                            // SEARCH_TELNO.
                            if (ConnectInfoGlobal.isGlobal(activity)) {

                                //이메일 설정이 안되어 있는경우는
                                if (flgNoUsimEmail) {
                                    //이메일 설정이 안되어 있다는 메시지 팝업
                                    oclNoUsimEmail.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                } else {
                                    Intent intent = new Intent(activity, WhoGSMSAutoMationListActivity.class);
                                    intent.putExtra("SEARCH_TELNO", strTelNo);
                                    activity.startActivity(intent);
                                }
                            } else {
                                // Outside global mode, sharing is left entirely to the caller's
                                // listener; a null listener throws, and the catch absorbs it.
                                oclShareTelInfo.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        } catch (Exception e) {
                            // 예외 무시
                        }
                    } else {
                        // Any exception here is swallowed, but the animation and cancel after the
                        // if still run.
                        try {
                            if (ConnectInfoGlobal.isGlobal(activity)) {
                                //이메일 설정이 안되어 있는경우는
                                if (flgNoUsimEmail) {
                                    //이메일 설정이 안되어 있다는 메시지 팝업
                                    oclNoUsimEmail.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                } else {
                                    Intent intent = new Intent(activity, WhoGCallAutoMationListActivity.class);
                                    intent.putExtra("SEARCH_TELNO", strTelNo);
                                    activity.startActivity(intent);
                                }
                            } else {
                                oclShareTelInfo.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        } catch (Exception e) {
                            // 예외 무시
                        }
                    }

                    // 화면 이동 에니메이션 적용
                    CommonActivityAniUtil.moveActSlideRightZoomIn(activity);

                    // Reached on every path, including the no-email popup path, so this menu
                    // always closes after the tap.
                    dialog.cancel();
                }
            });

            //V 등록 번호 수정
            llLoadRegEditLog.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only exactly "SMS" takes the message path; SMSPHONEBOOK hides this row
                    // anyway, and every other type takes the call path below.
                    if (CommonUtil.isNotNullBlank(strLoadType) && "SMS".equals(strLoadType)) {

                        try {
                            //V 미등록 번호이면 등록 요청 안내
                            if (unregisterFlg) {
                                // For an unregistered number, the handler shows a toast and
                                // returns right after cancel, so no animation plays.
                                CommonUtil.showToast(activity, activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_llLoadRegEditLog_toast_req_reg_sms_info));
                                dialog.cancel();
                                return;
                            } else {
                                // For a registered number, global mode reuses the automation list
                                // (or the no-email listener), while the local build opens the SMS
                                // modify screen.
                                if (ConnectInfoGlobal.isGlobal(activity)) {

                                    //이메일 설정이 안되어 있는경우는
                                    if (flgNoUsimEmail) {
                                        //이메일 설정이 안되어 있다는 메시지 팝업
                                        oclNoUsimEmail.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                    } else {
                                        Intent intent = new Intent(activity, WhoGSMSAutoMationListActivity.class);
                                        intent.putExtra("SEARCH_TELNO", strTelNo);
                                        activity.startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(activity, WhoSMSLogUserModifyLogActivity.class);
                                    intent.putExtra("SEARCH_TELNO", strTelNo);
                                    activity.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            // 예외 무시
                        }
                    } else {
                        try {
                            //V 미등록 번호이면 등록 요청 안내
                            if (unregisterFlg) {
                                // The next line casts the host to WhoCallLogDetailActivity to show
                                // its balloon marker. If the host is another activity, the cast
                                // throws, the catch absorbs it, and the handler falls through to
                                // the animation and the final cancel.
                                CommonUtil.showToast(activity, activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_llLoadRegEditLog_toast_req_reg_tel_info));
                                ((WhoCallLogDetailActivity) activity).showBallonMarkerModifyLog();
                                dialog.cancel();
                                return;
                            } else {
                                if (ConnectInfoGlobal.isGlobal(activity)) {
                                    //이메일 설정이 안되어 있는경우는
                                    if (flgNoUsimEmail) {
                                        //이메일 설정이 안되어 있다는 메시지 팝업
                                        oclNoUsimEmail.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                    } else {
                                        Intent intent = new Intent(activity, WhoGCallAutoMationListActivity.class);
                                        intent.putExtra("SEARCH_TELNO", strTelNo);
                                        activity.startActivity(intent);
                                    }
                                } else {
                                    // The local build opens the user modify screen for calls,
                                    // keyed by SEARCH_TELNO.
                                    Intent intent = new Intent(activity, WhoCallLogUserModifyLogActivity.class);
                                    intent.putExtra("SEARCH_TELNO", strTelNo);
                                    activity.startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            // 예외 무시
                        }
                    }
                    // 화면 이동 에니메이션 적용
                    CommonActivityAniUtil.moveActSlideRightZoomIn(activity);

                    dialog.cancel();
                }
            });

            //V 연락처로 저장
            llSavePhonebook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    //단말 연락처에 저장하는 화면으로 이동
                    CommonAndrUtil.saveContactIntent(activity, strSavePhoneBoockNm, strTelNo);
                    dialog.cancel();
                }
            });

            //V [more 리스트] 업체정보입력
            llLoadRegComInfoBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The company name, group and address go in as extras even when null, so the
                    // edit screen must accept empty fields.
                    Intent intent = new Intent(activity, WhoCallLogComModifyLogActivity.class);
                    intent.putExtra("SEARCH_TELNO", strTelNo);
                    intent.putExtra("NAME", strComName);
                    intent.putExtra("GROUP", strComGroup);
                    intent.putExtra("ADDRESS", strComAddr);
                    activity.startActivity(intent);

                    // 화면 이동 에니메이션 적용
                    CommonActivityAniUtil.moveActSlideRightZoomIn(activity);

                    dialog.cancel();
                }
            });

            // This handler does not cancel the menu; the listener receives the dialog and decides
            // whether to close it.
            if (oclRoadBlockList != null) {
                llBlockSet.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        oclRoadBlockList.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }

            //V 로그 삭제 = 전화, 문자 같이 대응
            if (oclDelLog != null) {
                llDelLog.setVisibility(View.VISIBLE);

                // The two checks are exclusive. CALL and PHONEBOOK get the call wording, SMS and
                // SMSPHONEBOOK get the message wording, and any other type keeps the layout's
                // default label with an empty message.
                if (CommonUtil.isNotNullBlank(strLoadType) && ("CALL".equals(strLoadType) || "PHONEBOOK".equals(strLoadType))) {
                    txDelLog.setText(activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_oclDelLog_tvDelLog_settext_del_tel_log));
                    strSetDelMsg = activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_oclDelLog_strSetDelMsg_del_tel_log);
                }

                if (CommonUtil.isNotNullBlank(strLoadType) && ("SMS".equals(strLoadType) || "SMSPHONEBOOK".equals(strLoadType))) {
                    txDelLog.setText(activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_oclDelLog_tvDelLog_settext_del_sms_log));
                    strSetDelMsg = activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_oclDelLog_strSetDelMsg_del_sms_log);
                }

                // The tap only opens a confirmation CommonDialog and leaves this menu open.
                // oclDelLog runs through the confirmation's positive button, not from here.
                llDelLog.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // 알림 팝업
                        CommonDialog.Builder builder = new CommonDialog.Builder(activity
                                , activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_dialog_title)
                                , strSetDelMsg
                                , activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_dialog_btn_del)
                                , activity.getResources().getString(R.string.WhoComLogDetailMoreDialog_createShow_dialog_btn_cancle)
                                , oclDelLog);
                        dlgChkDelDialog = builder.createShow();
                    }
                });
            }

            //화면의 크기를 구함
            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);

            // Gravity RIGHT|TOP makes x an inset from the right edge and y an offset from the top.
            // Both are given in dp and converted to pixels, 5 dp and 42 dp, so the menu sits just
            // under the top-right area of the screen.
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
            wmlp.x = CommonUtil.dpToPx(activity, 5);   //x position
            wmlp.y = CommonUtil.dpToPx(activity, 42);   //y position

            // Written back because changed window attributes take effect only once they are set on
            // the window.
            dialog.getWindow().setAttributes(wmlp);

            // 다이얼로그 화면 설정하고 화면에 다이얼로그 표시
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing the dim flag leaves the underlying screen at full brightness, so the popup
            // looks like a dropdown menu rather than a modal dialog.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A tap outside the menu cancels it, the same way each row does after its action.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(layout);
            dialog.show();

            // Returned already showing, so the caller only needs the reference to dismiss it.
            return dialog;
        }
    }
}
