/*
 * Runnable that reloads its RewardVideoAd using the config's code id and orientation 1, posted by
 * scheduleReload.
 */
package ads.gromore;

public class ReloadRewardTask implements Runnable {
    public final RewardVideoAd owner;

    public ReloadRewardTask(RewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadAd(owner.config.getCodeId(), 1);
    }
}
