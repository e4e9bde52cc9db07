/*
 * Fetches the feature list in the background on each loadFeatures call and hands it to the view.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.api3.FeatureListRequest;
import com.ixtero.sdk.common.entity.FeatureInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;

import java.util.List;

public class FeatureListPresenter extends BasePresenter<FeatureListPresenter.FeatureListView> {

    public FeatureListPresenter(FeatureListView view) {
        super(view);
    }

    public void loadFeatures() {
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<FeatureListRequest>() {
            @Override
            public FeatureListRequest run() {
                return new FeatureListRequest().requestFeatures();
            }
        }, new AsyncTaskHelper.ResultCallback<FeatureListRequest>() {
            @Override
            public void onResult(FeatureListRequest request) {
                // Only a successful response reaches the view. A failed one produces no callback,
                // so the view gets no signal of failure.
                if (request.isSuccess()) {
                    mView.onFeaturesLoaded(request.getFeatures());
                }
            }
        });
    }

    /**
     * Receives getFeatures() as returned, with no null substitution in this presenter.
     */
    public interface FeatureListView {
        void onFeaturesLoaded(List<FeatureInfo> feature);
    }
}
