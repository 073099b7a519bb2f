/*
 * Loads a VAST ad document and then sends its tracking, impression, click and error URLs as the ad
 * plays. parse downloads the XML on one background thread that every instance shares. parseXml
 * builds a VASTModel and copies its times, clicks, tracking events, media files and URLs into this
 * object, then posts the listener callback to the main thread. The player calls updateProgress,
 * skipAd, completeAd and closeAd, and each tracking entry is marked when sent, so it fires once
 * until resetTracking clears the marks. Every URL hit is queued on that same thread, so requests
 * go out one at a time in call order.
 */
package com.lorrera.VastParser.adsplay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorrera.VastParser.adsplay.util.HttpGetUtil;
import com.lorrera.VastParser.adsplay.util.VastTimeUtils;
import com.lorrera.VastParser.adsplay.util.XmlTools;
import com.lorrera.VastParser.adsplay.vast.model.TRACKING_EVENTS_TYPE;
import com.lorrera.VastParser.adsplay.vast.model.Tracking;
import com.lorrera.VastParser.adsplay.vast.model.VASTMediaFile;
import com.lorrera.VastParser.adsplay.vast.model.VASTModel;
import com.lorrera.VastParser.adsplay.vast.model.VideoClicks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Document;

public class VastClient {
    /**
     * One thread serves parsing and every tracking request for all instances, so a slow request
     * delays everything queued behind it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * parseXml replaces these lists wholesale; until then they are empty, so the event methods
     * send nothing before a load completes.
     */
    public ArrayList<Tracking> trackingList = new ArrayList<>();
    public List<VASTMediaFile> mediaFiles = new ArrayList<>();
    public List<String> impressions = new ArrayList<>();
    public List<String> errorUrls = new ArrayList<>();
    /**
     * duration and skipOffset come from VastTimeUtils.convertTimeStrToIntValue, and updateProgress
     * compares the caller's position against duration in that same unit.
     */
    public long duration;
    public long skipOffset;
    public VideoClicks videoClicks;
    /**
     * Set when impressions are sent and never cleared, not even by resetTracking, so an instance
     * reports its impressions at most once.
     */
    private boolean isSendedImpressions = false;

    public VastClient() {
    }

    /**
     * Sends both the click-tracking and custom-click URLs; videoClicks is only assigned by
     * parseXml, so this must run after a successful load.
     */
    public void clickedVideo() {
        videoClicks.getClickTracking().forEach(this::sendRequests);
        videoClicks.getCustomClick().forEach(this::sendRequests);
    }

    /**
     * Only close entries not yet sent are fired; the switch ignores every other event type.
     */
    public void closeAd() {
        for (Tracking tracking : trackingList) {
            if (tracking.isTracked) {
                continue;
            }

            switch (tracking.getEvent()) {
                case close:
                    tracking.isTracked = true;
                    sendRequests(tracking.getValue());
                    break;
            }
        }
    }

    /**
     * A complete entry that was already sent stays silent until resetTracking clears its mark.
     */
    public void completeAd() {
        for (Tracking tracking : trackingList) {
            if (tracking.isTracked) {
                continue;
            }

            switch (tracking.getEvent()) {
                case complete:
                    tracking.isTracked = true;
                    sendRequests(tracking.getValue());
                    break;
            }
        }
    }

    public String getClickThrough() {
        return videoClicks.getClickThrough();
    }

    /**
     * Returns the value of the first media file, or "" when there are none; no choice by type or
     * size is made.
     */
    public String getMediaFileUrl() {
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            return "";
        }

