/*
 * Runnable that reloads its manager's ad; delayLoad posts it five seconds ahead.
 */
package ads.gromore;

public class ReloadFullScreenVideoTask implements Runnable {
    public final FullScreenVideoAdManager owner;

    public ReloadFullScreenVideoTask(FullScreenVideoAdManager owner) {
        this.owner = owner;
    }

    public void run() {
        owner.loadAd();
    }
}
