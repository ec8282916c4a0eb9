package lib.net.request;

/**
 * Stand-in for the request manager of lib.net.request, the same service as
 * lib.network.request.RequestManager: cancelTag cancels the OkGo stand-in's requests by tag.
 */
public class RequestManager extends lib.network.request.RequestManager {
}
