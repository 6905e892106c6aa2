/*
 * Inserts a native ad row among another RecyclerView adapter's rows, using either a small or a
 * medium template. Builder.with records the ad unit ID, the wrapped adapter and the template flag
 * in a Param shared with the adapter. Position arithmetic places an ad after every adItemInterval
 * content rows and maps the remaining positions back to inner indexes. When an ad row is bound, an
 * AdLoader requests one native ad. On success, a NativeAdView is inflated, its asset views are
 * registered and filled, and it replaces the template's contents. The optional AdCloseListener
 * receives AD_LOADED or AD_FAILED.
 */
package com.pelnelio.roulettedecision.setupAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;

public class NativeAdAdapter extends RecyclerViewAdapterWrapper {

    /**
     * View type for ad rows. Any inner view type equal to 900 would also be created as an ad
     * holder, so the wrapped adapter must avoid it.
     */
    public static final int TYPE_NATIVE_ADS = 900;
    public static final int DEFAULT_AD_ITEM_INTERVAL = 4;

    final Param mParam;
    public interface AdCloseListener {
        void onAdClosed(int msg);
    }


    /**
     * layout holds one of the ConstantMethod size flags and picks the template shown, the
     * NativeAdView layout inflated and the populate method used.
     */
    static class Param {
        int layout;
        int adItemInterval;
        String admobNativeId;
        boolean forceReloadAdOnBind;
        int itemContainerLayoutRes;
        int itemContainerId;
        RecyclerView.Adapter adapter;
        AdCloseListener adCloseListener;
    }

    public static class Builder {
        private final Param mParam;
        private Builder(Param param) {
            mParam = param;
        }


        public static Builder with(@NonNull String admobNativeId, @NonNull RecyclerView.Adapter adapter, int layout, AdCloseListener adCloseListener) {
            Param param = new Param();
            param.admobNativeId = admobNativeId;
            param.adapter = adapter;

            // Only the two known flags are copied. Any other value leaves param.layout at its
            // default 0.
            if (layout == ConstantMethod.FLAG_SMALL_AD) {
                param.layout = ConstantMethod.FLAG_SMALL_AD;
            } else if (layout == ConstantMethod.FLAG_MEDIUM_AD) {
                param.layout = ConstantMethod.FLAG_MEDIUM_AD;
            }
            param.adCloseListener = adCloseListener;
            param.adItemInterval = DEFAULT_AD_ITEM_INTERVAL;
            param.itemContainerLayoutRes = R.layout.ad_outline;
            param.itemContainerId = R.id.ad_container;
            param.forceReloadAdOnBind = false;
            return new Builder(param);
        }


        public Builder forceReloadAdOnBind(boolean forceReloadAdOnBind) {
            mParam.forceReloadAdOnBind = forceReloadAdOnBind;
            return this;
        }

        /**
         * The interval must be at least 1, because getItemCount and the position maths divide by
         * it.
         */
        public Builder adItemInterval(int adItemInterval) {
            mParam.adItemInterval = adItemInterval;
            return this;
        }

        /**
         * itemContainerLayoutRes must contain a ViewGroup with itemContainerId, because the native
         * frame is added into it without a null check.
         */
        public Builder adLayout(int itemContainerLayoutRes, int itemContainerId) {
            mParam.itemContainerLayoutRes = itemContainerLayoutRes;
            mParam.itemContainerId = itemContainerId;
            return this;
        }

        public NativeAdAdapter build() {
            return new NativeAdAdapter(mParam);
        }

    }

    NativeAdAdapter(Param param) {
        super(param.adapter);
        mParam = param;
    }

    private int convertAdPosition2OrgPosition(int position) {
        // Counts the ads before this position. With interval 4, position 7 gives 8/5 = 1, so inner
        // row 6.
        int adsAtTop = (position + 1) / (mParam.adItemInterval + 1);
        return position - adsAtTop;
    }

    @Override
    public int getItemCount() {
        int originCount = super.getItemCount();
        // With 12 inner rows and interval 4 this gives 12 + 3 = 15 rows, with ads at positions 4,
        // 9 and 14.
        return originCount + originCount / mParam.adItemInterval;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return TYPE_NATIVE_ADS;
        }

