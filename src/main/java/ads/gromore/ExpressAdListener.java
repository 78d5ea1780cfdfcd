/*
 * Relays the info-flow ad's interaction events to its loader. Shows and clicks are recorded
 * through reportAd under type "infoFlown" and passed to the owner's callback with its adConfig.
 * Render success is passed on without a record.
 */
package ads.gromore;

import android.view.View;

import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class ExpressAdListener implements TTNativeExpressAdListener {
    public final InfoFlowAdLoader owner;

    public ExpressAdListener(InfoFlowAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShow() {
        HsLogUtil.d("gromore", "信息流 onAdShow");
        owner.reportAd("infoFlown", "onAdShow");
        if (owner.callback != null) {
            owner.callback.onAdShow(owner.adConfig);
        }
    }

    @Override
    public void onAdClick() {
        HsLogUtil.d("gromore", "信息流 onAdClick");
        owner.reportAd("infoFlown", "onAdClicked");
        if (owner.callback != null) {
            owner.callback.onAdClicked(owner.adConfig);
        }
    }

    @Override
    public void onRenderSuccess(float width, float height) {
        HsLogUtil.d("gromore", "信息流 onRenderSuccess");
        if (owner.callback != null) {
            owner.callback.onRenderSuccess(owner.adConfig);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        HsLogUtil.d("gromore", "信息流 onRenderFail   code=" + code + ",msg=" + msg);
    }
}
