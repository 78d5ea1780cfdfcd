// Stand-in for the GroMore ad SDK: the SDK's internal "loading adn info" (holds the adn name).
package bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_try19;

public class h {
    private final String adnName;

    public h(String adnName) {
        this.adnName = adnName;
    }

    public String c() {
        return adnName;
    }
}
