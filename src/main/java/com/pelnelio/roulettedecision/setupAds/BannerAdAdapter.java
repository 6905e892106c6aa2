/*
 * Inserts an adaptive banner ad row among another RecyclerView adapter's rows. Builder.with fills
 * a Param with defaults, the chained setters change that same Param, and build passes it to the
 * adapter. Index arithmetic shared by getItemCount, getItemViewType and onBindViewHolder places an
 * ad after every adItemInterval content rows and maps every other position back to the inner
 * adapter's index. Ad rows get their own holder, which loads one AdView, records in a flag that
 * loading finished, and reports a failed load to the optional AdCloseListener.
 */
package com.pelnelio.roulettedecision.setupAds;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.pelnelio.roulettedecision.ConstantMethod;
import com.pelnelio.roulettedecision.R;

public class BannerAdAdapter extends RecyclerViewAdapterWrapper {

    /**
     * View type returned for ad rows. onCreateViewHolder treats any type equal to 900 as an ad
     * row, so the wrapped adapter's own view types must use other values.
     */
    public static final int TYPE_BANNER_ADS = 900;
    /**
     * Four content rows between ads. It must be at least 1, since getItemCount divides by it and
     * zero would throw ArithmeticException.
     */
    public static final int DEFAULT_AD_ITEM_INTERVAL = 4;

    final Param mParam;
    public interface AdCloseListener {
        void onAdClosed(int msg);
    }


    /**
     * Settings shared by Builder and the adapter. The builder's setters change this same object,
     * and it is read on every bind, so the values in force are those set before build.
     */
    static class Param {
        int adItemInterval;
        String bannerID;
        Activity activity;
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

        /**
         * Defaults are an ad after every 4 rows, the ad_outline layout with ad_container as the
         * slot for the banner, and no reload on rebind.
         */
        public static Builder with(@NonNull String bannerAdmod, Activity activity, @NonNull RecyclerView.Adapter adapter, AdCloseListener adCloseListener) {
            Param param = new Param();
            param.bannerID = bannerAdmod;
            param.adapter = adapter;
            param.activity = activity;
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

        public Builder adItemInterval(int adItemInterval) {
            mParam.adItemInterval = adItemInterval;
            return this;
        }


        /**
         * The container layout must hold a ViewGroup with itemContainerId, because
         * onCreateAdViewHolder adds the banner frame into it without a null check.
         */
        public Builder adLayout(int itemContainerLayoutRes, int itemContainerId) {
            mParam.itemContainerLayoutRes = itemContainerLayoutRes;
            mParam.itemContainerId = itemContainerId;
            return this;
        }

        public BannerAdAdapter build() {
            return new BannerAdAdapter(mParam);
        }

    }

    BannerAdAdapter(Param param) {
        super(param.adapter);
        mParam = param;
    }

    private int convertAdPosition2OrgPosition(int position) {
        // Number of ad rows placed before this position
        int ad_position = (position + 1) / (mParam.adItemInterval + 1);
        return position - ad_position;
    }

    @Override
    public int getItemCount() {
        int originCount = super.getItemCount();
        // One ad per full group of rows. With 8 inner rows and interval 4 this gives 10 rows, with
        // ads at 4 and 9; with 3 inner rows it gives 3 and no ad.
        return originCount + originCount / mParam.adItemInterval;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return TYPE_BANNER_ADS;
        }

        return super.getItemViewType(convertAdPosition2OrgPosition(position));
    }

    boolean isAdPosition(int position) {
        // Every (interval+1)th position is an ad. With interval 4 that is positions 4, 9 and 14.
        return (position + 1) % (mParam.adItemInterval + 1) == 0;
    }


    private void onBindAdViewHolder(RecyclerView.ViewHolder holder) {
        final AdViewHolder adHolder = (AdViewHolder) holder;
        // A holder loads once, because both callbacks set loaded. A failed holder stays hidden
        // when rebound unless forceReloadAdOnBind is set.
        if (mParam.forceReloadAdOnBind || !adHolder.loaded) {
            adHolder.frameBannerLayout.setVisibility(View.VISIBLE);
            AdView adView = new AdView(adHolder.getContext());
            // Size and unit ID are set before loadAd is called.
            adView.setAdSize(getAdSize(mParam.activity));
            adView.setAdUnitId(mParam.bannerID);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adHolder.loaded = true;
                    // Clears any earlier AdView before adding the new one, so a reloaded holder
                    // shows one banner.
                    adHolder.frameBannerLayout.removeAllViews();
                    adHolder.frameBannerLayout.addView(adView);
                    expand(adHolder.frameBannerLayout);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    // A failure also counts as finished. The frame is set to GONE and the listener
                    // receives AD_FAILED.
                    adHolder.loaded = true;
                    adHolder.frameBannerLayout.setVisibility(View.GONE);

                    if (mParam.adCloseListener != null){
                        mParam.adCloseListener.onAdClosed(ConstantMethod.AD_FAILED);
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Exceptions from binding either kind of row are printed and not rethrown.
            if (getItemViewType(position) == TYPE_BANNER_ADS) {
                onBindAdViewHolder(holder);
            } else {
                super.onBindViewHolder(holder, convertAdPosition2OrgPosition(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private RecyclerView.ViewHolder onCreateAdViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with the parent so the item gets its layout params, but not attached, because
        // RecyclerView attaches the item itself.
        View outlineView = inflater.inflate(mParam.itemContainerLayoutRes, parent, false);
        ViewGroup container = outlineView.findViewById(mParam.itemContainerId);
        FrameLayout banner = (FrameLayout) inflater.inflate(R.layout.ad_banner_layout, parent, false);
        container.addView(banner);
        return new AdViewHolder(outlineView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER_ADS) {
            return onCreateAdViewHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * The item view must contain frameBannerLayout, which receives the AdView, and
     * FrameBannerContainer, whose context builds the AdView.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout FrameBannerContainer;

        public FrameLayout frameBannerLayout;
        public boolean loaded;
        AdViewHolder(View itemView) {
            super(itemView);
            frameBannerLayout = itemView.findViewById(R.id.frameBannerLayout);
            loaded = false;
            FrameBannerContainer = itemView.findViewById(R.id.FrameBannerContainer);
        }

        Context getContext() {
            return FrameBannerContainer.getContext();
        }
    }

    /**
     * Plays SlideInDown once for 200 ms on the banner frame after an ad loads.
     */
    public void expand(final View v) {
        YoYo.with(Techniques.SlideInDown)
                .duration(200)
                .repeat(0)
                .playOn(v);

    }

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width from pixels to dp. For example, 1080 px at density 2.75 gives 392.7,
        // which is truncated to 392 dp.
        int adWidth = (int) (widthPixels / density);
        // Asks for an anchored adaptive banner that is that many dp wide in the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
