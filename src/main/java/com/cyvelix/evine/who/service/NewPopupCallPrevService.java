/*
 * Runs a started service that draws a theme preview as an overlay window at the top of the screen,
 * filled with fixed sample captions, a sample phone number and ten placeholder tags. Each start
 * command reads a theme code from the intent extras into static drawable fields, logs a view
 * event, removes any earlier popup and inflates a fresh one in that theme. The user can drag the
 * window vertically; its y offset is restored from the app store when the window is built and
 * saved back when the service is destroyed. A handler created in onCreate drives a horizontal
 * auto-scroll of the tags that stops on the first touch.
 */
package com.cyvelix.evine.who.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AnalyticsLogger;
import app.core.AppDataStore2;
import app.core.CommonUtil;

import app.db.WhoDatabaseHelper;

import app.res.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import app.res.StringIds;

import app.util2.AppUtils;

public class NewPopupCallPrevService extends Service {

	/** 리소스 객체 */
	private Resources resources = null;

	/** 핸들러 */
	private Handler handler = null;

	/** DB Helper */
	private WhoDatabaseHelper dbHelper = null;

	/** DB */
	private SQLiteDatabase database = null;

	/**
	 * Application context set in initialize and passed to the analytics logger; being static, it
	 * outlives this service instance.
	 */
	private static Context appContext;

	/** == 테마 관련 데이터 정의부 */
	private static int themeBackgroundRes = DrawableIds.themeBackgroundDefault;

	/** WhoPopup 아이콘 */
	private static int themeIconRes = DrawableIds.themeIconDefault;

	private static int themeAccentRes = DrawableIds.themeAccentDefault;

	private static int themeTextColorRes = DrawableIds.themeTextColorDefault;

	private static int themeDividerRes = DrawableIds.themeDividerDefault;

	/** 알리미 테마 번호 */
	private String themeSetNumber = "";

	/**
	 * Codes compared with the THEME_SET_NUMBER extra in onStartCommand; each one selects a set of
	 * six drawables.
	 */
	private String themeCode16 = "16";
	private String themeCode17 = "17";
	private String themeCode19 = "19";
	private String themeCode30 = "30";
	private String themeCode31 = "31";
	private String themeCode32 = "32";
	private String themeCode33 = "33";
	private String themeCode55 = "55";

	private static int themeTintRes = DrawableIds.themeTintDefault;
	// == 테마 관련 데이터 정의부 끝.

	private View popupView;
	private LinearLayout headerLayout;
	private ImageView iconView; // IconView
	private TextView titleText, subtitleText, descriptionText, actionText, previewTitleText, messageText,
			phoneText; // TextViews
	private LinearLayout bottomLayout, footerLayout;

	private LinearLayout hiddenPanel;
	private LayoutInflater inflater;
	private HorizontalScrollView scrollView;
	private LinearLayout itemContainer;

	private String blankValue = "";

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;

	/**
	 * Raw screen y of the ACTION_DOWN that began the current drag.
	 */
	private int firstTouchY;

	private int lastRawX = 0;
	/**
	 * Window y at the start of a drag; the new y is the finger's travel added to this. Zero means
	 * not yet primed, so the next move event only records a base without moving the window.
	 */
	private int prevY = 0;

	private int unusedOffset = 0;
	/**
	 * Raw y of the latest move event, also used on ACTION_UP to judge whether the gesture was a
	 * tap.
	 */
	private int lastY = 0;
	/**
	 * Display height in pixels, read once in initialize and used as the upper bound when dragging.
	 */
	private int screenHeight = 0;

	private String cachedPosition = "";
	private boolean popupShown = false;

	/**
	 * Layout used by every inflatePopup call made from onStartCommand.
	 */
	private int layoutRes = LayoutIds.popupCallPrev;

	private boolean autoScrolling = false;
	private int scrollOffset = 0;
	/**
	 * Auto-scroll advances 6 px every 30 ms, about 200 px per second.
	 */
	private final int scrollStep = 6;
	private final int scrollDelay = 30; // ms

