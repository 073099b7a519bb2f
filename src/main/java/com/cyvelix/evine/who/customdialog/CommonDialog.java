/*
 * Builds and immediately shows the app's custom dialogs: a title area, a body holding either a
 * message or a caller-supplied view, and either one centred button or a left and right pair. Each
 * Builder constructor fixes the title, body, button texts and listeners, filling gaps with string
 * resources and a listener that just cancels the dialog. A create method then inflates the layout,
 * sizes the window through CommWhoUtil.getDialogWidth, wires the buttons and shows the dialog.
 * createShow and createNoTitleShow differ only in how they handle the title.
 * createShow_WhoBlockSetActivity uses a separate input layout with an optional numeric field.
 */
package com.cyvelix.evine.who.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.evine.who.R;
import com.cyvelix.evine.who.com.CommWhoUtil;
import com.cyvelix.evine.who.evainlib.CommonUtil;

public class CommonDialog extends Dialog {


    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Holds the settings for one dialog. The constructor chosen decides whether the dialog gets
     * one button or two: the create methods use the pair only when both button texts are set and
     * non-blank.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Shown only when message is null, because every create method prefers message over this
         * view.
         */
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Called with the created dialog and BUTTON_POSITIVE. When this is null, the button is
         * shown but has no click handler.
         */
        private android.content.DialogInterface.OnClickListener positiveButtonClickListener;
        private android.content.DialogInterface.OnClickListener negativeButtonClickListener;

        private String btnConfirm = "";
        private String btnCancle = "";

