/*
 * Runs one AdFit banner attempt for the mediation manager. load sets the entry's unit id as the
 * client id, attaches the listener, requests an ad and logs REQ. The listener reports back to the
 * manager. A loaded ad passes the banner view to onAdReady, a failure calls onNoAd so the next
 * entry is tried, and a click is only logged. Pause and destroy reach the banner before the base
 * hooks run.
 */
package mediation;

import android.content.Context;

import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;

import ads.util.Logger;

public class AdfitBannerMediation extends MediationBase {
    AdListener adListener;
    BannerAdView bannerView;
    final String className;

    @Override
    public void onDestroy() {
        if (this.bannerView != null) {
            this.bannerView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.bannerView != null) {
            this.bannerView.pause();
        }
        super.onPause();
    }

    public AdfitBannerMediation(Context context, MediationEntry entry, MediationManager2 manager) {
        super(context, entry, manager);
        this.className = "com.kakao.adfit.ads.ba.BannerAdView";
        this.bannerView = new BannerAdView(context);
        this.adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Logger.d("onAdLoaded(ADFIT) :: " + AdfitBannerMediation.this.entry.getUnitId());
                // onAdReady logs IMP on the manager's current mediation, so IMP is sent before the
                // RES below.
                AdfitBannerMediation.this.manager.onAdReady(AdfitBannerMediation.this.entry, AdfitBannerMediation.this.bannerView);
                AdfitBannerMediation.this.logEvent(AdEvent.RES);
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Known AdFit error codes map to fixed log text. Any other code gives an empty
                // message, and the numeric code is still appended in the log line.
                String message = errorCode == 202 ? "광고 요청에 실패한 경우 발생하는 에러 (보통 일시적인 네트워크 오류)" :
                        errorCode == 301 ? "유효하지 않은 광고 응답을 수신한 경우 발생하는 에러" :
                                errorCode == 302 ? "보여줄 광고가 없는 경우 발생하는 에러 (NO_AD)" :
                                        errorCode == 501 ? "광고 로딩에 실패한 경우 발생하는 에러" :
                                                errorCode == 601 ? "SDK 내부에서 발생한 에러" : "";
                Logger.d("onAdFailed(ADFIT) :: " + AdfitBannerMediation.this.entry.getUnitId() + " MSG :: " + message + "(" + errorCode + ")");
                // onNoAd pauses and destroys this mediation and starts the next entry before
                // returning. FAIL is still sent afterwards because entry and context stay set.
                AdfitBannerMediation.this.manager.onNoAd();
                AdfitBannerMediation.this.logEvent(AdEvent.FAIL);
            }

            @Override
            public void onAdClicked() {
                Logger.d("onAdClicked(ADFIT) :: " + AdfitBannerMediation.this.entry.getUnitId());
                AdfitBannerMediation.this.logEvent(AdEvent.CLICK);
            }
        };
    }

    @Override
    public void load() {
        String unitId = this.entry.getUnitId();
        if (this.bannerView != null) {
            this.bannerView.setClientId(unitId);
            this.bannerView.setAdListener(this.adListener);
            this.bannerView.loadAd();
            logEvent(AdEvent.REQ);
        }
    }
}
