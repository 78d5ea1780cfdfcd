package ads.gromore;

/**
 * Posted with a delay after a show or a failed load. Each run starts a fresh load on the same
 * loader.
 */
public class LoadAdTask2 implements Runnable{

    public final InfoFlowAdLoader owner;
    public LoadAdTask2(InfoFlowAdLoader infoFlowAdLoader) {
        owner = infoFlowAdLoader;
    }

    @Override
    public void run() {
        owner.loadAd();
    }
}