        /**
         * Both button texts come from string resources and the negative button only cancels.
         * createShow therefore shows two buttons, and the right one calls the given listener.
         */
        public Builder(Context context, String title, View contentView, android.content.DialogInterface.OnClickListener positiveButtonClickListener) {
            this.context = context;
            this.title = title;
            this.contentView = contentView;

            positiveButtonText = this.context.getResources().getString(R.string.CommonDialog_string_btnConfirm);
            this.positiveButtonClickListener = positiveButtonClickListener;
            negativeButtonText = this.context.getResources().getString(R.string.CommonDialog_string_btnCancle);

            negativeButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel still closes the dialog even though createShow makes it
                    // non-cancelable; that setting only blocks the back key and outside touches.
                    dialog.cancel();
                }
            };
        }
        /**
         * No negative text is set, so createShow falls back to one centred button, which only
         * cancels the dialog.
         */
        public Builder(Context context, String title, View contentView, String positiveButtonText) {
            this.context = context;
            this.title = title;
            this.contentView = contentView;

            this.positiveButtonText = positiveButtonText;
            positiveButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };

        }
        /**
         * One button with the caller's text and listener. The negative side stays null, so no
         * second button appears.
         */
        public Builder(Context context, String title, View contentView, String positiveButtonText, android.content.DialogInterface.OnClickListener positiveButtonClickListener) {
            this.context = context;
            this.title = title;
            this.contentView = contentView;

            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = positiveButtonClickListener;
        }

        /**
         * Everything is explicit. If either text is blank, the single-button layout is chosen and
         * the negative listener is never attached.
         */
        public Builder(Context context, String title, View contentView, String positiveButtonText, String negativeButtonText, android.content.DialogInterface.OnClickListener positiveButtonClickListener, android.content.DialogInterface.OnClickListener negativeButtonClickListener) {
            this.context = context;
            this.title = title;
            this.contentView = contentView;

            this.positiveButtonText = positiveButtonText;
            this.negativeButtonText = negativeButtonText;
            this.positiveButtonClickListener = positiveButtonClickListener;
            this.negativeButtonClickListener = negativeButtonClickListener;
        }

        /**
         * Message dialog with a single confirm button; the button's text comes from resources and
         * the button only cancels the dialog.
         */
        public Builder(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;

            this.positiveButtonText = this.context.getResources().getString(R.string.CommonDialog_string_btnConfirm);
            this.positiveButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };

        }
        /**
         * Example: Builder(ctx, "T", "M", l).createShow() gets both texts from resources, so both
         * are non-blank. The right button calls l with BUTTON_POSITIVE and the left button
         * cancels.
         */
        public Builder(Context context, String title, String message, android.content.DialogInterface.OnClickListener positiveButtonClickListener) {
            this.context = context;
            this.title = title;
            this.message = message;

            this.positiveButtonText = this.context.getResources().getString(R.string.CommonDialog_string_btnConfirm);
            this.positiveButtonClickListener = positiveButtonClickListener;
            this.negativeButtonText = this.context.getResources().getString(R.string.CommonDialog_string_btnCancle);

            this.negativeButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };

        }
        /**
         * One button with the given text; the button closes the dialog through cancel.
         */
        public Builder(Context context, String title, String message, String positiveButtonText) {
            this.context = context;
            this.title = title;
            this.message = message;

            this.positiveButtonText = positiveButtonText;
            positiveButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };

        }
        /**
         * One button; the negative text stays null, so createShow uses the centred button with
         * this listener.
         */
        public Builder(Context context, String title, String message, String positiveButtonText, android.content.DialogInterface.OnClickListener positiveButtonClickListener) {
            this.context = context;
            this.title = title;
            this.message = message;

            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = positiveButtonClickListener;
        }

        /**
         * Two buttons when both texts are non-blank. The negative button falls back to a listener
         * that only cancels.
         */
        public Builder(Context context, String title, String message, String positiveButtonText, String negativeButtonText, android.content.DialogInterface.OnClickListener positiveButtonClickListener) {
            this.context = context;
            this.title = title;
            this.message = message;

            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = positiveButtonClickListener;
            this.negativeButtonText = negativeButtonText;

            negativeButtonClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };
        }

        /**
         * Fully explicit message variant. Passing null for negativeButtonText gives a single
         * centred button.
         */
        public Builder(Context context, String title, String message, String positiveButtonText, String negativeButtonText, android.content.DialogInterface.OnClickListener positiveButtonClickListener, android.content.DialogInterface.OnClickListener negativeButtonClickListener) {
            this.context = context;
            this.title = title;
            this.message = message;

            this.positiveButtonText = positiveButtonText;
            this.negativeButtonText = negativeButtonText;
            this.positiveButtonClickListener = positiveButtonClickListener;
            this.negativeButtonClickListener = negativeButtonClickListener;
        }

        /**
         * Builds, shows and returns the dialog in one call. The dialog is made non-cancelable, so
         * the back key does not close it; a button listener has to.
         */
        public CommonDialog createShow() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new dialog is created on every call, so one Builder can show several independent
            // dialogs.
            final CommonDialog dialog = new CommonDialog(this.context, R.style.Dialog);
            View layout;
            layout = inflater.inflate(R.layout.commondialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));

            // Any exception during setup is caught and ignored. The returned dialog may then be
            // only partly set up, and possibly never shown.
            try {
                //다이얼로그 폭 설정.
                WindowManager.LayoutParams dialogWindow = dialog.getWindow().getAttributes();
                dialogWindow.width = CommWhoUtil.getDialogWidth(this.context);

                // The transparent window background leaves only the inflated layout's own
                // background visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                LinearLayout topTitle = (LinearLayout)layout.findViewById(R.id.id_ll_com_dialog_bg_top_title);
                LinearLayout topNoTitle = (LinearLayout)layout.findViewById(R.id.id_ll_com_dialog_bg_top_notitle);

                TextView titleView = (TextView) layout.findViewById(R.id.id_tv_cmdialog_title);
                // A title that fails CommonUtil.isNotNullBlank switches to the header variant
                // without title text. Only one of the two header containers is ever visible.
                if(CommonUtil.isNotNullBlank(title) ){
                    topTitle.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                    topNoTitle.setVisibility(View.GONE);
                }else {
                    topNoTitle.setVisibility(View.VISIBLE);
                    topTitle.setVisibility(View.GONE);
                }

                // message wins over contentView. When both are null, the content area keeps
                // whatever the layout defines.
                if (message != null) {
                    ((TextView) layout.findViewById(R.id.id_tv_cmdialog_content)).setText(message);
                } else if (contentView != null) {
                    ((LinearLayout) layout.findViewById(R.id.id_ll_cmdialog_content)).removeAllViews();
                    ((LinearLayout) layout.findViewById(R.id.id_ll_cmdialog_content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }


                // Both button rows exist in the layout. The check below shows exactly one row and
                // hides the other.
                LinearLayout oneBtnLayout = (LinearLayout)layout.findViewById(R.id.id_ll_1btn);
                LinearLayout twoBtnLayout = (LinearLayout)layout.findViewById(R.id.id_ll_2btn);

                LinearLayout leftBtn = (LinearLayout)layout.findViewById(R.id.id_btn_cmdialog_leftbtn);
                LinearLayout rightBtn = (LinearLayout)layout.findViewById(R.id.id_btn_cmdialog_rightbtn);
                LinearLayout centerBtn = (LinearLayout)layout.findViewById(R.id.id_btn_cmdialog_centerbtn);

                TextView leftBtnTv = (TextView)layout.findViewById(R.id.id_btn_cmdialog_leftbtn_tv);
                TextView rightBtnTv = (TextView)layout.findViewById(R.id.id_btn_cmdialog_rightbtn_tv);
                TextView centerBtnTv = (TextView)layout.findViewById(R.id.id_btn_cmdialog_centerbtn_tv);

                // Two buttons are shown only when both texts pass isNotNullBlank. Otherwise the
                // centred button shows the positive text, even if that text is null or blank, and
                // the negative settings are ignored.
                if (CommonUtil.isNotNullBlank(positiveButtonText) && CommonUtil.isNotNullBlank(negativeButtonText)) {

                    twoBtnLayout.setVisibility(View.VISIBLE);
                    oneBtnLayout.setVisibility(View.GONE);

                    if (positiveButtonClickListener != null) {
                        // The positive action sits on the right and the negative action on the
                        // left. Each side reports its own DialogInterface constant.
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }

                    if (negativeButtonClickListener != null) {
                        leftBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                    }

                    leftBtnTv.setText(negativeButtonText);
                    rightBtnTv.setText(positiveButtonText);
                } else {
                    twoBtnLayout.setVisibility(View.GONE);
                    oneBtnLayout.setVisibility(View.VISIBLE);

                    // In single-button mode the centre button reports BUTTON_POSITIVE, the same
                    // value the right button reports in two-button mode.
                    if (positiveButtonClickListener != null) {
                        centerBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }
                    centerBtnTv.setText(positiveButtonText);
                }

                dialog.setContentView(layout);
                // Blocks the back key and outside touches from closing the dialog. The default
                // listeners call cancel directly, and that still works.
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
            }

            return dialog;
        }

        /**
         * Same as createShow except that the title text view is hidden and the title field is
         * never read. The two header containers keep the visibility the layout file gives them.
         */
        public CommonDialog createNoTitleShow() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(this.context, R.style.Dialog);
            View layout;
            layout = inflater.inflate(R.layout.commondialog_layout, null);
            // The inflation, width and background steps repeat createShow, so changes to the
            // shared layout affect both methods alike.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));

            try {
                //다이얼로그 폭 설정.
                WindowManager.LayoutParams dialogWindow = dialog.getWindow().getAttributes();
                dialogWindow.width = CommWhoUtil.getDialogWidth(this.context);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                LinearLayout topTitle = (LinearLayout)layout.findViewById(R.id.id_ll_com_dialog_bg_top_title);
                LinearLayout topNoTitle = (LinearLayout)layout.findViewById(R.id.id_ll_com_dialog_bg_top_notitle);
                //타이틀영역 없음.
                TextView titleView = (TextView) layout.findViewById(R.id.id_tv_cmdialog_title);
                // Only the text view is hidden. Its surrounding header containers are left
                // untouched.
                titleView.setVisibility(View.GONE);


                // Body selection works exactly as in createShow: message first, then contentView.
                if (message != null) {
                    ((TextView) layout.findViewById(R.id.id_tv_cmdialog_content)).setText(message);
                } else if (contentView != null) {
                    ((LinearLayout) layout.findViewById(R.id.id_ll_cmdialog_content)).removeAllViews();
                    ((LinearLayout) layout.findViewById(R.id.id_ll_cmdialog_content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }


                LinearLayout oneBtnLayout = (LinearLayout)layout.findViewById(R.id.id_ll_1btn);
                LinearLayout twoBtnLayout = (LinearLayout)layout.findViewById(R.id.id_ll_2btn);

                LinearLayout leftBtn = (LinearLayout)layout.findViewById(R.id.id_btn_cmdialog_leftbtn);
                LinearLayout rightBtn = (LinearLayout)layout.findViewById(R.id.id_btn_cmdialog_rightbtn);
                LinearLayout centerBtn = (LinearLayout)layout.findViewById(R.id.id_btn_cmdialog_centerbtn);

                TextView leftBtnTv = (TextView)layout.findViewById(R.id.id_btn_cmdialog_leftbtn_tv);
                TextView rightBtnTv = (TextView)layout.findViewById(R.id.id_btn_cmdialog_rightbtn_tv);
                TextView centerBtnTv = (TextView)layout.findViewById(R.id.id_btn_cmdialog_centerbtn_tv);

                // Button selection mirrors createShow: two buttons only when both texts pass
                // isNotNullBlank, otherwise one centred positive button.
                if (CommonUtil.isNotNullBlank(positiveButtonText) && CommonUtil.isNotNullBlank(negativeButtonText)) {

                    twoBtnLayout.setVisibility(View.VISIBLE);
                    oneBtnLayout.setVisibility(View.GONE);

                    if (positiveButtonClickListener != null) {
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }

                    if (negativeButtonClickListener != null) {
                        leftBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
                    }

                    leftBtnTv.setText(negativeButtonText);
                    rightBtnTv.setText(positiveButtonText);
                } else {
                    twoBtnLayout.setVisibility(View.GONE);
                    oneBtnLayout.setVisibility(View.VISIBLE);

                    if (positiveButtonClickListener != null) {
                        centerBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }
                    centerBtnTv.setText(positiveButtonText);
                }

                dialog.setContentView(layout);
                // Non-cancelable, as in createShow, so closing is left to the button listeners.
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
            }

            return dialog;
        }

        /**
         * Input-dialog variant that inflates its own layout with positive and negative buttons and
         * a text field. Unlike the other create methods, it has no try/catch, so setup failures
         * reach the caller, and it keeps the default cancelable setting.
         */
        public CommonDialog createShow_WhoBlockSetActivity(String hintMessage) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(this.context, R.style.Dialog);
            View layout;
            layout = inflater.inflate(R.layout.commoninputdialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));

            //다이얼로그 폭 설정.
            WindowManager.LayoutParams dialogWindow = dialog.getWindow().getAttributes();
            dialogWindow.width = CommWhoUtil.getDialogWidth(this.context);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ((TextView) layout.findViewById(R.id.id_tv_cmdialog_title)).setText(title);

            // Same body rule as the other create methods: message first, otherwise contentView.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.id_tv_cmdialog_content)).setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.id_ll_cmdialog_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.id_ll_cmdialog_content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Here a null check decides visibility, not a blank check. A non-null text shows the
            // button, even if the text is empty; a null text hides the button.
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.id_btn_cmdialog_positivebtn_tv)).setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((LinearLayout) layout.findViewById(R.id.id_btn_cmdialog_positivebtn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {

                layout.findViewById(R.id.id_btn_cmdialog_positivebtn).setVisibility(View.GONE);
            }

            // Constructors that leave negativeButtonText unset, such as the one taking context,
            // title, message and positiveButtonText, end up with the negative button hidden here.
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.id_btn_cmdialog_negativebtn_tv)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((LinearLayout) layout.findViewById(R.id.id_btn_cmdialog_negativebtn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {

                layout.findViewById(R.id.id_btn_cmdialog_negativebtn).setVisibility(View.GONE);
            }


            // A non-empty hint switches the field to numeric input and forces the soft keyboard to
            // stay visible. With a null or empty hint, the field keeps the layout's own settings.
            if (hintMessage != null && !hintMessage.isEmpty()) {
                EditText et = (EditText) layout.findViewById(R.id.id_et_cmdialog_input);
                et.setHint(hintMessage);
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }

            dialog.setContentView(layout);
            // The dialog is shown without any width or content error handling beyond what the
            // steps above do.
            dialog.show();

            return dialog;
        }
    }
}
