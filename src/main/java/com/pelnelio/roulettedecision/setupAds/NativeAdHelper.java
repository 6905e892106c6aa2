/*
 * Fills AdMob native ad views and wraps RecyclerView adapters so that native or banner ads appear
 * among feed items. The two populate methods register each asset view on a NativeAdView and fill
 * or hide each asset depending on whether the ad supplies it. They then attach the ad and call
 * expand to reveal the container and hide a loading placeholder. The feed methods replace the
 * RecyclerView's adapter with a NativeAdAdapter that wraps the original one. If that adapter
 * reports AD_FAILED, they replace it again with a BannerAdAdapter around the same original
 * adapter.
 */
package com.pelnelio.roulettedecision.setupAds;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;

public class NativeAdHelper {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static NativeAdHelper instance;
    public boolean isReloadNativeAd=false,isReloadNativeAd2=false;


    public NativeAdHelper(){
    }

    public static NativeAdHelper getInstance() {
        if (instance == null) {
            instance = new NativeAdHelper();
        }
        return instance;
    }

    /**
     * Views are looked up by id inside adView, so adView's layout must contain all eight ids. A
     * missing id gives null, and the first cast or call on it throws; this method does not catch
     * that.
     */
    public void populateUnifiedNativeAdViewMedium(FrameLayout parentLayout, View progressView, NativeAd nativeAds, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_view));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.btnCta));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.icon));
        adView.setStarRatingView(adView.findViewById(R.id.rating_bar));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAds.getHeadline());
        // Each optional asset sets its visibility in both branches, so the result does not depend
        // on the view's earlier state.
        if (nativeAds.getMediaContent() == null) {
            adView.getMediaView().setVisibility(View.GONE);
        } else {
            adView.getMediaView().setMediaContent(nativeAds.getMediaContent());
            adView.getMediaView().setVisibility(View.VISIBLE);
        }
        if (nativeAds.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAds.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        if (nativeAds.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAds.getBody());
        }
        if (nativeAds.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAds.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        if (nativeAds.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView())
                    .setText(nativeAds.getCallToAction());
        }

        if (nativeAds.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(
                            nativeAds.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Comes after every asset view is registered and filled, so the ad is attached to the
        // finished view.
        adView.setNativeAd(nativeAds);

        // The container is revealed only once the ad is attached.
        expand(parentLayout, progressView);
    }

    /**
     * Shows the ad container v and hides the placeholder, then plays a single 300 ms slide-in
     * on v.
     */
    public static void expand(View v, View placeholder) {
        v.setVisibility(View.VISIBLE);
        placeholder.setVisibility(View.GONE);
        YoYo.with(Techniques.SlideInDown)
                .duration(300)
                .repeat(0)
                .playOn(v);
    }

    /**
     * Binds five assets, with no media, advertiser or store view. Any exception, such as one from
     * a missing view id, is swallowed before expand runs. In that case the container's visibility
     * is left as it was and the shimmer stays visible.
     */
    public void populateUnifiedNativeAdViewSmall(FrameLayout parent, View shimmerView, NativeAd nativeAd, NativeAdView adView) {
        try {
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.GONE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }


            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView())
                        .setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView())
                        .setImageDrawable(
                                nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);

            expand(parent, shimmerView);
        } catch (Exception e) {
        }
    }


    /**
     * Replaces the RecyclerView's adapter with a BannerAdAdapter that wraps the given adapter,
     * with feedSize passed as the ad item interval. It returns without change when recyclerView,
     * adapter or context is null; baseActivity is not checked. The close listener ignores every
     * flag, so there is no further fallback after banners.
     */
    public void showBannerFeedAd(Context context, Activity baseActivity, RecyclerView recyclerView, RecyclerView.Adapter adapter, int feedSize, String adId) {
        if (recyclerView == null || adapter == null || context == null)
            return;
        // set up the banner build
        recyclerView.setAdapter(BannerAdAdapter.Builder.with(adId,baseActivity,adapter, new BannerAdAdapter.AdCloseListener() {
                    @Override
                    public void onAdClosed(int flag) {

                    }
                }).adItemInterval(feedSize)
                .forceReloadAdOnBind(false)
                .build());

    }

    /**
     * Wraps the adapter in a medium-format NativeAdAdapter for adId. On AD_FAILED it installs a
     * banner feed around the same original adapter using the first banner id, which drops the
     * native wrapper. Any other flag is ignored.
     */
    public void showNativeInFeedAd_1(Context context, Activity baseActivity, RecyclerView recyclerView, RecyclerView.Adapter adapter, int feedSize, String adId) {

        if (recyclerView == null || adapter == null || context == null)
            return;
        // set up the native ad build; falls back to banners when the native ad fails
        recyclerView.setAdapter(NativeAdAdapter.Builder.with(adId, adapter, ConstantMethod.FLAG_MEDIUM_AD, new NativeAdAdapter.AdCloseListener() {
                    @Override
                    public void onAdClosed(int flag) {
                        // Only a failure triggers the banner fallback; the listener passes every
                        // other flag by.
                        if (flag == ConstantMethod.AD_FAILED) {
                            showBannerFeedAd(context, baseActivity, recyclerView, adapter, feedSize, ConstantMethod.getBannerId_1(baseActivity));
                        }
                    }
                }).adItemInterval(feedSize)
                .forceReloadAdOnBind(false)
                .build());
    }

    /**
     * Works like showNativeInFeedAd_1 but asks for the small native format, so items are laid out
     * with the small layout. It has the same null guards and the same banner fallback on
     * AD_FAILED.
     */
    public void showSmallNativeInFeedAd_1(Context context, Activity baseActivity, RecyclerView recyclerView, RecyclerView.Adapter adapter, int feedSize, String adId) {

        if (recyclerView == null || adapter == null || context == null)
            return;
        // set up the native ad build; falls back to banners when the native ad fails
        recyclerView.setAdapter(NativeAdAdapter.Builder.with(adId, adapter, ConstantMethod.FLAG_SMALL_AD, new NativeAdAdapter.AdCloseListener() {
                    @Override
                    public void onAdClosed(int flag) {
                        if (flag == ConstantMethod.AD_FAILED) {
                            showBannerFeedAd(context, baseActivity, recyclerView, adapter, feedSize, ConstantMethod.getBannerId_1(baseActivity));
                        }
                    }
                }).adItemInterval(feedSize)
                .forceReloadAdOnBind(false)
                .build());

    }
}