        return mediaFiles.get(0).getValue();
    }

    public void parse(String url, VASTLoadListener listener) {

        // The download runs on the background thread; parseXml then queues a second task on that
        // same thread, so parsing starts only after this task ends, and a download failure reaches
        // the listener on the main thread.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    String xml = HttpGetUtil.get(url);
                    parseXml(xml, listener);
                } catch (final Exception e) {

                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });

                }
            }
        });
    }

    public void parseXml(final String xml, final VASTLoadListener listener) {

        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // A null xml throws here and is reported through onError by the catch below,
                    // like any parse failure.
                    if (!xml.isEmpty()) {
                        Document doc = XmlTools.stringToDocument(xml);
                        VASTModel model = new VASTModel(doc);

                        // Fields are filled on the background thread before onVASTLoaded is
                        // posted, so the listener sees the parsed values.
                        duration = VastTimeUtils.convertTimeStrToIntValue(model.getDuration());
                        skipOffset = VastTimeUtils.convertTimeStrToIntValue(model.getSkipOffset());
                        videoClicks = model.getVideoClicks();
                        trackingList = model.getTrackingUrls();
                        mediaFiles = model.getMediaFiles();
                        impressions = model.getImpressions();
                        errorUrls = model.getErrorUrl();

                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVASTLoaded();
                            }
                        });

                    } else {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(new Exception("VAST XML is empty"));
                            }
                        });
                    }
                } catch (final Exception e) {

                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });

                }
            }
        });
    }

    /**
     * Clears only the sent marks on tracking entries; impressions stay blocked by
     * isSendedImpressions.
     */
    public void resetTracking() {
        for (Tracking trackingUrl : trackingList) {
            trackingUrl.isTracked = false;
        }
    }

    public void sendError() {
        errorUrls.forEach(this::sendRequests);
    }

    public void sendImpression() {
        if (isSendedImpressions) {
            return;
        }

        isSendedImpressions = true;
        Log.d("VAST", "sendImpression Start");
        impressions.forEach(this::sendRequests);
        Log.d("VAST", "sendImpression End");
    }

    public void sendRequests(final String url) {

        // Null or empty URLs, such as absent tracking values, are dropped without queuing a task.
        if (url == null || url.isEmpty()) {
            return;
        }

        executor.execute(new Runnable() {

            @Override
            public void run() {
                HttpGetUtil.sendRequest(url);
            }
        });
    }

    public void skipAd() {
        for (Tracking tracking : trackingList) {
            if (tracking.isTracked) {
                continue;
            }

            switch (tracking.getEvent()) {
                case skip:
                    tracking.isTracked = true;
                    sendRequests(tracking.getValue());
                    break;
            }
        }
    }

    /**
     * Each call fires every unsent event whose threshold the position has reached, so a jump past
     * several thresholds sends them all at once.
     */
    public void updateProgress(final int fCurrentPosition) {
        for (Tracking tracking : trackingList) {
            if (tracking.isTracked) {
                continue;
            }

            switch (tracking.getEvent()) {
                case progress:
                    // progress entries carry their own offset and fire once the position reaches
                    // it.
                    if (tracking.getOffset() <= fCurrentPosition) {
                        tracking.isTracked = true;
                        sendRequests(tracking.getValue());
                    }
                    break;
                // start has no threshold and fires on the first call, whatever the position.
                case start:
                    tracking.isTracked = true;
                    sendRequests(tracking.getValue());
                    break;
                case midpoint:
                    // Thresholds use integer division of duration: for duration 30, firstQuartile
                    // fires at 7, midpoint at 15 and thirdQuartile at 30 / 4 * 3 = 21, not 22.5.
                    if (duration / 2 <= fCurrentPosition) {
                        tracking.isTracked = true;
                        sendRequests(tracking.getValue());
                    }
                    break;
                case firstQuartile:
                    if (duration / 4 <= fCurrentPosition) {
                        tracking.isTracked = true;
                        sendRequests(tracking.getValue());
                    }
                    break;
                case thirdQuartile:
                    if (duration / 4 * 3 <= fCurrentPosition) {
                        tracking.isTracked = true;
                        sendRequests(tracking.getValue());
                    }
                    break;
            }
        }
    }

    /**
     * Both callbacks are delivered on the main thread through mainThreadHandler.
     */
    public interface VASTLoadListener {
        void onError(Exception e);

        void onVASTLoaded();
    }
}
