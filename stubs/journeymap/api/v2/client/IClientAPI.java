// Stand-in for JourneyMap's journeymap.api.v2.client.IClientAPI: handed to a plugin when it starts; workling calls
// nothing on it.
package journeymap.api.v2.client;

public interface IClientAPI {
}