	/**
	 * Shows a short toast with the dialer label string and nothing more; any exception is
	 * swallowed.
	 */
	private void openDialer() {
		try {
			AppUtils.showShortToast(this, resources.getString(StringIds.openDialerLabelRes));
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the popup from the given layout and adds it as an overlay window. Needs initialize to
	 * have run, since populateItems posts to handler, and expects the theme statics to be chosen
	 * already. Any exception is passed to the no-op logger and leaves whatever was already added
	 * on screen.
	 */
	private void inflatePopup(int resLayoutId) {
		try {
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");

			// Local inflater for the popup itself; the field of the same name is set further down
			// for the tag items.
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popupView = inflater.inflate(resLayoutId, null);

			LinearLayout backgroundLayout = popupView.findViewById(ResourceIds.backgroundLayout);
			headerLayout = popupView.findViewById(ResourceIds.headerLayout);
			iconView = popupView.findViewById(ResourceIds.iconView);
			titleText = popupView.findViewById(ResourceIds.titleText);
			subtitleText = popupView.findViewById(ResourceIds.subtitleText);
			descriptionText = popupView.findViewById(ResourceIds.descriptionText);
			actionText = popupView.findViewById(ResourceIds.actionText);
			previewTitleText = popupView.findViewById(ResourceIds.previewTitleText);
			// Fixed preview captions; only the theme changes between starts.
			previewTitleText.setText("알림창 테마 미리보기");
			bottomLayout = popupView.findViewById(ResourceIds.bottomLayout);
			messageText = popupView.findViewById(ResourceIds.messageText);
			messageText.setText("이 위치에 알림창을 표시할게요.");
			phoneText = popupView.findViewById(ResourceIds.phoneText);
			footerLayout = popupView.findViewById(ResourceIds.footerLayout);

			// A tap on the header only shows the dialer toast.
			headerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openDialer();
				}
			});

			phoneText.setText("010-0000-0000");
			// The theme values are set in onStartCommand before this method is called, so the
			// chosen theme's icon, background, accent, text colour, divider and tint are used here.
			iconView.setImageResource(themeIconRes);
			backgroundLayout.setBackgroundResource(themeBackgroundRes);
			headerLayout.setBackgroundResource(themeAccentRes);
			bottomLayout.setBackgroundResource(themeTextColorRes);
			footerLayout.setBackgroundResource(themeDividerRes);
			iconView.setBackgroundResource(themeTintRes);

			hiddenPanel = popupView.findViewById(ResourceIds.hiddenPanel);
			// The hidden panel is always hidden in this preview.
			hiddenPanel.setVisibility(View.GONE);
			ImageView adFreeIcon = popupView.findViewById(ResourceIds.paidIcon);
			boolean isPaidVersion = AppDataStore2.isPaid(this);
			// Paid users get the paid icon; otherwise the layout's own image stays.
			if (isPaidVersion) {
				adFreeIcon.setImageResource(DrawableIds.paidIcon);
			}
			scrollView = popupView.findViewById(ResourceIds.scrollView);
			itemContainer = popupView.findViewById(ResourceIds.itemContainer);
			// Must be set before populateItems at the end of this method, which inflates each tag
			// with it.
			this.inflater = LayoutInflater.from(this);

			// 드래그로 팝업 위치 이동
			popupView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returns true for every event, so once ACTION_DOWN reaches this listener the
					// rest of the gesture is delivered here too.
					int action = event.getAction();
					int yValue;

					switch (action) {
					case MotionEvent.ACTION_MOVE:
						yValue = (int) event.getRawY();

						lastY = yValue;
						int xValue1 = 0;
						// Example: prevY 550, finger down at 800 and now at 900 gives 900 - 800 +
						// 550 = 650.
						int yValue1 = lastY - firstTouchY + prevY;

						// A negative y becomes 0; a y above screenHeight, such as 2100 on a 2000
						// px screen, becomes 1950.
						if (yValue1 < 0) {
							yValue1 = 0;
						} else if (yValue1 > screenHeight) {
							yValue1 = screenHeight - 50;
						}

						// The first move with prevY still 0 only primes prevY from the window's
						// current y, or from this computed y if the window sits at 0; movement
						// starts with the next event.
						if (prevY != 0) {
							setMovePosition(yValue1);
						} else {
							if (layoutParams.y == 0) {
								prevY = yValue1;
							} else {
								prevY = layoutParams.y;
							}
							CommonUtil.noOp("NEW_WHOPOPUP",
									"NewPopupCallService ACTION_MOVE params.y : " + layoutParams.y);
						}

						CommonUtil.noOp("NEW_WHOPOPUP",
								"NewPopupCallService ACTION_MOVE lastY : " + lastY + ", prevY : " + prevY);
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_MOVE MOVE = xValue : " + xValue1
								+ ", yValue : " + yValue1);
						break;
					case MotionEvent.ACTION_DOWN:
						int fy;
						fy = (int) event.getRawY();
						firstTouchY = fy;
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService firstY : " + firstTouchY);
						break;
					case MotionEvent.ACTION_UP:
						// Keep the final window y as the base for the next drag.
						prevY = layoutParams.y;
						CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService ACTION_UP params.y : " + layoutParams.y);
						// A gesture that moved 10 px or less counts as a tap and is passed to
						// AppUtils.isDoubleClick.
						int cha = Math.abs(lastY - firstTouchY);
						if (cha <= 10) {
							AppUtils.isDoubleClick();
						}
						break;
					}
					return true;
				}
			});

			// Overlay window type: TYPE_APPLICATION_OVERLAY from Android O onward, the older
			// system type below it.
			int layoutType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, layoutType,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
					PixelFormat.TRANSLUCENT);
			// Top gravity makes layoutParams.y an offset in pixels from the top edge, the value
			// setMovePosition sets and onDestroy saves.
			layoutParams.gravity = Gravity.TOP;
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// This replaces the flags passed to the constructor. The WRAP_CONTENT height also
			// replaces the constructor's MATCH_PARENT.
			layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

			windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			// The view must be attached before populateItems posts its width check and before
			// setMovePosition calls updateViewLayout.
			windowManager.addView(popupView, layoutParams);

			populateItems();

			// Restore the saved offset. A value parseInt rejects throws into the outer catch,
			// leaving the window where it was added, at y 0.
			String yValue = AppUtils.zeroIfEmpty(AppDataStore2.getPopupPositionY(this));
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService POS_Y" + yValue);
			int intYValue = Integer.parseInt(yValue);

			// A negative stored value falls back to 550 px from the top.
			if (intYValue < 0) {
				setMovePosition(550);
			} else {
				setMovePosition(intYValue);
			}

		} catch (Exception e) {
			CommonUtil.noOp("WHO_MAIN", e.getMessage());
		}

	}

	/** 리소스 초기화 처리 */
	private void releaseResources() {

		// Closes the helper before the database and nulls each, so a repeated call skips them;
		// failures are ignored.
		try {
			// DB Helper 정리
			if (dbHelper != null) {
				dbHelper.close();
				dbHelper = null;
			}

			// DB 정리
			if (database != null) {
				database.close();
				database = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Moves the window to yPos pixels from the top by updating the shared layoutParams; a throw,
	 * such as when layoutParams or the view is not set up, is swallowed.
	 */
	private void setMovePosition(int yPos) {
		try {
			layoutParams.y = yPos;
			windowManager.updateViewLayout(popupView, layoutParams);
			CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService setMovePosition params.y : " + yPos);
		} catch (Exception e) {
		}
	}

	/**
	 * Adds ten placeholder tags, then starts auto-scroll only when they overflow the scroll view's
	 * width.
	 */
	private void populateItems() {
		// 임시 데이터 10개
		for (int i = 1; i <= 10; i++) {
			View item = inflater.inflate(LayoutIds.infoTagItem, itemContainer, false);
			TextView tv = item.findViewById(ResourceIds.itemText);
			tv.setText("인포태그" + i);
			itemContainer.addView(item);
		}

		// 초기 스크롤 시작
		scrollView.post(() -> {
			// Posted so widths are read after layout, when both are measured. Example: 1200 px of
			// tags in a 1080 px view starts scrolling, 900 px does not.
			int contentWidth = scrollView.getChildAt(0).getWidth();
			int visibleWidth = scrollView.getWidth();
			if (contentWidth > visibleWidth) {
				autoScrolling = true;
				handler.post(autoScrollTask);
			}
		});

		// 터치/드래그 시 스크롤 중지
		scrollView.setOnTouchListener((v, ev) -> {
			// Any press or drag stops auto-scroll until the next rebuild; returning false lets the
			// scroll view still handle the drag itself.
			if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
				stopAutoScroll();
			}
			return false;
		});
	}

	/**
	 * Self-reposting task: while autoScrolling is true, each run adds scrollStep to scrollOffset,
	 * scrolls there and reposts after scrollDelay; only stopAutoScroll ends the chain.
	 */
	private Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			if (autoScrolling) {
				scrollOffset += scrollStep;
				scrollView.scrollTo(scrollOffset, 0);
				handler.postDelayed(this, scrollDelay);
			}
		}
	};

	/**
	 * Clears the flag and removes pending posts so no autoScrollTask chain survives; does nothing
	 * when not scrolling.
	 */
	private void stopAutoScroll() {
		if (autoScrolling) {
			autoScrolling = false;
			handler.removeCallbacks(autoScrollTask);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; binding returns no binder.
		return null;
	}

	@Override
	public void onCreate() {
		// The resources, handler and screen height set in initialize are needed before the first
		// start command inflates the popup.
		super.onCreate();

		// 초기화
		initialize();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stop scrolling before the view is removed so no queued task scrolls it.
		stopAutoScroll();

		// 리소스 초기화
		releaseResources();

		// Saved before removing the view; inflatePopup reads this value back on the next start.
		if (layoutParams != null) {
			AppDataStore2.savePopupPositionY(this, layoutParams.y);
		}

		// 윈도우 매니져 및 레이아웃 제거
		try {
			if (popupView != null) {
				WindowManager conWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				conWindowManager.removeView(popupView);
				popupView = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		CommonUtil.noOp("NEW_WHOPOPUP", "NewPopupCallService onStartCommand");
		if (intent != null) {
			Bundle extras = intent.getExtras();
			// The extra is cast to String; its value selects at most one branch below.
			themeSetNumber = (String) extras.get("THEME_SET_NUMBER");
			// Codes 16 and 55 keep the default background and reuse their text-colour drawable as
			// the tint; the other codes have their own background and tint.
			if (themeSetNumber.equals(themeCode16)) {
				themeBackgroundRes = DrawableIds.themeBackgroundDefault;
				themeIconRes = DrawableIds.theme16Icon;
				themeAccentRes = DrawableIds.theme16Accent;
				themeTextColorRes = DrawableIds.theme16TextColor;

				themeDividerRes = DrawableIds.theme16Divider;
				themeTintRes = DrawableIds.theme16TextColor;
			} else if (themeSetNumber.equals(themeCode17)) {
				themeBackgroundRes = DrawableIds.theme17Background;
				themeIconRes = DrawableIds.theme17Icon;
				themeAccentRes = DrawableIds.theme17Accent;
				themeTextColorRes = DrawableIds.theme17TextColor;

				themeDividerRes = DrawableIds.theme17Divider;
				themeTintRes = DrawableIds.theme17Tint;
			} else if (themeSetNumber.equals(themeCode19)) {
				themeBackgroundRes = DrawableIds.theme19Background;
				themeIconRes = DrawableIds.theme19Icon;
				themeAccentRes = DrawableIds.theme19Accent;
				themeTextColorRes = DrawableIds.theme19TextColor;

				themeDividerRes = DrawableIds.theme19Divider;
				themeTintRes = DrawableIds.theme19Tint;
			} else if (themeSetNumber.equals(themeCode30)) {
				themeBackgroundRes = DrawableIds.theme30Background;
				themeIconRes = DrawableIds.theme30Icon;
				themeAccentRes = DrawableIds.theme30Accent;
				themeTextColorRes = DrawableIds.theme30TextColor;

				themeDividerRes = DrawableIds.theme30Divider;
				themeTintRes = DrawableIds.theme30Tint;

			} else if (themeSetNumber.equals(themeCode31)) {
				themeBackgroundRes = DrawableIds.theme31Background;
				themeIconRes = DrawableIds.theme31Icon;
				themeAccentRes = DrawableIds.theme31Accent;
				themeTextColorRes = DrawableIds.theme31TextColor;

				themeDividerRes = DrawableIds.theme31Divider;
				themeTintRes = DrawableIds.theme31Tint;

			} else if (themeSetNumber.equals(themeCode32)) {
				themeBackgroundRes = DrawableIds.theme32Background;
				themeIconRes = DrawableIds.theme32Icon;
				themeAccentRes = DrawableIds.theme32Accent;
				themeTextColorRes = DrawableIds.theme32TextColor;

				themeDividerRes = DrawableIds.theme32Divider;
				themeTintRes = DrawableIds.theme32Tint;
			} else if (themeSetNumber.equals(themeCode33)) {
				themeBackgroundRes = DrawableIds.theme33Background;
				themeIconRes = DrawableIds.theme33Icon;
				themeAccentRes = DrawableIds.theme33Accent;
				themeTextColorRes = DrawableIds.theme33TextColor;

				themeDividerRes = DrawableIds.theme33Divider;
				themeTintRes = DrawableIds.theme33Tint;

			} else if (themeSetNumber.equals(themeCode55)) {
				themeBackgroundRes = DrawableIds.themeBackgroundDefault;
				themeIconRes = DrawableIds.theme55Icon;
				themeAccentRes = DrawableIds.theme55Accent;
				themeTextColorRes = DrawableIds.theme55TextColor;

				themeDividerRes = DrawableIds.theme55Divider;
				themeTintRes = DrawableIds.theme55TextColor;
			}

			try {
				// Logged for every code, including one that matched no branch above.
				AnalyticsLogger.logEvent(appContext, "VIEW_THEME_" + themeSetNumber);
			} catch (Exception e) {
			}

			// Stop before rebuilding: populateItems posts autoScrollTask again, and an old chain
			// still queued would run alongside it, scrolling 12 px per tick instead of 6.
			stopAutoScroll();
			// Remove the previous popup so only one overlay exists; a removal failure is ignored
			// and the reference is cleared anyway.
			if (popupView != null) {
				try {
					windowManager.removeView(popupView);
				} catch (Exception e) {
				}
				popupView = null;
			}

			/** 팝업창 레이아웃 추가 */
			inflatePopup(layoutRes);
		} else {
			CommonUtil.noOp("NEW_WHOPOPUP", "onStartCommand : intent is null");
		}
		// Not sticky: if the process is killed, the system does not recreate the service until it
		// is started again.
		return START_NOT_STICKY;
	}

	/**
	 * Sets the resources, screen height, handler and application context that later calls rely on;
	 * called from onCreate, so the handler is bound to the main thread's looper.
	 */
	public void initialize() {
		// 리소스 객체
		resources = getResources();

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Used as the bottom limit when dragging the popup.
		screenHeight = displayMetrics.heightPixels;
		CommonUtil.noOp("NEW_WHOPOPUP", "DisplayMetrics.heightPixels : " + screenHeight);

		// 핸들러
		handler = new Handler();

		// Used by the theme event logged in onStartCommand once themeSetNumber is known.
		appContext = getApplicationContext();
	}

}
