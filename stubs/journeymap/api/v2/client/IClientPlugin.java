// Stand-in for JourneyMap's journeymap.api.v2.client.IClientPlugin: only what workling implements.
package journeymap.api.v2.client;

public interface IClientPlugin {

    void initialize(IClientAPI api);

    String getModId();
}
