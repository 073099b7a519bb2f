/*
 * Hosts one native ad creative, either an image or a NativeAdVideoView, and sizes it to fit the
 * space this layout is measured to while keeping the creative's aspect ratio. Which createView
 * overload is called fixes the mode and a starting aspect; once the image drawable or the video
 * reports a real size, onMeasure uses that instead. Each measure pass writes the fitted size into
 * the child's layout params before letting RelativeLayout measure the children.
 */
package com.mitetix.admixer.common.nativeads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitetix.admixer.common.videoads.VideoAdAsset;

public class NativeMainAdView extends RelativeLayout {

    /**
     * Mode values; mainAdViewType stays 0 until a createView call, and in that state onMeasure
     * sizes no child.
     */
    private static final int NATIVE_IMAGE_VIEW = 1;
    private static final int NATIVE_VIDEO_VIEW = 2;

    private int mainAdViewType = 0;
    private NativeAdVideoView videoView;
    private ImageView imageView;

    /**
     * Aspect source for scaling: set by createView, then replaced by the content size whenever one
     * is known.
     */
    private int spaceWidth = 0;
    private int spaceHeight = 0;

    private Context context;

    public NativeMainAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setAttribute(attrs);
    }

    public NativeMainAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setAttribute(attrs);
    }

    public NativeMainAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        setAttribute(attrs);
    }

    public NativeMainAdView(Context context) {
        super(context);
        this.context = context;
        setAttribute(null);
    }

    /**
     * Starts transparent; in the layout editor it instead shows a grey placeholder with a centred
     * label.
     */
    private void setAttribute(AttributeSet attrs) {
        setBackgroundColor(Color.TRANSPARENT);
        if(isInEditMode()) {
            setBackgroundColor(Color.parseColor("#e9e9e9"));
            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#b5b5b5"));
            textView.setTextSize(20);
            textView.setText("AdMixer NativeMainView");
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(textView);
        }
    }

    /**
     * Image mode: the passed width and height act as the aspect until the image view gets a
     * drawable with a real size.
     */
    public void createView(int width, int height, Object listener) {
        mainAdViewType = NATIVE_IMAGE_VIEW;
        spaceWidth = width;
        spaceHeight = height;

        RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageView = new ImageView(context);
        imageView.setLayoutParams(adImageParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView);
    }

    /**
     * Video mode: a missing or non-positive size falls back to a 16:9 aspect. The player itself is
     * built later, when the video view is first attached.
     */
    public void createView(int width, int height, Object vastData, Object listener) {
        mainAdViewType = NATIVE_VIDEO_VIEW;
        if(width > 0 && height > 0) {
            spaceWidth = width;
            spaceHeight = height;
        }else {
            spaceWidth = 16;
            spaceHeight = 9;
        }

        RelativeLayout.LayoutParams videoViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        videoView = new NativeAdVideoView(context);
        videoView.setVastData((VideoAdAsset)vastData);
        videoView.setListener(listener);
        videoView.setLayoutParams(videoViewParam);
        addView(videoView);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content size comes from the image's drawable or the video's getters; for video before
        // prepare those can be -1 or 0, so only positive pairs replace the aspect.
        int contentWidth = 0;
        int contentHeight = 0;

        if(mainAdViewType == NATIVE_IMAGE_VIEW) {
            if(imageView != null) {
                Drawable drawable = imageView.getDrawable();
                if(drawable != null) {
                    contentWidth = drawable.getIntrinsicWidth();
                    contentHeight = drawable.getIntrinsicHeight();
                }
                if (contentWidth > 0 && contentHeight > 0) {
                    spaceWidth = contentWidth;
                    spaceHeight = contentHeight;
                }
            }
        }else if(mainAdViewType == NATIVE_VIDEO_VIEW) {
            contentWidth = videoView.getVideoWidth();
            contentHeight = videoView.getVideoHeight();
            if (contentWidth > 0 && contentHeight > 0) {
                spaceWidth = contentWidth;
                spaceHeight = contentHeight;
            }
        }

        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the suggested minimum
        // for UNSPECIFIED, 0 when no minimum is set; the branches below treat a 0 side as free.
        int selfWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int selfHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        int viewWidth = selfWidth;
        int viewHeight = selfHeight;

        // Scale the ad space to the measured size, keeping its aspect ratio
        if (spaceWidth > 0 && spaceHeight > 0) {
            double widthScale = selfWidth / (double) spaceWidth;
            double heightScale = selfHeight / (double) spaceHeight;
            // With both sides free, a known content size is used as is; otherwise the measured
            // size stays.
            if (selfWidth == 0 && selfHeight == 0) {
                if (contentWidth > 0 && contentHeight > 0) {
                    viewWidth = contentWidth;
                    viewHeight = contentHeight;
                }
            }else if (selfHeight == 0) {
                // Free height: e.g. a 16:9 space at width 1080 gets a height of 9 * 67.5 = 607.
                viewHeight = (int) (spaceHeight * widthScale);
            }else if (selfWidth == 0) {
                viewWidth = (int) (spaceWidth * heightScale);
            }else {
                // Both sides bounded: fit by width unless the height overflows, then fit by
                // height. Example 16:9 in 1080 x 500: a height of 607 overflows, so the width
                // becomes 16 * 500 / 9 = 888 and the height stays 500.
                int scaledHeight = (int) (spaceHeight * widthScale);
                if (scaledHeight > selfHeight) {
                    int scaledWidth = (int) (spaceWidth * heightScale);
                    if (scaledWidth > selfWidth) {
                        double scale = widthScale * heightScale;
                        viewWidth = (int) (spaceWidth * scale);
                        viewHeight = (int) (scale * spaceHeight);
                    }else {
                        viewWidth = scaledWidth;
                    }
                }else {
                    viewHeight = scaledHeight;
                }
            }
        }
        // The child gets the fitted size before super.onMeasure, so RelativeLayout measures it at
        // that size; the video child is also re-centred.
        LayoutParams params;
        if (mainAdViewType == NATIVE_IMAGE_VIEW) {
            if (imageView != null) {
                params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                imageView.setLayoutParams(params);
            }
        }

        else if (mainAdViewType == NATIVE_VIDEO_VIEW) {
            if (videoView != null) {
                params = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoView.setLayoutParams(params);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
