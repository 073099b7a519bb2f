/*
 * Builds and immediately shows themed message dialogs. MessageBuilder's constructors only record a
 * title, message, button labels and click listeners. One of its three build methods then inflates
 * a layout, fills it from those fields and calls show before returning the dialog. Where a
 * constructor takes no listener it supplies one that cancels the dialog, and labels it is not
 * given are either read from string resources or left null. Button taps reach the listeners with
 * the dialog and the BUTTON_POSITIVE or BUTTON_NEGATIVE constant, and a tap closes nothing unless
 * the listener does.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.core.CommonUtil;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.ResourceIds2;
import app.res.StringResourceIds;
import app.util2.AppUtils;

/**
 * Dialog subtype with no behavior of its own; the builder creates each one with
 * StringResourceIds.dialogTheme as the theme.
 */
public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds dialog content between construction and a build call; builds never change these
     * fields, so each build call makes a new MessageDialog from the same content.
     */
    public static class MessageBuilder {
        /**
         * Used to inflate the layouts and also passed to each new dialog as its context.
         */
        private Context context;
        /**
         * Label of the positive or single button; only buildWithInput treats null and empty labels
         * differently.
         */
        private String positiveText;
        private String title;
        /**
         * A non-null value goes into the message text view; null lets customView take over the
         * content container.
         */
        private String message;
        /**
         * If AppUtils.isNotEmpty rejects this label, the two message builds show the single-button
         * bar instead of two buttons.
         */
        private String negativeText;
        /**
         * Called when the positive or single button area is tapped; when null, that area gets no
         * click handler at all.
         */
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Called when the negative button area is tapped; only the two-button bar and the input
         * layout use it.
         */
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Replaces the content container's children, but only when message is null.
         */
        private View customView;
        private String subtitle = "";
        private String footer = "";
        /**
         * Read only by buildTitled, which then centers the message text.
         */
        private boolean centerMessage = false;

        /**
         * Single-button form whose button cancels the dialog; centerMessage takes effect only in
         * buildTitled.
         */
        public MessageBuilder(Context context, String title, String message, String positiveText, boolean centerMessage) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            // Default action: cancel the dialog, which also dismisses it.
            this.positiveListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            };
            this.centerMessage = centerMessage;
        }

        /**
         * Single-button form with a caller listener; a null listener leaves the button without a
         * click handler.
         */
        public MessageBuilder(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positiveListener) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
        }
        /**
         * Single-button form labelled from ResourceIds2.positiveButtonLabel, whose button cancels
         * the dialog.
         */
        public MessageBuilder(Context context, String title, String message) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = context.getResources().getString(ResourceIds2.positiveButtonLabel);
            this.positiveListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            };
        }

        /**
         * Same as the three-argument form but with a caller-chosen label.
         */
        public MessageBuilder(Context context, String title, String message, String positiveText) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.positiveListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            };
        }

        /**
         * Two-button form: both labels come from string resources, the positive tap goes to the
         * caller, and the negative tap cancels the dialog.
         */
        public MessageBuilder(Context context, String title, String message, DialogInterface.OnClickListener positiveListener) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = context.getResources().getString(ResourceIds2.positiveButtonLabel);
            this.positiveListener = positiveListener;
            this.negativeText = context.getResources().getString(ResourceIds2.negativeButtonLabel);
            this.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            };
        }

        /**
         * Two-button form with caller labels, where the negative tap cancels the dialog.
         */
        public MessageBuilder(Context context, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            this.negativeText = negativeText;
            this.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();

                }
            };
        }

        /**
         * Fully specified two-button form; either listener may be null, which leaves that button
         * without a click handler.
         */
        public MessageBuilder(Context context, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
        }

        /**
         * Shows the message and buttons without a title: the title text view is hidden and the
         * title field is ignored, while titleLayout and noTitleLayout keep their inflated
         * visibility. The dialog is returned already shown.
         */
        public MessageDialog buildMessage() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // Same theme as the panel and text dialogs use.
            final MessageDialog dialog = new MessageDialog(context, StringResourceIds.dialogTheme);
            View layout = inflater.inflate(LayoutIds.messageLayout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            // Any exception thrown in this block is caught and ignored, so setup can stop part way
            // and the dialog is still returned, possibly without having been shown.
            try {
                // Width comes from CommonUtil.getDialogWidth, while the height keeps the window
                // default.
                dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout titleLayout = (LinearLayout) layout.findViewById(ResourceIds.titleLayout);
                LinearLayout notitleLayout = (LinearLayout) layout.findViewById(ResourceIds.noTitleLayout);
                TextView subtitleText = (TextView) layout.findViewById(ResourceIds.titleText);
                // This build shows no title text even when a title was passed.
                subtitleText.setVisibility(View.GONE);
                // A non-null message takes precedence over customView; with both null, the
                // layout's inflated message text stays as it is.
                if (message != null) {
                    ((TextView) layout.findViewById(ResourceIds.messageText)).setText(message);
                } else if (customView != null) {
                    ((LinearLayout) layout.findViewById(ResourceIds.contentContainer)).removeAllViews();
                    ((LinearLayout) layout.findViewById(ResourceIds.contentContainer)).addView(customView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

                }
                // All button views are looked up up front, although each branch below uses only
                // one bar's views.
                LinearLayout twoButtonBar = (LinearLayout) layout.findViewById(ResourceIds.twoButtonBar);
                LinearLayout singleButtonBar = (LinearLayout) layout.findViewById(ResourceIds.singleButtonBar);
                LinearLayout negativeLayout = (LinearLayout) layout.findViewById(ResourceIds.negativeButtonLayout);
                LinearLayout positiveLayout = (LinearLayout) layout.findViewById(ResourceIds.positiveButtonLayout);
                LinearLayout singleButtonLayout = (LinearLayout) layout.findViewById(ResourceIds.singleButtonLayout);
                TextView negativeButton = null;
                TextView positiveButton = null;
                negativeButton = (TextView) layout.findViewById(ResourceIds.negativeButtonText);
                positiveButton = (TextView) layout.findViewById(ResourceIds.positiveButtonText);
                TextView singleButtonText = (TextView) layout.findViewById(ResourceIds.singleButtonText);
                // Two buttons appear only when AppUtils.isNotEmpty accepts both labels; for
                // example, the three-argument constructor leaves negativeText null, so it falls to
                // the single bar with the positive label.
                if (AppUtils.isNotEmpty(positiveText) && AppUtils.isNotEmpty(negativeText)) {
                    twoButtonBar.setVisibility(View.VISIBLE);
                    singleButtonBar.setVisibility(View.GONE);

                    // Listeners are set on the surrounding layouts rather than the text views, so
                    // the whole button area responds to a tap.
                    if (positiveListener != null) {
                        positiveLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The listener receives this dialog, so calling cancel or dismiss
                                // on its argument closes it.
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }
                    if (negativeListener != null) {
                        negativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);


                            }
                        });
                    }

                    negativeButton.setText(negativeText);
                    positiveButton.setText(positiveText);
                } else {
                    // Single-button path: negativeText and negativeListener are not used here.
                    twoButtonBar.setVisibility(View.GONE);
                    singleButtonBar.setVisibility(View.VISIBLE);
                    if (positiveListener != null) {
                        singleButtonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

                            }
                        });
                    }
                    // A null positiveText leaves the button blank instead of hiding it.
                    singleButtonText.setText(positiveText);
                }

                // setContentView replaces the window content with the layout that was attached
                // above, so the view is not added twice.
                dialog.setContentView(layout);
                // Back presses and outside touches cannot close the dialog, so a button listener
                // is the only way out.
                dialog.setCancelable(false);
                // Callers receive the dialog already visible.
                dialog.show();
            }catch (Exception e){}
            return dialog;
        }

        /**
         * Same as buildMessage, except that the title section is shown when AppUtils.isNotEmpty
         * accepts title, and centerMessage applies to the message text.
         */
        public MessageDialog buildTitled() {


            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final MessageDialog dialog = new MessageDialog(context, StringResourceIds.dialogTheme);
            View layout = inflater.inflate(LayoutIds.messageLayout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            try {
                dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout titleLayout = (LinearLayout) layout.findViewById(ResourceIds.titleLayout);
                LinearLayout notitleLayout = (LinearLayout) layout.findViewById(ResourceIds.noTitleLayout);
                TextView subtitleText = (TextView) layout.findViewById(ResourceIds.titleText);
                // Exactly one of titleLayout and noTitleLayout is made visible, and the title goes
                // into the titleText view.
                if (AppUtils.isNotEmpty(title)) {
                    titleLayout.setVisibility(View.VISIBLE);
                    subtitleText.setText(title);
                    notitleLayout.setVisibility(View.GONE);
                } else {
                    notitleLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                }
                if (message != null) {
                    ((TextView) layout.findViewById(ResourceIds.messageText)).setText(message);
                } else if (customView != null) {
                    ((LinearLayout) layout.findViewById(ResourceIds.contentContainer)).removeAllViews();
                    ((LinearLayout) layout.findViewById(ResourceIds.contentContainer)).addView(customView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

                }
                // Runs after the text is set; when centerMessage is false, the layout's own
                // gravity stays.
                if(centerMessage) {
                    ((TextView) layout.findViewById(ResourceIds.messageText)).setGravity(Gravity.CENTER);
                }
                LinearLayout twoButtonBar = (LinearLayout) layout.findViewById(ResourceIds.twoButtonBar);
                LinearLayout singleButtonBar = (LinearLayout) layout.findViewById(ResourceIds.singleButtonBar);
                LinearLayout negativeLayout = (LinearLayout) layout.findViewById(ResourceIds.negativeButtonLayout);
                LinearLayout positiveLayout = (LinearLayout) layout.findViewById(ResourceIds.positiveButtonLayout);
                LinearLayout singleButtonLayout = (LinearLayout) layout.findViewById(ResourceIds.singleButtonLayout);
                TextView negativeButton = null;
                TextView positiveButton = null;
                negativeButton = (TextView) layout.findViewById(ResourceIds.negativeButtonText);
                positiveButton = (TextView) layout.findViewById(ResourceIds.positiveButtonText);
                TextView singleButtonText = (TextView) layout.findViewById(ResourceIds.singleButtonText);
                // Button setup is the same as in buildMessage.
                if (AppUtils.isNotEmpty(positiveText) && AppUtils.isNotEmpty(negativeText)) {
                    twoButtonBar.setVisibility(View.VISIBLE);
                    singleButtonBar.setVisibility(View.GONE);

                    if (positiveListener != null) {
                        positiveLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        });
                    }
                    if (negativeListener != null) {
                        negativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);


                            }
                        });
                    }

                    negativeButton.setText(negativeText);
                    positiveButton.setText(positiveText);
                } else {
                    twoButtonBar.setVisibility(View.GONE);
                    singleButtonBar.setVisibility(View.VISIBLE);
                    if (positiveListener != null) {
                        singleButtonLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

                            }
                        });
                    }
                    singleButtonText.setText(positiveText);
                }

                dialog.setContentView(layout);
                // Non-cancelable as in buildMessage, so only a button listener can close it.
                dialog.setCancelable(false);
                dialog.show();
            }catch (Exception e){}
            return dialog;
        }

        /**
         * Shows the input layout with a title, content and an EditText; when type is non-empty it
         * becomes the field's hint and switches the field to numeric entry. There is no try block
         * here, so a failure in any step reaches the caller.
         */
        public MessageDialog buildWithInput(String type) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            final MessageDialog dialog = new MessageDialog(context, StringResourceIds.dialogTheme);
            View layout = inflater.inflate(LayoutIds.inputLayout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().getAttributes().width = CommonUtil.getDialogWidth(context);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((TextView) layout.findViewById(ResourceIds.titleText)).setText(title);
            // Same content rule as the other builds: message first, then customView.
            if (message != null) {
                ((TextView) layout.findViewById(ResourceIds.messageText)).setText(message);
            } else if (customView != null) {
                ((LinearLayout) layout.findViewById(ResourceIds.contentContainer)).removeAllViews();
                ((LinearLayout) layout.findViewById(ResourceIds.contentContainer)).addView(customView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            TextView positiveButton = null;
            TextView negativeButton = null;
            // Null checks decide the buttons here, not isNotEmpty: an empty positiveText still
            // shows the button, and only null hides its area.
            if (positiveText != null) {
                positiveButton = ((TextView) layout.findViewById(ResourceIds.inputPositiveText));
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    LinearLayout positiveLayout = (LinearLayout) layout.findViewById(ResourceIds.inputPositiveLayout);
                    positiveLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);

                        }
                    });
                }
            } else {
                // Hides the whole positive button area when there is no label.
                View positiveLayout = layout.findViewById(ResourceIds.inputPositiveLayout);
                positiveLayout.setVisibility(View.GONE);
            }
            // There is no else branch, so with a null negativeText the negative area keeps its
            // inflated state, with no text set and no listener.
            if (negativeText != null) {
                negativeButton = ((TextView) layout.findViewById(ResourceIds.inputNegativeText));
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    LinearLayout negativeLayout = (LinearLayout) layout.findViewById(ResourceIds.inputNegativeLayout);
                    negativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);

                        }
                    });
                }
            }
            // For example, any non-empty type gives a numeric field with that hint and asks for
            // the soft keyboard to show whenever the window gains focus.
            if (type != null && !type.isEmpty()) {
                EditText txEditText = (EditText) layout.findViewById(ResourceIds.inputField);
                txEditText.setHint(type);
                // TYPE_CLASS_NUMBER with no flags replaces the layout's input type and accepts
                // plain digits only.
                txEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
            // setCancelable is not called, so unlike the other two builds this dialog can be
            // cancelled with the back key.
            dialog.setContentView(layout);

            // Returned already showing; when type is non-empty the keyboard opens with it.
            dialog.show();

            return dialog;
        }

    }
}