        return super.getItemViewType(convertAdPosition2OrgPosition(position));
    }

    boolean isAdPosition(int position) {
        // True for positions 4, 9, 14 and so on when the interval is 4.
        return (position + 1) % (mParam.adItemInterval + 1) == 0;
    }

    private void onBindAdViewHolder(RecyclerView.ViewHolder holder) {
        final AdViewHolder adHolder = (AdViewHolder) holder;
        // Each holder requests an ad once, since both success and failure set loaded, unless
        // forceReloadAdOnBind makes every bind request a new ad.
        if (mParam.forceReloadAdOnBind || !adHolder.loaded) {
            if (mParam.layout == ConstantMethod.FLAG_SMALL_AD) {
                adHolder.templateSmall.setVisibility(View.VISIBLE);

            } else if (mParam.layout == ConstantMethod.FLAG_MEDIUM_AD) {
                adHolder.templateMedium.setVisibility(View.VISIBLE);
            }

            // The loader uses the holder's context, and its callbacks keep this holder, so the
            // result goes to whichever row the holder shows when the ad arrives.
            AdLoader adLoader = new AdLoader.Builder(adHolder.getContext(), mParam.admobNativeId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // The listener hears AD_LOADED before the view is filled, so it is
                            // called even if filling the view then throws.
                            if (mParam.adCloseListener != null){
                                mParam.adCloseListener.onAdClosed(ConstantMethod.AD_LOADED);
                            }
                            adHolder.loaded = true;
                            try {
                                if (mParam.layout == ConstantMethod.FLAG_SMALL_AD) {

                                    LayoutInflater inflater = (LayoutInflater) adHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    // Inflated with no parent, because it becomes a child of the
                                    // template frame a few lines later.
                                    NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_small_native, null);
                                    populateUnifiedNativeAdViewSmall(adHolder.templateSmall, nativeAd, adView);

                                    // The template's earlier contents are removed, so a reload
                                    // shows only the newest ad.
                                    adHolder.templateSmall.removeAllViews();
                                    adHolder.templateSmall.addView(adView);


                                } else if (mParam.layout == ConstantMethod.FLAG_MEDIUM_AD) {

                                    LayoutInflater inflater = (LayoutInflater) adHolder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_medium_native, null);
                                    populateUnifiedNativeAdViewMedium(adHolder.templateMedium, nativeAd, adView);

                                    adHolder.templateMedium.removeAllViews();
                                    adHolder.templateMedium.addView(adView);
                                }

                            } catch (Exception e) {
                            }

                        }

                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            // On failure the listener receives AD_FAILED, the chosen template is
                            // set to GONE, and loaded is set, so the row stays collapsed on later
                            // binds unless reloads are forced.
                            if (mParam.adCloseListener != null){
                                mParam.adCloseListener.onAdClosed(ConstantMethod.AD_FAILED);
                            }

                            if (mParam.layout == ConstantMethod.FLAG_SMALL_AD) {
                                adHolder.templateSmall.setVisibility(View.GONE);

                            } else if (mParam.layout == ConstantMethod.FLAG_MEDIUM_AD) {
                                adHolder.templateMedium.setVisibility(View.GONE);
                            }

                            adHolder.loaded = true;
                        }

                    }).withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Ad rows go to onBindAdViewHolder. Other positions are passed to the superclass with
            // their inner index. Any exception is swallowed without logging.
            if (getItemViewType(position) == TYPE_NATIVE_ADS) {
                onBindAdViewHolder(holder);
            } else {
                super.onBindViewHolder(holder, convertAdPosition2OrgPosition(position));
            }
        } catch (Exception e) {
        }
    }

    private RecyclerView.ViewHolder onCreateAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches it.
        View outlineView = inflater.inflate(mParam.itemContainerLayoutRes, parent, false);
        ViewGroup container = outlineView.findViewById(mParam.itemContainerId);
        FrameLayout native_layout_res = (FrameLayout) inflater.inflate(R.layout.ad_native_layout, parent, false);
        container.addView(native_layout_res);
        return new NativeAdAdapter.AdViewHolder(outlineView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NATIVE_ADS) {
            return onCreateAdViewHolder(parent);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Looks up both templates in the item view. Only the one that matches Param.layout is shown.
     * adContainer supplies the context for inflation and loading.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public FrameLayout templateSmall;
        public FrameLayout templateMedium;

        public boolean loaded;

        AdViewHolder(View itemView) {
            super(itemView);
            templateSmall = itemView.findViewById(R.id.templateSmall);
            templateMedium = itemView.findViewById(R.id.templateMedium);
            loaded = false;
            adContainer = itemView.findViewById(R.id.native_ad_container);
        }

        Context getContext() {
            return adContainer.getContext();
        }
    }

    /**
     * The IDs of all eight assets are registered on the NativeAdView before any of them is read
     * back or filled.
     */
    public void populateUnifiedNativeAdViewMedium(FrameLayout frameLayout, NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.media_view));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.btnCta));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.icon));
        adView.setStarRatingView(adView.findViewById(R.id.rating_bar));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Media content is only set when present. The media view stays visible either way.
        if (nativeAd.getMediaContent() != null)
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // Each optional asset is hidden with GONE when the ad has no value for it and shown again
        // when it has one, so a reused view carries no old visibility.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Binds the ad to the view once every asset view is set up.
        adView.setNativeAd(nativeAd);
        // Starts the slide-in on the template frame before the caller adds adView to it. Both
        // steps run in the same callback.
        expand(frameLayout);
        // Drops any minimum height on the frame so it takes the height of the ad view.
        frameLayout.setMinimumHeight(0);

    }

    /**
     * Small variant that registers only body, call to action, headline and icon. An exception
     * anywhere is swallowed, which can leave the ad unbound while it is still added to the
     * template.
     */
    public void populateUnifiedNativeAdViewSmall(FrameLayout frameLayout, NativeAd nativeAd, NativeAdView adView) {
        try {
            // Set views for the native ad.

            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.btnCta));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setIconView(adView.findViewById(R.id.icon));

            // Populate views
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
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            // Assign native ad object to the native view
            adView.setNativeAd(nativeAd);
            expand(frameLayout);
            frameLayout.setMinimumHeight(0);

        } catch (Exception e) {
        }
    }

    /**
     * Static here, unlike the banner adapter's expand. It plays SlideInDown once for 300 ms.
     */
    public static void expand(final View v) {
        YoYo.with(Techniques.SlideInDown)
                .duration(300)
                .repeat(0)
                .playOn(v);

    }
}
