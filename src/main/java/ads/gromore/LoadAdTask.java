package ads.gromore;

public class LoadAdTask implements Runnable {
    public final FullScreenVideoAdManager owner;

    public LoadAdTask(FullScreenVideoAdManager owner) {
        this.owner = owner;
    }

    public void run() {
        owner.loadAd();
    }
}
