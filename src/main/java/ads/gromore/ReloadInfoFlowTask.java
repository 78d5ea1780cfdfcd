/*
 * Runnable that reruns its loader's loadAd; posted 5,000 ms after shows and failed loads.
 */
package ads.gromore;

public class ReloadInfoFlowTask implements Runnable{

    public final InfoFlowAdLoader owner;
    public ReloadInfoFlowTask(InfoFlowAdLoader infoFlowAdLoader) {
        owner = infoFlowAdLoader;
    }

    @Override
    public void run() {
        owner.loadAd();
    }
}
