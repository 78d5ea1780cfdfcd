/*
 * Handles the info-flow ad's dislike menu. Picking an option clears the container, destroys every
 * loaded ad and sets the owner's nativeAds to null, after which reportAd stops recording and the
 * next successful load makes a new list. The other events only log or do nothing.
 */
package ads.gromore;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class DislikeCallback implements TTDislikeCallback {
    public final InfoFlowAdLoader owner;

    public DislikeCallback(InfoFlowAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int position, String value) {
        HsLogUtil.d("gromore", "dislike 不喜欢");
        owner.container.removeAllViews();
        if (owner.nativeAds != null) {
            for (TTNativeAd ad : owner.nativeAds) {
                ad.destroy();
            }
        }
        owner.nativeAds = null;
    }

    @Override
    public void onCancel() {
        HsLogUtil.d("gromore", "dislike 点击了取消");
    }

    @Override
    public void onRefuse() {

    }

    @Override
    public void onShow() {
    }

}
