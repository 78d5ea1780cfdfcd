/*
 * Runnable that calls loadAd on the InterstitialAd it holds, posted by scheduleReload with a
 * five-second delay.
 */
package ads.gromore;

public class ReloadInterstitialTask implements Runnable {
    public final InterstitialAd owner;

    public ReloadInterstitialTask(InterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.loadAd();
    }
}
